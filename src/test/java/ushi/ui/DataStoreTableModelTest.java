/*
 * Tests DataStoreTableModel, which loads rows from a query and saves edits back to a named table
 * by primary key. One helper builds a fresh store_t and a model keyed on id, and another reads the
 * table back as id=name pairs in id order. The tests edit, add and remove rows, then check what
 * update writes, when it refuses, and that a key clash makes it return false.
 */
package ushi.ui;

import static org.junit.Assert.*;

import org.junit.Test;

import ushi.TestSettings;
import ushi.jdbc.Dbcm;
import ushi.jdbc.DbcmResultSet;
import ushi.jdbc.DbcmSimpleAdaptor;

public class DataStoreTableModelTest {

  private static String rows(DbcmSimpleAdaptor a) throws Exception {
    Dbcm d = new Dbcm(a);
    d.connect();
    d.setQuery("SELECT id, name FROM store_t ORDER BY id");
    DbcmResultSet rs = d.executeQuery();
    d.close();
    String s = "";
    // Pairs are joined with spaces and trimmed, for example 1=one 2=two. A SQL NULL name prints as
    // null.
    for (int i = 0; i < rs.getRowCount(); i++) s += rs.getData(i, 0) + "=" + rs.getData(i, 1) + " ";
    return s.trim();
  }

  /** A model keyed on id over a new table store_t (id, name) holding the rows given. */
  private static DataStoreTableModel model(DbcmSimpleAdaptor a, String values) throws Exception {
    TestSettings.update(a, "DROP TABLE IF EXISTS store_t", "CREATE TABLE store_t (id VARCHAR(5) PRIMARY KEY, name VARCHAR(20))",
        "INSERT INTO store_t VALUES " + values);
    DataStoreTableModel m = new DataStoreTableModel();
    m.setAdaptor(a);
    m.setColumnNames(new String[] {"id", "name"});
    // Column 0 is the key: it cannot be edited in a stored row but can be in a new one.
    m.setPrimaryKey(0);
    return m;
  }

  @Test
  public void updateSendsDeleteUpdateAndInsertByKey() throws Exception {
    DbcmSimpleAdaptor a = TestSettings.postgres();
    DataStoreTableModel m = model(a, "('1', 'one'), ('2', 'two'), ('3', 'three')");
    m.setQuery("SELECT id, name FROM store_t WHERE id <> ? ORDER BY id");
    // The parameter 9 matches no row, so all three rows are kept.
    m.setParams(new String[] {"9"});
    assertTrue(m.retrieve());
    assertEquals(3, m.getRowCount());
    assertFalse(m.isCellEditable(0, 0));
    assertTrue(m.isCellEditable(0, 1));

    m.setValueAt("TWO", 1, 1);
    m.addRow();
    assertTrue(m.isCellEditable(3, 0));
    m.setValueAt("4", 3, 0);
    m.setValueAt("four", 3, 1);
    // Removing row 0 marks id 1 for deletion. The final update therefore deletes 1, updates 2 and
    // inserts 4.
    m.removeRow(0);

    // no target table, or a validator's veto: nothing is sent
    assertFalse(m.update());
    m.setUpdateTarget("store_t");
    m.setValidator(src -> false);
    assertFalse(m.update());
    // Neither refused update changed the table.
    assertEquals("1=one 2=two 3=three", rows(a));

    m.setValidator(null);
    assertTrue(m.update());
    assertEquals("2=TWO 3=three 4=four", rows(a));
  }

  @Test
  public void laterSavesSendNoDeleteAgainNullCellsSaveAndFailuresShow() throws Exception {
    DbcmSimpleAdaptor a = TestSettings.postgres();
    DataStoreTableModel m = model(a, "('1', 'one'), ('2', NULL)");
    m.setUpdateTarget("store_t");
    m.setQuery("SELECT id, name FROM store_t ORDER BY id");
    assertTrue(m.retrieve());
    // The first update deletes id 1. The same key is then added as a new row and inserted.
    m.removeRow(0);
    assertTrue(m.update());
    m.addRow();
    m.setValueAt("1", 1, 0);
    m.setValueAt("uno", 1, 1);
    assertTrue(m.update());
    assertEquals("1=uno 2=null", rows(a));

    // the row deleted before is not deleted again; a NULL cell takes an edit
    assertTrue(m.retrieve());
    // The name of id 2 was read as NULL, and the edit still counts, so it is saved as ni.
    m.setValueAt("ni", 1, 1);
    assertTrue(m.update());
    assertEquals("1=uno 2=ni", rows(a));

    m.addRow();
    m.setValueAt("2", 2, 0);
    m.setValueAt("dup", 2, 1);
    // A second row with id 2 clashes with the primary key, so update returns false.
    assertFalse(m.update());
  }
}
