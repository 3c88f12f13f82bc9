/*
 * Handles the sign-up popup: a primary click on cancel closes it, one on the create button checks
 * that terms are accepted and the mail address parses before opening the captcha step, and one on
 * the terms link loads terms text from the service. After the captcha, validatecaptchaResponse
 * sends the stored address to the sign-up service and shows the reply message. The address is kept
 * in a static field, so a controller made with the no-argument constructor can send the address
 * saved by the one that handled the click.
 */
package ael.security.login.loginpage;

import ael.main.MainView;
import ael.service.soap.SoapServices;
import ael.utilities.FXOptionPane;

import javafx.event.EventHandler;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import javax.mail.internet.InternetAddress;

import org.json.JSONObject;

public class SignUpPageController {

	private AddMouseHandler mh;
	
	private MainView mv;
	private String result;
	private boolean signUp_flag;
	private SignUpPage signUpPg;
	private SoapServices soapservices;
	private Google_captchaCtrl google_captchactrl;
	/**
	 * Overwritten on each create click that has the terms box ticked.
	 */
	private static String mailId;
	
	private class AddMouseHandler implements EventHandler<MouseEvent> {

		@Override
		public void handle(MouseEvent me) {
			mouseEventHandler(me);
		}
		
	}
	
	public SignUpPageController(MainView main,SignUpPage signUpPage){
		signUpPg=signUpPage;
		mh = new AddMouseHandler();
		soapservices = new SoapServices();
		mv=main;
		
		addMouseListener(mh);
	}
	
	/**
	 * Leaves every instance field null; only validatecaptchaResponse is usable from such an
	 * instance, since it builds its own page and service.
	 */
	public SignUpPageController() {}
	
	private void mouseEventHandler(MouseEvent me){
		Object source = me.getSource();
		
		if(source == null) {
			return;
		}
		
		// Handlers are registered for MOUSE_CLICKED only, so no event type check is needed here.
		if (me.getButton() == MouseButton.PRIMARY) {
			if(source.equals(signUpPg.getCancelBTN())) {
				signUpPg.getPopup_window().close();
				// The main pane is re-enabled here, as at the end of validatecaptchaResponse.
				mv.getMainClass().getParentBP().setDisable(false);
			}else if(source.equals(signUpPg.getLoginBTN())) {
				// The terms box is checked before the address, so an unticked box gives the terms
				// alert whatever was typed.
				if(signUpPg.getTrmandCondtn().isSelected()) {
					mailId = signUpPg.getTf().getText().trim();
					signUp_flag = validate_MailId(mailId);
					if(signUp_flag) {
						google_captchactrl=new Google_captchaCtrl(mv);
					}else{
						FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), result, "Incomplete Value", mv.cv);
					}
				 }else{
					 FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), "Please accept Terms & Conditions to create account", "Alert", mv.cv);
				 } 
			}else if(source.equals(signUpPg.getTcLink())){
				getTermsandCondition();
			}

		   }
		
	}
	
	/**
	 * Returns true only when the address is non-empty and InternetAddress both parses it and
	 * accepts it in validate(); any exception gives the invalid-address message and focuses the
	 * field.
	 */
	private boolean validate_MailId(String ename) {
		boolean isFlag = false;

		if(ename.length() == 0) {
			result = "Please enter the Email Address";
			signUpPg.getTf().requestFocus();
			//it select the text
			signUpPg.getTf().selectAll();

			return isFlag;
		}else if (ename.length() != 0) { 

			try {
				InternetAddress internetAddress = new InternetAddress(ename);
				internetAddress.validate();
				isFlag = true;
			} catch (Exception e) {
				result = "Email Address is not Valid";
				signUpPg.getTf().requestFocus();
				//it select the text
				signUpPg.getTf().selectAll();

				return isFlag;	
			}
		}

		return isFlag;	
	}
	
	/**
	 * When the network is reachable, sends the saved mailId to the sign-up service and shows
	 * Output.Result.ErrorMessage from the reply on both success and failure. When it is
	 * unreachable, or on any exception, the default message stays. A new SignUpPage is assigned to
	 * signUpPg first, and that page's popup is the one closed at the end.
	 */
	public void validatecaptchaResponse(MainView main){
		String message = "Error During SignUp";
		boolean flag = false;
		try{
			boolean reachable = SoapServices.isInternetReachable();
			soapservices = new SoapServices();
			signUpPg = new SignUpPage(main);
			String mail;
			if(reachable){
				mail = mailId;
				System.out.println("email is"+mailId);
				String response = soapservices.getSignUp(mail);
				JSONObject jsonObj = new JSONObject(response);	
				JSONObject outputJsonObj = null ;
				if(jsonObj != null){
					outputJsonObj = jsonObj.getJSONObject("Output");
					JSONObject resultObj = outputJsonObj.getJSONObject("Result");
					String status = resultObj.getString("Status");
					if(status.equals("success")){
						message = resultObj.getString("ErrorMessage");
						flag = true;
					}else{
						message = resultObj.getString("ErrorMessage");
						signUpPg.getTf().requestFocus();
						signUpPg.getTf().selectAll();
						flag = false;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		signUpPg.getPopup_window().close();
		FXOptionPane.showMessageDialog(main.getMainClass().getParentWindow(), message, "Incomplete Value", main.cv);
		main.getMainClass().getParentBP().setDisable(false);
	}
	
	/**
	 * Terms and condition method
	 */
	private void getTermsandCondition(){
		try{

			if(SoapServices.isInternetReachable()) {
				// Content id 2 is requested; only a "success" status, in any letter case, opens
				// the terms view, and other statuses show nothing.
				String response = soapservices.getContentManagement("2");
				JSONObject jObject = new JSONObject(response);
				JSONObject outputJsonObj = jObject.getJSONObject("Output");
				JSONObject res_Obj = outputJsonObj.getJSONObject("Result");
				String status = res_Obj.getString("Status");
				if(status.equalsIgnoreCase("success")){
					JSONObject contentObj = outputJsonObj.getJSONObject("ContentManagement");
					String contentMan = contentObj.getString("content");
					new TermsandConditionView(mv,contentMan);

				}
			}else {
				// The connection message and the title are both looked up in langFileHM.
				FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), mv.cv.langFileHM.get(SoapServices.getInterntConRes()), mv.cv.langFileHM.get("Warning"), mv.cv);
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * All three controls get a MOUSE_CLICKED handler, matching removeMouseListener one for one.
	 */
	private void addMouseListener(EventHandler<MouseEvent> eh) {
		signUpPg.getLoginBTN().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		signUpPg.getCancelBTN().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		signUpPg.getTcLink().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		
	}
	
	private void removeMouseListener(EventHandler<MouseEvent> eh) {
		signUpPg.getLoginBTN().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		signUpPg.getCancelBTN().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		signUpPg.getTcLink().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
	}
	
	/**
	 * Removes the three click handlers using the same instance mh that the constructor registered.
	 */
	public void dispose() {
		removeMouseListener(mh);
		
	}

	 private SignUpPage getsignuppage(){
		return signUpPg;
	}

	
}
