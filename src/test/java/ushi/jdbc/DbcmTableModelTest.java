/*
 * Checks DbcmTableModel.retrieve on PostgreSQL. A parameterized select fills the rows and columns.
 * A blank query or a failing query returns false and leaves an error message naming the cause,
 * while the rows from the last good retrieve stay in place.
 */
package ushi.jdbc;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.sql.Connection;

import org.junit.Test;

import ushi.TestSettings;

public class DbcmTableModelTest {

  @Test
  public void retrievesRowsAndReportsErrors() throws Exception {
    DbcmSimpleAdaptor a = TestSettings.postgres();
    TestSettings.update(a, "DROP TABLE IF EXISTS model_t", "CREATE TABLE model_t (k VARCHAR(5), v VARCHAR(10))",
        "INSERT INTO model_t VALUES ('a', 'one'), ('b', 'two'), ('b', 'three')");
    // The spy counts the adaptor's close calls for the check at the end.
    a = spy(a);
    DbcmTableModel m = new DbcmTableModel(a);
    assertEquals(0, m.getRowCount());
    m.setSQLSelect("SELECT k, v FROM model_t WHERE k = ? ORDER BY v");
    m.setSQLSelectParam("b");
    // Only the two 'b' rows match, and ORDER BY v puts three before two, which is why row 0 column
    // 1 is three.
    assertTrue(m.retrieve());
    assertEquals(2, m.getRowCount());
    assertEquals(2, m.getColumnCount());
    assertEquals("three", m.getValueAt(0, 1));

    m.setSQLSelect("  ");
    assertFalse(m.retrieve());
    assertTrue(m.getError().contains("sqlSelect"));
    m.setSQLSelectParams(null);
    m.setSQLSelect("SELECT * FROM no_such_table");
    assertFalse(m.retrieve());
    assertTrue(m.getError().contains("no_such_table"));
    // The failed query did not clear the two rows. Two closes are expected: one for the good
    // retrieve and one for the failed query, while the blank query leads to none.
    assertEquals(2, m.getRowCount());
    // the connection is closed after the failed query too
    verify(a, times(2)).close(any(Connection.class));
  }
}
