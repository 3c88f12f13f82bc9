/*
 * Owns the library view, opens the login page on a primary click of its Sign in button, and fills
 * the book list from a database query by joining each name with its author.
 */
package ael.libraryview;

import ael.main.MainView;
import ael.security.datasource.DBConnection;
import ael.security.login.loginpage.LoginPageView;

import java.util.ArrayList;
import java.util.HashMap;

import javafx.event.EventHandler;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class LibraryViewController {

	private LibraryView lib_View;

	private class MouseHandler implements EventHandler<MouseEvent> {

		@Override
		public void handle(MouseEvent me) {
			// The source check keeps this handler to the Sign in button even if it is added to
			// other nodes.
			if (me.getButton() == MouseButton.PRIMARY && me.getSource().equals(lib_View.getSignInBtn()))
				new LoginPageView(LibraryViewController.this);
		}
	}

	public LibraryViewController(MainView main) {
		lib_View = new LibraryView(main);
		lib_View.getSignInBtn().addMouseListener(new MouseHandler());
	}

	public LibraryView getLib_View() {
		return lib_View;
	}

	/**
	 * Lists each book's name and author that the query selects (columns 4 and 9); no query, no
	 * books.
	 */
	public void loadBooks(String query) {
		lib_View.getBookList().getItems().clear();
		if (query == null)
			return;
		HashMap<String, ArrayList<Object>> books = new DBConnection().selectFromTable(query);
		ArrayList<Object> names = books.get("GENERIC.4");
		ArrayList<Object> authors = books.get("GENERIC.9");
		// Names and authors are paired by index, so names [A, B] with authors [X, Y] give "A - X"
		// and "B - Y"; a missing name list adds nothing.
		for (int i = 0; names != null && i < names.size(); i++)
			lib_View.getBookList().getItems().add(names.get(i) + " - " + authors.get(i));
	}
}
