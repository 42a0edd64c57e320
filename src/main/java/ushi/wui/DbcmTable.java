/*
 * Renders query results as an HTML table. getTable writes a header row from each TableColumn's
 * title, then getHTMLRows emits one getHTMLRow per model row. Each cell value is HTML-escaped and,
 * depending on its column's style, shown as plain text, as text plus a hidden field, as a text
 * box, as a checkbox or as a link. The model, column array and border width must be set, through
 * the three-argument constructor or the setters, before rendering.
 */
package ushi.wui;

import java.net.URLEncoder;

import ushi.jdbc.DbcmTableModel;
import ushi.util.MissSpecException;

/**
 * <p>Dbcm のクエリ発行結果をHTML形式で返す。</p>
 */

public class DbcmTable {
  int borderWidth = 1;
  DbcmTableModel m = null;
  /**
   * Entry i describes model column i, so the array length must equal the model's column count when
   * rows are rendered.
   */
  TableColumn[] columns = null;

  public DbcmTable() {
  }

  public DbcmTable(DbcmTableModel m, TableColumn[] columns, int borderWidth) {
    setTableModel(m);
    setColumns(columns);
    setBorderWidth(borderWidth);
  }

  public final void setBorderWidth(int borderWidth) {
    this.borderWidth = borderWidth;
  }

  public final void setTableModel(DbcmTableModel m) {
    this.m = m;
  }

  public final void setColumns(TableColumn[] columns) {
    this.columns = columns;
  }

  /**
   * Both checks run before any cell is built: a null column array or a length mismatch throws
   * MissSpecException.
   */
  public String getHTMLRow(int row) throws MissSpecException {
    String html = "<tr>";
    if (columns == null)
      throw new MissSpecException("getHTMLRow", "columns", "is null");

    if (columns.length != m.getColumnCount())
      throw new MissSpecException("getDataHTMLRow", "columns",
                                  "length unmatch with data");

    for (int i = 0; i < m.getColumnCount(); i++) {
      html += "<td>";
      TableColumn col = columns[i];
      String value = m.getValueAt(row, i);
      String escaped = escapeHtml(value);
      // A style value that matches no case leaves the cell empty, producing "<td></td>".
      switch (col.getStyle()) {
        case TableColumn.STYLE_NORMAL:
          html += escaped;
          break;
        case TableColumn.STYLE_PRIMARY_KEY:
          // The hidden field uses the bare variable name, so every row repeats that name. Text and
          // checkbox inputs append "_" plus the row index instead, for example "qty_2" for row 2.
          html += escaped + "<input type=\"hidden\" name=\"" +
              col.getVarName() + "\" value=\"" + escaped + "\">";
          break;
        case TableColumn.STYLE_TEXT:
          html += "<input type=\"text\" name=\"" +
              col.getVarName() + "_" + row +
              "\" value=\"" + escaped + "\">";
          break;
        case TableColumn.STYLE_CHECKBOX:
          html += "<input type=\"checkbox\" name=\"" +
              col.getVarName() + "_" + row +
              "\" value=\"" + escaped + "\">";
          break;
        case TableColumn.STYLE_HYPERLINK:
          // The query value is URL-encoded from the raw value, with null sent as an empty string,
          // while the link text uses the escaped value.
          html += "<a href=\"" +
              col.getLinkURL() +
              "?" +
              col.getVarName() + "=" + (value == null ? "" : URLEncoder.encode(value)) +
              "\">" + escaped + "</a>";
          break;
      }
      html += "</td>";
    }
    html += "</tr>";

    return html;
  }

  private static String escapeHtml(String s) {
    // String.valueOf turns a null cell into the text "null", so that is what gets displayed.
    String str = String.valueOf(s);
    StringBuilder sb = new StringBuilder(str.length());
    // Each special character is replaced one by one, so "a<b" becomes "a&lt;b".
    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public String getHTMLRows() throws MissSpecException {
    String html = "";

    // Rows are joined with newlines; a model with no rows yields an empty string.
    for (int i = 0; i < m.getRowCount(); i++) {
      html += getHTMLRow(i) + "\n";
    }

    return html;
  }

  public String getTable() throws MissSpecException {
    if (columns == null)
      throw new MissSpecException("getDataHTMLRow", "columns", "is null");

    String html = "<table border=\"" + borderWidth + "\">\n<tr>";
    for (int i = 0; i < columns.length; i++) {
      // Every column entry is checked for null here, before any header or row text is produced.
      if (columns[i] == null)
        throw new MissSpecException("getDataHTMLRow", "columns",
                                    "object [" + i + "] is undefined!");

      html += "<th>" + columns[i].getTitle() + "</th>";
    }
    html += "</tr>\n";
    html += getHTMLRows();

    html += "</table>";
    return html;
  }
}
