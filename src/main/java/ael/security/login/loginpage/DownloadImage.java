package ael.security.login.loginpage;

import ael.main.MainView;
import ael.security.datasource.CommonValues;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * Downloads the books' covers into the Store_Images folder.
 */
public class DownloadImage {

	/** Each book's {BOOK_IMG_URL, IMG_FILE_NAME}. */
	private ArrayList<String[]> imageList;
	private MainView mv;

	public DownloadImage(ArrayList<String[]> list, MainView main) {
		this.imageList = list;
		this.mv = main;
	}

	/**
	 * Downloads, off the UI thread, each cover from the index on.
	 */
	public void startDownload(int index) {
		File folder = new File(CommonValues.appPath, CommonValues.StoreimgPath);
		Thread thread = new Thread(() -> {
			folder.mkdirs();
			for (int i = index; i < imageList.size(); i++) {
				String[] image = imageList.get(i);
				try (InputStream in = new URL(image[0]).openStream()) {
					Files.copy(in, new File(folder, image[1]).toPath(), StandardCopyOption.REPLACE_EXISTING);
				} catch (Exception e) {
					System.out.println(e + " while downloading " + image[0]);
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}
}
