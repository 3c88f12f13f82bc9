/*
 * Signs in through the login page with a username and password and checks the outcome. The first
 * test signs in twice, once with Enter in the password field and once with the login button, and
 * expects the same two library lines, two LIBRARY_BOOKS rows, no sync popup and both covers
 * downloaded. The second test checks empty fields, a wrong password and an unreachable server by
 * their dialog messages, then cancels.
 */
package ael;

import static ael.AppHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import ael.customdesign.LibSyncView;
import ael.libraryview.LibraryView;
import ael.security.datasource.CommonValues;
import ael.security.datasource.DBConnection;
import ael.security.login.loginpage.LoginPageView;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

public class SignInTest {

	static LoginPageView openLoginPage() throws Exception {
		click(((LibraryView) start().getParentBP().getCenter()).getSignInBtn());
		return waitShowing(LoginPageView.class);
	}

	@Test
	public void signInLoadsOnlyThatUsersBooksAndTheirCovers() throws Exception {
		File covers = new File(CommonValues.StoreimgPath);
		// Deleting the covers first makes the later wait show that this run downloaded them.
		new File(covers, "1001.png").delete();
		new File(covers, "1002.png").delete();
		LibraryView library = (LibraryView) start().getParentBP().getCenter();
		// Signing in twice shows that a second sign-in replaces the user's rows; the count of 2
		// below confirms it.
		for (int i = 0; i < 2; i++) {
			LoginPageView page = openLoginPage();
			fx(() -> {
				page.getUname().setText("reader1");
				page.getpas().setText("secret1");
				return null;
			});
			if (i == 0)
				pressEnter(page.getpas());
			else
				click(page.getLoginBtn());
			waitFor(() -> page.getUname() == null);
			assertNull(showing(LibSyncView.class));
			assertEquals(List.of("THE RIVER ROAD - Ann Carter", "WINTER LETTERS - Ben Moss"),
					fx(() -> List.copyOf(library.getBookList().getItems())));
		}
		assertEquals("101", CommonValues.userid);
		assertEquals("reader1", CommonValues.username);
		assertEquals("secret1", CommonValues.userpwd);
		assertNull(showing(LoginPageView.class));
		assertEquals(2, new DBConnection().selectFromTable("select BOOK_ID from LIBRARY_BOOKS where USER_ID='101'")
				.get("GENERIC").size());
		// Covers download on a background thread, so the test polls until both files are
		// non-empty.
		waitFor(() -> new File(covers, "1001.png").length() > 0 && new File(covers, "1002.png").length() > 0);
	}

	@Test
	public void eachFailureShowsItsMessageAndCancelCloses() throws Exception {
		LoginPageView page = openLoginPage();
		String[][] cases = { { "", "", server }, { "reader1", "", server }, { "reader1", "wrong", server },
				{ "reader1", "secret1", "http://127.0.0.1:1/" } };
		String[] messages = { "Please enter the username", "Please enter the password",
				"Please enter the correct username and password", "Unable to connect to the Internet" };
		for (int i = 0; i < cases.length; i++) {
			String[] c = cases[i];
			System.setProperty("ael.server", c[2]);
			fx(() -> {
				page.getUname().setText(c[0]);
				page.getpas().setText(c[1]);
				return null;
			});
			click(page.getLoginBtn());
			assertEquals(messages[i], dialog());
		}
		// Resetting ael.server lets later tests reach the stub server.
		System.setProperty("ael.server", server);
		click(page.getCancelBtn());
		waitFor(() -> page.getUname() == null);
		assertNull(showing(LoginPageView.class));
	}
}
