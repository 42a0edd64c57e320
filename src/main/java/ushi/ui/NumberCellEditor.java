/*
 * The constructor builds a JTextField and sets its text alignment to the right edge.
 */
package ushi.ui;

import javax.swing.JTextField;

/**
 * 右寄せのjavax.swing.JTextFieldを生成するクラス。
 * <p>
 * これ自身がswingのセルエディタコンポーネントを構成しているわけではないので、
 * 通常の利用方法での利用はできず、内部ライブラリ限定です。
 *
 */
public class NumberCellEditor {
  public NumberCellEditor() {
    super();
    JTextField txfa = new JTextField();
    txfa.setHorizontalAlignment(JTextField.RIGHT);
  }
}
