/*
 * Tests FileIOTableModel reading a delimited file into rows and writing them back. Lines with too
 * few fields are skipped, extra fields are dropped, and empty fields are kept. Edits, added rows
 * and removals are written in row order. A missing file empties the model, and a validator can
 * refuse the write.
 */
package ushi.ui;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class FileIOTableModelTest {

  @Test
  public void retrievesEditsAndWritesTheFileBack() throws Exception {
    File f = File.createTempFile("table", ".txt");
    // With three columns: 2;pear is too short and skipped, 3;plum;300;x loses its x, and 6;;70
    // keeps an empty name. That leaves four rows: 1, 3, 4 and 6.
    Files.write(f.toPath(), Arrays.asList("1;apple;100", "2;pear", "3;plum;300;x", "4;fig;50", "6;;70"));
    FileIOTableModel m = new FileIOTableModel(new String[] {"id", "name", "price"});
    m.setFileName(f.getPath());
    m.setDelimiter(";");
    assertTrue(m.retrieve());
    assertEquals(4, m.getRowCount());
    assertEquals("300", m.getValueAt(1, 2));
    assertEquals("", m.getValueAt(3, 1));

    m.setValueAt("120", 0, 2);
    m.addRow();
    m.setValueAt("5", 4, 0);
    m.setValueAt(null, 4, 1);
    m.setValueAt("80", 4, 2);
    // The rows are now 1, 3, 4, 6 and 5, so removing index 2 drops 4;fig;50.
    m.removeRow(2);
    assertTrue(m.update());
    // The null name of the new row is written as an empty field, and the new row follows the
    // loaded ones.
    assertEquals(Arrays.asList("1;apple;120", "3;plum;300", "6;;70", "5;;80"), Files.readAllLines(f.toPath()));
    // rows with empty cells are read back
    assertTrue(m.retrieve());
    assertEquals(4, m.getRowCount());

    m.setFileName(new File(f.getPath() + ".missing").getPath());
    // A missing file makes retrieve return false and leaves no rows.
    assertFalse(m.retrieve());
    assertEquals(0, m.getRowCount());
  }

  @Test
  public void loadedRowsAreStoredRowsAndAValidatorCanVeto() throws Exception {
    File f = File.createTempFile("table", ".txt");
    // With no delimiter set, a comma splits this line into two fields.
    Files.write(f.toPath(), Arrays.asList("1,apple"));
    FileIOTableModel m = new FileIOTableModel(new String[] {"id", "name"});
    m.getColumn(0).setEditable(Column.NEWLINE_ONLY);
    m.setFileName(f.getPath());
    assertTrue(m.retrieve());
    m.addRow();
    // A loaded row counts as stored, so NEWLINE_ONLY makes its id read-only while the added row's
    // id stays editable.
    assertFalse(m.isCellEditable(0, 0));
    assertTrue(m.isCellEditable(1, 0));

    m.setValueAt("pear", 0, 1);
    m.setValidator(src -> false);
    assertFalse(m.update());
    // The refused update leaves the file as it was.
    assertEquals(Arrays.asList("1,apple"), Files.readAllLines(f.toPath()));
  }
}
