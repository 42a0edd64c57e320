/*
 * Places a text area of the given rows and columns inside a scroll pane on a panel and exposes the
 * area.
 */
package ushi.ui;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextAreaPane extends JPanel
{
	protected JScrollPane sp;
	protected JTextArea txaa;

	public TextAreaPane(int rows, int cols)
	{
		txaa = new JTextArea(rows,cols);
		sp = new JScrollPane(txaa);
		add(sp);
	}

	public final JTextArea getTextArea()
	{
		return txaa;
	}
};
