package ael.security.login.loginpage;

import ael.main.MainView;
import ael.security.datasource.CommonValues;
import ael.security.datasource.DBConnection;
import ael.service.soap.SoapServices;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javafx.concurrent.Task;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the signed-in user's books from the server into LIBRARY_BOOKS.
 */
public class LoginProcess {

	/** The columns that the server gives for each book, in the order they are stored. */
	private static final String[] BOOK_COLUMNS = { "BOOK_ID", "ORDER_ID", "CATEGORY_ID", "BOOK_NAME", "BOOK_URL",
			"IMG_FILE_NAME", "FILE_TYPE", "AUTHOR", "LIVE_LOCAL_BOOK", "SAMPLE_BOOK", "BOOKSHOW_TYPE", "BOOK_IMG_URL",
			"BOOK_ISBN" };

	private MainView mv;
	private SoapServices soapServices;
	private DBConnection dbCon;
	/** Each book's {BOOK_IMG_URL, IMG_FILE_NAME}, for DownloadImage. */
	private ArrayList<String[]> imageList;

	public LoginProcess(MainView main) {
		this.mv = main;
		soapServices = new SoapServices();
		dbCon = new DBConnection();
		imageList = new ArrayList<String[]>();
	}

	/**
	 * The task replaces the user's rows in LIBRARY_BOOKS with the books the server lists; it fails
	 * when the server reports a failure or can't be reached.
	 */
	public Task<Void> login() {
		return new Task<Void>() {
			@Override
			protected Void call() throws Exception {
				JSONObject output = new JSONObject(soapServices.getLibraryBooks(CommonValues.userid))
						.getJSONObject("Output");
				JSONObject result = output.getJSONObject("Result");
				if (!result.getString("Status").equals("success"))
					throw new Exception(result.optString("ErrorMessage"));

				try (InputStream in = getClass().getResourceAsStream("/db/schema.sql")) {
					dbCon.execDMLQuery(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				}
				ArrayList<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();
				JSONArray books = output.getJSONArray("Books");
				for (int i = 0; i < books.length(); i++) {
					JSONObject book = books.getJSONObject(i);
					ArrayList<Object> row = new ArrayList<Object>();
					row.add(CommonValues.userid);
					for (String column : BOOK_COLUMNS)
						row.add(book.opt(column));
					rows.add(row);
					imageList.add(new String[] { book.getString("BOOK_IMG_URL"), book.getString("IMG_FILE_NAME") });
				}
				dbCon.insertArrayListIntoTable("delete from LIBRARY_BOOKS where USER_ID=?",
						new Vector<Object>(Arrays.asList(CommonValues.userid)));
				dbCon.insertIntoTable("insert into LIBRARY_BOOKS (USER_ID," + String.join(",", BOOK_COLUMNS)
						+ ") values (?" + ",?".repeat(BOOK_COLUMNS.length) + ")", rows);
				return null;
			}
		};
	}

	public ArrayList<String[]> getArrayList() {
		return imageList;
	}

	public void dispose() {
		mv = null;
		soapServices = null;
		dbCon = null;
	}
}
