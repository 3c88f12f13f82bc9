/*
 * Drives the sign-up page through the shared harness: each test opens it from the login page, sets
 * the terms box and email field, presses a button and compares the dialog text. One test goes
 * through the captcha web page, takes the generated password from the server's printed output and
 * signs in with it. The others check the messages shown before the captcha, and the terms link
 * against a working and an unreachable server.
 */
package ael;

import static ael.AppHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import ael.security.datasource.CommonValues;
import ael.security.login.loginpage.Google_recaptcha;
import ael.security.login.loginpage.LoginPageView;
import ael.security.login.loginpage.SignUpPage;
import ael.security.login.loginpage.TermsandConditionView;

import javafx.concurrent.Worker;
import javafx.scene.control.Label;
import javafx.scene.web.WebView;

import org.junit.jupiter.api.Test;

public class SignUpTest {

	static SignUpPage openSignUpPage() throws Exception {
		LoginPageView login = SignInTest.openLoginPage();
		click(login.getSignupLink());
		// Waits for the login view to be gone, so the page returned is the one the link opened.
		waitFor(() -> showing(LoginPageView.class) == null);
		return waitShowing(SignUpPage.class);
	}

	static void setPage(SignUpPage page, boolean terms, String mail) throws Exception {
		fx(() -> {
			page.getTrmandCondtn().setSelected(terms);
			page.getTf().setText(mail);
			return null;
		});
	}

	/** Signs up through the captcha page, ticking its box as a user would, and returns the message. */
	static String signUpThroughCaptcha(SignUpPage page) throws Exception {
		click(page.getLoginBTN());
		WebView browser = (WebView) waitShowing(Google_recaptcha.class).getChildren().get(0);
		// WebEngine may be used only on the JavaFX application thread, so the load state is polled
		// through fx; the script below needs document.forms[0] to exist, which holds only once
		// loading has succeeded.
		waitFor(() -> fx(() -> browser.getEngine().getLoadWorker().getState() == Worker.State.SUCCEEDED));
		fx(() -> browser.getEngine().executeScript("document.forms[0].captcha.checked = true; document.forms[0].submit();"));
		return dialog();
	}

	@Test
	public void signUpThroughTheCaptchaMakesAnAccountThatSignsIn() throws Exception {
		SignUpPage page = openSignUpPage();
		setPage(page, true, "new.reader@example.com");
		assertTrue(signUpThroughCaptcha(page).contains("created"));
		waitFor(() -> showing(Google_recaptcha.class) == null);
		String mail = stubOutput.stream().filter(l -> l.startsWith("Mail to new.reader@example.com")).findFirst().get();
		// Reuses the same page and address, so this second sign-up must be refused rather than
		// make another account.
		assertEquals("This Email Address is already registered", signUpThroughCaptcha(page));
		click(page.getCancelBTN());
		waitFor(() -> showing(SignUpPage.class) == null);

		LoginPageView login = SignInTest.openLoginPage();
		fx(() -> {
			login.getUname().setText("new.reader@example.com");
			login.getpas().setText(mail.substring(mail.lastIndexOf(' ') + 1));
			return null;
		});
		click(login.getLoginBtn());
		// Waits until the login view's username field reads null before checking which user the
		// app now holds.
		waitFor(() -> login.getUname() == null);
		assertEquals("new.reader@example.com", CommonValues.username);
	}

	@Test
	public void messagesBeforeTheCaptcha() throws Exception {
		SignUpPage page = openSignUpPage();
		// Each row is the terms flag, the email and the expected dialog; the first row uses a
		// valid address, so only the terms check can fail.
		String[][] cases = { { "false", "a@b.com", "Please accept Terms & Conditions to create account" },
				{ "true", "", "Please enter the Email Address" }, { "true", "a@b@c", "Email Address is not Valid" } };
		for (String[] c : cases) {
			setPage(page, Boolean.parseBoolean(c[0]), c[1]);
			click(page.getLoginBTN());
			assertEquals(c[2], dialog());
		}
		assertNull(showing(Google_recaptcha.class));
		click(page.getCancelBTN());
	}

	@Test
	public void termsLinkShowsTheServersTermsOrTheWarning() throws Exception {
		SignUpPage page = openSignUpPage();
		click(page.getTcLink());
		Label terms = (Label) waitShowing(TermsandConditionView.class).getContent();
		assertTrue(terms.getText().startsWith("Terms and Conditions:"));
		fx(() -> {
			terms.getScene().getWindow().hide();
			return null;
		});
		// Points the app at a port the test expects to refuse connections, then restores the
		// harness server so that later clicks and tests reach it again.
		System.setProperty("ael.server", "http://127.0.0.1:1/");
		click(page.getTcLink());
		assertEquals("Unable to connect to the Internet", dialog());
		System.setProperty("ael.server", server);
		click(page.getCancelBTN());
	}
}
