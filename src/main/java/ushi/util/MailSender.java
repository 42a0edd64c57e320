/*
 * Sends one plain-text mail over SMTP. The host, sender, recipients, subject and body are set by
 * the constructor or the setters. send checks the required fields, builds a MimeMessage in a new
 * Session for the host and port, and hands it to Transport. Each failing step maps to its own
 * return code, so callers can tell a bad address from a delivery failure by the int returned.
 */
package ushi.util;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * SMTPメール送信クラス.
 * 
 */
public class MailSender
{
	/** 送信正常 */
	public static final int SEND_OK=0;
	/** 送信エラー：送信者 */
	public static final int SEND_ERROR_FROM=1;
	/** 送信エラー：宛先 */
	public static final int SEND_ERROR_TO=2;
	/** 送信エラー：件名 */
	public static final int SEND_ERROR_SUBJECT=3;
	/** 送信エラー：本文 */
	public static final int SEND_ERROR_MESSAGE=4;
	/** 送信エラー：送信 */
	public static final int SEND_ERROR_SENDING=5;

	/** 情報欠落：hostName */
	public static final int SEND_ERROR_MISSING_HOST=11;
	/** 情報欠落：送信者アカウント */
	public static final int SEND_ERROR_MISSING_FROM=12;
	/** 情報欠落：宛先アカウント */
	public static final int SEND_ERROR_MISSING_TO=13;
	/** 情報欠落：本文 */
	public static final int SEND_ERROR_MISSING_MESSAGE=14;

	/** hostName */
	protected String hostName = null;
	/** ポート番号 */
	protected int port = 25;
	/** 送信者 */
	protected String from = null;
	/** 宛先配列 */
	protected String[] tos = null;
	/** 件名 */
	protected String subject = null;
	/** 本文 */
	protected String message = null;

	/** コンストラクタ */
	public MailSender()
	{
	}

	/** コンストラクタ */
	public MailSender(String hostName, String from, String to, String subject, String message)
	{
		setHostName(hostName);
		setFrom(from);
		setTo(to);
		setSubject(subject);
		setMessage(message);
	}

	/**
	 * hostNameをセットする.
	 */
	public final void setHostName(String hostName)
	{
		this.hostName=hostName;
	}

	/**
	 * ポート番号をセットする.
	 */
	public final void setPort(int port)
	{
		this.port=port;
	}

	/**
	 * 送信者アカウントをセットする.
	 */
	public final void setFrom(String from)
	{
		this.from=from;
	}

	/**
	 * 宛先をセットする.
	 */
	public final void setTo(String to)
	{
		// Replaces any earlier recipient list with a one-element array; setTos takes a whole array
		// instead.
		tos = new String[1];
		tos[0] = to;
	}

	/**
	 * 宛先配列をセットする.
	 */
	public final void setTos(String[] tos)
	{
		this.tos=tos;
	}

	/**
	 * 件名をセットする.
	 */
	public final void setSubject(String subject)
	{
		this.subject=subject;
	}

	/**
	 * 本文をセットする.
	 */
	public final void setMessage(String message)
	{
		this.message=message;
	}

	/**
	 * 送信.
	 * @return 送信結果
	 */
	public int send()
	{
		// Required fields are checked in this order, and the first missing one decides the code;
		// for example, no host and no sender gives SEND_ERROR_MISSING_HOST. The subject is
		// optional.
		if(hostName==null){
			return SEND_ERROR_MISSING_HOST;
		}
		if(from==null){
			return SEND_ERROR_MISSING_FROM;
		}
		if(tos==null){
			return SEND_ERROR_MISSING_TO;
		}
		if(message==null){
			return SEND_ERROR_MISSING_MESSAGE;
		}

		Properties props = new Properties();

		props.put("mail.smtp.host",hostName);
		props.put("mail.smtp.port",String.valueOf(port));

		// A session of its own for each send, so this sender's host and port are the ones used.
		Session sess = Session.getInstance(props,null);

		MimeMessage msg = new MimeMessage(sess);

		// [Charset Settings]
		String charset = "iso-2022-jp";

		try{
			// A sender address that InternetAddress cannot parse ends the send with
			// SEND_ERROR_FROM before anything is sent.
			msg.setFrom(new InternetAddress(from));
		}catch(Exception e){
			e.printStackTrace();
			return SEND_ERROR_FROM;
		}

		try{
			// Every recipient is parsed before any is set on the message, so one bad address
			// returns SEND_ERROR_TO.
			InternetAddress[] toAddress = new InternetAddress[tos.length];
			for(int i=0;i<tos.length;i++){
				toAddress[i] = new InternetAddress(tos[i]);
			}

			msg.setRecipients(Message.RecipientType.TO,toAddress);
		}catch(Exception e){
			e.printStackTrace();
			return SEND_ERROR_TO;
		}

		if(subject!=null){
			try{
				// Subject and body both use the iso-2022-jp charset, the usual encoding for
				// Japanese mail.
				msg.setSubject(subject,charset);
			}catch(MessagingException e){
				e.printStackTrace();
				return SEND_ERROR_SUBJECT;
			}
		}

		try{
			msg.setText(message,charset);
		}catch(MessagingException e){
			e.printStackTrace();
			return SEND_ERROR_MESSAGE;
		}

		try{
			// Transport.send connects to the session's host and port, sends the message and closes
			// the connection; a refused connection or a rejected recipient returns
			// SEND_ERROR_SENDING.
			Transport.send(msg);
			return SEND_OK;
		}catch(MessagingException e){
			e.printStackTrace();
			return SEND_ERROR_SENDING;
		}
	}
};
