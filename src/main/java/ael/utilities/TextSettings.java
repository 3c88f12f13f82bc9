/*
 * Puts an image file from the program's images folder on a button as its graphic, scaled to fit
 * the given size.
 */
package ael.utilities;

import ael.security.datasource.CommonValues;

import java.io.File;

import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class TextSettings {

	/**
	 * Shows an image from the images folder on the button.
	 */
	public void setImageInBtn(Button btn, String imgName, double width, double height) {
		File file = new File(CommonValues.appPath + CommonValues.fSeprator + CommonValues.imgPath, imgName);
		// The two true flags keep the aspect ratio and smooth the scaling.
		btn.setGraphic(new ImageView(new Image(file.toURI().toString(), width, height, true, true)));
	}
}
