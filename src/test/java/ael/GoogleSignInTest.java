/*
 * Runs Google sign-in end to end against the stub server. The OAuth addresses and client id are
 * pointed at the server, and System.out is captured to catch the sign-in address printed for the
 * user. An HTTP client then plays the browser, fetching that page and then the approve address
 * with an email. The test expects the login page to close, the username to be that email and a
 * user id to be set.
 */
package ael;

import static ael.AppHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import ael.security.datasource.CommonValues;
import ael.security.login.loginpage.LoginPageView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

public class GoogleSignInTest {

	@Test
	public void googleSignInLoadsThatUsersLibrary() throws Exception {
		LoginPageView page = SignInTest.openLoginPage();
		System.setProperty("ael.google.authUrl", server + "o/oauth2/auth");
		System.setProperty("ael.google.tokenUrl", server + "token");
		System.setProperty("ael.google.userInfoUrl", server + "userinfo");
		System.setProperty("ael.google.clientId", "library-client");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The installed-app flow prints the authorization address when it asks for a browser,
		// which is why output is captured; finally restores the original stream.
		System.setOut(new PrintStream(printed, true));
		try {
			click(page.getGoogleSigninBtn());
			Pattern address = Pattern.compile(Pattern.quote(server) + "o/oauth2/auth\\?\\S+");
			waitFor(() -> address.matcher(printed.toString()).find());
			Matcher m = address.matcher(printed.toString());
			m.find();
			// The browser's part: the sign-in page, then allowing it as the address typed there.
			HttpClient browser = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build();
			String signInPage = browser.send(HttpRequest.newBuilder(URI.create(m.group())).build(),
					HttpResponse.BodyHandlers.ofString()).body();
			assertTrue(signInPage.contains("name='email'"));
			// Replacing /auth? with /approve? and adding an email makes the browser follow the
			// server's redirects to the loopback receiver, which ends with status 200.
			HttpResponse<String> landing = browser.send(HttpRequest.newBuilder(URI.create(
					m.group().replace("/auth?", "/approve?") + "&email=google.reader%40example.com")).build(),
					HttpResponse.BodyHandlers.ofString());
			assertEquals(200, landing.statusCode());
			// The test takes a null username field as the sign that the login page has closed.
			waitFor(() -> page.getUname() == null);
		} finally {
			System.setOut(out);
		}
		assertEquals("google.reader@example.com", CommonValues.username);
		assertFalse(CommonValues.userid.isEmpty());
		assertNull(showing(LoginPageView.class));
	}
}
