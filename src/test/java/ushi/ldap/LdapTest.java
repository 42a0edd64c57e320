/*
 * Starts one in-memory LDAP directory for the whole class, listening on a plain port and an SSL
 * port of the loopback address, and loads it with an admin entry and one user entry. The ports are
 * shared through static fields, so the server must be running before any test, and it is shut down
 * after the last. The tests drive LdapInfoManager, LdapAuthManager and LdapLoginChecker through
 * simple and pooled adaptors. They check attribute lookup and logging, recovery of pooled contexts
 * after failures, and every authentication result.
 */
package ushi.ldap;

import static org.junit.Assert.*;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.net.ssl.SSLContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.SelfSignedCertificateGenerator;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSearchRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.util.ObjectPair;
import com.unboundid.util.ssl.KeyStoreKeyManager;
import com.unboundid.util.ssl.SSLUtil;
import com.unboundid.util.ssl.TrustAllTrustManager;

import ushi.wui.LdapLoginChecker;
import ushi.wui.LoginChecker;

public class LdapTest {
  private static final String BASE = "o=SEARCH-GROUP";
  private static InMemoryDirectoryServer server;
  private static int port;
  private static int sslPort;

  @BeforeClass
  public static void startServer() throws Exception {
    InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE);
    // With no schema, the server accepts any attribute, including the tagged cn;lang-ja value
    // below, without checking it.
    config.setSchema(null);
    // a search for uid=broken fails on the server
    config.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor() {
      @Override
      public void processSearchRequest(InMemoryInterceptedSearchRequest request) throws LDAPException {
        if (request.getRequest().getFilter().toString().contains("broken"))
          throw new LDAPException(ResultCode.UNAVAILABLE, "unavailable");
      }
    });
    // A temporary self-signed JKS certificate backs the SSL listener.
    ObjectPair<File, char[]> keyStore = SelfSignedCertificateGenerator.generateTemporarySelfSignedCertificate("ushi", "JKS");
    SSLUtil serverSsl = new SSLUtil(new KeyStoreKeyManager(keyStore.getFirst(), keyStore.getSecond()), null);
    InetAddress loopback = InetAddress.getLoopbackAddress();
    // Both listeners are given port 0, so free ports are picked and then read back after
    // startListening.
    config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", loopback, 0, null),
        InMemoryListenerConfig.createLDAPSConfig("ldaps", loopback, 0, serverSsl.createSSLServerSocketFactory(), null));
    server = new InMemoryDirectoryServer(config);
    server.add("dn: " + BASE, "o: SEARCH-GROUP");
    server.add("dn: ou=applications, " + BASE, "ou: applications");
    // The adaptors below are given ADMIN and adminpw, which match this entry.
    server.add("dn: uid=ADMIN, ou=applications, " + BASE, "uid: ADMIN", "userPassword: adminpw");
    server.add("dn: ou=people, " + BASE, "ou: people");
    // taro holds every attribute the lookup test reads, and the cn;lang-ja value is what
    // getKanjiName returns.
    server.add("dn: uid=taro, ou=people, " + BASE, "uid: taro", "userPassword: secret", "cn: Taro Yamada",
        "cn;lang-ja: 山田太郎", "mail: taro@example.com", "telephoneNumber: 03-1234-5678");
    server.startListening();
    port = server.getListenPort("ldap");
    sslPort = server.getListenPort("ldaps");
    // the client trusts the test server's self-signed certificate
    SSLContext.setDefault(new SSLUtil(new TrustAllTrustManager()).createSSLContext());
    // The JNDI LDAP client's host name check is also turned off, so the certificate is accepted
    // whatever name it carries.
    System.setProperty("com.sun.jndi.ldap.object.disableEndpointIdentification", "true");
  }

  @AfterClass
  public static void stopServer() {
    server.shutDown(true);
  }

  /**
   * A non-pooled adaptor to the plain port. The last argument is false here, while the SSL cases
   * below pass true.
   */
  private static SimpleLdapAdaptor simple(String adminPassword) {
    return new SimpleLdapAdaptor("127.0.0.1", port, BASE, "ADMIN", adminPassword, false);
  }

  @Test
  public void looksUpUserAttributes() throws Exception {
    File log = File.createTempFile("ldap", ".log");
    // The same checks run with a simple adaptor and with a pooled one (1 and 2) that also logs to
    // a temporary file.
    LdapInfoManager[] managers = {
      new LdapInfoManager(simple("adminpw")),
      new LdapInfoManager(new PooledLdapAdaptor("127.0.0.1", port, BASE, "ADMIN", "adminpw", false, 1, 2), log.getPath())
    };
    for (LdapInfoManager m : managers) {
      assertTrue(m.get("taro"));
      assertEquals("taro", m.getUserID());
      assertEquals("Taro Yamada", m.getRomaName());
      assertEquals("山田太郎", m.getKanjiName());
      assertEquals("taro@example.com", m.getMailAddress());
      assertEquals("03-1234-5678", m.getTelephoneNumber());
      // taro has no section attribute, so the manager returns the placeholder (undefined).
      assertEquals("(undefined)", m.getSectionName());
      assertFalse(m.get("nobody"));
    }
    // The log is decoded as EUC_JP and must contain the success message.
    String text = new String(Files.readAllBytes(log.toPath()), Charset.forName("EUC_JP"));
    assertTrue(text.contains("LdapInfoManager.get: 検索できました。"));
  }

  @Test(timeout = 30000)
  public void adaptorsReleaseContextsAndRecoverFromFailures() throws Exception {
    SimpleLdapAdaptor simple = simple("adminpw");
    DirContext ctx = simple.connect();
    // Closing through the simple adaptor closes the context itself, so later use throws
    // NamingException.
    simple.close(ctx);
    try {
      ctx.getAttributes("");
      fail();
    } catch (NamingException expected) {
    }

    // a failed background connection wakes the waiter, which tries again
    PooledLdapAdaptor pool = new PooledLdapAdaptor("127.0.0.1", port, BASE, "ADMIN", "badpw", false, 0, 1);
    // toString leaves the admin password out.
    assertFalse(pool.toString().contains("badpw"));
    FutureTask<DirContext> waiting = new FutureTask<>(pool::connect);
    new Thread(waiting).start();
    Thread.sleep(300);
    synchronized (pool) {
      pool.setAdminPassword("adminpw");
    }
    // The context is returned to the pool, which now holds its only allowed context.
    pool.close(waiting.get(10, TimeUnit.SECONDS));

    // a failed search hands the only pooled context back
    LdapInfoManager m = new LdapInfoManager(pool);
    try {
      m.get("broken");
      fail();
    } catch (NamingException expected) {
    }
    assertTrue(m.get("taro"));
  }

  @Test
  public void authenticatesWithEveryResult() throws Exception {
    LdapAuthManager auth = new LdapAuthManager(simple("adminpw"));
    assertEquals(LdapAuthManager.AUTH_OK, auth.authenticate("taro", "secret"));
    assertEquals(LdapAuthManager.AUTH_PASSWORD_INVALID, auth.authenticate("taro", "wrong"));
    // A blank password counts as invalid, the same as a wrong one.
    assertEquals(LdapAuthManager.AUTH_PASSWORD_INVALID, auth.authenticate("taro", " "));
    assertEquals(LdapAuthManager.AUTH_ENTRY_NOT_FOUND, auth.authenticate("nobody", "secret"));
    // An empty user ID counts as not found.
    assertEquals(LdapAuthManager.AUTH_ENTRY_NOT_FOUND, auth.authenticate("", "secret"));
    // A wrong or empty admin password gives AUTH_ERROR instead of an answer about the user.
    assertEquals(LdapAuthManager.AUTH_ERROR, new LdapAuthManager(simple("wrong")).authenticate("taro", "secret"));
    assertEquals(LdapAuthManager.AUTH_ERROR, new LdapAuthManager(simple("")).authenticate("taro", "secret"));

    // The three checkers are: pooled on the plain port, SSL on the SSL port, and one wrapping a
    // given simple adaptor.
    LoginChecker[] checkers = {
      new LdapLoginChecker("127.0.0.1", port, BASE, "ADMIN", "adminpw", false, 1, 2),
      new LdapLoginChecker("127.0.0.1", sslPort, BASE, "ADMIN", "adminpw", true),
      new LdapLoginChecker(simple("adminpw"))
    };
    for (LoginChecker c : checkers) {
      assertEquals(LoginChecker.AUTH_OK, c.authenticate("taro", "secret"));
      assertEquals(LoginChecker.AUTH_PASSWORD_INVALID, c.authenticate("taro", "wrong"));
      assertEquals(LoginChecker.AUTH_ENTRY_NOT_FOUND, c.authenticate("nobody", "secret"));
    }
    // A checker that logs to a file reports the same AUTH_ERROR for a bad admin password.
    assertEquals(LoginChecker.AUTH_ERROR, new LdapLoginChecker(simple("wrong"), File.createTempFile("auth", ".log").getPath()).authenticate("taro", "secret"));
    // SSL asked for on a plain port: the handshake fails
    assertEquals(LoginChecker.AUTH_ERROR, new LdapLoginChecker("127.0.0.1", port, BASE, "ADMIN", "adminpw", true).authenticate("taro", "secret"));
  }
}
