/*
 * Checked exception whose message can be built from parts, for example ("save","tbl","x") gives
 * "save [tbl] :x".
 */
package ushi.util;

/**
 * 仕様外の利用例外.
 *
 */
public class MissSpecException extends Exception
{
	/**
	 * コンストラクタ.
	 */
	public MissSpecException(String message)
	{
		super(message);
	}

	/**
	 * コンストラクタ（メッセージの生成つき）.
	 */
	public MissSpecException(String methodName, String objName, String message)
	{
		this(methodName + " [" + objName + "] :" + message);
	}
};
