package ushi.ui;

import ushi.jdbc.Dbcm;
import ushi.jdbc.DbcmAdaptor;
import ushi.jdbc.DbcmResultSet;

/**
 * 入出力に<tt>DbcmResultSet</tt>オブジェクトを利用する<tt>SimpleTableModel</tt>
 * の派生クラスです。
 * <p>
 * 至って単純なもので、単に<tt>SimpleTableModel</tt>クラスでデータをやり取り
 * できるので大雑把な作りです。更新用SQL文の組み立てと発行は全て本クラスが自動的に
 * 実行します。実際の利用者は<tt>setQuery</tt>でSELECT節から抽出条件までSQL文を
 * そのまま指定するだけです。<br>
 * <pre>ds.setQuery("SELECT col_1, col_2... FROM table_name WHERE col_2 = 'abcdef'");</pre>
 *
 * 結果セットを取得する場合も、<tt>retrieve()</tt>メソッドコールを行うだけです。
 * これにより<tt>java.sql.ResultSet</tt>オブジェクトを受け取ることなく
 * データをとってこれます。
 *
 * また、<tt>setUpdateTarget()</tt>メソッドで、<tt>update()</tt>実行時の
 * 書き込み先テーブル名を指定しておくことで、データの更新が可能になります。
 * このメソッドは1つのテーブル名を指定するのみで、複数のテーブルにまたがって
 * データを更新したりバインドしたり、といったややこしい要求があれば、
 * <tt>SimpleTableModel</tt>から派生させて作ってしまうのが良いでしょう。
 * <p>
 * いくつか必須事項としていることがあります。
 * (必須事項の欠如は実行時エラーです。)
 * <ul>
 * <li>主キーの設定。<br>
 * setPrimaryKeyメソッドを先にコールしておく必要があります。
 * <li>Adaptorの設定。<br>
 * setAdaptorメソッドでDbcmオブジェクトの接続方法を指定しておく必要があります。
 * </UL>
 * 読み込み時の処理としては単純なSELECT文で得られた結果セットを行データに変換、
 * 内部変数に格納、JTableの描画モデルとしています。
 *
 */
public class DataStoreTableModel extends SimpleTableModel {
	// private変数-----------------------------------------------------------------------------
	/** 現在ロードされている結果セットのオブジェクト */
	DbcmResultSet rset;
	/** SQLを発行する接続Adaptor */
	DbcmAdaptor adaptor;
	/** SQL発行用コネクション */
	Dbcm d;
	/** SELECT文 */
	String query = null;			// SELECT文
	/** SELECT文のパラメータ */
	String[] params = null;			// ここで指定する情報は全てquery部分に登録される
	/** 主キー配列(0始まり)。何もなければnull */
	int[] pkColumns = null;			// 主キー配列
	/** 更新目標テーブル名 */
	String updateTargetTableName = null;				// update先テーブル名
	
	// Public methods------------------------------------------------------------------------------------------
	/**
	 * 本テーブルモデルが使用する接続Adaptorを指定します。
	 */
	public void setAdaptor(DbcmAdaptor adaptor) {
		// Creates a new Dbcm on every call. If this was never called, d is null, and retrieve and
		// update fail by returning false from their catch blocks.
		this.adaptor = adaptor;
		d = new Dbcm(adaptor);
	}
	/**
	 * 更新目標テーブル名を指定します。
	 *
	 * @param tableName 更新先テーブル名
	 */
	public final void setUpdateTarget(String tableName) {
		updateTargetTableName = tableName;
	}
	/**
	 * 主キーカラムを指定します。<br>
	 * 指定するカラムはUPDATE／DELETE文発行時の検索条件として利用されます。
	 *
	 * @param col 主キーとするカラムの位置
	 */
	public final void setPrimaryKey(int col) {
		// Replaces any earlier key set with this single column.
		pkColumns = new int[1];
		pkColumns[0] = col;
	}
	/**
	 * 主キーカラムを複数指定するメソッド
	 *
	 * @param cols 主キー列情報配列
	 * @see #setPrimaryKey
	 */
	public final void setPrimaryKey(int[] cols) {
		// The array is kept by reference, so later changes by the caller change the key columns.
		pkColumns = cols;
	}
	/**
	 * 指定された列が主キーかどうかを判別します。
	 *
	 * @param col 列位置
	 * @return 主キーならtrue, それ以外はfalse
	 */
	protected boolean isPrimaryKey(int col) {
		// With no key set, no column counts as a key. All columns then stay editable, and dbdelete
		// cannot size its parameters.
		if (pkColumns == null) {
			return false;
		}
		for (int i = 0; i < pkColumns.length; i++) {
			if (col == pkColumns[i]) {
				return true;
			}
		}
		
		// 値が見つからずここに到達すれば、それは非主キーの値
		return false;
	}
	/**
	 * 指定セルが編集可能かどうかを返します。
	 *
	 * @see SimpleTableModel#isCellEditable
	 */
	public boolean isCellEditable(int r, int c) {
		// The superclass rule applies first. Key columns are editable only on new rows, so a stored
		// row's key cannot change.
		if (super.isCellEditable(r, c)) {
			// 主キーの場合は新規追加状態(新規, 新規して修正)でない限り修正不可能とする。
			if (isPrimaryKey(c)) {
				int status = getRowData(r).getStatus();
				if (status == RowData.STAT_NEW || status == RowData.STAT_NEW_MODIFIED) {
					return true;
				} else {
					return false;
				}
			}
			return true;
		}
		return false;
	}
	/**
	 * 表の内容をクリアします。
	 *
	 * @see SimpleTableModel#clear
	 */
	public void clear() {
		super.clear();
	}
	/**
	 * データを読み込むSELECT文を文字列形式で指定します。<br>
	 * このメソッドでSELECT句を指定すると、retrieveメソッドで表内に取り出して
	 * ModelとViewに全データがロードされます。
	 *
	 * @param query SELECT句(SELECT〜ORDER句まで)の文字列形式
	 */
	public void setQuery(String query) {
		this.query = query;
	}
	/**
	 * 読み込み用SELECT句の設定値を取得します。
	 *
	 * @return SELECT文
	 */
	public String getQuery() {
		return query;
	}
	/**
	 * パラメータ用変数を用意します。これは次のように利用します。
	 * テーブルのカラムが3つ、それぞれname, rev, valueとします。
	 * <pre>SELECT name, rev, value FROM parm_data WHERE domain_id = ? AND description LIKE ?</pre>
	 * このような引き数つきのステートメントをsetQueryメソッドで
	 * 指定した上で、以下の引数を用意します。
	 * <pre>
	 * String[] params = { "1", "%文字列%" };
	 * sample.setParams(params);
	 * </pre>
	 * こうしておいて、retrieveメソッドを呼び出すと該当する検索条件のデータが
	 * 読み込まれます。
	 *
	 * @param params PreparedStatement用パラメータ一覧
	 */
	public void setParams(String[] params) {
		this.params = params;
	}
	/**
	 * パラメータ設定値を取得します。
	 *
	 * @return パラメータ設定値
	 */
	public String[] getParams() {
		return params;
	}
	/**
	 * setQueryメソッドで指定したSELECT文を実行して表の内容を取得します。
	 *
	 * @return 失敗したらfalse, 成功したらtrue
	 * @see #setQuery
	 */
	public boolean retrieve() {
		try {
			d.connect();
			d.setQuery(getQuery());
			d.setParams(getParams());
			rset = d.executeQuery();
			// Cleared only after the query succeeded, so a failed query leaves the previous rows
			// in place.
			clear();
			for (int i = 0; i < rset.getRowCount(); i++) {
				// Loaded rows are marked unmodified, so update issues no SQL for them.
				addRow(rset.getData(i), RowData.STAT_NORMAL);		// 修正なし
			}
			System.err.println("見つかりました:" + rset.getRowCount());
			d.close();
			// 行が実際に追加されたという通知
			fireTableDataChanged();
			return true;
		} catch (Exception ex) {
			System.err.println("問い合わせ中のエラー : " + ex);
			if (d != null && d.isConnected()) {
				d.close();		// 接続済みなら閉じる
			}
			return false;
		}
	}
	/**
	 * SQLを実行します。
	 *
	 * @param sql 実行するSQL
	 * @param params プリペアドステートメントパラメータ
	 * @return 成功したならtrue, 失敗したらfalse
	 */
	private boolean dbact(String sql, String[] params) {
		//------------------------------------------------------------------------------------------------
		// 更新の確定を行う
		//------------------------------------------------------------------------------------------------
		System.out.println("実行します:[" + sql + "]");
		// params must not be null. Every caller builds one array entry per placeholder.
		for (int i = 0; i < params.length; i++) {
			System.out.println("<" + i + "> [" + params[i] + "]");
		}
		try {
			d.setQuery(sql);
			d.setParams(params);
			d.executeUpdate();
		} catch (Exception ex) {
			System.err.println("更新処理中のエラー : " + ex);
			return false;
		}
		return true;
	}
	/**
	 * テーブル内データの変更内容を保存します。
	 * <p>
	 * 削除された行のDELETEを発行した後、各行の状態に応じてUPDATE／INSERTを発行します。
	 *
	 * @return 処理に失敗したらfalse, 成功したらtrue
	 */
	public boolean update() {
		if (updateTargetTableName == null) {
			System.err.println("更新対象のテーブルが指定されていません。");
			return false;
		}
		
		//------------------------------------------------------------------------------------------------
		// バリデーション処理
		//------------------------------------------------------------------------------------------------
		if (validator != null) {
			// Runs before connecting, so a false result aborts with no SQL sent.
			if (!validator.validate(this)) {
				return false;
			}
		}
		
		//------------------------------------------------------------------------------------------------
		// SQL発行
		//------------------------------------------------------------------------------------------------
		// RDBMS接続を行う
		try {
			d.connect();
		} catch(Exception ex) {
			System.err.println("RDBMSに接続できません:" + ex);
			return false;
		}
		
		//------------------------------------------------------------------------------------------------
		// 更新の確定を行う
		//------------------------------------------------------------------------------------------------
		boolean ok = true;
		for (int i = 0; i < getDelRowCount(); i++) {
			RowData r = getDelRowData(i);
			System.out.println("OK. " + i + "行目(削除されています):" + r.getDataAt(0));	// DEBUG
			ok &= dbdelete(i);
		}
		clearDel();		// DELETE発行済みの行は次回以降送らない
		for (int i = 0; i < getRowCount(); i++) {
			RowData r = (RowData) data.elementAt(i);
			// A modified row becomes UPDATE (a key is required), a new modified row INSERT, and the
			// others write nothing.
			switch(r.getStatus()) {
			case RowData.STAT_NORMAL:		// 修正なし
				break;
			case RowData.STAT_MODIFIED:		// 主キーの値以外を修正した。
				System.out.println("OK. " + i + "行目は修正されています。" + r.getDataAt(0));	// DEBUG
				if (pkColumns == null) {
					System.err.println("主キー列が指定されていないのでUPDATEは発行できません。");
				} else {
					ok &= dbupdate(i);
				}
				break;
			case RowData.STAT_NEW_MODIFIED:		// 新規追加して修正
				System.out.println("OK. " + i + "行目は新規に追加され、修正されています。" + r.getDataAt(0));	// DEBUG
				ok &= dbinsert(i);
				break;
			case RowData.STAT_NEW:			// 新規追加
				System.out.println("OK. " + i + "行目は新規に追加されています。" + r.getDataAt(0));	// DEBUG
				break;
			}
		}
		try {
			d.close();
		} catch(Exception ex) {
			System.err.println("RDBMS接続が終了できません:" + ex);
			return false;			// エラー
		}
		return ok;
	}
	/**
	 * 指定行データを新規に追加するINSERT文を発行します。
	 * <p>
	 * 本メソッドはpublicではなく、派生クラス等の特殊な用途以外では使用を推奨出来ません。
	 *
	 * @param r 挿入対象となる行
	 * @return 成功したならtrue, 失敗したらfalse
	 */
	protected boolean dbinsert(int r) {
		// Column names come from rset, so retrieve must have run first. Model column i maps to
		// rset column i.
		String sql = "INSERT INTO " + updateTargetTableName + "(";
		// カラム文字列部を作成
		for (int i = 0; i < getColumnCount(); i++) {
			if (i != 0) {
				sql += ", ";
			}
			sql += rset.getColumnName(i);
		}
		sql += " ) VALUES ( ";
		for (int i = 0; i < getColumnCount(); i++) {
			if (i != 0) {
				sql += ", ";
			}
			sql += "?";
		}
		sql += ")";
		
		String[] params = new String[getColumnCount()];
		for (int i = 0; i < getColumnCount(); i++) {
			// Cells must hold String or null. Any other type throws ClassCastException out of
			// update.
			params[i] = (String) getValueAt(r, i);		// ここで取り出すのはこのrowの値
		}
		return dbact(sql, params);
	}
	/**
	 * 指定行データを変更するUPDATE文を発行します。
	 * <p>
	 * 本メソッドはpublicではなく、派生クラス等の特殊な用途以外では使用を推奨出来ません。
	 *
	 * @param r 更新対象となる行
	 * @return 成功したならtrue, 失敗したらfalse
	 */
	protected boolean dbupdate(int r) {
		// For example, columns (id, name, qty) with key {0} give "UPDATE t SET name = ?, qty = ?
		// WHERE id = ?" and params [name, qty, id].
		String sql = "UPDATE " + updateTargetTableName + " SET ";
		int _wherecount = 0;
		// ----------------------------------------------
		// SET句に使うカラム文字列部を作成
		// ----------------------------------------------
			for (int i = 0; i < getColumnCount(); i++) {
				if (isPrimaryKey(i)) {
					continue;
				} else {
					if (_wherecount != 0) {
						sql += ", ";
					}
					sql += rset.getColumnName(i) + " = ?";
					_wherecount++;
				}
			}
		sql += " WHERE ";
		_wherecount = 0;
		// ----------------------------------------------
		// WHERE句に使う主キーカラム文字列部を作成
		// ----------------------------------------------
		for (int i = 0; i < getColumnCount(); i++) {
			if (isPrimaryKey(i)) {
				if (_wherecount > 0) {
					sql += " AND ";
				}
				sql += rset.getColumnName(i) + " = ?";
				_wherecount++;
			} else {
				continue;
			}
		}
		System.out.println("SQL> " + sql);
		// ----------------------------------------------
		// プリペアドステートメントのためのパラメータ配列を作成
		// ----------------------------------------------
		String[] params = new String[getColumnCount()];
		int i = 0;		// 実際の配置位置
		for (int j = 0; j < getColumnCount(); j++) {
			if (isPrimaryKey(j)) {	// 主キー以外のみ
				continue;
			} else {
				params[i++] = (String) getValueAt(r, j);		// ここで取り出すのはこのrowの値
			}
		}
		for (int j = 0; j < getColumnCount(); j++) {
			if (isPrimaryKey(j)) {	// 主キーのみ
				params[i++] = (String) getValueAt(r, j);		// ここで取り出すのはこのrowの値	
			} else {
				continue;
			}
		}
		return dbact(sql, params);
	}
	/**
	 * 指定行データを削除するDELETE文を発行します。
	 * <p>
	 * 本メソッドはpublicではなく、派生クラス等の特殊な用途以外では使用を推奨出来ません。
	 *
	 * @param r 削除対象となる削除済み行の位置
	 * @return 成功したならtrue, 失敗したらfalse
	 */
	protected boolean dbdelete(int r) {
		// Requires setPrimaryKey. For example, key {0, 2} over columns (a, b, c) gives "DELETE
		// FROM t WHERE a = ? AND c = ?".
		String sql = "DELETE FROM " + updateTargetTableName;
		// ----------------------------------------------
		// WHERE句主キーカラム文字列部を作成
		// ----------------------------------------------
		sql += " WHERE ";
		int _wherecount = 0;
		for (int i = 0; i < getColumnCount(); i++) {
			if (isPrimaryKey(i)) {
				if (_wherecount > 0) {
					sql += " AND ";
				}
				sql += rset.getColumnName(i) + " = ?";
				_wherecount++;
			} else {
				continue;
			}
		}
		System.out.println("SQL> " + sql);
		// ----------------------------------------------
		// PreparedStatement用命令引数を使って主キーを設定
		// ----------------------------------------------
		String[] params = new String[pkColumns.length];
		int i = 0;		// 実際の配置位置
		for (int j = 0; j < getColumnCount(); j++) {
			if (isPrimaryKey(j)) {	// 主キーのみ
				params[i++] = getDelRowData(r).getDataAt(j);		// ここで取り出すのは削除されたrowの値
			} else {
				continue;
			}
		}
		return dbact(sql, params);
	}
}
