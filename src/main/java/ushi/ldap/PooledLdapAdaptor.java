/*
 * Keeps a pool of contexts bound with the admin credentials, creating initialConnections of them
 * in the constructor. connect hands out the most recently returned context, and close puts a
 * context back instead of closing it. Two vectors track idle and checked-out contexts, and both
 * are guarded by this object's monitor. When no context is idle, connect may start one background
 * thread, which runs run to build another, then waits for a return or that thread's notifyAll
 * before retrying. The pool grows only while both lists together hold fewer than maxConnections.
 */
package ushi.ldap;

import java.util.Vector;

import javax.naming.InterruptedNamingException;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import ushi.util.MissSpecException;

/**
 * Ldapper などに渡すための LDAP サーバ接続設定情報とバッファリング機能を持った Adaptor です。
 * SimpleLdapAdaptor を継承し、作成した DirContext をリストに保持してバッファリング機能を追加しています。
 *
 */

public class PooledLdapAdaptor extends SimpleLdapAdaptor
    implements Runnable,LdapAdaptor
{
  Vector availableConnections;
  Vector busyConnections;
  /**
   * These defaults are replaced by the constructor's arguments.
   */
  int initialConnections = 10;
  int maxConnections     = 30;
  /**
   * Set while a background creation is in flight, so that at most one creation thread runs at a
   * time.
   */
  boolean pending        = false;

  /**
   * 新規の PooledLdapAdaptor を構築する。
   * 初期の接続プールを構築するまで処理を継続する。
   *
   * @param serverName 接続するLDAPサーバ名を設定
   * @param port ポート番号を設定
   * @param searchBase 検索ベースを設定"(o=..)" の形式。
   * @param adminAppID DNを直接指定するより管理用IDを指定して接続をはじめるために設定
   * @param adminPassword 管理用IDを接続する LDAPサーバにパスワードで認証するために設定
   * @param SSLEnabled SSLを稼働状態にするため SSL設定を行う。
   *
   * @param initialConnections 初期作成コネクション
   * @param maxConnections 最大コネクション

   *
   * @throws MissSpecException
   * @throws NamingException

   */
  public PooledLdapAdaptor(String serverName, int port,
                           String searchBase, String adminAppID, String adminPassword, boolean SSLEnabled,
                           int initialConnections, int maxConnections)
      throws MissSpecException, NamingException
  {
    super(serverName, port);
    setSearchBase(searchBase);
    setAdminAppID(adminAppID);
    setAdminPassword(adminPassword);
    setSSLEnabled(SSLEnabled);
    this.initialConnections = initialConnections;
    this.maxConnections     = maxConnections;
    availableConnections = new Vector(initialConnections);
    busyConnections      = new Vector();
    for(int i=0; i<initialConnections; i++) {
      availableConnections.addElement(makeNewConnection());
    }
  }

  protected synchronized DirContext makeNewConnection()
      throws MissSpecException, NamingException
  {
    // Delegates to the inherited admin bind, so a bad configuration throws from the constructor's
    // filling loop and construction fails.
    return super.connect();
  }

  public synchronized DirContext connect()
      throws MissSpecException, NamingException
  {
    System.out.println("PooledLdapAdaptor.connect...");
    if (!availableConnections.isEmpty()) {
      System.out.println("cacheing...");
      // Takes the context from the end of the idle list, so removing it needs no shifting of
      // elements.
      DirContext current = (DirContext) availableConnections.lastElement();
      System.out.println("current="+current.toString());
      int index = availableConnections.size() - 1;
      availableConnections.removeElementAt(index);
      busyConnections.addElement(current);
      return(current);
    }
    System.out.println("non/cacheing...");
    if (totalConnections() < maxConnections && !pending) {
      System.out.println("background...");
      makeBackgroundConnection();
    }
    // 接続が返却されるか新規作成(または作成に失敗)されるまで待ってから再試行する
    try {
      // wait releases the monitor so that close and run can add a context; the retry after it
      // checks the idle list again, because another caller may have taken the context first.
      wait();
    } catch (InterruptedException ie) {
      Thread.currentThread().interrupt();
      throw new InterruptedNamingException("PooledLdapAdaptor.connect: "+ie);
    }
    return connect();
  }

  private void makeBackgroundConnection() {
    pending = true;

    try {
      Thread t = new Thread(this); //respond by run()
      t.start();
    } catch(OutOfMemoryError oome) {
    }
  }

  /**
   * The bind is done outside the monitor, so a slow server does not block connect or close
   * callers. On failure pending is still cleared and waiters are woken, so a later connect can
   * start a new attempt.
   */
  public void run() {
    try {
      DirContext current = makeNewConnection();
      synchronized(this) {
        availableConnections.addElement(current);
        pending = false;
        notifyAll();
      }
    } catch(Exception e) {
      System.err.println("PooledLdapAdaptor.run failed."+e);
      // 待っている呼び出し側を起こして再試行させる
      synchronized(this) {
        pending = false;
        notifyAll();
      }
    }
  }

  /**
   * Returns the context to the idle list rather than closing it, and wakes any connect callers
   * blocked in wait.
   */
  public synchronized void close(DirContext current) {
    busyConnections.removeElement(current);
    availableConnections.addElement(current);
    notifyAll();
  }

  private synchronized final int totalConnections() {
    return(availableConnections.size() + busyConnections.size());
  }

  public synchronized String toString() {
    return
        "PooledLdapAdaptor-ConnectionPool(" + getHostName() + ","
        + getPort() + "," + getSearchBase() + ","
        + getAdminAppID() + ",********)";
  }
}
