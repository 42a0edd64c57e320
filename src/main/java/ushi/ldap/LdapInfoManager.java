/*
 * Looks up one user entry by uid beneath the adaptor's search base and copies selected attributes
 * into fields that the getters expose. Each get call opens a context through the inherited
 * connect, searches the subtree, reads the first hit, and then closes both the result enumeration
 * and the context in a finally block. The fields keep the values of the last successful lookup,
 * and a miss returns false with earlier values left in place. Attributes missing from the entry
 * are stored as "(undefined)" rather than null.
 */
package ushi.ldap;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import ushi.util.MissSpecException;

/**
 * 契約LDAPからユーザ情報を取得して保持する。
 */
public class LdapInfoManager extends Ldapper {
  /**
   * Holds the search result name, which is relative to the search base, not a full DN.
   */
  private String userDN;
  private String userID;
  String romaName;
  String kanjiName;
  String localTelephoneNumber;
  String telephoneNumber;
  String mailAddress;
  String businessGroupCode;
  String businessDivisionCode;
  String departmentNumber;
  String sectionName;
  String formalOfficeSiteCode;
  String officeSiteCode;

  public String getUserDN() {return userDN;}
  public String getUserID() {return userID;}
  public String getRomaName() {return romaName;}
  public String getKanjiName() {return kanjiName;}
  public String getLocalTelephoneNumber() {return localTelephoneNumber;}
  public String getTelephoneNumber() {return telephoneNumber;}
  public String getMailAddress() {return mailAddress;}
  public String getBusinessGroupCode() {return businessGroupCode;}
  public String getBusinessDivisionCode() {return businessDivisionCode;}
  public String getDepartmentNumber() {return departmentNumber;}
  public String getSectionName() {return sectionName;}
  public String getFormalOfficeSiteCode() {return formalOfficeSiteCode;}
  public String getOfficeSiteCode() {return officeSiteCode;}

  /**
   * LdapInfoManager を構築する。

   * @param adaptor 契約LDAPに接続する設定を保持した LdapAdaptor
   */
  public LdapInfoManager(LdapAdaptor adaptor) {
    super(adaptor);
  }

  /**
   * ログ出力つきで LdapInfoManager を構築する。

   * @param adaptor 契約LDAPに接続する設定を保持した LdapAdaptor
   * @param debugLogFileName String デバグログファイル名
   */
  public LdapInfoManager(LdapAdaptor adaptor, String debugLogFileName) {
    super(adaptor,debugLogFileName);
  }


  /**
    * 属性値取得インタフェースのラッパ。
    *
    * 契約LDAPサーバ上のデータが業務的に好ましい状態ではないことを想定して、
    * 属性が存在しない場合に "(undefined)" を返すことを
    * 保証する。
    *
    * @param attrs Attributes
    * @param attrName String
    * @return String
  */
  public String getAttribute(Attributes attrs, String attrName)
    throws NamingException
  {
    String s;

    try{
      // attrs.get returns null for an absent attribute, so the chained get() throws the
      // NullPointerException caught below; only the first value of a multivalued attribute is
      // read, and the cast assumes it is a string.
      s = (String)attrs.get(attrName).get();
    } catch(NullPointerException ex) {
      System.out.println("WARNING: LdapInfoManager: null information["+attrName+"]");
      s = "(undefined)";
    }
    return s;
  }

  /**
   * LDAP検索フィルタの値として特殊な意味を持つ文字をエスケープする。
   */
  private static String escapeFilterValue(String value) {
    // String.valueOf turns a null argument into the text "null" instead of failing. Special
    // characters become LDAP filter hex escapes; for example "a*b" becomes "a\2ab", so the
    // asterisk is matched literally instead of acting as a wildcard.
    String s = String.valueOf(value);
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '\\': sb.append("\\5c"); break;
        case '*':  sb.append("\\2a"); break;
        case '(':  sb.append("\\28"); break;
        case ')':  sb.append("\\29"); break;
        case '\0': sb.append("\\00"); break;
        default:   sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * 契約LDAP接続を利用してユーザ情報を取得します。

   * @param userID String 契約LDAPユーザID
   * @return エントリが見つかった場合に真
   */
  public boolean get(String userID)
      throws MissSpecException, NamingException
  {
    SearchControls ctls = new SearchControls();
    ctls.setSearchScope(SearchControls.SUBTREE_SCOPE);
    String filter = "(uid="+escapeFilterValue(userID)+")";

    loglog("LdapInfoManager.get: ディレクトリ検索のため接続します。");
    // connect stores the context in the inherited field that getContext reads; only the close in
    // the finally block releases it.
    connect();
    NamingEnumeration en = null;
    // 例外で抜けるときも検索結果と接続を閉じる
    try {
      en = getContext().search(getAdaptor().getSearchBase(), filter, ctls);
      loglog("LdapInfoManager.get: 接続しました。検索します。" );
      // On no match this returns false, but the finally block still runs and closes the
      // enumeration and the context.
      if( !en.hasMore()){
        return false;
      }
      // Only the first match is used; any further entries with the same uid are ignored.
      if (en.hasMore()) {
        SearchResult sr = (SearchResult)en.next();
        userDN = sr.getName();
        this.userID = userID;
        Attributes attrs = sr.getAttributes();
        telephoneNumber = getAttribute(attrs, "telephoneNumber");
        localTelephoneNumber = getAttribute(attrs, "localtelephoneNumber");
        romaName = getAttribute(attrs, "cn");
        kanjiName = getAttribute(attrs, "cn;lang-ja");
        mailAddress = getAttribute(attrs, "mail");
        businessGroupCode = getAttribute(attrs, "businessgroupcode");
        businessDivisionCode = getAttribute(attrs, "businessdivisioncode");
        departmentNumber = getAttribute(attrs, "departmentnumber");
        sectionName = getAttribute(attrs, "ou;lang-ja");
        officeSiteCode = getAttribute(attrs, "officesitecode");
        formalOfficeSiteCode = getAttribute(attrs, "formalofficesitecode");
      }
      loglog("LdapInfoManager.get: 検索できました。クローズします。" );
    } finally {
      // The nested finally makes sure the context is closed even if closing the enumeration
      // throws.
      try {
        if (en != null) en.close();
      } finally {
        close();
      }
    }
    loglog("LdapInfoManager.get: クローズしました。" );
    return true;
  }
}
