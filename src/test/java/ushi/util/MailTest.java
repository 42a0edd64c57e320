/*
 * Runs an in-memory GreenMail server and checks MailSender and MailPopper against it. Japanese
 * text goes out as ISO-2022-JP and comes back decoded, and on receive both attachments and
 * unreadable messages are handled. Each missing or bad setting maps to its own result code. Each
 * test gets fresh servers and two mailbox users from start, and stop shuts them down.
 */
package ushi.util;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

public class MailTest {
  private GreenMail mail;

  @Before
  public void start() {
    // POP3 on 110, the port MailPopper fixes; SMTP on a port other than 25
    mail = new GreenMail(new ServerSetup[] {new ServerSetup(2525, "127.0.0.1", "smtp"), new ServerSetup(110, "127.0.0.1", "pop3")});
    mail.start();
    mail.setUser("taro@example.com", "taro", "secret");
    mail.setUser("jiro@example.com", "jiro", "secret2");
  }

  @After
  public void stop() {
    mail.stop();
  }

  /** Established TCP connections on this machine to or from port 110. */
  private static long pop3Connections() throws Exception {
    long n = 0;
    // The kernel tables give ports in hex, where 006E is 110, on either the local or the remote
    // address, and state 01 means established. This works only where /proc exists, as on Linux.
    for (String f : new String[] {"/proc/net/tcp", "/proc/net/tcp6"})
      n += Files.readAllLines(Paths.get(f)).stream()
          .filter(l -> l.matches("\\s*\\d+: (\\S+:006E \\S+|\\S+ \\S+:006E) 01 .*")).count();
    return n;
  }

  private static MailSender sender(String to) {
    MailSender s = new MailSender("127.0.0.1", "boss@example.com", to, "会議のお知らせ", "明日十時から会議です。");
    s.setPort(2525);
    return s;
  }

  @Test
  public void sendsAndReceivesJapaneseMail() throws Exception {
    MailPopper popper = new MailPopper("127.0.0.1", "taro", "secret");
    // An empty mailbox still receives without error and leaves no entries.
    assertEquals(MailPopper.RECEIVE_OK, popper.receive());
    assertEquals(0, popper.count());

    assertEquals(MailSender.SEND_OK, sender("taro@example.com").send());
    MimeMessage sent = mail.getReceivedMessages()[0];
    assertTrue(sent.getContentType().toLowerCase().contains("iso-2022-jp"));
    assertTrue(sent.getHeader("Subject")[0].toUpperCase().startsWith("=?ISO-2022-JP?"));

    // The popper is reused across receives, and after the send it sees one message.
    assertEquals(MailPopper.RECEIVE_OK, popper.receive());
    assertEquals(1, popper.count());
    MailEntry e = popper.getEntry(0);
    assertEquals("boss@example.com", e.getFrom());
    assertArrayEquals(new String[] {"taro@example.com"}, e.getTo());
    assertEquals("会議のお知らせ", e.getSubject());
    assertEquals("明日十時から会議です。", e.getContent().trim());
    assertNotNull(e.getSentDate());

    // a message with an attachment: its content is the text of the first part
    GreenMailUtil.sendAttachmentEmail("taro@example.com", "boss@example.com", "添付", "see the file",
        new byte[] {1, 2}, "application/octet-stream", "a.bin", "file", mail.getSmtp().getServerSetup());
    assertEquals(MailPopper.RECEIVE_OK, popper.receive());
    // The attachment message is the second in the mailbox, so its entry is at index 1.
    assertEquals("see the file", popper.getEntry(1).getContent().trim());
    // a message that can't be read fails the receive, and the connection is closed all the same
    mail.getUserManager().getUser("taro").deliver(GreenMailUtil.newMimeMessage(
        "From: boss@example.com\r\nContent-Type: text/plain; charset=x-unknown\r\n\r\nbody\r\n"));
    assertEquals(MailPopper.RECEIVE_ERROR_MESSAGING, popper.receive());
    // The server may close its side after receive returns, so this waits up to 50 times 100 ms for
    // the count to drop.
    for (int i = 0; i < 50 && pop3Connections() > 0; i++) Thread.sleep(100);
    assertEquals(0, pop3Connections());

    // A bad password also comes back as a messaging error rather than a code of its own.
    assertEquals(MailPopper.RECEIVE_ERROR_MESSAGING, new MailPopper("127.0.0.1", "taro", "wrong").receive());
    assertEquals(MailPopper.RECEIVE_ERROR_MISSING_HOST, new MailPopper(null, "taro", "secret").receive());
    assertEquals(MailPopper.RECEIVE_ERROR_MISSING_ACCOUNT, new MailPopper("127.0.0.1", null, "secret").receive());
    assertEquals(MailPopper.RECEIVE_ERROR_MISSING_PASSWORD, new MailPopper("127.0.0.1", "taro", null).receive());
  }

  @Test
  public void sendsToManyAndReportsEachMissingOrBadField() throws Exception {
    MailSender s = sender(null);
    s.setTos(new String[] {"taro@example.com", "jiro@example.com"});
    assertEquals(MailSender.SEND_OK, s.send());
    assertEquals(2, mail.getReceivedMessages().length);

    s.setTos(new String[] {"taro@example.com", "not an address@"});
    assertEquals(MailSender.SEND_ERROR_TO, s.send());
    // The To list still holds a bad address, yet the From error is the one reported, so From is
    // checked first.
    s.setFrom("bad@@example.com");
    assertEquals(MailSender.SEND_ERROR_FROM, s.send());
    // Nothing listens on 2526, so an otherwise valid message fails at sending.
    s.setPort(2526);
    s.setFrom("boss@example.com");
    s.setTo("taro@example.com");
    assertEquals(MailSender.SEND_ERROR_SENDING, s.send());
    // Each step blanks one more field while the earlier ones stay blank, so the codes show the
    // order of checks: host, then From, then To, then message.
    s.setMessage(null);
    assertEquals(MailSender.SEND_ERROR_MISSING_MESSAGE, s.send());
    s.setTos(null);
    assertEquals(MailSender.SEND_ERROR_MISSING_TO, s.send());
    s.setFrom(null);
    assertEquals(MailSender.SEND_ERROR_MISSING_FROM, s.send());
    s.setHostName(null);
    assertEquals(MailSender.SEND_ERROR_MISSING_HOST, s.send());
  }
}
