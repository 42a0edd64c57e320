/*
 * Authenticates a user in two steps: the inherited get looks up the entry by uid, and then a
 * second bind is tried with that entry's DN and the supplied password. A successful bind counts as
 * success, and the context it opens is closed at once. Outcomes come back as one of four int codes
 * rather than as exceptions. A lookup miss gives AUTH_ENTRY_NOT_FOUND, a rejected bind gives
 * AUTH_PASSWORD_INVALID, and any other failure gives AUTH_ERROR.
 */
package ushi.ldap;

import javax.naming.AuthenticationException;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import ushi.util.MissSpecException;

/**
 * LDAP に保存されたパスワードを参照して
 * パスワードを利用したログインを行うための機能を提供する。

 *
 */

public class LdapAuthManager extends LdapInfoManager
{
  /**
   * 認証結果OK状態
   */
  public static final int AUTH_OK 					= 0;
  /**
   * 認証結果パスワード不一致状態
   */
  public static final int AUTH_PASSWORD_INVALID 	= 1;
  /**
   * 認証結果エントリ不存在状態
   */
  public static final int AUTH_ENTRY_NOT_FOUND 		= 2;
  /**
   * 認証中エラー
   */
  public static final int AUTH_ERROR = 3;

  /**
   * LdapAuthManager を構築する。

   * @param adaptor 契約LDAPに接続する設定を保持した LdapAdaptor
   */
  public LdapAuthManager(LdapAdaptor adaptor) {
    super(adaptor);
  }

  /**
   * ログ出力つきで LdapAuthManager を構築する。

   * @param adaptor 契約LDAPに接続する設定を保持した LdapAdaptor
   * @param debugLogFileName String デバグログファイル名
   */
  public LdapAuthManager(LdapAdaptor adaptor, String debugLogFileName) {
    super(adaptor, debugLogFileName);
  }

  /**
   * パスワード認証を行う。
   *
   * @param userID String 照合に用いるユーザID(UID)
   * @param password String 照合に用いるパスワード(暗号化などせず生の値)
   *
   * @return AUTH_OK を返すことにより，
   * ID の存在とパスワードの照合成功を示す
   */
  public int authenticate(String userID, String password)
  {
    if (userID==null || userID.trim().equals(""))
      return AUTH_ENTRY_NOT_FOUND;

    // A blank password is refused before any bind, because LDAP treats a simple bind with an empty
    // password as an unauthenticated bind that can succeed, which would otherwise count as
    // AUTH_OK.
    if (password==null || password.trim().equals(""))
      return AUTH_PASSWORD_INVALID;

    try{
      loglog("LdapAuthManager.authenticate: ユーザ情報を検索します。UID="+userID );
      // get fills userDN and the other fields as a side effect; userDN is the search result name
      // relative to the search base, which is why the base is appended to it below.
      if(!get(userID)) {
        System.err.println("user not found!");
        return AUTH_ENTRY_NOT_FOUND;
      }
    }catch(NamingException ex) {
      System.err.println("Naming Exception found! "+ex); return AUTH_ERROR;
    }catch(MissSpecException ex) {
      System.err.println("MissSpec Exception found! "+ex); return AUTH_ERROR;
    }

    try{
      System.err.println("checking "+getUserDN()+":"+getAdaptor().getSearchBase());
      loglog("LdapAuthManager.authenticate:認証 "+getUserDN()+":"+getAdaptor().getSearchBase());
      // 検索で得たエントリのDNとユーザのパスワードで接続できれば認証成功とする
      DirContext ctx = getAdaptor().connect(getUserDN() + ", " + getAdaptor().getSearchBase(), password);
      ctx.close();
      loglog("LdapAuthManager.authenticate:認証OK!");
      return AUTH_OK;
    }catch (AuthenticationException ex) {
      loglog("LdapAuthManager.authenticate:認証NG: "+ex);
      System.err.println("password invalid!" +ex);
      return AUTH_PASSWORD_INVALID;
    }catch (Exception ex) {
      // サーバに届かないなど、パスワード不一致以外の失敗
      loglog("LdapAuthManager.authenticate:認証エラー: "+ex);
      System.err.println("authentication error!" +ex);
      return AUTH_ERROR;
    }
  }

}
