package ushi.ui;

/**
 * <tt>SimpleTableModel</tt>オブジェクトの更新前にデータチェックを行うためのインタフェースです。
 * <p>
 * 定型事務処理では単純なデータベースに対するUPDATE/INSERT作業のみを行う訳ではなく、データチェックの必要性があります。
 * テーブルモデルは更新処理の前に<tt>validate</tt>（バリデーションメソッド）を呼び出して、
 * その結果がtrueの場合のみレコード更新処理を実行します。
 *
 */
public interface DataValidator {
	// Public methods--------------------------------------------------
	/**
	 * テーブルモデルの内容を検証します。
	 *
	 * @param src 検証対象のテーブルモデル
	 * @return 更新を続けてよければtrue, 更新を中止するならfalse
	 * @see SimpleTableModel#validator
	 * @see SimpleTableModel#update
	 */
	boolean validate(SimpleTableModel src);		// 事前
}
