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
    for (int i = 0; i < rs.getRowCount(); i++) s += rs.getData(i, 0) + "=" + rs.getData(i, 1) + " ";
    return s.trim();
  }

  @Test
  public void updateSendsDeleteUpdateAndInsertByKey() throws Exception {
    DbcmSimpleAdaptor a = TestSettings.postgres();
    TestSettings.update(a, "DROP TABLE IF EXISTS store_t", "CREATE TABLE store_t (id VARCHAR(5) PRIMARY KEY, name VARCHAR(20))",
        "INSERT INTO store_t VALUES ('1', 'one'), ('2', 'two'), ('3', 'three')");
    DataStoreTableModel m = new DataStoreTableModel();
    m.setAdaptor(a);
    m.setColumnNames(new String[] {"id", "name"});
    m.setPrimaryKey(0);
    m.setQuery("SELECT id, name FROM store_t WHERE id <> ? ORDER BY id");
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
    m.removeRow(0);

    // no target table, or a validator's veto: nothing is sent
    assertFalse(m.update());
    m.setUpdateTarget("store_t");
    m.setValidator(src -> false);
    assertFalse(m.update());
    assertEquals("1=one 2=two 3=three", rows(a));

    m.setValidator(null);
    assertTrue(m.update());
    assertEquals("2=TWO 3=three 4=four", rows(a));
  }
}
