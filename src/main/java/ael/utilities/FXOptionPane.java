package ael.utilities;

import ael.security.datasource.CommonValues;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

public class FXOptionPane {

	/**
	 * A modal message with an OK button; returns when it is closed.
	 */
	public static void showMessageDialog(Window owner, String message, String title, CommonValues cv) {
		Alert alert = new Alert(Alert.AlertType.NONE, message, ButtonType.OK);
		alert.initOwner(owner);
		alert.setTitle(title);
		alert.getDialogPane().setNodeOrientation(CommonValues.appLanugSet);
		alert.showAndWait();
	}
}
