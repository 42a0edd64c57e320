/*
 * Checks each KanaChecker test with one string that has the wanted kind of character and one that
 * lacks it.
 */
package ushi.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class KanaCheckerTest {

  @Test
  public void detectsEachKindOfCharacter() {
    assertTrue(KanaChecker.includesHankana("abcｱ"));
    assertFalse(KanaChecker.includesHankana("abcア"));
    assertTrue(KanaChecker.includesMultibytes("abあ"));
    // Half-width katakana does not count as multibyte.
    assertFalse(KanaChecker.includesMultibytes("abｱｲ"));
    assertTrue(KanaChecker.includesHiragana("abあ"));
    assertFalse(KanaChecker.includesHiragana("アイ漢"));
    assertTrue(KanaChecker.includesKatakana("abア"));
    assertFalse(KanaChecker.includesKatakana("あ漢"));
    assertTrue(KanaChecker.includesKanji("ab牛"));
    assertFalse(KanaChecker.includesKanji("あア"));
  }
}
