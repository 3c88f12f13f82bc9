/*
 * Shows a popup with a web view that loads the server's captcha page and listens for each
 * completed page load. When a page whose location contains "form.php" finishes loading, its DOM is
 * serialised to XML text and searched for the success heading. A match sets response to true,
 * passes the result to the sign-up controller and closes the popup. The constructor builds and
 * shows the popup first, then creates a SignUpPage and closes that page's own popup, so only its
 * controller is used here.
 */
package ael.security.login.loginpage;

import ael.customdesign.PopupWindow;
import ael.main.MainView;
import ael.security.datasource.CommonValues;
import ael.service.soap.SoapServices;

import java.io.StringWriter;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker.State;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.effect.DropShadow;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class Google_recaptcha extends VBox {

	private MainView mv;
	private PopupWindow popupWindow;
	private WebView browser;
	private WebEngine webEngine;
	private HBox cancelHBX;
	private Button cancel;
	private BorderPane[] bp;
	private DropShadow ds;
	/**
	 * Assigned on every completed form.php load; it stays false until the first one.
	 */
	private boolean response; 

	private Google_captchaCtrl google_captchaCtrl;
	private SignUpPage signUpPg;
	private SoapServices soapservice;
	public Google_recaptcha(MainView main) {
		this.mv = main;
		createinstance();
		signUpPg = new SignUpPage(mv);
		// Closes the popup window that the new SignUpPage opened, leaving its controller available
		// to the load listener.
		signUpPg.getPopup_window().close();
	}

	private void createinstance() {

		this.browser = new WebView();
		webEngine = browser.getEngine();
	
		this.popupWindow = new PopupWindow("Verifying Captcha ", mv.getMainClass().getParentWindow());
		this.cancelHBX = new HBox();
		this.ds = new DropShadow();
		this.cancel = new Button("Close");
		createPopUpView();
	}

	private void createPopUpView() {
		cancelHBX.getChildren().add(cancel);

		cancelHBX.setAlignment(Pos.CENTER);
		cancelHBX.setPadding(new Insets(5, 0, 5, 0));
		cancelHBX.setMinHeight(50);
		cancel.setStyle("-fx-font:bold 8pt Roboto;-fx-text-fill: white;-fx-background-color:" + CommonValues.appColor
				+ ";");
        // One writer is shared by all page loads, so text from earlier form.php loads stays in it,
        // and later checks search the accumulated output.
        StringWriter writer = new StringWriter();
       // The load is asynchronous, so the listener added below still receives this page's state
       // changes.
       webEngine.load(SoapServices.getServerUrl() + "google_recaptcha/");
        webEngine.setUserAgent("use required / intended UA string");
        // Once the verification form page has loaded, check its content for the success message
        webEngine.getLoadWorker().stateProperty().addListener(
				new ChangeListener<State>() {
					@Override
					public void changed(ObservableValue ov, State oldState, State newState) {
						if (newState == State.SUCCEEDED) {
							Document doc = webEngine.getDocument();
							System.out.println("webEngine.getLocation() is = " + webEngine.getLocation());
							// Only pages at a form.php location are inspected; the listener
							// ignores loads at any other location.
							if (webEngine.getLocation().contains("form.php")) {

								try {
									// Serialising the DOM to text allows a plain substring search
									// for the success heading; the output properties only change
									// the layout of that text.
									Transformer transformer = TransformerFactory.newInstance().newTransformer();
									transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
									transformer.setOutputProperty(OutputKeys.METHOD, "xml");
									transformer.setOutputProperty(OutputKeys.INDENT, "yes");
									transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
									transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
									System.out.println("Webview loaction -->" + webEngine.getLocation());
									transformer.transform(new DOMSource(doc), new StreamResult(writer));
									System.out.println(writer.toString().contains("<H2>Captcha is validated Successfully</H2>"));
									response=writer.toString().contains("<H2>Captcha is validated Successfully</H2>");
									// On success the sign-up controller receives the MainView and
									// the popup closes; any other content leaves the popup open
									// for another attempt.
									if(writer.toString().contains("<H2>Captcha is validated Successfully</H2>")){
										signUpPg.getSignUp_pag_cntrlr().validatecaptchaResponse(mv);
										closeWindow();
									}

								} catch (Exception ex) {
								ex.printStackTrace();
								}
							}
						}
					}
				});
		

		popupWindow.setSize(500, 550);
		this.getChildren().addAll(browser, cancelHBX);
		popupWindow.showWindow(this);
	}

	public void closeWindow() {
		popupWindow.close();
	}

	public Button getCancel() {
		return cancel;
	}

	/**
	 * Call closeWindow before this, because closeWindow uses popupWindow, which this sets to null.
	 */
	public void dispose() {
		cancelHBX = null;
		mv = null;
		popupWindow = null;
	}
	/**
	 * Returns the last value set by the load listener, which is false before any form.php page
	 * loads.
	 */
	public boolean getcaptcharesponse()
	{
		return response;
	}
}
