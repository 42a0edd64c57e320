/*
 * Formats the current local date and time as zero-padded text. getCurrentDate and
 * getCurrentDateTime each create one GregorianCalendar for the present moment and pass it to
 * getDateString and getTimeString, so the date and time parts come from the same instant.
 */
package ushi.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class SystemDate {
  protected static String getDateString(GregorianCalendar cal,
                                        String separator) {
    int y = cal.get(Calendar.YEAR);
    // Calendar months are zero-based (January is 0), so one is added; February comes back as 1 and
    // prints as "02".
    int m = cal.get(Calendar.MONTH) + 1;
    int d = cal.get(Calendar.DAY_OF_MONTH);

    // The year is not padded, but month and day get a leading zero below 10; month 3 and day 7
    // with separator "/" give "…/03/07".
    String s = y +
        separator +
        (m < 10 ? "0" : "") + m +
        separator +
        (d < 10 ? "0" : "") + d;
    return s;
  }

  protected static String getTimeString(GregorianCalendar cal,
                                        boolean includesSeconds) {
    // HOUR_OF_DAY runs 0–23, so three in the afternoon prints as "15".
    int h = cal.get(Calendar.HOUR_OF_DAY);
    int m = cal.get(Calendar.MINUTE);
    int s = cal.get(Calendar.SECOND);
    String ret = (h < 10 ? "0" : "") + h + ":" +
        (m < 10 ? "0" : "") + m;
    // Seconds are appended only on request, giving either HH:mm or HH:mm:ss.
    if (includesSeconds)
      ret += ":" + (s < 10 ? "0" : "") + s;
    return ret;
  }

  //日付を 1967-02-11 11:11:11 などの形で取得する。
  public static String getCurrentDateTime(String separator,
                                          boolean includesSeconds) {
    GregorianCalendar cal = new GregorianCalendar();
    String s = getDateString(cal, separator);

    s += " " + getTimeString(cal, includesSeconds);
    return s;
  }

  //日付を 1967-02-11 などの形で取得する。
  public static String getCurrentDate(String separator) {
    GregorianCalendar cal = new GregorianCalendar();
    return getDateString(cal, separator);
  }
}
