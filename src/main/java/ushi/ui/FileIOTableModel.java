package ushi.ui;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * テーブルモデル内のデータをファイルから取り込む<tt>SimpleTableModel</tt>
 * の派生クラスです。
 * <p>
 * 区切り文字で区切られたテキストファイルを扱います。
 * <ol>
 * <li>テキストを表形式で開く。<br>
 * <tt>setFileName()</tt>でファイルを指定して<tt>retrieve()</tt>を呼び出すと、
 * 各行を<tt>delimiter</tt>で分割して表に読み込みます。
 * <li>ユーザが表形式で編集したデータをテキストに書き戻す。<br>
 * <tt>update()</tt>メソッドをコールすると<tt>delimiter</tt>で区切って書き戻します。
 * </ol>
 *
 */
public class FileIOTableModel extends SimpleTableModel {
	// private変数---------------------------------------------------------------------------
	String fileName = null;			// ファイル位置
	/**
	 * Every character is a separate delimiter, and two delimiters in a row enclose an empty field.
	 */
	String delimiter = ",";			// カラム区切り文字列
	
	// Public methods--------------------------------------------------------------------------------------------
	public FileIOTableModel() {
		super();
	}
	public FileIOTableModel(String[] columnNames) {
		super(columnNames);
	}
	/**
	 * <tt>fileName</tt>プロパティをセットします。
	 */
	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}
	/**
	 * <tt>delimiter</tt>プロパティをセットします。
	 *
	 * @param delimeter カラム区切り文字列
	 */
	public final void setDelimiter(String delimeter) {
		this.delimiter = delimeter;
	}
	/**
	 * 親クラスの<tt>retrieve</tt>メソッドを実装しています。詳しくは親クラスおよび
	 * クラスの解説文をご覧ください。
	 *
	 * @return trueは成功、falseはなんらかの理由で失敗
	 */
	public boolean retrieve() {
		// Cleared before opening the file, so if the file cannot be read the table ends empty and
		// false is returned.
		clear();
		// 読み込みに失敗したときもファイルを閉じる
		try (FileReader freader = new FileReader(fileName);
				BufferedReader reader = new BufferedReader(freader)) {
			while (true) {
				String buf = reader.readLine();
				if (buf == null) {
					break;
				}
				String[] st = buf.split("[" + Pattern.quote(delimiter) + "]", -1);
				String[] s = new String[getColumnCount()];
				int i = 0;
				while (i < s.length && i < st.length) {
					s[i] = st[i];
					i++;
				}
				// A line with fewer fields than columns is dropped without notice. Extra fields
				// are ignored. With 3 columns, "a,,b" gives "a", "" and "b"; "a,b" is skipped.
				if (i == s.length) {		// 要素数が正しい場合のみ読みこむ
					addRow(s, RowData.STAT_NORMAL);
				}
			}
		} catch(IOException ex) {
			System.out.println("データ読み込み中のエラー:" + ex.toString());
			return false;
		}
		fireTableDataChanged();
		return true;
	}
	/**
	 * 表の内容を<tt>delimiter</tt>区切りでファイルに書き出します。
	 *
	 * @return trueは成功、falseは失敗
	 */
	public boolean update() {
		if (!super.update()) {		// バリデーション処理
			return false;
		}
		// FileWriter truncates an existing file before anything is written. The writer is closed,
		// and what was buffered written out, on the error paths too.
		try (FileWriter fwriter = new FileWriter(fileName);
				BufferedWriter writer = new BufferedWriter(fwriter)) {
			String s = "";
			for (int i = 0; i < getRowCount(); i++) {
				Object[] e = ((RowData) data.elementAt(i)).getData();
				for (int j = 0; j < e.length; j++) {
					// A null cell is written as an empty field.
					String v = (e[j] == null ? "" : e[j].toString());
					if (j > 0) {
						s += delimiter + v;
					} else {
						s = v;
					}
				}
				writer.write(s);
				writer.newLine();
			}
		} catch(IOException ex) {
			System.err.println("データ出力中のエラー:" + ex);
			return false;
		}
		return true;
	}
}
