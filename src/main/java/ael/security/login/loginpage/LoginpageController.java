/*
 * Drives the login window: clicks on its buttons and sign-up link, and Enter in either text field,
 * lead to a password login or a Google sign-in, and both end in the same background load. A
 * successful check stores the user id in the shared CommonValues fields, closes the login page and
 * runs the Task from LoginProcess on a new thread. That task's state changes show and close a
 * LibSyncView popup and, on success, set the library query and open the library view. A failed
 * password check shows the text looked up for result in a message dialog. The fields result,
 * isFlag and userID carry the outcome from the validation methods back to their callers.
 */
package ael.security.login.loginpage;

import ael.customdesign.LibSyncView;
import ael.main.MainView;
import ael.security.datasource.CommonValues;
import ael.security.datasource.DBConnection;
import ael.service.soap.SoapServices;
import ael.utilities.FXOptionPane;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.sql.ResultSet;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Task;
import javafx.concurrent.Worker;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login page appears for the User when they want to Sign in.
 *Here the user needs to enter the Username and password.
 */
public class LoginpageController {

	/**
	 * result holds a key for mv.cv.langFileHM, not display text; it starts as the no-connection
	 * key and each validation failure replaces it before it is shown. isFlag is set to true by a
	 * successful check and is read afterwards by the caller.
	 */
	private String userNm,psw,userID,result;
	private boolean isFlag;
	private MouseHandler mh;
	private  KeyHandler keyh;

	private LoginPageView loginPage;
	private MainView mv;
	private LoginProcess logProcess;
	private Label warningLBL;
	private SoapServices soapServices;
	private LibSyncView libSync;
	private Task<Void> downloadingTask;
	private DownloadImage imageUrl;
	private DBConnection dbCon;
	private ResultSet rs;
	private Oauth oauth;

	/**
	 * key Listener class
	 *
	 */
	private class KeyHandler implements EventHandler<KeyEvent> {

		@Override
		public void handle(KeyEvent ke) {
			keyHandler(ke);
		}

	}

	/**
	 * mouse Listener class
	 *
	 */
	private class MouseHandler implements EventHandler<MouseEvent> {

		@Override
		public void handle(MouseEvent me) {
			mouseHandler(me);
		}
	}

	/**
	 * Login page controller
	 * @param main
	 * @param pg
	 */
	public LoginpageController(MainView main,LoginPageView pg){
		mv = main;
		loginPage = pg;
		warningLBL = new Label();
		soapServices = new SoapServices();
		oauth = new Oauth();
		result="Unable to connect to the Internet";
		isFlag = false;
		mh = new MouseHandler();
		addMouseListener(mh);

		keyh = new KeyHandler();
		addKeyListener(keyh);
	}	


	/**
	 * mouse Handler class for login page
	 * @param me
	 */
	private void mouseHandler(MouseEvent me) {
		Object source = me.getSource();

		if(source == null) {
			return;
		}

		// Only a primary-button click acts; other event types or buttons reaching this handler are
		// ignored.
		if(me.getEventType() == MouseEvent.MOUSE_CLICKED) {

			if(me.getButton() == MouseButton.PRIMARY) {
				if(source.equals(loginPage.getLoginBtn())) {
					processingLoginRequest();
				}
				else if(source.equals(loginPage.getCancelBtn())) {
					loginPage.closeWindow();
				}
				else if(source.equals(loginPage.getSignupLink())) {
					// This page is closed before SignUpPage opens on the same MainView.
					loginPage.close();
					new SignUpPage(mv);
				}
				else if(source.equals(loginPage.getGoogleSigninBtn())) {

					try {
						// Runs the Google sign-in flow; on IOException the validation below is skipped.
						Oauth.getGmailsiginUserInfo(); //Invoke the gmail signing authenticator		
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
					try {
						gmailsiginvalidation();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	
	
	/**
	 * Completes a Google sign-in using the mail and id read from the oauth instance. The server
	 * check sets isFlag and userID, and only then does the same background load as a password
	 * login start, with CommonValues.userpwd left unchanged.
	 */
	private void gmailsiginvalidation() throws JSONException {
		String email = oauth.getGooglesigningmail();
		String idofuser=oauth.getGooglesigningmailid();
		// The boolean result is not used; the outcome is read back from the isFlag field.
		googleSignin(email,idofuser);	

		if(isFlag) {
			CommonValues.userid = userID;
			CommonValues.username = email;
			loginPage.close();

			logProcess = new LoginProcess(mv);
			downloadingTask = logProcess.login();

			// The task runs off the JavaFX thread, but its state changes and the handlers below
			// are delivered on the FX thread, which is still busy in this method, so they are
			// attached before the first change arrives.
			Thread thread = new Thread(downloadingTask);
			thread.start();

			// The first change out of READY means the task is scheduled, so the wait cursor ends
			// and the sync popup appears; success, failure and cancel close that popup.
			downloadingTask.stateProperty().addListener(new ChangeListener<Worker.State>() {

				@Override
				public void changed(ObservableValue ov, Worker.State oldValue, Worker.State newState) 
				{
					if(oldValue == Worker.State.READY)
					{
						mv.getMainClass().getParentBP().setCursor(Cursor.DEFAULT);
						libSync = new LibSyncView( mv,"Sign in","Loading from server, Please wait banner");
					}
				}
			});

			downloadingTask.setOnFailed(new EventHandler<WorkerStateEvent>() {

				@Override
				public void handle(WorkerStateEvent wse) {
					libSync.closePopup();
					System.out.println("Connection failed.");
					mv.getMainClass().getParentBP().setCursor(Cursor.DEFAULT);
				}
			});

			downloadingTask.setOnCancelled(new EventHandler<WorkerStateEvent>() {

				@Override
				public void handle(WorkerStateEvent wse) {
					libSync.closePopup();
					System.out.println("Connection error.");
					mv.getMainClass().getParentBP().setCursor(Cursor.DEFAULT);
				}
			});

			downloadingTask.setOnSucceeded(new EventHandler<WorkerStateEvent>() {

				@Override
				public void handle(WorkerStateEvent wse) {
					System.out.println("setOnSucceeded");
					libSync.closePopup();

					mv.cv.isFound = true;
					
					mv.cv.chkRefundEnable = true;
					
					// The query selects books whose LIVE_LOCAL_BOOK is 0 or 2, plus those of the
					// signed-in user, sorted by name ignoring case; the id goes through
					// quoteLiteral, so an id such as ab'c becomes ab''c inside the literal.
					mv.cv.libBooksDispQuery =new StringBuilder("select lb.BOOK_ID,lb.ORDER_ID,lb.CATEGORY_ID,"
						+ "upper(lb.BOOK_NAME),lb.BOOK_URL,lb.IMG_FILE_NAME,lb.DOWNLOADED,lb.FILE_TYPE,lb.AUTHOR,lb.LIVE_LOCAL_BOOK,lb.SAMPLE_BOOK,BOOKSHOW_TYPE,BOOK_IMG_URL,BOOK_ISBN from LIBRARY_BOOKS lb where (lb.LIVE_LOCAL_BOOK=2 or lb.LIVE_LOCAL_BOOK=0 or lb.USER_ID='").append(quoteLiteral(CommonValues.userid)).append("') order by lb.BOOK_NAME COLLATE NOCASE asc;").toString();
					//set Query to get book details and corredsponding user id.

					mv.showLibraryView();

					imageUrl = new DownloadImage(logProcess.getArrayList(),mv);
					// Image downloads start from index 0 of the list LoginProcess gathered, before
					// logProcess is disposed.
					imageUrl.startDownload(0);

					logProcess.dispose();
					loginPage.closeWindow();
				}
			});
			 
		}
	}

	
	
	/**
	 * Sends the Google id and the mail (twice) to the sign-in service and reads
	 * Output.Result.Status; on "success" it takes Output.UserInfo.UserId as userID and sets
	 * isFlag. A reply that is not valid JSON or lacks one of these keys throws JSONException,
	 * which the click handler prints.
	 */
	private boolean googleSignin(String email, String idofuser) throws JSONException {
		String response = soapServices.googlesignin(idofuser,email,email);
		JSONObject jsonObj = new JSONObject(response);	

		response = null;
		JSONObject outputJsonObj = null ;
		if(jsonObj == null) {
			return isFlag;
		}else{
			outputJsonObj = jsonObj.getJSONObject("Output");
		}

		JSONObject resultObj = outputJsonObj.getJSONObject("Result");
		String status = resultObj.getString("Status");
		if(status.equals("success")){
			JSONObject userInOBJ = outputJsonObj.getJSONObject("UserInfo");
			userID = userInOBJ.getString("UserId");
			isFlag = true;
			return true;
		}else{
			return isFlag;
		}
	}

	/**
	 * Doubles each single quote so the value stays inside one SQL string literal, e.g. x'y becomes
	 * x''y; a null id gives null, which StringBuilder.append writes as the text null.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Opens a fixed web page in the system browser; errors from building the URI or browsing are
	 * printed rather than thrown.
	 */
	private void helpMenu() {
		String url = "https://store.example/";
		Desktop desktop = Desktop.getDesktop();
		try {
			desktop.browse(new URI(url));
		} catch (Exception e) {
			System.out.println(e+ "During myAccount Signup");
		}
	}

	/**
	 * Validation of Login page.If the entered user name and password is correct it redirect the user to the home page.
	 *Validation message is given to the user if the entered info is wrong.
	 * @param uname
	 * @param password
	 * @return 
	 */
	private boolean validationProcess(String uname,String password){

		warningLBL.setText("");
		// Checks run in order: empty username, empty password, network reachability, then the
		// login service. Each failure stores its own key in result and, for input errors, focuses
		// and selects the field to fix. The values arrive trimmed, so input of only spaces counts
		// as empty.
		if(uname.length() == 0){
			result = "Please enter the username";
			loginPage.getUname().requestFocus();
			//it select the text
			loginPage.getUname().selectAll();
			// Early returns give back the isFlag field as it stands, not a fresh false.
			return isFlag;
		}else if(password.length()==0){
			result ="Please enter the password";
			loginPage.getpas().requestFocus();
			//it select the text
			loginPage.getpas().selectAll();
			return isFlag;
		}else{
			try{
				// When the network is unreachable no service call is made, and the service's own
				// message key becomes result.
				boolean reachable = SoapServices.isInternetReachable();
				if(reachable){

					String response = soapServices.loginServicesAPI(uname,password);
					// The reply is read as Output.Result.Status, and on "success"
					// Output.UserInfo.UserId is kept for the caller to copy into CommonValues.
					JSONObject jsonObj = new JSONObject(response);	

					response = null;
					JSONObject outputJsonObj = null ;
					if(jsonObj == null) {
						return isFlag;
					}else{
						outputJsonObj = jsonObj.getJSONObject("Output");
					}

					JSONObject resultObj = outputJsonObj.getJSONObject("Result");
					String status = resultObj.getString("Status");
					if(status.equals("success")){
						JSONObject userInOBJ = outputJsonObj.getJSONObject("UserInfo");
						userID = userInOBJ.getString("UserId");
						isFlag = true;
						return true;
					}else{
						result ="Please enter the correct username and password";
						loginPage.getUname().requestFocus();
						//it select the text
						loginPage.getUname().selectAll();
						return isFlag;
					}
				}else{
					result = SoapServices.getInterntConRes();
					isFlag = false;
					return isFlag;
				}
			}catch(Exception e){
				e.printStackTrace();
				result = "Unable to connect to the Internet";
			}
		}

		return isFlag;	
	}

	/**
	 * it process the login request
	 */
	private void processingLoginRequest() {

		// Both buttons stay disabled and the wait cursor shows until the outcome is known; only
		// the failure branch re-enables them, because success closes the page.
		loginPage.getLoginBtn().setDisable(true);
		loginPage.getCancelBtn().setDisable(true);
		mv.getMainClass().getParentBP().setCursor(Cursor.WAIT);
		// Trimmed, so " bob " is sent as "bob" and a field of spaces fails the empty check.
		userNm = loginPage.getUname().getText().trim();
		psw    = loginPage.getpas().getText().trim();

		isFlag = validationProcess(userNm, psw);

		if(isFlag) {
			CommonValues.userid = userID;
			CommonValues.username = userNm;
			// The password login also keeps the password in CommonValues, which the Google path
			// does not do.
			CommonValues.userpwd = psw;
			loginPage.close();

			logProcess = new LoginProcess(mv);
			downloadingTask = logProcess.login();

			Thread thread = new Thread(downloadingTask);
			thread.start();

			downloadingTask.stateProperty().addListener(new ChangeListener<Worker.State>() {

				@Override
				public void changed(ObservableValue ov, Worker.State oldValue, Worker.State newState) 
				{
					// A task leaves READY only once, so the popup is created a single time per
					// login.
					if(oldValue == Worker.State.READY)
					{
						mv.getMainClass().getParentBP().setCursor(Cursor.DEFAULT);
						libSync = new LibSyncView( mv,"Sign in","Loading from server, Please wait banner");
					}
				}
			});

			downloadingTask.setOnFailed(new EventHandler<WorkerStateEvent>() {

				@Override
				public void handle(WorkerStateEvent wse) {
					libSync.closePopup();
					System.out.println("Connection failed.");
					mv.getMainClass().getParentBP().setCursor(Cursor.DEFAULT);
				}
			});

			downloadingTask.setOnCancelled(new EventHandler<WorkerStateEvent>() {

				@Override
				public void handle(WorkerStateEvent wse) {
					libSync.closePopup();
					System.out.println("Connection error.");
					mv.getMainClass().getParentBP().setCursor(Cursor.DEFAULT);
				}
			});

			downloadingTask.setOnSucceeded(new EventHandler<WorkerStateEvent>() {

				@Override
				public void handle(WorkerStateEvent wse) {
					System.out.println("setOnSucceeded");
					libSync.closePopup();

					mv.cv.isFound = true;
					
					mv.cv.chkRefundEnable = true;
					
					// Same query text as the Google path, with the user id passed through
					// quoteLiteral.
					mv.cv.libBooksDispQuery =new StringBuilder("select lb.BOOK_ID,lb.ORDER_ID,lb.CATEGORY_ID,"
						+ "upper(lb.BOOK_NAME),lb.BOOK_URL,lb.IMG_FILE_NAME,lb.DOWNLOADED,lb.FILE_TYPE,lb.AUTHOR,lb.LIVE_LOCAL_BOOK,lb.SAMPLE_BOOK,BOOKSHOW_TYPE,BOOK_IMG_URL,BOOK_ISBN from LIBRARY_BOOKS lb where (lb.LIVE_LOCAL_BOOK=2 or lb.LIVE_LOCAL_BOOK=0 or lb.USER_ID='").append(quoteLiteral(CommonValues.userid)).append("') order by lb.BOOK_NAME COLLATE NOCASE asc;").toString();
					//set Query to get book details and corredsponding user id.

					mv.showLibraryView();

					imageUrl = new DownloadImage(logProcess.getArrayList(),mv);
					imageUrl.startDownload(0);

					logProcess.dispose();
					loginPage.closeWindow();
				}
			});
		}else{
			// result is used as a key into langFileHM; a key without an entry gives null as the
			// dialog message.
			FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), mv.cv.langFileHM.get(result), "Incomplete Value", mv.cv);
			mv.getMainClass().getParentBP().setDisable(false);
			loginPage.getUname().requestFocus();
			//it select the text
			loginPage.getUname().selectAll();
			loginPage.getLoginBtn().setDisable(false);
			loginPage.getCancelBtn().setDisable(false);
			mv.getMainClass().getParentBP().setCursor(Cursor.DEFAULT);
		}

	}


	/**
	 * Adding Mouse Listener 
	 * @param eh
	 */
	private void addMouseListener(EventHandler<MouseEvent> eh) {
		// The three buttons register through their own addMouseListener while the sign-up link
		// takes a plain MOUSE_CLICKED handler; removeMouseListener undoes each the same way.
		loginPage.getLoginBtn().addMouseListener(eh);
		loginPage.getCancelBtn().addMouseListener(eh);
		loginPage.getSignupLink().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		loginPage.getGoogleSigninBtn().addMouseListener(eh);

	}

	/**
	 * Adding key listener
	 * @param kh
	 */
	private void addKeyListener(EventHandler<KeyEvent> kh) {
		// KEY_PRESSED on either field lets Enter submit just like the login button.
		loginPage.getUname().addEventHandler(KeyEvent.KEY_PRESSED, kh);
		loginPage.getpas().addEventHandler(KeyEvent.KEY_PRESSED, kh);
	}

	/**
	 * Key handler method
	 * @param ke
	 */
	private void keyHandler(KeyEvent ke) {

		// Any exception from the login run is printed, so the key event itself never fails.
		try {
			Object source = ke.getSource();
			KeyCode code = ke.getCode();

			if(source == null) {
				return;
			}

			if(source.equals(loginPage.getUname())){
				if(code == KeyCode.ENTER){
					processingLoginRequest();
				}
			}else if(source.equals(loginPage.getpas())){
				if(code == KeyCode.ENTER){
					processingLoginRequest();
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Remove Mouse Listener
	 * @param eh
	 */
	private void removeMouseListener(EventHandler<MouseEvent> eh) {
		// Removal matches the handler instance, so dispose passes the same mh and keyh created in
		// the constructor.
		loginPage.getLoginBtn().removeMouseListener(eh);
		loginPage.getCancelBtn().removeMouseListener(eh);
		loginPage.getGoogleSigninBtn().removeMouseListener(eh);
		loginPage.getSignupLink().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
	}

	/**
	 * Remove Key listener
	 * @param kh
	 */
	private void removeKeyListener(EventHandler<KeyEvent> kh) {
		loginPage.getUname().removeEventHandler(KeyEvent.KEY_PRESSED, kh);
		loginPage.getpas().removeEventHandler(KeyEvent.KEY_PRESSED, kh);
	}

	/**
	 * After dispose the references to the page and main view are null, so no method that touches
	 * them can run again.
	 */
	public void dispose(){

		removeMouseListener(mh);
		removeKeyListener(keyh);

		mh = null;
		mv = null;
		loginPage = null;
	}
}
