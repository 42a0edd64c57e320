/*
 * Static checks for Japanese text. Two of them encode the string to EUC-JP bytes and scan those
 * bytes, returning false if the runtime lacks that encoding. The other three walk the string's
 * chars, test each char's Unicode block and stop at the first match.
 */
package ushi.util;

import java.io.UnsupportedEncodingException;

/**
 * カナ文字判定ユーティリティ.
 *
 */

public class KanaChecker
{
	/**
	 * 半角カナを含むかチェックする.
	 *
	 * @param text チェックする文字列
	 * @return 混入していれば true
	 */
	public static boolean includesHankana(String text)
	{
		byte[] bytes;

		try{
			bytes = text.getBytes("EUC_JP");
		}catch(UnsupportedEncodingException ex){
			return false;
		}

		for(int i=0;i<bytes.length;i++){
			// In EUC-JP each half-width katakana is preceded by the byte 0x8E, so finding that
			// byte anywhere answers true.
			if(bytes[i]==(byte)0x8e){
				return true;
			}
		}

		return false;
	}

	/**
	 * 2バイトコードが含まれるかをチェックする.
	 *
	 * @param text 対象文字列
	 * @return 混入していれば true
	 */
	public static boolean includesMultibytes(String text)
	{
		byte[] bytes;

		try{
			bytes = text.getBytes("EUC_JP");
		}catch(UnsupportedEncodingException ex){
			return false;
		}

		for(int i=0; i<bytes.length ;i++){
			// The byte after 0x8E is skipped, so half-width katakana alone returns false; any
			// other byte with the high bit set, which is negative as a Java byte, marks a
			// multibyte character.
			if( bytes[i] == (byte)0x8E ){ // 半角カナ(次のバイトをさらに取得)
				i++;
			}else if(bytes[i]<0){
				return true;
			}
		}

		return false;
	}

	/**
	 * ひらがなを含むかチェックする.
	 */
	public static boolean includesHiragana(String text)
	{
		//文字列に含まれる全ての文字を1文字ずつ調べる
		for (int i = 0; i < text.length(); i++) {
			Character.UnicodeBlock block =
				Character.UnicodeBlock.of(text.charAt(i));
			//ひらがなの場合はtrueを返す
			if (block == Character.UnicodeBlock.HIRAGANA){
				return true;
			}
		}

		//全部調べてもひらがなではなかった場合はfalseを返す
		return false;
	}

	/**
	 * カタカナを含むかチェックする.
	 *
	 * @param text チェックする文字列
	 * @return true カタカナを含むとき
	 */
	public static boolean includesKatakana(String text)
	{
		//文字列に含まれる全ての文字を1文字ずつ調べる
		for (int i = 0; i < text.length(); i++) {
			Character.UnicodeBlock block =
				Character.UnicodeBlock.of(text.charAt(i));
			//カタカナの場合はtrueを返す
			if (block == Character.UnicodeBlock.KATAKANA){
				return true;
			}
		}

		//全部調べてもカタカナではなかった場合はfalseを返す
		return false;
	}

	/**
	 * 漢字を含むかチェックする。
	 * どこか一文字でも漢字が含まれていたらtrueとする
	 *
	 * @param text チェックする文字列
	 * @return 漢字が含まれていればtrue
	 */
	public static boolean includesKanji(String text)
	{
		//文字列に含まれる全ての文字を1文字ずつ調べる
		for (int i = 0; i < text.length(); i++) {
			Character.UnicodeBlock block =
				Character.UnicodeBlock.of(text.charAt(i));
			//漢字の場合はtrueを返す
			if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS){
				return true;
			}
		}

		//全部調べても漢字ではなかった場合はfalseを返す
		return false;
	}
}
