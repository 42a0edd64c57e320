package ushi.util;

import java.io.IOException;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Store;

/**
 * POP3メール受信クラス.
 * 
 */
public class MailPopper
{
	/** 受信正常 */
	public static final int RECEIVE_OK=0;

	/** 受信エラー：MessagingException */
	public static final int RECEIVE_ERROR_MESSAGING=1;

	/** 受信エラー：ProviderName */
	public static final int RECEIVE_ERROR_PROVIDER=2;

	/** 情報欠落：hostName */
	public static final int RECEIVE_ERROR_MISSING_HOST=11;

	/** 情報欠落：送信者アカウント */
	public static final int RECEIVE_ERROR_MISSING_ACCOUNT=12;

	/** 情報欠落：password */
	public static final int RECEIVE_ERROR_MISSING_PASSWORD=13;

	/** hostName */
	protected String hostName = null;

	/** account */
	protected String account = null;

	/** password */
	protected String password = null;

	/** 受信配列 */
	protected MailEntry[] entries=null;

	/** コンストラクタ */
	public MailPopper()
	{
	}

	/** コンストラクタ */
	public MailPopper(String hostName, String account, String password)
	{
		setHostName(hostName);
		setAccount(account);
		setPassword(password);
	}

	/** hostNameをセットする */
	public void setHostName(String hostName)
	{
		this.hostName=hostName;
	}

	/** accountをセットする */
	public void setAccount(String account)
	{
		this.account=account;
	}

	/** passwordをセットする */
	public void setPassword(String password)
	{
		this.password=password;
	}

	/**
	 * メール受信.
	 * @return 受信結果
	 */
	public int receive()
	{
		if(hostName==null){
			return RECEIVE_ERROR_MISSING_HOST;
		}
		if(account==null){
			return RECEIVE_ERROR_MISSING_ACCOUNT;
		}
		if(password==null){
			return RECEIVE_ERROR_MISSING_PASSWORD;
		}

		Properties props = new Properties();
		// The server's STLS is used when it offers it, so the password does not go in clear text.
		props.put("mail.pop3.starttls.enable","true");

		// A session of its own, so these properties are the ones in effect.
		Session sess = Session.getInstance(props,null);

		Store store;
		Folder inbox=null;

		try{
			store = sess.getStore("pop3");
		}catch(NoSuchProviderException e){
			e.printStackTrace();
			return RECEIVE_ERROR_PROVIDER;
		}

		try{
			// POP3 on fixed port 110.
			store.connect(hostName,110,account,password );

			Folder rootFolder = store.getDefaultFolder();
			inbox = rootFolder.getFolder("INBOX");

			// The folder is opened read-only and closed with close(false), so messages stay on the
			// server and nothing is expunged.
			inbox.open(Folder.READ_ONLY);

			//--- 全受信
			Message[] messages = inbox.getMessages();

			// entries is replaced before the loop, so a failure partway leaves the remaining slots
			// null.
			entries = new MailEntry[messages.length];

			for( int i = 0; i < messages.length; i++ ){
				entries[i] = new MailEntry(messages[i]);
			}

			inbox.close(false);
			store.close();

			return RECEIVE_OK;

		}catch(MessagingException e){
			e.printStackTrace();
			return RECEIVE_ERROR_MESSAGING;
		}catch(IOException e){
			e.printStackTrace();
			return RECEIVE_ERROR_MESSAGING;
		}finally{
			// 失敗したときも受信箱とサーバへの接続を閉じる
			try{
				if(inbox!=null && inbox.isOpen()) inbox.close(false);
				if(store.isConnected()) store.close();
			}catch(MessagingException e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * 受信件数.
	 * @return 受信メール数
	 */
	public int count()
	{
		// -1 means no receive got as far as fetching; 0 means an empty inbox.
		return entries==null?-1:entries.length;
	}

	/**
	 * 受信したメールを取得する.
	 * @param index メールのインデックス
	 * @return メールエントリ
	 */
	public MailEntry getEntry(int index)
	{
		// index must lie between 0 and count()-1.
		return entries==null?null:entries[index];
	}
};
