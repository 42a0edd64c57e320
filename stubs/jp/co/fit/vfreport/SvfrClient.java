package jp.co.fit.vfreport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * Plain stand-in for the client of the SVF report server, a report renderer
 * that is not rebuilt here. It holds only the members that
 * ushi.svf.SvfPdfGenerator calls. The settings are recorded, the form and
 * query files must exist, and VrExecQuery writes a one-page PDF to the spool
 * file that names the form, the query file and the condition it was given.
 * Each int method returns 0 on success and a negative code on failure.
 */
public class SvfrClient {
  private String printer;
  private String spoolFileName;
  private String formFile;
  private String connectString;
  private String queryFile;
  private String condition;

  /** Resolves the server name; an unknown host throws UnknownHostException. */
  public SvfrClient(String serverName) throws IOException {
    InetAddress.getByName(serverName);
  }

  public int VrInit() throws IOException {
    return 0;
  }

  public int VrQuit() throws IOException {
    return 0;
  }

  public void close() {
  }

  public int VrSetPrinter(String driver, String printer) throws IOException {
    this.printer = printer;
    return 0;
  }

  public int VrSetSpoolFileName2(String fileName) throws IOException {
    spoolFileName = fileName;
    return 0;
  }

  public int VrCondition(String condition, int mode) throws IOException {
    this.condition = condition;
    return 0;
  }

  public int VrSetForm(String formFile, int mode) throws IOException {
    if (!new File(formFile).isFile()) return -1;
    this.formFile = formFile;
    return 0;
  }

  public int VrSetQuery(String connectString, String queryFile, int mode) throws IOException {
    if (!new File(queryFile).isFile()) return -1;
    this.connectString = connectString;
    this.queryFile = queryFile;
    return 0;
  }

  public int VrExecQuery() throws IOException {
    String text = "BT /F1 12 Tf 50 780 Td (Form: " + pdfText(formFile) + ") Tj 0 -20 Td (Query: "
        + pdfText(queryFile) + ") Tj 0 -20 Td (Condition: " + pdfText(condition) + ") Tj ET";
    String[] objects = {
      "<< /Type /Catalog /Pages 2 0 R >>",
      "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
      "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
      "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
      "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"
    };
    StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
    StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
    for (int i = 0; i < objects.length; i++) {
      xref.append(String.format("%010d 00000 n \n", pdf.length()));
      pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
    }
    int xrefStart = pdf.length();
    pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(xrefStart).append("\n%%EOF\n");
    try (FileOutputStream out = new FileOutputStream(spoolFileName)) {
      out.write(pdf.toString().getBytes(StandardCharsets.US_ASCII));
    } catch (IOException ex) {
      return -1;
    }
    return 0;
  }

  /** A PDF string literal body: ASCII only, with backslash and parentheses escaped. */
  private static String pdfText(String s) {
    StringBuilder sb = new StringBuilder();
    for (char c : String.valueOf(s).toCharArray()) {
      if (c == '\\' || c == '(' || c == ')') sb.append('\\');
      sb.append(c < 32 || c > 126 ? '?' : c);
    }
    return sb.toString();
  }
}
