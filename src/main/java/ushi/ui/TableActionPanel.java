/*
 * Button bar that drives a SimpleTableModel and its JTable through five actions: retrieve, insert,
 * remove, persist and close. actionPerformed picks the action by comparing the event source with
 * each button. Button states follow a fixed order. At start and after clear, only retrieve and
 * close are enabled. Retrieve then disables itself and enables insert, remove and persist, and
 * persist enables all four again.
 */
package ushi.ui;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class TableActionPanel extends JPanel implements ActionListener
{
	protected JTable ta;
	protected SimpleTableModel tamo;

	protected static final int BUTTON_MAX=5;
	protected static final int INDEX_RETRIEVE=0;
	protected static final int INDEX_INSERT=1;
	protected static final int INDEX_REMOVE=2;
	protected static final int INDEX_PERSIST=3;
	protected static final int INDEX_CLOSE=4;

	/**
	 * Indexed by the INDEX_ constants, so the label array in the constructor must keep the same
	 * order.
	 */
	public JButton[]  b = new JButton[BUTTON_MAX];

	/** 行挿入 */
	public void insert()
	{
		// An empty table gets a row appended; otherwise the new row goes in above the selected
		// row, and nothing happens when no row is selected.
		if(tamo.getRowCount()==0){
			tamo.addRow();
		}else{
			int r=ta.getSelectedRow();
			if(r!=-1){
				tamo.insertRow(r);
			}
		}
	}

	/** 行削除 */
	public void remove()
	{
		int[] rows = ta.getSelectedRows();

		// Removes from the last selected index backwards so that earlier removals do not shift
		// rows still to go; for example, the selection {1,3} removes row 3 and then row 1.
		for(int i=rows.length-1;i>=0;i--){
			tamo.removeRow(rows[i]);
		}
	}

	/** テーブルクリア */
	public void clear()
	{
		tamo.clear();
		initButtonState();
	}

	/** 検索 */
	public void retrieve()
	{
		tamo.retrieve();

		b[INDEX_RETRIEVE].setEnabled(false);
		b[INDEX_INSERT].setEnabled(true);
		b[INDEX_REMOVE].setEnabled(true);
		b[INDEX_PERSIST].setEnabled(true);
	}

	/** 更新 */
	public void persist()
	{
		tamo.update();

		b[INDEX_RETRIEVE].setEnabled(true);
		b[INDEX_INSERT].setEnabled(true);
		b[INDEX_REMOVE].setEnabled(true);
		b[INDEX_PERSIST].setEnabled(true);
	}

	/** 終了 */
	public void close()
	{
		// Disposes the window holding this panel; when the panel is in no window, nothing happens.
		Window w=SwingUtilities.getWindowAncestor(this);
		if(w!=null){
			w.dispose();
		}
	}

	protected void initButtonState()
	{
		b[INDEX_RETRIEVE].setEnabled(true);
		b[INDEX_INSERT].setEnabled(false);
		b[INDEX_REMOVE].setEnabled(false);
		b[INDEX_PERSIST].setEnabled(false);
		b[INDEX_CLOSE].setEnabled(true);
	}

	/** コンストラクタ */
	public TableActionPanel(JTable ta, SimpleTableModel tamo)
	{
		this.ta=ta;
		this.tamo=tamo;

		setLayout(new FlowLayout());

		String defaultLabelTexts[] = new String[]{
			"検索","追加","削除","更新","閉じる"
		};

		for(int i=0;i<BUTTON_MAX;i++){
			b[i]=new JButton(defaultLabelTexts[i]);
			b[i].addActionListener(this);
			add(b[i]);
		}

		initButtonState();
	}

	/** コンストラクタ */
	public TableActionPanel(TablePane sp)
	{
		this(sp.getTable(), sp.getTableModel());
	}

	public void actionPerformed(ActionEvent e)
	{
		// Only the five buttons register this listener, so the cast holds for every event that
		// reaches it.
		JButton source = (JButton)e.getSource();

		if(source == b[INDEX_RETRIEVE]){
			retrieve();
		}else if(source == b[INDEX_INSERT]){
			insert();
		}else if(source == b[INDEX_REMOVE]){
			remove();
		}else if(source == b[INDEX_PERSIST]){
			persist();
		}else if(source == b[INDEX_CLOSE]){
			close();
		}
	}
};
