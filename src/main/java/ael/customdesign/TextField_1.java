/*
 * A TextField with setters for its preferred width and its prompt text.
 */
package ael.customdesign;

import javafx.scene.control.TextField;

public class TextField_1 extends TextField {

	public void setTFSize(double width) {
		setPrefWidth(width);
	}

	/**
	 * The field's prompt text.
	 */
	public void setTfText(String text) {
		setPromptText(text);
	}
}
