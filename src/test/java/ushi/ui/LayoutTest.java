/*
 * Checks GridWidget, GridApplet and TextAreaPane on the Swing event thread. The same four buttons
 * are placed through each add overload of the two grid containers. A shared check then reads back
 * each button's GridBagLayout constraints and lays the container out, to confirm the cells fall to
 * the right of and below one another. TextAreaPane is checked for its row count and for putting
 * its text area in a scroll pane.
 */
package ushi.ui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class LayoutTest {
  /**
   * The buttons are shared. Adding one to the applet moves it out of the widget, which is why each
   * container is checked right after its adds.
   */
  private final JButton[] buttons = {new JButton("a"), new JButton("b"), new JButton("c"), new JButton("wide")};

  /** Checks the cells asked for by add(a,0,0), add(b,1,0,WEST), add(c,0,1,2,1) and add(wide,0,2,2,1,EAST). */
  private void assertCells(Container parent) {
    // Each entry holds gridx, gridy, gridwidth, gridheight and anchor. Overloads without an anchor
    // are expected to give CENTER, and those without a size 1 by 1.
    int[][] cells = {{0, 0, 1, 1, GridBagConstraints.CENTER}, {1, 0, 1, 1, GridBagConstraints.WEST},
        {0, 1, 2, 1, GridBagConstraints.CENTER}, {0, 2, 2, 1, GridBagConstraints.EAST}};
    for (int i = 0; i < buttons.length; i++) {
      assertSame(parent, buttons[i].getParent());
      GridBagConstraints gc = ((GridBagLayout) parent.getLayout()).getConstraints(buttons[i]);
      assertArrayEquals(cells[i], new int[] {gc.gridx, gc.gridy, gc.gridwidth, gc.gridheight, gc.anchor});
    }
    // A fixed size lets doLayout place the buttons without the window being shown.
    parent.setSize(400, 300);
    parent.doLayout();
    Component a = buttons[0], b = buttons[1], c = buttons[2];
    assertTrue(b.getX() >= a.getX() + a.getWidth());
    assertTrue(c.getY() >= a.getY() + a.getHeight());
  }

  @Test
  public void gridHelpersPlaceComponentsInTheirCells() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      GridWidget w = new GridWidget();
      w.add(buttons[0], 0, 0);
      w.add(buttons[1], 1, 0, GridBagConstraints.WEST);
      w.add(buttons[2], 0, 1, 2, 1);
      w.add(buttons[3], 0, 2, 2, 1, GridBagConstraints.EAST);
      assertCells(w);

      GridApplet applet = new GridApplet();
      applet.add(buttons[0], 0, 0);
      applet.add(buttons[1], 1, 0, GridBagConstraints.WEST);
      applet.add(buttons[2], 0, 1, 2, 1);
      applet.add(buttons[3], 0, 2, 2, 1, GridBagConstraints.EAST);
      // The applet's buttons go into its content pane, which holds the GridBagLayout.
      assertCells(applet.getContentPane());

      TextAreaPane pane = new TextAreaPane(5, 20);
      JFrame frame = new JFrame();
      frame.add(pane);
      frame.pack();
      assertEquals(5, pane.getTextArea().getRows());
      // The text area must have a JScrollPane somewhere above it.
      assertNotNull(SwingUtilities.getAncestorOfClass(JScrollPane.class, pane.getTextArea()));
      frame.dispose();
    });
  }
}
