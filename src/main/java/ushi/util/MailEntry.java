/*
 * Copies the parts of a JavaMail Message that callers read into plain fields when the entry is
 * constructed: subject, sent date, From and To addresses as strings, and the body text. The
 * getters only return these fields and never touch the Message again.
 */
package ushi.util;

import java.io.IOException;
import java.util.Date;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;

public class MailEntry
{
	protected String[] froms=null;
	protected String[] tos=null;
	protected String subject=null;
	protected String content=null;
	protected Date sentDate=null;

	public final String getFrom()
	{
		// null when the message has no From address.
		return froms==null||froms.length==0?null:froms[0];
	}

	public final String[] getTo()
	{
		return tos;
	}

	public final String getSubject()
	{
		return subject;
	}

	public final String getContent()
	{
		return content;
	}

	public final Date getSentDate()
	{
		return sentDate;
	}

	public MailEntry(Message message) throws MessagingException, IOException
	{
		subject=message.getSubject();

		sentDate=message.getSentDate();

		Address[] afroms=message.getFrom();

		Address[] atos=message.getRecipients(Message.RecipientType.TO);

		// A message with no From or no To header leaves that array null, so getTo can return null.
		if(afroms!=null){
			froms=new String[afroms.length];
			for(int i=0;i<afroms.length;i++){
				froms[i]=afroms[i].toString();
			}
		}

		if(atos!=null){
			tos=new String[atos.length];
			for(int i=0;i<atos.length;i++){
				tos[i]=atos[i].toString();
			}
		}

		Object contentObject=message.getContent();

		// A text part yields a String. A Multipart gives the content of its first part, which holds
		// the message text.
		while(contentObject instanceof Multipart){
			// Nested multiparts are followed through their first body part until a non-multipart
			// content is reached, and the toString of that content becomes the text.
			contentObject=((Multipart)contentObject).getBodyPart(0).getContent();
		}
		content=contentObject.toString();
	}
};
