/*
 * Wraps a JavaFX Button with setters for its preferred size and text, and with adding and removing
 * of click handlers.
 */
package ael.customdesign;

import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.input.MouseEvent;

public class Button_1 extends Button {

	public void setButtonSize(double width, double height) {
		setPrefSize(width, height);
	}

	public void setButtonText(String text) {
		setText(text);
	}

	/**
	 * Only MOUSE_CLICKED is registered, so the handler runs after press and release; pass the same
	 * instance to removeMouseListener to detach it.
	 */
	public void addMouseListener(EventHandler<MouseEvent> eh) {
		addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
	}

	public void removeMouseListener(EventHandler<MouseEvent> eh) {
		removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
	}
}
