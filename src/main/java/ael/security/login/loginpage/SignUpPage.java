/*
 * Builds the sign-up form, an email field, an accept-terms check box with a link, and Sign Up and
 * Cancel buttons, and shows it at once in a 350 by 200 modal popup over the main window. Button
 * labels and the window title come from the language map, and the popup's orientation follows the
 * app language setting. The controller is created with this page, and the getters let it reach
 * each control and the popup.
 */
package ael.security.login.loginpage;

import ael.customdesign.Button_1;
import ael.customdesign.PopupWindow;
import ael.customdesign.TextField_1;
import ael.main.MainView;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * The sign-up page: an email address, the terms to accept, and the sign-up button.
 */
public class SignUpPage extends VBox {

	private MainView mv;
	private PopupWindow popup_window;
	private SignUpPageController signUp_pag_cntrlr;

	private TextField_1 tf;
	private CheckBox trmandCondtn;
	private Hyperlink tcLink;
	private Button_1 loginBTN;
	private Button_1 cancelBTN;

	public SignUpPage(MainView main) {
		this.mv = main;
		tf = new TextField_1();
		trmandCondtn = new CheckBox("I accept the");
		tcLink = new Hyperlink("Terms & Conditions");
		loginBTN = new Button_1();
		cancelBTN = new Button_1();

		popup_window = new PopupWindow(mv.cv.langFileHM.get("Sign Up"), mv.getMainClass().getParentWindow());
		// The controller receives this page once its controls exist, but before create_UI lays
		// them out and shows the window.
		signUp_pag_cntrlr = new SignUpPageController(mv, this);
		create_UI();
	}

	private void create_UI() {
		tf.setTFSize(100);
		tf.setTfText("Email Address");
		loginBTN.setButtonSize(100, 20);
		cancelBTN.setButtonSize(100, 20);
		loginBTN.setButtonText(mv.cv.langFileHM.get("Sign Up"));
		cancelBTN.setButtonText(mv.cv.langFileHM.get("Cancel"));
		loginBTN.setCursor(Cursor.HAND);
		cancelBTN.setCursor(Cursor.HAND);

		HBox termsHBX = new HBox(trmandCondtn, tcLink);
		termsHBX.setAlignment(Pos.CENTER_LEFT);
		HBox buttonsHBX = new HBox(10, loginBTN, cancelBTN);
		buttonsHBX.setAlignment(Pos.CENTER_RIGHT);

		setPadding(new Insets(20, 30, 5, 20));
		setSpacing(10);
		getChildren().addAll(tf, termsHBX, buttonsHBX);

		// The orientation is set on the popup's root BorderPane, so this form inherits it along
		// with everything else in the window.
		popup_window.setOrientations(mv.cv.appLanugSet);
		popup_window.setSize(350, 200);
		// showWindow returns without waiting, so the constructor ends while the popup stays open.
		popup_window.showWindow(this);
	}

	public TextField_1 getTf() {
		return tf;
	}

	public CheckBox getTrmandCondtn() {
		return trmandCondtn;
	}

	public Hyperlink getTcLink() {
		return tcLink;
	}

	public Button_1 getLoginBTN() {
		return loginBTN;
	}

	public Button_1 getCancelBTN() {
		return cancelBTN;
	}

	public PopupWindow getPopup_window() {
		return popup_window;
	}

	public SignUpPageController getSignUp_pag_cntrlr() {
		return signUp_pag_cntrlr;
	}
}
