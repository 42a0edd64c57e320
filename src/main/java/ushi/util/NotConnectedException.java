/*
 * Checked exception with a default message asking the caller to connect to the server first, or
 * with a given message.
 */
package ushi.util;

/**
 * 未接続例外.
 *
 */

public class NotConnectedException extends Exception
{
	/**
	 * コンストラクタ.
	 */
	public NotConnectedException()
	{
		super("not connected. Please build connection with "
			+ "your server first.");
	}

	/**
	 * コンストラクタ（メッセージ指定）.
	 */
	public NotConnectedException(String s)
	{
		super(s);
	}
};
