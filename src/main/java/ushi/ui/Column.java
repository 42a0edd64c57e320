package ushi.ui;

/**
 * JTableオブジェクトに割り当てられる、個々の項目に対する情報オブジェクト。
 * <p>
 * 本クラスは以下の情報を単純に保持するフレームワークとして機能します。
 * <ul>
 * <li><tt>visible</tt> プロパティ<br>
 * 列が画面に表示されるかどうか
 * <li><tt>editable</tt> プロパティ<br>
 * ユーザが編集可能かどうか
 * <li><tt>initialData</tt> プロパティ<br>
 * 入力欄に自動的にセットされる値
 * </ul>
 *
 */
public class Column {
	// protected変数-----------------------------------------------------------------
	/** カラム名 */
	String name = null;					// カラム名
	/** カラムが画面に表示されるかどうか */
	boolean visible = true;
	/** Editableフラグ（ユーザによるフィールドへの編集を許可することを示す0） */
	public static final int EDITABLE = 0;

	/** Editableフラグ（新規行に限り編集を許可することを示す1） */
	public static final int NEWLINE_ONLY = 1;

	/** Editableフラグ（フィールドにユーザが一切編集を行えない事を示す2） */
	public static final int NONEDITABLE = 2;

	/** このカラムがユーザによる編集可能かを示すフラグ値 <tt>EDITABLE</tt>, <tt>NEWLINE_ONLY</TT>, <tt>NONEDITABLE</TT> */
	int editable = EDITABLE;			// 編集可能かどうかを示す3状態フラグ
	/** 新規入力状態になったときに自動的に表示される値 */
	String initialData = "";			// 新規入力状態になったときに自動的に表示される値
	
	// Public methods------------------------------------------------------------------
	/**
	 * カラム名を指定してカラムオブジェクトを生成します。
	 *
	 * @param name 新規カラムのカラム名
	 */
	public Column(String name) {
		// Stored as given. Null is accepted.
		this.name = name;
	}
	/**
	 * カラムオブジェクトのカラム名を取得します。
	 * 
	 * @return カラム名
	 * @see #name
	 * @see #setName
	 */
	public final String getName() {
		return name;
	}
	/**
	 * カラムオブジェクトにカラム名を指定します。
	 *
	 * @param name 新規のカラム名
	 *
	 * @see #name
	 * @see #getName
	 */
	public final void setName(String name) {
		this.name = name;
	}
	/**
	 * Editableフラグを取得します。
	 *
	 * @see #EDITABLE
	 * @see #NEWLINE_ONLY
	 * @see #NONEDITABLE
	 * @see #editable
	 */
	public final int getEditable() {
		return editable;
	}
	/**
	 * Editableフラグをセットします。
	 *
	 * @param editable 設定値(<tt>EDITABLE</tt> / <tt>NEWLINE_ONLY</tt>
	 * / <tt>NONEDITABLE</tt>)
	 * 
	 * @see #EDITABLE
	 * @see #NEWLINE_ONLY
	 * @see #NONEDITABLE
	 * @see #editable
	 */
	public final void setEditable(int editable) {
		// Stored as given. Callers must pass EDITABLE, NEWLINE_ONLY or NONEDITABLE, because
		// nothing here checks the range.
		this.editable = editable;
	}
	/**
	 * 項目が表示されるかどうかを示すプロパティ値を取得します。
	 *
	 * @see #visible
	 * @see #setVisible
	 */
	public final boolean getVisible() {
		return visible;
	}
	/**
	 * 項目が表示されるかどうかのプロパティ値をセットします。
	 *
	 * @see #visible
	 * @see #getVisible
	 */
	public void setVisible(boolean visible) {
		// Unlike the other accessors this is not final, so subclasses may override it.
		this.visible = visible;
	}
	/**
	 * 入力形テーブルモデルでの新規入力時の初期値を取得します。<br>
	 * 初期値がセットされていない場合は空文字列が返されます。<br>
	 * <ref>SimpleTableModel.insertRow()</ref>
	 *
	 * @see #setInitialData
	 * @see #initialData
	 */
	public final String getInitialData() {
		// Returns the empty string only if setInitialData was never called. After
		// setInitialData(null) it returns null.
		return initialData;
	}
	/**
	 * 入力形テーブルモデルでの新規入力時の初期値を指定します。<br>
	 * <ref>SimpleTableModel.insertRow()</ref>で自動的に
	 * 新しい行が追加されるとき、セルに挿入される初期値を指定します。
	 *
	 * @param initialData 初期値として設定する文字列
	 *
	 * @see #initialData
	 */
	public final void setInitialData(String initialData) {
		// Null is stored as is and replaces the empty-string default.
		this.initialData = initialData;
	}
}
