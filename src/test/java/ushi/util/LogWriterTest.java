/*
 * Checks that LogWriter appends timestamped lines in the charset it is given and skips any message
 * whose level is above the writer's. It also checks that its main method writes a log file.
 */
package ushi.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class LogWriterTest {

  @Test
  public void appendsTimestampedLinesAtOrBelowTheLevel() throws Exception {
    File f = File.createTempFile("log", ".txt");
    LogWriter w = new LogWriter(f.getPath(), "EUC_JP", 2);
    assertTrue(w.writeln(1, "一行目"));
    assertTrue(w.writeln(3, "skipped"));
    // A second writer on the same file appends to it, so the file ends up holding both lines.
    assertTrue(new LogWriter(f.getPath(), "EUC_JP", 2).writeln(2, "二行目"));
    List<String> lines = Files.readAllLines(f.toPath(), Charset.forName("EUC_JP"));
    assertEquals(2, lines.size());
    assertTrue(lines.get(0).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d 一行目"));
    assertTrue(lines.get(1).endsWith(" 二行目"));
    // With no file name set, writeln reports failure.
    assertFalse(new LogWriter().writeln(1, "no file"));
  }

  @Test
  public void mainWritesTwoOfItsThreeLines() throws Exception {
    // main writes log.txt in the working directory in Shift_JIS, so the file is deleted both
    // before and after.
    File log = new File("log.txt");
    log.delete();
    LogWriter.main(new String[0]);
    List<String> lines = Files.readAllLines(log.toPath(), Charset.forName("Shift_JIS"));
    assertEquals(2, lines.size());
    assertTrue(lines.get(0).endsWith("ログの出力テスト(test1)"));
    assertTrue(lines.get(1).endsWith("ログの出力テスト(test2)"));
    log.delete();
  }
}
