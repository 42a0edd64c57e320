package com.sun.net.ssl.internal.ssl;

/**
 * Stand-in for the old JSSE provider class, gone from the JDK since 13.
 * It carries the name of the JDK's own JSSE provider ("SunJSSE"), so that
 * Security.addProvider(new Provider()) finds that name installed already,
 * adds nothing, and SSL stays with the JDK's JSSE.
 */
public final class Provider extends java.security.Provider {
  public Provider() {
    super("SunJSSE", "1.0", "stand-in for the JDK's JSSE provider");
  }
}
