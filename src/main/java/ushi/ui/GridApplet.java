/*
 * An applet whose content pane uses GridBagLayout, with add overloads that place a component at a
 * grid cell. The shorter overloads default to a 1-by-1 span and a CENTER anchor. One
 * GridBagConstraints object is reused, but setConstraints stores a copy, so later calls leave
 * earlier components unchanged.
 */
package ushi.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JApplet;

public class GridApplet extends JApplet {
  private GridBagLayout gb;
  private GridBagConstraints gc;

  public GridApplet() {
    super();
    setSize(100, 100);
    gb = new GridBagLayout();
    getContentPane().setLayout(gb);
    gc = new GridBagConstraints();
  }
  public void add(Component c, int x, int y, int w, int h, int anchor) {
    gc.gridx = x;
    gc.gridy = y;
    gc.gridwidth = w;
    gc.gridheight = h;
    gc.anchor = anchor;
    gb.setConstraints(c, gc);
    super.getContentPane().add(c);
  }
  public void add(Component c, int x, int y, int w, int h) {
    add(c, x, y, w, h, GridBagConstraints.CENTER);
  }
  public void add(Component c, int x, int y, int anchor) {
    add(c, x, y, 1, 1, anchor);
  }
  public void add(Component c, int x, int y) {
    add(c, x, y, 1, 1);
  }
}
