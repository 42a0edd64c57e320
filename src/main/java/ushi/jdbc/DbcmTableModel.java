package ushi.jdbc;

import java.sql.SQLException;
import java.util.Vector;

import ushi.util.MissSpecException;

/**
 * A sub-class of Dbcm class. This class is to manage the resultset of
 * JDBC as an array of table data. Row/Column is defined by one or
 * more query expression.
 *
 * @see ushi.jdbc.Dbcm
 */

public
class DbcmTableModel { 

  DbcmAdaptor adaptor;
  /**
   * Both stay null until the first successful retrieve, and the row and column counts report 0
   * until then.
   */
  DbcmResultSet rset = null;
  Vector data = null;
  String sqlSelect;
  String [] sqlSelectParam;
  String sqlInsert;
  String [] sqlInsertParam;
  String sqlDelete;
  String [] sqlDeleteParam;
  String sqlUpdate;
  String [] sqlUpdateParam;
  /**
   * Holds the text of the last failure; a later successful retrieve does not clear it.
   */
  String errorText = "";

  public
  DbcmTableModel(DbcmAdaptor adaptor) {
    this.adaptor = adaptor;
    this.data = null;
  }

  public 
  int getRowCount() { 
    if( data == null ) return 0;
    return data.size(); 
  }

  public 
  int getColumnCount() { 
    if( rset == null ) return 0;
    return rset.getColumnCount(); 
  }

  public 
  String getValueAt(int r, int c) {
    // Before any retrieve, every cell reads as an empty string; afterwards, out-of-range indexes
    // throw.
    if( data == null ) return "";
    String [] rowData = (String [])data.elementAt(r);
    return rowData[c]; 
  }

  // ============================================================== SETTER
  public final
  void setSQLSelect(String s) {
    this.sqlSelect = s;
  }

  public final
  void setSQLSelectParams(String [] s) {
    this.sqlSelectParam = s;
  }

  public final
  void setSQLSelectParam(String s) {
    String  [] ss = new String[1];
    ss[0] = s;
    this.setSQLSelectParams(ss);
  }

  // =============================================================== GETTER
  public final
  String getError() {
    return errorText;
  }

  // ============================================================= CONTROL
  /**
   * @see Dbcm#executeQuery
   */
  public
  boolean retrieve() {
    boolean r=true;
    Dbcm d=new Dbcm(adaptor);
    try {
      // A missing, blank or whitespace-only query is reported as MissSpecException.
      if( sqlSelect == null || sqlSelect.trim().equals("") ) {
        throw new MissSpecException("retrieve","sqlSelect","not specified.");
      }

      d.setQuery( sqlSelect );
      // Without params, the query runs as a plain Statement.
      if( sqlSelectParam != null ) {
        d.setParams( sqlSelectParam );
      }

      d.connect();
      rset = d.executeQuery();
      data = rset.getData();
      // data comes from the in-memory DbcmResultSet, so closing the connection does not affect it.
      d.close();

    } catch( MissSpecException ex ) {
      // Errors are reported through the return value and getError, and rset and data keep their
      // previous values.
      r=false;
      errorText = ex.toString();
    } catch( SQLException ex ) {
      r=false;
      errorText = ex.toString();
    } finally {
      // A connection opened here is closed on the error paths too.
      if( d.isConnected() ) d.close();
    }
    return r;
  }

}
