/*
 * Both tracking methods return false, so an enclosing JScrollPane scrolls the table instead of
 * squeezing its columns or rows.
 */
package ushi.ui;

import javax.swing.JTable;

/**
 * ビューポートの幅・高さに合わせて伸縮せず、スクロール表示されるJTable。
 */
class JTableHS extends JTable {
  public boolean getScrollableTracksViewportWidth() {
    return false;
  }
  public boolean getScrollableTracksViewportHeight() {
    return false;
  }
  public JTableHS(SimpleTableModel tamo) {
    super(tamo);
  }
}
