/*
 * Checks DatabaseLoginChecker against a PostgreSQL table of logins and passwords, building it both
 * from explicit connection settings and from a DbcmSimpleAdaptor. It covers the right password, a
 * wrong password, an unknown user and a table that does not exist.
 */
package ushi.wui;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.sql.Connection;

import org.junit.Test;

import ushi.TestSettings;
import ushi.jdbc.DbcmSimpleAdaptor;

public class DatabaseLoginCheckerTest {

  private static LoginChecker[] checkers(DbcmSimpleAdaptor a, String table) throws Exception {
    // The login column is spelled "Login" here and "login" below, and both must work.
    return new LoginChecker[] {
      new DatabaseLoginChecker("postgresql", a.getHostName(), a.getPort(), a.getDatabase(),
          a.getUserName(), a.getPassword(), table, "Login", "pw"),
      new DatabaseLoginChecker(a, table, "login", "pw")
    };
  }

  @Test
  public void authenticatesAgainstUserTable() throws Exception {
    TestSettings.update(TestSettings.postgres(), "DROP TABLE IF EXISTS login_t",
        "CREATE TABLE login_t (login VARCHAR(10), pw VARCHAR(10))", "INSERT INTO login_t VALUES ('taro', 'secret')");
    for (LoginChecker c : checkers(TestSettings.postgres(), "login_t")) {
      assertEquals(LoginChecker.AUTH_OK, c.authenticate("taro", "secret"));
      assertEquals(LoginChecker.AUTH_PASSWORD_INVALID, c.authenticate("taro", "wrong"));
      assertEquals(LoginChecker.AUTH_ENTRY_NOT_FOUND, c.authenticate("jiro", "secret"));
    }
    DbcmSimpleAdaptor a = spy(TestSettings.postgres());
    for (LoginChecker c : checkers(a, "no_such_table")) {
      assertEquals(LoginChecker.AUTH_ERROR, c.authenticate("taro", "secret"));
    }
    // the failed query's connection is closed
    verify(a).close(any(Connection.class));
  }
}
