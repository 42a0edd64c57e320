/*
 * Appends timestamped lines to a log file, opening and closing the file on every call so that
 * nothing stays open between writes. Each message has a level, and writeln skips messages whose
 * level is above the configured log level. The file name, encoding and level are set by the
 * constructor or the setters and are read again on each write.
 */
package ushi.util;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * ログ出力クラス.
 *
 */
public class LogWriter
{
	/** ログのファイル名 */
	String logFileName = null; 

	/** エンコーディング */
	String encoding = "EUC_JP"; 

	/** ログレベル */
	int logLevel = 3; 

	/** コンストラクタ */
	public LogWriter() {}

	/** ログのファイル名をセットする */
	public final void setLogFileName(String logFileName)
	{
		this.logFileName = logFileName;
	}

	/** エンコーディングをセットする */
	public final void setEncoding(String encoding)
	{
		this.encoding = encoding;
	}

	/** ログレベルをセットする */
	public final void setLogLevel(int logLevel)
	{
		this.logLevel = logLevel;
	}

	/** コンストラクタ */
	public LogWriter(String logFileName, String encoding, int logLevel)
	{
		setLogFileName(logFileName);
		setEncoding(encoding);
		setLogLevel(logLevel);
	}

	/** ログファイルに１行を出力する */
	public synchronized boolean writeln(int messageLevel, String message){

		FileOutputStream fos=null;
		OutputStreamWriter osw;
		BufferedWriter bw;

		// Without a file name nothing can be written, so the call reports the problem on standard
		// error and returns false.
		if(logFileName==null){
			System.err.println("Fatal! log file name is not set!!");
			return false;
		}

		//--- 出力レベルに満たない場合は出力しません
		if(messageLevel>logLevel){
			return true;
		}

		try{
			// The true argument opens the file in append mode, so earlier lines stay. An unknown
			// encoding throws UnsupportedEncodingException, which is an IOException, so the call
			// returns false.
			fos= new FileOutputStream(logFileName,true);
			osw = new OutputStreamWriter(fos, encoding);
			bw = new BufferedWriter(osw);

			bw.write(SystemDate.getCurrentDateTime("/",true) + " " + message + "\n");

			bw.close();
			osw.close();
			fos.close();

			return true;
		}catch(IOException ex){
			System.err.println("Log Output Error:" + ex);
			return false;
		}finally{
			// 失敗したときもファイルを閉じる
			try{
				if(fos!=null) fos.close();
			}catch(IOException ex){
			}
		}
	}

	/** 動作テスト */
	public static void main(String[] args){
		LogWriter my = new LogWriter("log.txt","Shift_JIS",3);
		my.writeln(3,"ログの出力テスト(test1)");
		my.writeln(1,"ログの出力テスト(test2)");
		my.writeln(5,"ログの出力テスト(test3)");
	}
}
