/*
 * Lays out the library screen: a right-aligned header holding the Sign in button above a list of
 * book lines, with the button label, header height and colour taken from the shared values. The
 * getters expose the button and the list so a controller can wire clicks and fill items.
 */
package ael.libraryview;

import ael.customdesign.Button_1;
import ael.main.MainView;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ListView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

/**
 * The library window: a header with the Sign in button over the list of books.
 */
public class LibraryView extends BorderPane {

	private MainView mv;
	private Button_1 signInBtn;
	private ListView<String> bookList;

	public LibraryView(MainView main) {
		this.mv = main;
		signInBtn = new Button_1();
		signInBtn.setButtonText(mv.cv.langFileHM.get("Sign in"));
		bookList = new ListView<String>();

		HBox header = new HBox(signInBtn);
		header.setAlignment(Pos.CENTER_RIGHT);
		header.setPadding(new Insets(10));
		header.setPrefHeight(mv.cv.lib_Header_Bar_h);
		// appColor goes straight into a CSS background-color rule, so it must be a valid CSS
		// colour.
		header.setStyle("-fx-background-color:" + mv.cv.appColor + ";");
		setTop(header);
		setCenter(bookList);
	}

	public MainView getmain() {
		return mv;
	}

	public Button_1 getSignInBtn() {
		return signInBtn;
	}

	public ListView<String> getBookList() {
		return bookList;
	}
}
