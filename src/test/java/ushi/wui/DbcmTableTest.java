/*
 * Renders a one-row PostgreSQL result through DbcmTable with one column of each style and compares
 * the whole HTML. It then checks the MissSpecException cases and a null link value.
 */
package ushi.wui;

import static org.junit.Assert.*;

import org.junit.Test;

import ushi.TestSettings;
import ushi.jdbc.DbcmSimpleAdaptor;
import ushi.jdbc.DbcmTableModel;
import ushi.util.MissSpecException;

public class DbcmTableTest {

  @Test
  public void writesHtmlTableInEveryStyle() throws Exception {
    DbcmSimpleAdaptor a = TestSettings.postgres();
    TestSettings.update(a, "DROP TABLE IF EXISTS html_t", "CREATE TABLE html_t (k VARCHAR(5), v VARCHAR(20))",
        "INSERT INTO html_t VALUES ('1', '<a&''b c>')");
    DbcmTableModel m = new DbcmTableModel(a);
    // Selecting v four times gives each style the same value to escape.
    m.setSQLSelect("SELECT k, v, v, v, v FROM html_t");
    assertTrue(m.retrieve());
    TableColumn[] columns = {
      new TableColumn(TableColumn.STYLE_PRIMARY_KEY, "Key", "k"),
      new TableColumn(TableColumn.STYLE_TEXT, "Text", "t"),
      new TableColumn(TableColumn.STYLE_CHECKBOX, "Check", "c"),
      new TableColumn("Link", "id", "detail.jsp"),
      new TableColumn("Plain")
    };
    // The stored value with its four special characters written as entities; the link instead
    // URL-encodes it, with the space becoming +.
    String v = "&lt;a&amp;&#39;b c&gt;";
    // Input names get an underscore and the row index added, so row 0 gives t_0 and c_0; the
    // border comes from the third constructor argument.
    assertEquals("<table border=\"2\">\n<tr><th>Key</th><th>Text</th><th>Check</th><th>Link</th><th>Plain</th></tr>\n"
        + "<tr><td>1<input type=\"hidden\" name=\"k\" value=\"1\"></td>"
        + "<td><input type=\"text\" name=\"t_0\" value=\"" + v + "\"></td>"
        + "<td><input type=\"checkbox\" name=\"c_0\" value=\"" + v + "\"></td>"
        + "<td><a href=\"detail.jsp?id=%3Ca%26%27b+c%3E\">" + v + "</a></td>"
        + "<td>" + v + "</td></tr>\n</table>", new DbcmTable(m, columns, 2).getTable());

    try {
      new DbcmTable(m, null, 1).getTable();
      fail();
    } catch (MissSpecException expected) {
    }
    // A single column spec for a five-column result is refused as well.
    try {
      new DbcmTable(m, new TableColumn[] {columns[0]}, 1).getTable();
      fail();
    } catch (MissSpecException expected) {
    }
    // a null link value gives an empty parameter
    m.setSQLSelect("SELECT NULL");
    assertTrue(m.retrieve());
    assertTrue(new DbcmTable(m, new TableColumn[] {columns[3]}, 1).getTable().contains("<a href=\"detail.jsp?id=\">"));
  }
}
