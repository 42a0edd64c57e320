package ushi.jdbc;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

/**
 * This class is to manage JDBC resultset performed by Dbcm. This
 * class keeps data of JDBC execution with columnname and columntype
 * with pairs, and provides a generic interface of their accessor.
 */
public
class DbcmResultSet {

  /**
   * All rows are read into memory at construction, so the data stays readable after the connection
   * closes.
   */
  String [] columnNames;
  String [] columnTypes;
  Vector data;
  int [] columnFilter;
  public
  DbcmResultSet(ResultSet rs) throws SQLException {
    ResultSetMetaData rsmd=rs.getMetaData();
    int cols=rsmd.getColumnCount();
    columnNames=new String[cols];
    columnTypes=new String[cols];
    for(int i=0;i<cols;i++) {
      // Names (the alias when the query gives one) and types are trimmed; indexes in this class
      // are 0-based while JDBC metadata is 1-based.
      columnNames[i]=rsmd.getColumnLabel(i+1).trim();
      columnTypes[i]=rsmd.getColumnTypeName(i+1).trim();
    }
    data=new Vector();
    int rows=0;
    while ( rs.next() ) {
      String [] s = new String[cols];
      for(int i=0;i<cols;i++) {
        s[i] = rs.getString(i+1); // in JDBC, index i starts from 1
        // SQL NULL stays null; other values lose surrounding whitespace.
        if( s[i]!=null ) s[i]=s[i].trim();
      }
      // Inserting at rows is the same as appending, which keeps database order.
      data.insertElementAt(s,rows);
      rows++;
    }
    rs.close();
  }

  public final
  String getColumnName(int index) {
    return columnNames[index];
  }

  public final
  String getColumnTypeName(int index) {
    return columnTypes[index];
  }

  public 
  int getColumnIndex(String columnName) {
    // Matching ignores case and returns the first match, or -1 when the name is absent.
    int index=-1;
    String columnNameL = columnName.toLowerCase();
    for(int i=0;i<columnNames.length;i++) {
      String name=columnNames[i].toLowerCase();
      if( name.equals(columnNameL) ) {
        index=i;
        break;
      }
    }
    return index;
  }
  
  public final
  Vector getData() {
    return data;
  }
  
  public
  String [] getData(int row) {
    // There is no bounds check here, unlike the two-argument form.
    return (String[])data.elementAt(row);
  }

  public
  String getData(int row, int col) {
    // Out-of-range rows or columns give null instead of throwing, so looking up an unknown column
    // name also yields null.
    if( row < 0 || row >= getRowCount() ) return null;
    if( col < 0 || col >= getColumnCount() ) return null;
    String [] s=(String[])data.elementAt(row);
    return s[col];
  }

  public final
  String getData(int row, String columnName) {
    return getData(row,getColumnIndex(columnName));
  }

  public final
  int getColumnCount() {
    return columnNames.length;
  }

  public final
  int getRowCount() {
    return data.size();
  }

}
