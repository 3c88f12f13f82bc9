/*
 * Builds the sign-in popup, with a username field, a password field, sign-in and cancel buttons, a
 * sign-up link and a Google sign-in button, all labelled from the language map. The constructor
 * takes MainView from the library controller, creates the popup and a LoginpageController that is
 * given this view, then sizes, labels and lays out the controls and shows the window. Getters
 * expose the controls. closeWindow closes the popup, re-enables the main border pane, disposes the
 * controller and then nulls this view's fields.
 */
package ael.security.login.loginpage;

import ael.customdesign.Button_1;
import ael.customdesign.PopupWindow;
import ael.customdesign.TextField_1;
import ael.libraryview.LibraryViewController;
import ael.main.MainView;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.PasswordField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class LoginPageView extends VBox {

	private MainView mv;
	private PopupWindow popup_window;
	private LoginpageController log_pag_cntrlr;

	private HBox hbx_1;
	private HBox hbx_2;
	private PasswordField pswdTF;
	private Button_1 loginBTN;
	private Button_1 cancelBTN;
	private Button_1 googleSigninBTN;
	private TextField_1 tf;
	private Hyperlink signUpLink;
	private LibraryViewController lib_V_cntr;

	public LoginPageView(LibraryViewController controller) {
		this.lib_V_cntr = controller;
		this.mv = lib_V_cntr.getLib_View().getmain();

		hbx_1 = new HBox();
		hbx_2 = new HBox();
		loginBTN = new Button_1();
		cancelBTN = new Button_1();
		googleSigninBTN = new Button_1();
		pswdTF = new PasswordField();
		tf = new TextField_1();
		signUpLink = new Hyperlink();

		popup_window = new PopupWindow(mv.cv.langFileHM.get("Sign in"), mv.getMainClass().getParentWindow());
		// The controller is created before create_UI runs, so it receives this view while the
		// controls are still unsized, unlabelled and unshown.
		log_pag_cntrlr = new LoginpageController(mv, this);
		create_UI();
	}

	/**
	 * Sizes and texts are set before the controls are added to their boxes, and showWindow runs
	 * last, so the popup opens fully built.
	 */
	private void create_UI() {
		setSize();
		setText();
		loginPageProperties();
		showLoginPage();
	}

	private void loginPageProperties() {
		loginBTN.setCursor(Cursor.HAND);
		cancelBTN.setCursor(Cursor.HAND);
		googleSigninBTN.setCursor(Cursor.HAND);

		hbx_1.setSpacing(10);
		hbx_1.setAlignment(Pos.CENTER_RIGHT);
		// Sign-in and cancel sit right-aligned in one row; the sign-up link and the Google button
		// form a second row below them.
		hbx_1.getChildren().addAll(loginBTN, cancelBTN);

		hbx_2.setPadding(new Insets(10, 0, 0, 0));
		hbx_2.setSpacing(15);
		hbx_2.setAlignment(Pos.BOTTOM_LEFT);
		hbx_2.getChildren().addAll(signUpLink, googleSigninBTN);

		setPadding(new Insets(20, 30, 5, 20));
		setSpacing(10);
		getChildren().addAll(tf, pswdTF, hbx_1, hbx_2);

		// Applies the shared text direction, so a right-to-left setting mirrors the popup layout.
		popup_window.setOrientations(mv.cv.appLanugSet);
	}

	private void showLoginPage() {
		popup_window.showWindow(this);
	}

	private void setSize() {
		tf.setTFSize(100);

		pswdTF.setPrefWidth(100);

		cancelBTN.setButtonSize(100, 20);
		loginBTN.setButtonSize(100, 20);
		googleSigninBTN.setButtonSize(100, 20);

		setPrefHeight(200);
		popup_window.setSize(350, 250);
	}

	private void setText() {
		signUpLink.setText(mv.cv.langFileHM.get("Sign Up"));
		tf.setTfText(mv.cv.langFileHM.get("Username"));
		pswdTF.setPromptText(mv.cv.langFileHM.get("Password"));
		loginBTN.setButtonText(mv.cv.langFileHM.get("Sign in"));
		cancelBTN.setButtonText(mv.cv.langFileHM.get("Cancel"));
		// The Google button shows a 20 by 20 image instead of a text label.
		mv.txtSettings.setImageInBtn(googleSigninBTN, "sign_in_google1.png", 20, 20);
	}

	public TextField_1 getUname() {
		return tf;
	}

	public PasswordField getpas() {
		return pswdTF;
	}

	public Button_1 getLoginBtn() {
		return loginBTN;
	}

	public Button_1 getCancelBtn() {
		return cancelBTN;
	}

	public Button_1 getGoogleSigninBtn() {
		return googleSigninBTN;
	}

	/**
	 * Closes only the popup; unlike closeWindow, it leaves the main pane's disabled state, the
	 * controller and the fields as they are.
	 */
	public void close() {
		popup_window.close();
	}

	public Hyperlink getSignupLink() {
		return signUpLink;
	}

	/**
	 * Re-enabling the parent border pane lets the main window take input again; the controller is
	 * disposed before this view's fields are cleared.
	 */
	public void closeWindow() {
		popup_window.close();
		mv.getMainClass().getParentBP().setDisable(false);
		if (log_pag_cntrlr != null)
			log_pag_cntrlr.dispose();
		dispose();
	}

	/**
	 * After this, every getter returns null and popup_window is null, so neither close nor
	 * closeWindow may be called again.
	 */
	public void dispose() {
		pswdTF = null;
		hbx_1 = null;
		hbx_2 = null;
		mv = null;
		pswdTF = null;
		loginBTN = null;
		cancelBTN = null;
		googleSigninBTN = null;
		tf = null;
		popup_window = null;
		log_pag_cntrlr = null;
	}
}
