/*
 * Carries two numbers that describe a failed SVF PDF run: a reason code from the constants below,
 * and the code that SVF returned. The reason code also serves as an index into the message table,
 * so toString pairs the matching message with the SVF code.
 */
package ushi.svf;

/**
 * SVFでPDF出力処理で例外(実行失敗)が発生した場合に
 * この例外がスローされます。
 *
 */
public class SvfPdfException extends Exception {
	// 定数-------------------------------------------------------------------
	public static final int E_OK = 0;
	public static final int E_NEW_OBJECT = 1;					// サーバー接続失敗
	public static final int E_INIT_OBJECT = 2;					// 初期化失敗
	public static final int E_SET_PDF = 3;						// プリンターをPDFに設定できない
	public static final int E_NULL_OUTPUT_FILE = 4;				// 出力ファイル名が指定されていない
	public static final int E_OUTPUT_FILE =	5;					// ファイル出力設定に失敗した
	public static final int E_NULL_QUERY_FILE = 6;				// 問合せ定義が指定されていない。
	public static final int E_NULL_DB_CONNECT_STR = 7;			// 接続文字列が指定されていない
	public static final int E_QUERY_FILE = 8;					// 問い合わせ構文設定エラー
	public static final int E_QUERY_CONDITION = 9;				// 抽出条件の設定エラー。
	public static final int E_FORM_FILE = 10;					// 帳票定義の指定エラー
	public static final int E_EXEC_QUERY = 11;					// 問合せ実行に失敗した
	public static final int E_NO_DATA_FOUND = 12;				// データが見つからなかった

	/**
	 * Order matters: entry n is the message for reason code n, so the 13 entries match constants 0
	 * to 12, and a new code needs its message at the same position.
	 */
	private static final String[] errorMessages = {		// Error messages
		"正常です",
		"SVFサーバに接続できません",
		"SVFオブジェクト初期化エラー",
		"PDF設定エラー",
		"PDF出力ファイルが未指定です",
		"PDF出力ファイル設定エラー",
		"DBクエリーファイルが未指定です",
		"DB接続文字列が未指定です",
		"問合せ構文セットエラー",
		"抽出条件セットエラー",
		"帳票フォームセットエラー",
		"データベース問合せ実行に失敗しました",
		"データが選択されませんでした。"
	};
	// Private Variables---------------------------------------------------------------
	private int reasonCode;			// 失敗する理由(本クラス独自のエラーコード)
	private int svfCode;			// SVFで戻されるエラーコード
	
	// Public methods-------------------------------------------------------------------------
	/**
	 * reason code / SVFコードを指定してExceptionを生成します。
	 */
	public SvfPdfException(int rcode, int scode) {
		reasonCode = rcode;
		svfCode = scode;
	}
	/**
	 * エラーメッセージの文字列を返します。reason codeとSVFコードから生成されます。
	 */
	public String toString() {
		// For example, reason E_SET_PDF with SVF code -9002 gives "PDF設定エラー：-9002". A reason code
		// outside 0 to 12 makes this array access throw ArrayIndexOutOfBoundsException.
		return errorMessages[reasonCode] + "：" + svfCode;
	}
	/**
	 * 例外が発生した理由を表すコードを返します。
	 */
	public final int getReasonCode() {
		return reasonCode;
	}
	/**
	 * SVFからエラーが返された場合、そのエラーコードを取得します。
	 */
	public final int getSvfCode() {
		return svfCode;
	}
}
