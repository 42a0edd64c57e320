package ushi.ldap;

import com.sun.net.ssl.internal.ssl.Provider;

import java.security.Security;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import ushi.util.MissSpecException;

/**
 * Ldapper などに渡すための LDAP サーバ接続設定情報 Adapterです。
 *
 *   このクラスは接続情報をバッファリングしません。
 *   バッファリングが必要な場合には PooledLdapAdaptor を使ってください。
 *
 */
public class SimpleLdapAdaptor implements LdapAdaptor {
  String hostName = "ldapserver.example";
  int port = 389;
  String searchBase = "o=SEARCH-GROUP";
  String adminAppOU = "ou=applications";
  String adminAppID = "undefined";
  String adminPassword = "undefined";
  Hashtable env = null;
  boolean SSLEnabled = false;

  public SimpleLdapAdaptor() {
  }

  protected String IDtoDN(String adminAppID)
  {
    String dn = "uid="+adminAppID+", "+adminAppOU+", "+getSearchBase();
    System.err.println("converted DN="+dn);
    return dn;
  }

  /**
   * 与えられたユーザプリンシプルID, パスワードで作成したコンテキストを
   * 利用する場合にはこのコンストラクタを使って、セットする。
   *
   * @param adminAppID 管理用IDを接続する LDAPサーバにパスワードで認証するために設定
   * @param adminPassword 管理用IDを接続する LDAPサーバにパスワードで認証するために設定
   */
  public SimpleLdapAdaptor(String adminAppID, String adminPassword)
  {
    setAdminAppID(adminAppID);
    setAdminPassword(adminPassword);
  }

  /**
   * 新規の SimpleLdapAdaptor を構築する。
   * @param hostName 接続するLDAPサーバ名を設定
   * @param port ポート番号を設定
   */
  public SimpleLdapAdaptor(String hostName, int port)
  {
    setHostName(hostName);
    setPort(port);
  }

  /**
     * 新規の契約LDAP接続情報を構築する。
   * @param hostName 接続するLDAPサーバ名を設定
   * @param port ポート番号を設定
     * @param searchBase 検索ベース を設定
   * @param adminAppID 管理用ID
   * @param adminPassword 管理用IDのパスワード
   * @param SSLEnabled SSLを使う場合に真
   *
   *  管理用DN="uid="+adminAppID+", ou=applications, "+searchBase
   */
  public SimpleLdapAdaptor(String hostName, int port, String searchBase,
                           String adminAppID, String adminPassword, boolean SSLEnabled)
  {
    this(hostName, port);
    setSearchBase(searchBase);
    setAdminAppID(adminAppID);
    setAdminPassword(adminPassword);
    setSSLEnabled(SSLEnabled);
  }

  public final void setHostName(String hostName) {
    this.hostName = hostName;
  }

  public final String getHostName() {
    return hostName;
  }

  public final void setPort(int port) {
    this.port = port;
  }

  public final int getPort() {
    return port;
  }

  public final void setSearchBase(String searchBase) {
    this.searchBase = searchBase;
  }

  public final String getSearchBase() {
    return searchBase;
  }

  public final void setAdminAppID(String adminAppID) {
    this.adminAppID = adminAppID;
  }

  public final String getAdminAppID() {
    return adminAppID;
  }

  public final void setAdminPassword(String adminPassword) {
    this.adminPassword = adminPassword;
  }

  public final String getAdminPassword() {
    return adminPassword;
  }

  public final void setSSLEnabled(boolean sslf) {
    SSLEnabled = sslf;
  }

  public final boolean getSSLEnabled() {
    return SSLEnabled;
  }

  private Hashtable getEnvironment(String loginDN, String loginPassword) {
    Hashtable env = new Hashtable(11);
    env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
    env.put(Context.PROVIDER_URL, "ldap://" + hostName + ":" + port);
    env.put(Context.SECURITY_AUTHENTICATION, "simple");
    if (getSSLEnabled()) {
      env.put(Context.SECURITY_PROTOCOL, "ssl");
      Security.addProvider(new Provider());
    }
    env.put(Context.SECURITY_PRINCIPAL, loginDN);
    env.put(Context.SECURITY_CREDENTIALS, loginPassword);
    return env;
  }

  /**
    * 契約LDAPサーバへ接続を要求する。

   * 例外 MissSpecException は契約LDAPサーバ接続パラメータ不正を示す。
   * 例外 NamingException はサーバ接続自身のエラーを示す。
    *   もし、契約LDAPサーバへ接続できても初期コンテキストの取得に失敗した場合には
    *   javax.naming.NamingException が返される。
    * @throws MissSpecException
   * @throws NamingException
   * @return DirContext
   */
  public DirContext connect()
      throws MissSpecException, NamingException
  {
    if (hostName == null || hostName.equals("")) {
      throw new MissSpecException("connect", "hostName", "not specified.");
    }

    if (adminAppID == null || adminAppID.equals("")) {
      throw new MissSpecException("connect", "hostName", "not specified.");
    }

    if (adminPassword == null || adminPassword.equals("")) {
      throw new MissSpecException("connect", "hostName", "not specified.");
    }

    return connect(IDtoDN(adminAppID), adminPassword);
  }

  /**
   * ログインDN とログインパスワード を指定して契約LDAPサーバへの接続を要求する
   *
   * 指定にあたってなんの論理的な誤りもなければ，
   * 例外はスローされず、サーバ検索権限をともなったコンテキストを取得できる。
   * 例外が発生した場合には、サーバ接続に失敗したと考えられる。
    * 例外のオブジェクトには、発生原因がセットされる。

   * 引数のログインDNとログインパスワードは、それぞれ以下のような形であることを想定している。
     <ul>
     <li>loginDN
       <p>uid=利用者名,ou=applications,o=SEARCH-GROUP
     </li>
     <li>loginPassword　（この例では、利用者名=admin のパスワードを書いている）
       <p>admin
     </li>
     </ul>

   * @param loginDN　ログインDN を設定
    * @param loginPassword ログインパスワード を設定
   * 例外 NamingException はログインDN・パスワードが接続LDAPサーバのディレクトリ
    *   に_存在しない_　などのエラーを示す。

   * @return DirContext
   *
   * @throws NamingException
   */
  public DirContext connect(String loginDN, String loginPassword)
      throws NamingException
  {
    Hashtable env = getEnvironment(loginDN, loginPassword);
    return new InitialDirContext(env);
  }

  /**
   * 与えられたコンテキストを閉じて利用を終える. <br />
   * このクラスではサーバへの接続を閉じる。
   *
   * @param context 閉じる対象のLdapコンテキスト
   * @throws NamingException
   */
  public void close(DirContext context) throws NamingException {
    context.close();
  }
}
