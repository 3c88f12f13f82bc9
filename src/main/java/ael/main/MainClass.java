/*
 * Starts the JavaFX program: a 900 by 600 main window whose root BorderPane the views fill, then
 * the shared MainView, which puts the library in it before the stage shows.
 */
package ael.main;

import ael.security.datasource.CommonValues;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

/**
 * The program's start: the main window, whose root is a BorderPane, and its MainView.
 */
public class MainClass extends Application {

	private Stage parentWindow;
	private BorderPane parentBP;
	private MainView mv;

	@Override
	public void start(Stage stage) {
		parentWindow = stage;
		parentBP = new BorderPane();
		stage.setTitle(CommonValues.appName + " " + CommonValues.appVersion);
		stage.setScene(new Scene(parentBP, 900, 600));
		// MainView is built after parentBP exists, since showLibraryView sets that pane's centre.
		mv = new MainView(this);
		mv.showLibraryView();
		stage.show();
	}

	public Stage getParentWindow() {
		return parentWindow;
	}

	public BorderPane getParentBP() {
		return parentBP;
	}

	public static void main(String[] args) {
		launch(args);
	}
}
