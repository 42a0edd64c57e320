/*
 * Table model that keeps each row as a RowData in one Vector, and moves removed rows that were not
 * newly added into a second Vector, so a caller can later tell which rows were inserted, changed
 * or deleted. The Column objects built by setColumnNames supply the header names, the editability
 * of each column and the initial text of new rows. Until those exist, the model reports three
 * placeholder columns. Each row insert, removal or clear fires a full data-changed event, and
 * setColumnNames fires a structure change.
 */
package ushi.ui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class SimpleTableModel extends AbstractTableModel
{
	/** for inner data */
	protected Vector data=null;

	/** for deleted data */
	protected Vector deldata=null;

	/** column information */
	protected Column[] colinfo=null;

	/** data validator */
	protected DataValidator validator=null;

	public SimpleTableModel()
	{
		data = new Vector();
		deldata = new Vector();
	}

	public SimpleTableModel(String[] columnNames)
	{
		this();
		setColumnNames(columnNames);
	}

	public final void setValidator(DataValidator v)
	{
		validator=v;
	}

	public int getRowCount()
	{
		return data.size();
	}

	public int getColumnCount()
	{
		if(colinfo==null)return 3;
		return colinfo.length;
	}

	public String getColumnName(int index)
	{
		if(colinfo==null)return "initial"+index;
		return colinfo[index].getName();
	}

	public Object getValueAt(int r, int c)
	{
		RowData rowData=(RowData)data.elementAt(r);
		return rowData.getDataAt(c);
	}

	public void setValueAt(Object obj, int r, int c)
	{
		RowData rowData=(RowData)data.elementAt(r);
		// Edits go through modifyAt, so a row's status changes only when the new text differs from
		// the old; the value must be a String or null.
		rowData.modifyAt((String)obj,c);
	}

	public boolean isCellEditable(int r, int c)
	{
		RowData rowData=getRowData(r);
		int status=rowData.getStatus();

		// NONEDITABLE: 編集不可, NEWLINE_ONLY: 新規行のみ編集可
		int editable=colinfo[c].getEditable();
		// Any other value, such as the EDITABLE passed by the short configureColumn, means always
		// editable.
		if(editable==Column.NONEDITABLE)return false;
		// NEWLINE_ONLY cells can be edited only on rows whose status is NEW or NEW_MODIFIED, so a
		// row added with STAT_NORMAL stays locked in these columns.
		if(editable==Column.NEWLINE_ONLY){
			if(status==RowData.STAT_NEW || status==RowData.STAT_NEW_MODIFIED){
				return true;
			} else {
				return false;
			}
		}else{
			return true;
		}
	}

	public final Column getColumn(int col)
	{
		return colinfo[col];
	}

	public int getDelRowCount()
	{
		return deldata.size();
	}

	public final RowData getRowData(int r)
	{
		return (RowData)data.elementAt(r);
	}

	public void clear()
	{
		// Only live rows are dropped; rows already moved to deldata stay there until clearDel is
		// called.
		data.clear();
		fireTableDataChanged();
	}

	public final RowData getDelRowData(int r)
	{
		return (RowData)deldata.elementAt(r);
	}

	public void clearDel()
	{
		deldata.clear();
	}

	/**
	 * Replaces every Column, so editability, visibility and initial data set earlier through
	 * configureColumn are lost and must be set again.
	 */
	public void setColumnNames(String[] columnNames)
	{
		int len=columnNames.length;
		colinfo=new Column[len];

		for(int i=0;i<len;i++){
			colinfo[i]=new Column(columnNames[i]);
		}

		fireTableStructureChanged();
	}

	protected String[] createNewData()
	{
		int len=colinfo.length;
		String[] newData=new String[len];
		for(int i=0;i<len;i++){
			// Each new row starts from its column's initial data, for example the empty string set
			// by the short configureColumn.
			newData[i]=colinfo[i].getInitialData();
		}
		return newData;
	}

	/**
	 * @param r position
	 */
	public void insertRow(int r)
	{
		RowData rowData=new RowData(createNewData(),RowData.STAT_NEW);
		data.insertElementAt(rowData, r);
		fireTableDataChanged();
	}

	public void insertRow(int r, String[] data)
	{
		RowData rowData=new RowData(data,RowData.STAT_NEW);
		this.data.insertElementAt(rowData, r);
		fireTableDataChanged();
	}

	public void insertRow(int r, String[] data, int status)
	{
		RowData rowData=new RowData(data,status);
		this.data.insertElementAt(rowData, r);
		fireTableDataChanged();
	}

	public final void addRow()
	{
		insertRow(getRowCount());
	}

	public final void addRow(String[] data)
	{
		insertRow(getRowCount(),data);
	}

	public final void addRow(String[] data, int status)
	{
		insertRow(getRowCount(),data,status);
	}

	public void removeRow(int r)
	{
		RowData rowData=getRowData(r);
		int status=rowData.getStatus();

		// Rows with status NEW or NEW_MODIFIED are simply dropped; only the other rows are kept in
		// deldata, where getDelRowData reaches them until clearDel.
		if(status!=RowData.STAT_NEW && status!=RowData.STAT_NEW_MODIFIED){
			deldata.addElement(rowData);
		}

		data.remove(r);
		fireTableDataChanged();
	}

	public boolean retrieve()
	{
		return true;
	}

	public boolean update()
	{
		// A validator that answers false stops the update; with no validator set, update returns
		// true without further work here.
		if(validator!=null && !validator.validate(this)){
			return false;
		}

		return true;
	}
};
