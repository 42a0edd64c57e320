/*
 * Base class for login back ends, plus static session helpers. A subclass implements authenticate
 * and returns one of the four AUTH codes. After a successful check, a caller records the user with
 * login, which stores the name under the UserNameAttribute session key. hasLogined and
 * getLoginUserName read that key, and logout removes it.
 */
package ushi.wui;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

/**
 * <p>Title: ログインチェックの抽象クラス</p>
 * <p>Description: abstractクラス。実装例を参考にすること。</p>
 */

public abstract class LoginChecker {
  /**
   * This key is static and not final, so reassigning it changes the attribute that every helper
   * reads and writes.
   */
  static String UserNameAttribute = "UserName";

  public static final int AUTH_OK = 0;
  public static final int AUTH_PASSWORD_INVALID = 1;
  public static final int AUTH_ENTRY_NOT_FOUND = 2;
  public static final int AUTH_ERROR = 3;

  abstract public int authenticate(String id, String password);

  /**
   * If there is no session or no stored name, this writes an error message with a link to the
   * encoded returnURL and returns false. An IOException while writing also yields false.
   */
  public static boolean hasLogined(HttpServletRequest request,
                                   HttpServletResponse response, JspWriter out,
                                   String returnURL) {
    // セッションからユーザー情報を取得
    HttpSession s = request.getSession(false);
    String username = s != null ? (String) s.getAttribute(UserNameAttribute) : null;
    String loginURL = response.encodeURL(returnURL);
    // ユーザー情報がない＝ログインしていない
    try {
      if (username == null) {
        out.println("<h2>エラー:ログインしていません。</h2>");
        out.println(
            "まず、<a href=\"" + loginURL + "\">こちら</a>でログインして下さい。<br>");
        return false;
      }
      else {
        return true;
      }
    }
    catch (IOException ex) {
      return false;

    }
  }

  /**
   * ログイン中のユーザ名を返す。セッションが無ければ null。
   * @param request HttpServletRequest
   * @return String
   */
  public static String getLoginUserName(HttpServletRequest request) {
    HttpSession s = request.getSession(false);
    String username = null;
    if (s != null)
      username = (String) s.getAttribute(UserNameAttribute);
    return username;
  }

  /**
   * ログインする。ログイン前のセッションIDは使い続けず、新しいIDに替える。
   * @param  request
   * @param  userName
   */
  public static void login(HttpServletRequest request, String userName) {
    HttpSession s = request.getSession(true);
    // changeSessionId gives the current session a new ID while keeping its attributes, so an ID
    // issued before login stops identifying it.
    request.changeSessionId();
    s.setAttribute(UserNameAttribute, userName);
  }

  /**
   *ログアウトする。
   * @param  request
   */
  public static void logout(HttpServletRequest request) {
    HttpSession s = request.getSession(true);
    s.removeAttribute(UserNameAttribute);
  }

}
