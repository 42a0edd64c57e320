/*
 * Checks that LoginChecker keeps the logged-in user in the HTTP session, using a mock session
 * backed by a map.
 */
package ushi.wui;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

import org.junit.Test;

public class LoginCheckerTest {

  @Test
  public void loginStateLivesInTheSession() throws Exception {
    HttpServletRequest request = mock(HttpServletRequest.class);
    HttpServletResponse response = mock(HttpServletResponse.class);
    JspWriter out = mock(JspWriter.class);
    HttpSession session = mock(HttpSession.class);
    // The map makes setAttribute, removeAttribute and getAttribute behave like a real session.
    Map<String, Object> attributes = new HashMap<>();
    doAnswer(i -> attributes.put(i.getArgument(0), i.getArgument(1))).when(session).setAttribute(anyString(), any());
    doAnswer(i -> attributes.remove(i.getArgument(0))).when(session).removeAttribute(anyString());
    when(session.getAttribute(anyString())).thenAnswer(i -> attributes.get(i.getArgument(0)));
    // getSession(false) stays unstubbed until after login, so until then it returns null.
    when(request.getSession(true)).thenReturn(session);
    when(response.encodeURL("login.jsp")).thenReturn("login.jsp;jsessionid=1");

    // no session yet
    assertNull(LoginChecker.getLoginUserName(request));
    assertFalse(LoginChecker.hasLogined(request, response, out, "login.jsp"));
    // A failed check prints a link built with encodeURL.
    verify(out).println(contains("<a href=\"login.jsp;jsessionid=1\">"));

    LoginChecker.login(request, "taro");
    // login must switch the session id.
    verify(request).changeSessionId();
    when(request.getSession(false)).thenReturn(session);
    assertEquals("taro", LoginChecker.getLoginUserName(request));
    assertTrue(LoginChecker.hasLogined(request, response, out, "login.jsp"));
    // The logged-in check prints as well, making two println calls so far.
    verify(out, times(2)).println(anyString());

    // Logout removes the attribute, so both checks go back to their not-logged-in results.
    LoginChecker.logout(request);
    assertNull(LoginChecker.getLoginUserName(request));
    assertFalse(LoginChecker.hasLogined(request, response, out, "login.jsp"));
  }
}
