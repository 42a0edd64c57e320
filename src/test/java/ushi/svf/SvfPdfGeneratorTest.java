/*
 * Checks SvfPdfGenerator.printPDF. With empty form and query files present, it writes a PDF whose
 * text names the form, the query and the condition. Settings are then broken one at a time while
 * the earlier breaks are kept, so each step shows the earliest check that now fails. The checks
 * run in this order: server, output path set, connection string set, form file, query file set,
 * query file, and running the query.
 */
package ushi.svf;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class SvfPdfGeneratorTest {

  /**
   * Expects printPDF to throw SvfPdfException with the given reason code and message.
   */
  private static void assertFails(SvfPdfGenerator g, int reasonCode, String message) {
    try {
      g.printPDF();
      fail();
    } catch (SvfPdfException ex) {
      assertEquals(reasonCode, ex.getReasonCode());
      // The message must be followed by a full-width colon.
      assertTrue(ex.toString().startsWith(message + "："));
    }
  }

  @Test
  public void printsPdfAndReportsEachFailure() throws Exception {
    File dir = Files.createTempDirectory("svf").toFile();
    File form = new File(dir, "invoice.xml");
    File query = new File(dir, "invoice.qry");
    Files.write(form.toPath(), new byte[0]);
    Files.write(query.toPath(), new byte[0]);
    File pdf = new File(dir, "out.pdf");
    SvfPdfGenerator g = new SvfPdfGenerator("localhost", "dsn=ushi", form.getPath(), query.getPath(), "NO = 1", pdf.getPath());
    g.printPDF();
    String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII);
    // The output must start with the PDF header.
    assertTrue(text.startsWith("%PDF-"));
    assertTrue(text.contains("invoice.xml") && text.contains("invoice.qry") && text.contains("NO = 1"));

    // An output path in a directory that does not exist is caught only when the query runs, the
    // last check.
    g.setOutputPDFFileName(new File(dir, "no/such/dir.pdf").getPath());
    assertFails(g, SvfPdfException.E_EXEC_QUERY, "データベース問合せ実行に失敗しました");
    g.setQueryFileName(new File(dir, "missing.qry").getPath());
    assertFails(g, SvfPdfException.E_QUERY_FILE, "問合せ構文セットエラー");
    // A null query file is caught before the file is opened, so it gets its own code.
    g.setQueryFileName(null);
    assertFails(g, SvfPdfException.E_NULL_QUERY_FILE, "DBクエリーファイルが未指定です");
    g.setFormFileName(new File(dir, "missing.xml").getPath());
    assertFails(g, SvfPdfException.E_FORM_FILE, "帳票フォームセットエラー");
    g.setDbConnectString(null);
    assertFails(g, SvfPdfException.E_NULL_DB_CONNECT_STR, "DB接続文字列が未指定です");
    g.setOutputPDFFileName(null);
    assertFails(g, SvfPdfException.E_NULL_OUTPUT_FILE, "PDF出力ファイルが未指定です");
    // An unresolvable server name is checked first of all, so it wins even though every other
    // setting is broken by now.
    g.setSvfServerName("no-such-host.invalid");
    assertFails(g, SvfPdfException.E_NEW_OBJECT, "SVFサーバに接続できません");
  }
}
