/*
 * Panel that shows a SimpleTableModel in a JTableHS inside a scroll pane, with a preferred size of
 * 200 by 200 unless another size is given. Column auto-resizing is off, so each column keeps its
 * set width and a wide table scrolls sideways. configureColumn writes editability, visibility and
 * initial text into the model's Column, and width, renderer and editor into the table's
 * TableColumn. It therefore needs setColumnNames to have run on the model first.
 */
package ushi.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class TablePane extends JPanel
{
	/** JTableHS */
	JTableHS ta;

	/** JScrollPane */
	JScrollPane sp;

	/** SimpleTableModel */
	SimpleTableModel tamo;

	/** 幅 */
	int width=0;
	/** 高さ */
	int height=0;

	/** コンストラクタ */
	public TablePane(SimpleTableModel tamo)
	{
		this.tamo=tamo;
		width = 200;
		height= 200;
		setSize(width,height);
		ta=new JTableHS(this.tamo);
		sp=new JScrollPane(ta);
		ta.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setLayout(new BorderLayout());
		add(sp,BorderLayout.CENTER);
	}

	/** コンストラクタ */
	public TablePane(SimpleTableModel tamo,int width,int height)
	{
		this(tamo);
		setSize(width,height);
	}

	/**
	 * Only the preferred size is set, which layout managers use when they place this panel.
	 */
	public void setSize(int width,int height)
	{
		this.width=width;
		this.height=height;
		setPreferredSize(new Dimension(width,height));
	}

	/** get JTable */
	public final JTable getTable()
	{
		return ta;
	}

	/** get JScrollPane */
	public final JScrollPane getPane()
	{
		return sp;
	}

	/** get TableModel */
	public final SimpleTableModel getTableModel()
	{
		return tamo;
	}

	public void configureColumn(int index, int width, TableCellRenderer renderer, TableCellEditor editor, int editable, boolean visible, String initialData)
	{
		Column colobj=tamo.getColumn(index);
		colobj.setEditable(editable);
		colobj.setVisible(visible);
		colobj.setInitialData(initialData);

		TableColumn col=ta.getColumnModel().getColumn(index);

		// A hidden column stays in the model and in the column model but is squeezed to zero
		// width.
		if(!visible){
			col.setMinWidth(0);
			col.setMaxWidth(0);
			col.setPreferredWidth(0);
		}else{
			col.setPreferredWidth(width);
		}

		// A null renderer or editor keeps whatever the column already uses.
		if(renderer!=null){
			col.setCellRenderer(renderer);
		}

		if(editor!=null){
			col.setCellEditor(editor);
		}
	}

	public void configureColumn(int col, int width)
	{
		configureColumn(col,width,null,null,Column.EDITABLE,true,"");
	}

};
