/*
 * Tests SimpleTableModel's row statuses and editability. Real edits move a stored row to MODIFIED
 * and a new row to NEW_MODIFIED. Removed rows are kept for deletion only if they were stored.
 * Column flags decide which cells can be edited, and a validator can refuse update.
 */
package ushi.ui;

import static org.junit.Assert.*;

import org.junit.Test;

public class SimpleTableModelTest {

  @Test
  public void rowStatusesFollowEdits() {
    SimpleTableModel m = new SimpleTableModel(new String[] {"id", "name"});
    // New rows take ? in column 1.
    m.getColumn(1).setInitialData("?");
    m.addRow(new String[] {"1", "a"}, RowData.STAT_NORMAL);
    m.addRow(new String[] {"2", "b"}, RowData.STAT_NORMAL);
    // Setting a cell to the value it already holds leaves the row NORMAL, and only a real change
    // marks it.
    m.setValueAt("a", 0, 1);
    assertEquals(RowData.STAT_NORMAL, m.getRowData(0).getStatus());
    m.setValueAt("x", 0, 1);
    assertEquals(RowData.STAT_MODIFIED, m.getRowData(0).getStatus());
    assertEquals("x", m.getValueAt(0, 1));

    // The new row goes in at index 1, pushing row 2 down to index 2, and is filled from each
    // column's initial data.
    m.insertRow(1);
    assertEquals(RowData.STAT_NEW, m.getRowData(1).getStatus());
    assertEquals("?", m.getValueAt(1, 1));
    m.setValueAt("3", 1, 0);
    assertEquals(RowData.STAT_NEW_MODIFIED, m.getRowData(1).getStatus());
    assertEquals("2", m.getValueAt(2, 0));

    // the deleted list keeps only stored rows
    m.removeRow(1);
    assertEquals(0, m.getDelRowCount());
    m.removeRow(0);
    assertEquals(1, m.getDelRowCount());
    assertEquals("x", m.getDelRowData(0).getDataAt(1));
    assertEquals(1, m.getRowCount());
  }

  @Test
  public void editabilityFollowsTheColumnFlag() {
    SimpleTableModel m = new SimpleTableModel(new String[] {"a", "b", "c"});
    m.getColumn(1).setEditable(Column.NEWLINE_ONLY);
    m.getColumn(2).setEditable(Column.NONEDITABLE);
    m.addRow(new String[] {"1", "2", "3"}, RowData.STAT_NORMAL);
    m.addRow();
    // Column a has no flag set and is editable everywhere. NEWLINE_ONLY allows only added rows,
    // and NONEDITABLE allows none.
    assertTrue(m.isCellEditable(0, 0));
    assertFalse(m.isCellEditable(0, 1));
    assertTrue(m.isCellEditable(1, 1));
    assertFalse(m.isCellEditable(1, 2));
  }

  @Test
  public void validatorVetoesUpdate() {
    SimpleTableModel m = new SimpleTableModel(new String[] {"a"});
    // With no validator, update succeeds even on an empty model. The validator set next refuses
    // while there are no rows.
    assertTrue(m.update());
    m.setValidator(src -> src.getRowCount() > 0);
    assertFalse(m.update());
    m.addRow();
    assertTrue(m.update());
  }
}
