/*
 * Adds click handling to the captcha popup: the constructor builds and shows the popup through
 * Google_recaptcha, then registers a handler on its Close button. A primary-button click on that
 * button closes the window.
 */
package ael.security.login.loginpage;

import ael.main.MainView;

import javafx.event.EventHandler;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class Google_captchaCtrl extends Google_recaptcha {
	private MainView mv;
	private AddMouseEventHandler mh;

	/**
	 * Forwards every mouse event to customMouseHandler; keeping one handler object lets
	 * removeMouseListener detach it by reference.
	 */
	private class AddMouseEventHandler implements EventHandler<MouseEvent> {
		@Override
		public void handle(MouseEvent me) {
			customMouseHandler(me);
		}
	}

	public Google_captchaCtrl(MainView main) {
		super(main);
		this.mv = main;
		mh = new AddMouseEventHandler();
		setMouseListener(mh);
	}

	private void customMouseHandler(MouseEvent me) {
		Object obj = me.getSource();
		if (obj != null) {
			if (me.getEventType() == MouseEvent.MOUSE_CLICKED
					&& me.getButton() == MouseButton.PRIMARY) {
				if (obj.equals(getCancel())) {
					closeWindow();
				}
			}
		}

	}

	private void setMouseListener(EventHandler<MouseEvent> eh) {
		getCancel().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
	}

	@SuppressWarnings("unused")
	private void removeMouseListener(EventHandler<MouseEvent> eh) {
		getCancel().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
	}
}
