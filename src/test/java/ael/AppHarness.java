/*
 * Test support that starts a stub server process and the program against it once per JVM, then
 * drives the program from test threads. start finds a free port, launches stubs/StubServer.java on
 * it, collects the server's output lines, points the ael.server setting at it, starts the FX
 * toolkit and builds MainClass on the FX thread. fx runs code on the FX thread and waits, click
 * and pressEnter post events without waiting, waitFor polls a condition, and showing, waitShowing
 * and dialog find windows by their content.
 */
package ael;

import static org.junit.jupiter.api.Assertions.fail;

import ael.main.MainClass;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Starts the stand-in server (stubs/) and the program once for all tests, and drives the program
 * as a user would: clicks, keys, and the windows it shows.
 */
public class AppHarness {

	public static final List<String> stubOutput = Collections.synchronizedList(new ArrayList<String>());
	public static String server;
	public static MainClass app;

	/**
	 * Being synchronized with the app check makes later calls from any test reuse one server and
	 * one program; Platform.startup may run only once per JVM.
	 */
	public static synchronized MainClass start() throws Exception {
		if (app != null)
			return app;
		int port;
		// Binding port 0 lets the OS choose a free port; the socket closes at once so the server
		// process can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StubServer.java",
				String.valueOf(port)).redirectErrorStream(true).start();
		// The shutdown hook kills the server process when the test JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
		Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(stub.getInputStream())).lines()
				.forEach(stubOutput::add));
		reader.setDaemon(true);
		reader.start();
		// The server's first output line is taken as the sign that it is up.
		waitFor(() -> !stubOutput.isEmpty());
		server = "http://127.0.0.1:" + port + "/";
		System.setProperty("ael.server", server);
		Platform.startup(() -> {
		});
		app = fx(() -> {
			MainClass main = new MainClass();
			main.start(new Stage());
			return main;
		});
		return app;
	}

	/** Runs on the FX thread and waits for the result. */
	public static <T> T fx(Callable<T> call) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<T>();
		Platform.runLater(() -> {
			try {
				result.complete(call.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		// Waits at most 30 seconds; an exception thrown by the call comes back wrapped in an
		// ExecutionException.
		return result.get(30, TimeUnit.SECONDS);
	}

	/** A primary-button click; not waited for, since it may open a modal dialog. */
	public static void click(Node node) {
		Platform.runLater(() -> Event.fireEvent(node, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0,
				MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false, false, null)));
	}

	public static void pressEnter(Node node) {
		Platform.runLater(() -> Event.fireEvent(node,
				new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false)));
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Checks every 100 ms and fails the test after 30 seconds.
		for (long end = System.currentTimeMillis() + 30000; !condition.call(); Thread.sleep(100))
			if (System.currentTimeMillis() > end)
				fail("timed out");
	}

	/** The view of type T in a showing popup window, or null. */
	public static <T> T showing(Class<T> type) throws Exception {
		return fx(() -> {
			// Popups put their view in the centre of a BorderPane root; the main window has the
			// same kind of root, so it also matches when its centre is of type T.
			for (Window w : Window.getWindows())
				if (w.isShowing() && w.getScene().getRoot() instanceof BorderPane
						&& type.isInstance(((BorderPane) w.getScene().getRoot()).getCenter()))
					return type.cast(((BorderPane) w.getScene().getRoot()).getCenter());
			return null;
		});
	}

	public static <T> T waitShowing(Class<T> type) throws Exception {
		waitFor(() -> showing(type) != null);
		return showing(type);
	}

	/** Waits for a message dialog, presses its OK button and returns its message. */
	public static String dialog() throws Exception {
		String[] message = new String[1];
		// Finding the dialog and firing OK in one FX step means the returned text belongs to the
		// dialog just closed; the array lets the lambda store it.
		waitFor(() -> fx(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w.getScene().getRoot().lookup(".dialog-pane") instanceof DialogPane) {
					DialogPane pane = (DialogPane) w.getScene().getRoot().lookup(".dialog-pane");
					message[0] = pane.getContentText();
					((Button) pane.lookupButton(ButtonType.OK)).fire();
					return true;
				}
			return false;
		}));
		return message[0];
	}
}
