/*
 * Calls stored routines through DbcmProcedure: a MariaDB procedure through an adaptor, and a
 * PostgreSQL function through a caller's open Dbcm. Both routines take one IN value and two OUT
 * values, and call returns only the OUT values in order. The test also checks that a failing call
 * closes the connection it opened, and that executeProcedure with no parameters is refused.
 */
package ushi.jdbc;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.sql.Connection;
import java.sql.SQLException;

import org.junit.Test;

import ushi.TestSettings;
import ushi.util.MissSpecException;

public class DbcmProcedureTest {
  /**
   * One IN value, then two empty slots that line up with the OUT b and OUT c of both routines.
   */
  private static final DbcmProcParam[] PARAMS = {new DbcmProcParam("ushi"), new DbcmProcParam(), new DbcmProcParam()};

  @Test
  public void mariadbProcedureReturnsOutValuesInOrder() throws Exception {
    DbcmSimpleAdaptor a = TestSettings.mysql();
    TestSettings.update(a, "DROP PROCEDURE IF EXISTS ushi_proc",
        "CREATE PROCEDURE ushi_proc(IN a VARCHAR(20), OUT b VARCHAR(40), OUT c VARCHAR(40)) "
        + "BEGIN SET b = CONCAT('hello ', a); SET c = UPPER(a); END");
    assertArrayEquals(new String[] {"hello ushi", "USHI"}, new DbcmProcedure(a, "ushi_proc").call(PARAMS));
    // The spy records the adaptor's close calls, so the test can confirm that the connection
    // opened for the failing call below is closed.
    a = spy(a);
    try {
      new DbcmProcedure(a, "no_such_proc").call(PARAMS);
      fail();
    } catch (SQLException expected) {
    }
    verify(a).close(any(Connection.class));
  }

  @Test
  public void postgresqlFunctionOnCallersOpenConnection() throws Exception {
    DbcmSimpleAdaptor a = TestSettings.postgres();
    TestSettings.update(a, "CREATE OR REPLACE FUNCTION ushi_fn(a text, OUT b text, OUT c text) "
        + "AS $$ SELECT 'hello ' || a, upper(a) $$ LANGUAGE sql");
    Dbcm d = new Dbcm(a);
    d.connect();
    // Given a Dbcm instead of an adaptor, the function runs on that connection and leaves it open.
    assertArrayEquals(new String[] {"hello ushi", "USHI"}, new DbcmProcedure(d, "ushi_fn").call(PARAMS));
    assertTrue(d.isConnected());
    assertFalse(d.getConnection().isClosed());
    d.setQuery("{ call ushi_fn(?, ?, ?)}");
    // With the parameters cleared, executeProcedure throws MissSpecException instead of returning
    // results.
    d.setProcParams(null);
    try {
      d.executeProcedure();
      fail();
    } catch (MissSpecException expected) {
    }
    d.close();
  }
}
