package ushi.wui;

import javax.naming.NamingException;

import ushi.ldap.LdapAdaptor;
import ushi.ldap.LdapAuthManager;
import ushi.ldap.PooledLdapAdaptor;
import ushi.ldap.SimpleLdapAdaptor;
import ushi.util.MissSpecException;

public class LdapLoginChecker extends LoginChecker {
  private LdapAuthManager ldam;

  /**
   * LDAP アダプタをプーリングオプションつきで生成する
   * @param serverName String//同じ DC をサーチ
   * @param port int
   * @param searchBase String//サーチベースの「DC」
   * @param adminAppID String//LDAP の管理者の AppID
   * @param adminPassword String//LDAP の管理者のパスワード
   * @param SSLEnabled boolean
   * @param initialConnections int
   * @param maxConnections int
   * @throws MissSpecException
   * @throws NamingException
   */
  public LdapLoginChecker(String serverName,
                          int port,
                          String searchBase,
                          String adminAppID,
                          String adminPassword,
                          boolean SSLEnabled,
                          int initialConnections,
                          int maxConnections) throws MissSpecException,
      NamingException {
    LdapAdaptor adaptor = new PooledLdapAdaptor(serverName,
                                                port,
                                                searchBase,
                                                adminAppID,
                                                adminPassword,
                                                SSLEnabled,
                                                initialConnections,
                                                maxConnections);
    ldam = new LdapAuthManager(adaptor);
  }

  /**
   * LDAP アダプタをプーリングオプション無しで生成する
   * @param serverName String//同じ DC をサーチ
   * @param port int
   * @param searchBase String//サーチベースの「DC」
   * @param adminAppID String//LDAP の管理者の AppID
   * @param adminPassword String//LDAP の管理者のパスワード
   * @param SSLEnabled boolean
   * @throws MissSpecException
   * @throws NamingException
   */
  public LdapLoginChecker(String serverName,
                          int port,
                          String searchBase,
                          String adminAppID,
                          String adminPassword,
                          boolean SSLEnabled) throws MissSpecException,
      NamingException {
    LdapAdaptor adaptor = new SimpleLdapAdaptor(serverName,
                                                port,
                                                searchBase,
                                                adminAppID,
                                                adminPassword,
                                                SSLEnabled);
    ldam = new LdapAuthManager(adaptor);
  }

  /**
   * LdapAdaptor を指定してインスタンス化させる。
   * @param adaptor LdapAdaptor
   */
  public LdapLoginChecker(LdapAdaptor adaptor) {
    this.ldam = new LdapAuthManager(adaptor);
  }

  /**
   * LdapAdaptor を指定してインスタンス化させる。
   * @param adaptor LdapAdaptor
   */
  public LdapLoginChecker(LdapAdaptor adaptor, String debugLogFileName) {
    this.ldam = new LdapAuthManager(adaptor, debugLogFileName);
  }

  public final LdapAuthManager getUserInfo() {
    return ldam;
  }

  public int authenticate(String userName, String password) {
    switch (ldam.authenticate(userName, password)) {
      case LdapAuthManager.AUTH_OK:
        return AUTH_OK;
      case LdapAuthManager.AUTH_PASSWORD_INVALID:
        return AUTH_PASSWORD_INVALID;
      case LdapAuthManager.AUTH_ENTRY_NOT_FOUND:
        return AUTH_ENTRY_NOT_FOUND;
      case LdapAuthManager.AUTH_ERROR:
        return AUTH_ERROR;

      default:
        System.err.println("LdapLoginChecker.authenticate/unexpected state.");
        return AUTH_ERROR;

    }
  }

}
