package ael.service.soap;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONObject;

/**
 * The program's client of its web-service server. Each call posts its values as a form to
 * api/NAME and returns the JSON text that the server answers.
 */
public class SoapServices {

	private static final String DEFAULT_SERVER = "https://admin.sample-reader.example/";
	private static final HttpClient client = HttpClient.newBuilder()
			.connectTimeout(Duration.ofSeconds(10)).build();
	private static String interntConRes = "";

	/**
	 * The server's address: the setting ael.server, ending in "/".
	 */
	public static String getServerUrl() {
		return System.getProperty("ael.server", DEFAULT_SERVER);
	}

	/**
	 * True when the server answers at all.
	 */
	public static boolean isInternetReachable() {
		try {
			client.send(HttpRequest.newBuilder(URI.create(getServerUrl())).timeout(Duration.ofSeconds(10)).build(),
					HttpResponse.BodyHandlers.discarding());
			interntConRes = "";
			return true;
		} catch (Exception e) {
			interntConRes = "Unable to connect to the Internet";
			return false;
		}
	}

	/**
	 * The language-file key of the last reachability check's failure.
	 */
	public static String getInterntConRes() {
		return interntConRes;
	}

	public String loginServicesAPI(String username, String password) {
		return call("login", "username", username, "password", password);
	}

	public String googlesignin(String googleId, String email, String name) {
		return call("googlesignin", "googleid", googleId, "email", email, "name", name);
	}

	public String getSignUp(String email) {
		return call("signup", "email", email);
	}

	public String getContentManagement(String contentId) {
		return call("content", "id", contentId);
	}

	public String getLibraryBooks(String userId) {
		return call("library", "userid", userId);
	}

	/**
	 * Posts name/value pairs; when the server can't be reached, answers with a failure status.
	 */
	private String call(String name, String... pairs) {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			String value = pairs[i + 1] == null ? "" : pairs[i + 1];
			form.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
					.append(URLEncoder.encode(value, StandardCharsets.UTF_8));
		}
		try {
			HttpRequest request = HttpRequest.newBuilder(URI.create(getServerUrl() + "api/" + name))
					.header("Content-Type", "application/x-www-form-urlencoded")
					.POST(HttpRequest.BodyPublishers.ofString(form.toString())).build();
			return client.send(request, HttpResponse.BodyHandlers.ofString()).body();
		} catch (Exception e) {
			JSONObject result = new JSONObject().put("Status", "failure")
					.put("ErrorMessage", "Unable to connect to the Internet");
			return new JSONObject().put("Output", new JSONObject().put("Result", result)).toString();
		}
	}
}
