package ushi.ldap;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import ushi.util.LogWriter;
import ushi.util.MissSpecException;

/**
 * LDAPに接続するためのドライバ を提供する。
  <br />
 */
public class Ldapper {
  private LdapAdaptor adaptor;
  /**

	  Ldapperクラス内の設定値に基づいて接続を保持する Context です。
   */
  private DirContext context = null;
  protected LogWriter logWriter = null;

  /**
   *
   * @param adaptor LdapAdaptor
   */
  public Ldapper(LdapAdaptor adaptor) {
    this.adaptor = adaptor;
  }

  /**
   * ログファイルをつかう Ldapper を構築します。
   *
   * @param adaptor LdapAdaptor
   * @param debugLogFileName String
   */
  public Ldapper(LdapAdaptor adaptor, String debugLogFileName) {
    this.adaptor = adaptor;
    logWriter = new LogWriter(debugLogFileName, "EUC_JP", 3);
  }

  /**
   * デバッグログ書き出し
   *
   * @param s String
   */
  protected void loglog(String s){
    if(logWriter!=null) logWriter.writeln(2, s);
  }

  /**
   * 契約LDAP接続設定情報へのアクセス
    * @return LdapAdaptor
   */
  public final LdapAdaptor getAdaptor() {
    return adaptor;
  }

  /**
   * 契約LDAPサーバへの接続情報を返す。
   *
   * @return DirContext
   */
  public final DirContext getContext() {
    return context;
  }

  /**
   * 契約LDAPサーバに接続する。

   * @throws MissSpecException
   * @throws NamingException
   */
  public void connect()
      throws MissSpecException, NamingException
  {
    loglog("Ldapper.connect: 接続します。");
    context = adaptor.connect();
    loglog("Ldapper.connect: 接続しました。");
  }

  /**
   * 契約LDAPサーバへの接続が完了済の場合、真を返す。
   *
   * @return boolean
   */
  public final boolean isConnected() {
    return (context != null);
  }

  /**
   * 契約LDAPサーバの接続を閉じる。
   *
   * @throws NamingException
   */
  protected void close() throws NamingException {
    loglog("Ldapper.close: クローズします。");
    adaptor.close(context);
    context = null;
    loglog("Ldapper.close: クローズしました。");
  }
}
