package ushi.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 表示を右詰めにするCellRenderer
 */
public class NumberCellRenderer extends DefaultTableCellRenderer
{
	Color SelectedColor = new Color(208,208,255);
	Color NormalColor = new Color(255, 255, 255);

	public NumberCellRenderer() {
		setFont(new Font("Helvetica", Font.PLAIN, 10));
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
	{
		//--- セルの選択時とそれ以外で色を分ける
		if (isSelected && !hasFocus) {
			setBackground(SelectedColor);
		} else {
			setBackground(NormalColor);
		}

        // value is cast to String, so the column must hold Strings or null; any other type throws
        // ClassCastException.
        //--- 表示文字列を設定する
        setText((String)value);

        return this;
    }
};
