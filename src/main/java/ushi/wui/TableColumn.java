/*
 * Describes one DbcmTable column: its display style, header title, form variable name and link
 * target. All four are set in a constructor and read through final getters.
 */
package ushi.wui;

/**
 * <p>DbcmTable の列の定義。</p>
 */

public class TableColumn {
  public static final int STYLE_NORMAL = 0;
  public static final int STYLE_PRIMARY_KEY = 1;
  public static final int STYLE_TEXT = 2;
  public static final int STYLE_CHECKBOX = 3;
  public static final int STYLE_HYPERLINK = 4;

  int style;
  String title;
  String varName;
  String linkURL;

  public final int getStyle() {
    return style;
  }

  public final String getTitle() {
    return title;
  }

  public final String getVarName() {
    return varName;
  }

  public final String getLinkURL() {
    return linkURL;
  }

  /**
   * A title-only column is plain; its placeholder variable name "undefined" is never emitted by
   * the STYLE_NORMAL rendering.
   */
  public TableColumn(String title) {
    this.style = STYLE_NORMAL;
    this.title = title;
    this.varName = "undefined";
    this.linkURL = null;
  }

  public TableColumn(int style, String title, String varName) {
    this.style = style;
    this.title = title;
    this.varName = varName;
    this.linkURL = null;
  }

  /**
   * The three-string form always creates a hyperlink column; other styles use the int constructor,
   * which leaves the link null.
   */
  public TableColumn(String title, String varName, String linkURL) {
    this.style = STYLE_HYPERLINK;
    this.title = title;
    this.varName = varName;
    this.linkURL = linkURL;
  }

}
