/*
 * Shows the given text as a wrapping, padded label in a scroll pane, in a 450 by 400 modal popup
 * whose orientation follows the app language setting.
 */
package ael.security.login.loginpage;

import ael.customdesign.PopupWindow;
import ael.main.MainView;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;

/**
 * Shows the terms and conditions that the server gave.
 */
public class TermsandConditionView extends ScrollPane {

	private PopupWindow popup_window;

	public TermsandConditionView(MainView mv, String content) {
		Label contentLBL = new Label(content);
		contentLBL.setWrapText(true);
		contentLBL.setPadding(new Insets(10));
		setContent(contentLBL);
		// Fitting to width makes the label wrap at the pane's width, so only vertical scrolling is
		// needed.
		setFitToWidth(true);

		popup_window = new PopupWindow("Terms & Conditions", mv.getMainClass().getParentWindow());
		popup_window.setOrientations(mv.cv.appLanugSet);
		popup_window.setSize(450, 400);
		popup_window.showWindow(this);
	}
}
