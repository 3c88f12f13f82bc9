/*
 * Builds a centred column of a spinner over a message and shows it at once in a 350 by 150 modal
 * popup over the main window; closePopup closes that popup.
 */
package ael.customdesign;

import ael.main.MainView;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.VBox;

/**
 * The loading popup shown while the library is fetched from the server.
 */
public class LibSyncView extends VBox {

	private PopupWindow popupWindow;

	public LibSyncView(MainView mv, String title, String message) {
		popupWindow = new PopupWindow(title, mv.getMainClass().getParentWindow());
		setAlignment(Pos.CENTER);
		setSpacing(10);
		setPadding(new Insets(20));
		getChildren().addAll(new ProgressIndicator(), new Label(message));
		popupWindow.setSize(350, 150);
		// Because the constructor shows the popup, creating the view is enough to display it; keep
		// the reference so closePopup can be called later.
		popupWindow.showWindow(this);
	}

	public void closePopup() {
		popupWindow.close();
	}
}
