package ael.customdesign;

import javafx.application.Platform;
import javafx.geometry.NodeOrientation;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * A window over its owner; showWindow shows it without waiting for it to close.
 */
public class PopupWindow extends Stage {

	private BorderPane root;

	public PopupWindow(String title, Window owner) {
		root = new BorderPane();
		setTitle(title);
		initOwner(owner);
		initModality(Modality.WINDOW_MODAL);
		setScene(new Scene(root));
	}

	public void setSize(double width, double height) {
		setWidth(width);
		setHeight(height);
	}

	public void showWindow(Node node) {
		root.setCenter(node);
		show();
	}

	/**
	 * Closes once the event being handled is done: JavaFX's GTK layer crashes when a window is
	 * closed inside its own key handler, as Enter on the login page does.
	 */
	@Override
	public void close() {
		Platform.runLater(super::close);
	}

	public void setOrientations(NodeOrientation orientation) {
		root.setNodeOrientation(orientation);
	}
}
