package ushi.ui;

import java.util.Objects;

/**
 * <h1> RowData </h1>
 * 行データ
 */

public class RowData
{
	/** normal status */
	public static final int STAT_NORMAL = 0;
	/** modified status */
	public static final int STAT_MODIFIED = 1;
	/** new status */
	public static final int STAT_NEW = 2;
	/** new modified status */
	public static final int STAT_NEW_MODIFIED = 3;

	/** value array */
	protected String[] data;
	/** status */
	protected int status;

	/**
	 * コンストラクタ.
	 * @param data 行データ（文字列配列）
	 * @param status 行ステータス
	 */
	public RowData(String[] data, int status)
	{
		setData(data,status);
	}

	/**
	 * コンストラクタ.
	 * @param cols カラム数
	 */
	public RowData(int cols)
	{
		setData(cols);
	}

	/**
	 * データをセットする.
	 * @param data 行データ（文字列配列）
	 * @param status 行ステータス
	 */
	public void setData(String[] data, int status)
	{
		// The array is kept by reference, so later edits by the caller show in this row.
		this.data=data;
		this.status=status;
	}

	/**
	 * ステータスを新規にして、空の行データを設定する.
	 * @param cols カラム数
	 */
	public void setData(int cols)
	{
		// Cells start as empty strings rather than null.
		data = new String[cols];

		for(int i=0;i<cols;i++){
			data[i]="";
		}

		status=STAT_NEW;
	}

	/**
	 * 行データを取得する.
	 * @return 行データ
	 */
	public final String[] getData(){
		return data;
	}

	/**
	 * ステータスを取得する.
	 * @return ステータス
	 */
	public final int getStatus(){
		return status;
	}

	/**
	 * 特定カラムのデータを取得する.
	 * @param col カラム
	 * @return データ文字列
	 */
	public String getDataAt(int col)
	{
		return data[col];
	}

	/**
	 * ロウデータを修正する.
	 * @param data 新しい行データ
	 */
	public void modify(String[] data)
	{
		this.data=data;
		// NORMAL becomes MODIFIED and NEW becomes NEW_MODIFIED; rows already marked modified keep
		// their status.
		if(status==STAT_NORMAL){
			status=STAT_MODIFIED;
		}else if(status==STAT_NEW){
			status=STAT_NEW_MODIFIED;
		}
	}

	/**
	 * カラムデータを修正する.
	 * @param value 値
	 * @param col カラム
	 */
	public void modifyAt(String value, int col)
	{
		String curvalue=getDataAt(col);
		// Writing the same text leaves the status unchanged. A null cell takes a new value like any
		// other cell.
		if(!Objects.equals(curvalue,value)){
			if(status==STAT_NORMAL){
				status=STAT_MODIFIED;
			}else if(status==STAT_NEW){
				status=STAT_NEW_MODIFIED;
			}
			data[col]=value;
		}
	}

	/**
	 * 変更の有無を確認する.
	 * @return 変更されていれば true
	 */
	public final boolean isModified()
	{
		if(status==STAT_MODIFIED || status==STAT_NEW_MODIFIED){
			return true;
		}else{
			return false;
		}
	}
};
