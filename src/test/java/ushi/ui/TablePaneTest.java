/*
 * Builds a three-column table pane over a two-line CSV file and puts a TableActionPanel under it
 * in a frame. It then drives the whole flow by clicking the panel's buttons in turn: load, insert,
 * delete, save and close. After each click it checks the row count, which buttons are enabled and
 * what the cells allow. The run ends with the file rewritten from the edited rows and the frame
 * disposed.
 */
package ushi.ui;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.junit.Test;

public class TablePaneTest {

  private static void assertEnabled(TableActionPanel p, boolean... states) {
    for (int i = 0; i < states.length; i++) assertEquals("button " + i, states[i], p.b[i].isEnabled());
  }

  @Test
  public void buttonsDriveTheTableAndCloseTheWindow() throws Exception {
    File f = File.createTempFile("pane", ".csv");
    Files.write(f.toPath(), Arrays.asList("1,apple,100", "2,pear,80"));
    // Everything runs on the event thread, and a failed assertion inside comes out of the test as
    // an InvocationTargetException.
    SwingUtilities.invokeAndWait(() -> {
      FileIOTableModel m = new FileIOTableModel(new String[] {"id", "name", "price"});
      m.setFileName(f.getPath());
      TablePane pane = new TablePane(m, 300, 150);
      // Width 0 hides column 0, since its max width becomes 0; with NEWLINE_ONLY it is still
      // editable on the inserted row, as checked after the insert.
      pane.configureColumn(0, 0, null, null, Column.NEWLINE_ONLY, false, "0");
      pane.configureColumn(1, 120);
      NumberCellRenderer renderer = new NumberCellRenderer();
      pane.configureColumn(2, 60, renderer, null, Column.NONEDITABLE, true, "10");
      TableActionPanel actions = new TableActionPanel(pane);
      JFrame frame = new JFrame();
      frame.add(pane, BorderLayout.CENTER);
      frame.add(actions, BorderLayout.SOUTH);
      frame.pack();
      frame.setVisible(true);

      JTable table = pane.getTable();
      TableColumn hidden = table.getColumnModel().getColumn(0);
      assertEquals(0, hidden.getMaxWidth());
      assertEquals(120, table.getColumnModel().getColumn(1).getPreferredWidth());
      assertSame(renderer, table.getCellRenderer(0, 2));
      // Before loading, only b[0] and b[4] are enabled; loading reverses the first four.
      assertEnabled(actions, true, false, false, false, true);

      actions.b[0].doClick();
      assertEquals(2, m.getRowCount());
      assertEnabled(actions, false, true, true, true, true);
      JLabel cell = (JLabel) table.prepareRenderer(renderer, 0, 2);
      assertEquals("100", cell.getText());
      assertEquals(SwingConstants.RIGHT, cell.getHorizontalAlignment());
      assertTrue(table.isCellEditable(0, 1));
      assertFalse(table.isCellEditable(0, 2));

      // With row 1 selected, the new row goes in at index 1 with "10" in the price column and
      // pushes pear down to 2. Deleting row 0 then leaves fig above pear, which is the order the
      // saved file must show.
      table.setRowSelectionInterval(1, 1);
      actions.b[1].doClick();
      assertEquals(3, m.getRowCount());
      assertEquals("10", m.getValueAt(1, 2));
      assertTrue(table.isCellEditable(1, 0));
      m.setValueAt("3", 1, 0);
      m.setValueAt("fig", 1, 1);
      table.setRowSelectionInterval(0, 0);
      actions.b[2].doClick();
      assertEquals(2, m.getRowCount());
      actions.b[3].doClick();
      assertEnabled(actions, true, true, true, true, true);
      // The lambda is a Runnable, so the checked IOException from readAllLines has to be rethrown
      // as an AssertionError.
      try {
        assertEquals(Arrays.asList("3,fig,10", "2,pear,80"), Files.readAllLines(f.toPath()));
      } catch (Exception ex) {
        throw new AssertionError(ex);
      }

      actions.b[4].doClick();
      assertFalse(frame.isDisplayable());
    });
  }
}
