package ushi.ldap;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import ushi.util.MissSpecException;

/**
 * Ldapper などに渡すための LDAPサーバ接続設定情報 Adaptor です。
 *
 */
public interface LdapAdaptor
{
  /**
   * 契約LDAPサーバへ接続を要求する。

   *   もし、契約LDAPサーバへ接続できても初期コンテキストの取得に失敗した場合には
   *   javax.naming.NamingException が返される。
   *　@return DirContext
   */
  DirContext connect()
      throws MissSpecException, NamingException;

  /**
   * ログインDN とログインパスワード を指定して契約LDAPサーバへの接続を要求する
   *
   * 指定にあたってなんの論理的な誤りもなければ，
   * 例外はスローされず、サーバ検索権限をともなったコンテキストを取得できる。
   * 例外が発生した場合には、サーバ接続に失敗したと考えられる。
   * 例外のオブジェクトには、発生原因がセットされる。

   * @param loginDN String DN for login
   * @param loginPassword String password for login

   * @return DirContext

   */
  DirContext connect(String loginDN, String loginPassword)
      throws MissSpecException, NamingException;

  /**
   * 与えられたコンテキストを閉じて利用を終える. <br />
   *
   * @param context 閉じる対象のLdapコンテキスト
   */
  void close(DirContext context) throws NamingException;

  String getHostName();

  int getPort();

  String getSearchBase();

  boolean getSSLEnabled();
}
