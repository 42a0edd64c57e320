/*
 * Checks a user's password against a database table. authenticate builds a query that selects the
 * password column for rows whose username column equals the given name. It runs the query through
 * a Dbcm and maps the outcome to the LoginChecker result codes. Table and column names come from
 * the constructor: one constructor builds its own pooled adaptor, the other takes an adaptor
 * supplied by the caller.
 */
package ushi.wui;

import java.sql.SQLException;

import ushi.jdbc.Dbcm;
import ushi.jdbc.DbcmAdaptor;
import ushi.jdbc.DbcmPooledAdaptor;
import ushi.jdbc.DbcmResultSet;
import ushi.util.MissSpecException;

public class DatabaseLoginChecker extends LoginChecker {
  Dbcm d = null;
  /**
   * These defaults are replaced by both constructors, which set all three names.
   */
  String tableName = "users";
  String usernameColumnName = "username";
  String passwordColumnName = "password";

  /**
   * コンストラクタ
   * RDBMS のアカウント情報を、テーブルのカラム名で指定する。
   * @param driverSpec String データベースのタイプ（指定をミスしないこと）。
   * @param hostName String データベースホスト名
   * @param port int データベースのポート番号
   * @param database String 使用するデータベース
   * @param dbUserName String RBDMS の接続に使用するユーザ名
   * @param dbPassword String RBDMS の接続に使用するパスワード
   * @param tableName String アカウント情報が書かれたテーブル名
   * @param usernameColumnName String ユーザ名のカラム名
   * @param passwordColumnName String パスワードのカラム名
   * @throws MissSpecException
   * @throws SQLException
   */
  public DatabaseLoginChecker(String driverSpec,
                              String hostName, int port,
                              String database,
                              String dbUserName,
                              String dbPassword,
                              String tableName,
                              String usernameColumnName,
                              String passwordColumnName) throws
      SQLException, MissSpecException, ClassNotFoundException {
    DbcmAdaptor adaptor = new DbcmPooledAdaptor(driverSpec, hostName, port,
                                                database, dbUserName, dbPassword,
                                                10, 30);
    d = new Dbcm(adaptor);
    // Only the username column name is lowercased; the table and password column names are kept
    // exactly as given.
    this.usernameColumnName = usernameColumnName.toLowerCase();
    this.passwordColumnName = passwordColumnName;
    this.tableName = tableName;
  }

  public DatabaseLoginChecker(DbcmAdaptor adaptor,
                              String tableName,
                              String usernameColumnName,
                              String passwordColumnName) throws
      MissSpecException, ClassNotFoundException {
    d = new Dbcm(adaptor);
    this.usernameColumnName = usernameColumnName.toLowerCase();
    this.passwordColumnName = passwordColumnName;
    this.tableName = tableName;
  }

  public int authenticate(String username, String password) {
    // Table and column names are joined into the SQL text, while the user name is bound as the
    // single ? parameter.
    String sql = "select " + passwordColumnName +
        " from " + tableName +
        " where " + usernameColumnName + " = ?";
    d.setQuery(sql);
    d.setParam(username);
    int r = AUTH_OK;
    try {
      d.connect();
      DbcmResultSet result = d.executeQuery();
      // Zero rows means no such user; otherwise only the first row's first column is compared, so
      // any further rows for the same name are ignored.
      if (result.getRowCount() == 0) {
        r = AUTH_ENTRY_NOT_FOUND;
      }
      else {
        //１行目のカラム０のデータと一致したかどうかを調べる
        String dbpw = result.getData(0, 0);
        // String.equals is an exact, case-sensitive comparison.
        if (dbpw.equals(password)) {
          r = AUTH_OK;
        }
        else {
          r = AUTH_PASSWORD_INVALID;
        }
      }
      return r;
    }
    catch (SQLException sqlEx) {
      System.err.println("Caught an Exception: " + sqlEx);
      return AUTH_ERROR;
    }
    catch (MissSpecException specEx) {
      System.err.println("Caught an Exception: " + specEx);
      return AUTH_ERROR;
    }
    finally {
      // エラーのときも接続を返す
      if (d.isConnected()) {
        d.close();
      }
    }
  }
}
