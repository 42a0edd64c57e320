/*
 * Drives one SVF report run that writes a PDF: connect to the server, initialise, select the PDF
 * printer, set the spool file, then the form, the query definition, an optional condition, and
 * finally execute the query. Each step runs only while the flag okf is still true, so the first
 * failure records a reason code and an SVF code, and the remaining steps are skipped. Cleanup
 * follows the steps: VrQuit runs only if VrInit succeeded, and close runs whenever a client object
 * exists. Only after cleanup is SvfPdfException thrown. The setters or the six-argument
 * constructor must fill the fields before printPDF is called.
 */
package ushi.svf;

import java.io.IOException;

import jp.co.fit.vfreport.SvfrClient;

/**
 * SVF-PDFの生成・直接出力を行う簡易ラッパークラス。
 * <p>
 * SVF API を直接扱う予備知識・経験がない場合には、本クラスにより
 * トラブルを減らすことができるでしょう。
 * <p>
 * SVFオブジェクトを生成し、必要な情報（プリンタ指定やフォームファイル等）を
 * セットし、各種メソッド（VrSet系）を呼び出すコードを記述する場合、
 * 次のような問題が起こりがちです。
 * <ul>
 * <li>VrSet...メソッドをどういう順番でコールしていけばいいのか判らない。
 * <li>どのような値をセットすればよいか判らない。
 * <li>エラー発生後に<code>VrQuit</code>の実行を忘れる。
 * </ul>
 *
 * <p>
 * このクラスを使えば、これらの問題を減らすことができるかもしれません。
 *
 */
public class SvfPdfGenerator {
	// private変数-------------------------------------------------------------------------
	private String svfServerName = "localhost";
	/**
	 * A null output file, connection string or query file makes printPDF fail with the matching
	 * reason code. A null form name or condition only skips that step.
	 */
	private String dbConnectString = null;
	private String formFileName  = null;
	private String queryFileName = null;
	private String queryCondition = null;
	private String outputPDFFileName = null;
	
	// Public methods-------------------------------------------------------------------------------------------
	/**
	 * 引数なしデフォルトコンストラクタ。何もしません。
	 */
	public SvfPdfGenerator() {
	}
	/**
	 * PDF生成に必要なパラメータをまとめて設定します。
	 *
	 * @param svfServerName SVFサーバ名
	 * @param dbConnectString 接続文字列
	 * @param formFileName フォームファイル名
	 * @param queryFileName 問い合わせ構文定義ファイル名
	 * @param queryCondition 抽出条件
	 * @param outputPDFFileName 出力PDFファイル名
	 */
	public SvfPdfGenerator(String svfServerName, String dbConnectString, String formFileName, String queryFileName, String queryCondition, String outputPDFFileName) {
		// Goes through the same setters a caller could use, so no argument is checked here; nulls
		// surface only when printPDF runs.
		setSvfServerName(svfServerName);
		setDbConnectString(dbConnectString);
		setFormFileName(formFileName);
		setQueryFileName(queryFileName);
		setQueryCondition(queryCondition);
		setOutputPDFFileName(outputPDFFileName);
	}
	/**
	 * <tt>svfServerName</tt>プロパティをセットします。
	 */
	public final void setSvfServerName(String sname) {
		svfServerName = sname;
	}
	/**
	 * <tt>outputPDFFileName</tt>プロパティをセットします。
	 */
	public final void setOutputPDFFileName(String outputpdf) {
		outputPDFFileName = outputpdf;
	}
	/**
	 * <tt>dbConnectString</tt>プロパティをセットします。
	 */
	public final void setDbConnectString(String connstring) {
		dbConnectString = connstring;
	}
	/**
	 * <tt>queryFileName</tt>プロパティをセットします。
	 */
	public final void setQueryFileName(String queryFileName) {
		this.queryFileName = queryFileName;
	}
	/**
	 * <tt>queryCondition</tt>プロパティをセットします。
	 */
	public final void setQueryCondition(String queryCondition) {
		this.queryCondition = queryCondition;
	}
	/**
	 * <tt>formFileName</tt>プロパティをセットします。
	 */
	public final void setFormFileName(String formFileName) {
		this.formFileName = formFileName;
	}
	/**
	 * 変数にセットされた情報を元にSVFに帳票情報を生成して直接
	 * PDFファイルを生成します。生成の順番は下記の通りです。
	 * <ol>
	 * <li>SVFサーバに接続、
	 * <li>プリンタをPDFに変更、
	 * <li>出力ファイル名をセット、
	 * <li>接続文字列を確認、
	 * <li>フォームをセット、
	 * <li>問い合わせ構文定義ファイルをセット、
	 * <li>抽出条件をセット、
	 * <li>問い合わせ実行、
	 * </ol>
	 * <p>
	 * 上記それぞれの段階でエラーが発生した場合
	 * 以降の生成過程をキャンセルして例外<code>SvfPdfException</code>が
	 * スローされます。<code>SvfPdfException</code>には原因に関するコード
	 * （<code>reason
	 * code</code>）と、SVFからエラーが返された場合のエラーコード（
	 * <code>code</code>）の2種類の数値情報が含まれています。
	 *
	 * @exception SvfPdfException SVF PDF生成に関する例外
	 */
	public void printPDF() throws SvfPdfException {
		// 例外キャッチ用の変数を用意
		int result = 0;					// 一時的な結果格納用
		int reasonCode = 0;				// 失敗する理由(本クラス独自のエラーコード)
		int svfCode = 0;				// SVFからのエラーコード
		// Decides whether VrQuit is needed at cleanup; it is set only after VrInit returns a
		// non-negative value.
		boolean initf = false;			// SVFクライアントの初期化が成功したかのフラグ
		// Every later step checks this flag, so once it is false no further SVF call is made and
		// the recorded codes stay those of the first failure.
		boolean okf = true;				// PDF生成が成功したかのフラグ
		SvfrClient svf = null;

		////////////////////////////////////////////////////
		// 印刷を行う
		////////////////////////////////////////////////////
		try {
			svf = new SvfrClient(svfServerName);
		} catch(IOException ex) {
			// A failed construction leaves svf null, so neither VrQuit nor close runs later.
			svf = null;
			reasonCode = SvfPdfException.E_NEW_OBJECT;
			// result is still 0 here, so this failure carries SVF code 0.
			svfCode = result;
			okf = false;
		}
		// この時点で、okfがfalseの場合にはクライアントのクローズは不要です。
		
		if (okf) {
			try {
				result = svf.VrInit();
			} catch(IOException ex) {
				// An IOException is mapped to a local negative code, a different one per step from
				// -9001 to -9007, so one result check handles both kinds of failure.
				result = -9001;
			}
			// VrInit counts as successful for any non-negative return, while the later steps
			// require exactly 0.
			if (result < 0) {
				reasonCode = SvfPdfException.E_INIT_OBJECT;
				svfCode = result;
				okf = false;
			} else {
				initf = true;		// 初期化成功
			}
		}
		
		if (okf) {
			try {
				// 出力先プリンタとしてPDFを指定する。
				result = svf.VrSetPrinter("PDF", "PDF");
			} catch(IOException ex) {
				result = -9002;
			}
			if (result != 0) {
				reasonCode = SvfPdfException.E_SET_PDF;
				svfCode = result;
				okf = false;
			}
		}
		
		if (okf) {
			if (outputPDFFileName == null) {
				// PDF出力ファイルが指定されていない
				reasonCode = SvfPdfException.E_NULL_OUTPUT_FILE;
				// svfCode is 0 here, because VrSetPrinter must have returned 0 for this point to
				// be reached.
				svfCode = result;				// ここでは無効情報
				okf = false;
			}
		}
		
		if (okf) {
			try {
				result = svf.VrSetSpoolFileName2(outputPDFFileName);
			} catch(IOException ex) {
				result = -9003;
			}
			if (result != 0) {
				reasonCode = SvfPdfException.E_OUTPUT_FILE;
				svfCode = result;
				okf = false;
			}
		}
		
		if (okf) {
			// The connection string is checked before the form is set, although its first use is
			// in VrSetQuery.
			if (dbConnectString == null) {
				reasonCode = SvfPdfException.E_NULL_DB_CONNECT_STR;
				// result is 0 here, because VrSetSpoolFileName2 must have returned 0.
				svfCode = result;			// ここでは無効
				okf = false;
			}
		}
		
		if (okf) {
			// A null form name skips VrSetForm rather than failing.
			if (formFileName != null) {
				try {
					result = svf.VrSetForm(formFileName, 1);
				} catch(IOException ex) {
					result = -9004;
				}
				if (result != 0) {
					reasonCode = SvfPdfException.E_FORM_FILE;
					svfCode = result;
					okf = false;
				}
			}
		}
		
		if (okf) {
			if (queryFileName == null) {
				reasonCode = SvfPdfException.E_NULL_QUERY_FILE;
				// Still 0: the last SVF call to run, either VrSetForm or VrSetSpoolFileName2,
				// returned 0.
				svfCode = result;			// ここでは無効
				okf = false;
			}
		}
		
		if (okf) {
			try {
				// Both the connection string and the query file were checked for null above.
				result = svf.VrSetQuery(dbConnectString, queryFileName, 0);
			} catch(IOException ex) {
				result = -9005;
			}
			if (result != 0) {
				reasonCode = SvfPdfException.E_QUERY_FILE;
				svfCode = result;
				okf = false;
			}
		}
		
		if (okf) {
			// A null condition skips VrCondition, so this class applies no condition of its own.
			if (queryCondition != null) {
				try {
					result = svf.VrCondition(queryCondition, 0);
				} catch(IOException ex) {
					result = -9006;
				}
				if (result != 0) {
					reasonCode = SvfPdfException.E_QUERY_CONDITION;
					svfCode = result;
					okf = false;
				}
			}
		}
		
		if (okf) {
			try {
				result = svf.VrExecQuery();
			} catch(IOException ex) {
				result = -9007;
			}
			// VrExecQuery returning -554 is reported separately as E_NO_DATA_FOUND. Any other
			// non-zero value, including -9007 from an IOException, becomes E_EXEC_QUERY.
			if (result == -554) {
				reasonCode = SvfPdfException.E_NO_DATA_FOUND;
				svfCode = result;
				okf = false;
			} else if (result != 0) {
				reasonCode = SvfPdfException.E_EXEC_QUERY;
				svfCode = result;
				okf = false;
			}
		}
		
		////////////////////////////////////////////////////
		// リソースのクローズ処理
		////////////////////////////////////////////////////
		// 初期化した後のみ終了処理("VrQuit")を呼び出します。
		if (initf) {
			// An IOException from VrQuit is ignored, so close still runs and an earlier failure is
			// still thrown.
			try {
				svf.VrQuit();
			} catch(IOException ex) {
				// 対応する処理はありません。
			}
		}
		// Runs whenever the client was constructed, including when VrInit failed and VrQuit was
		// skipped.
		if (svf != null) {
			svf.close();
		}
		
		///////////////////////////////////////////////////////
		// /\/\/\/\/\/\/\/\/\ エラー処理 /\/\/\/\/\/\/\/\/\/
		///////////////////////////////////////////////////////
		// 印刷処理中にエラーになった場合は例外をスローする
		if (!okf) {
			// Thrown only after the cleanup above, carrying the codes of the first step that
			// failed.
			throw new SvfPdfException(reasonCode, svfCode);
		}
	}
}
