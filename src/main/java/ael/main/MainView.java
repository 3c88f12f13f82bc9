package ael.main;

import ael.libraryview.LibraryViewController;
import ael.security.datasource.CommonValues;
import ael.utilities.TextSettings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Holds what the views share: the main window, the common values and the text settings.
 */
public class MainView {

	public CommonValues cv;
	public TextSettings txtSettings;
	private MainClass mainClass;
	private LibraryViewController lib_V_cntr;

	public MainView(MainClass main) {
		this.mainClass = main;
		cv = new CommonValues();
		txtSettings = new TextSettings();
		loadLanguageFile("/language/English.txt");
	}

	/**
	 * Reads the language file: one "key=text" a line.
	 */
	private void loadLanguageFile(String file) {
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(getClass().getResourceAsStream(file), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				int eq = line.indexOf('=');
				if (eq > 0)
					CommonValues.langFileHM.put(line.substring(0, eq), line.substring(eq + 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public MainClass getMainClass() {
		return mainClass;
	}

	/**
	 * Lists the books that cv.libBooksDispQuery selects in the library window.
	 */
	public void showLibraryView() {
		if (lib_V_cntr == null)
			lib_V_cntr = new LibraryViewController(this);
		lib_V_cntr.loadBooks(CommonValues.libBooksDispQuery);
		mainClass.getParentBP().setCenter(lib_V_cntr.getLib_View());
	}
}
