package ushi.jdbc;

/**
 * A sub-class of Dbcm class. This class holds a parameter for
 * procedural call.
 *
 * @see ushi.jdbc.Dbcm
 */
public
class DbcmProcParam {
  private int dir;
  public static final int IN = 1;
  public static final int OUT = 2;
  private String value=null;
  /**
   * An IN parameter carrying the value to bind.
   */
  public DbcmProcParam( String invalue ) {
    this.value=invalue;
    this.dir=IN;
  }

  /**
   * An OUT parameter; value stays null and the result is read back after the call.
   */
  public DbcmProcParam() {
    this.dir=OUT;
  }

  public final int getDir() { return this.dir; }
  public final String getValue() { return this.value; }
}
