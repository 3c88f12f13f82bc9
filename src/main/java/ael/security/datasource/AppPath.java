package ael.security.datasource;

/**
 * The program's folder, under which the images and Store_Images folders lie.
 */
public class AppPath {

	public AppPath() {
	}

	public static String getAppPath() {
		return System.getProperty("user.dir");
	}
}
