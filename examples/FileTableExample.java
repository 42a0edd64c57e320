/*
 * Opens a window, on the Swing event thread, for editing a three-column file named on the command
 * line. The table model is bound to the file, and the pane takes the model, column widths and a
 * price renderer. The action panel below is built on that same pane.
 */
import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import ushi.ui.Column;
import ushi.ui.FileIOTableModel;
import ushi.ui.NumberCellRenderer;
import ushi.ui.TableActionPanel;
import ushi.ui.TablePane;

/**
 * カンマ区切りファイルを表形式で編集する画面の例.
 * <p>
 * 検索でファイルを読み込み、追加・削除で行を編集し、更新でファイルに書き戻します。
 * 起動: java -Dfile.encoding=UTF-8 -cp target/classes examples/FileTableExample.java ファイル名
 */
public class FileTableExample
{
	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(() -> {
			FileIOTableModel tamo=new FileIOTableModel(new String[]{"code","name","price"});
			// The file name must be given as the first argument. With no argument this line throws
			// ArrayIndexOutOfBoundsException inside the event-thread task.
			tamo.setFileName(args[0]);

			TablePane pane=new TablePane(tamo,360,160);
			pane.configureColumn(0,80);
			pane.configureColumn(1,160);
			// 単価は右詰めで表示し、新しい行には 0 を入れておく
			pane.configureColumn(2,100,new NumberCellRenderer(),null,Column.EDITABLE,true,"0");

			JFrame frame=new JFrame("FileTableExample: "+args[0]);
			frame.add(pane,BorderLayout.CENTER);
			frame.add(new TableActionPanel(pane),BorderLayout.SOUTH);
			// Closing the window disposes it rather than exiting, so the JVM ends once no other
			// non-daemon thread remains.
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.pack();
			frame.setVisible(true);
		});
	}
}
