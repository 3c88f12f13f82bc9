/*
 * Stand-in for the program's web-service server (ael.service.soap.SoapServices), the captcha
 * service behind the sign-up page, and Google's sign-in service (Oauth). The real ones can't be
 * had here. It answers from stubs/data.txt and what it is sent; new accounts live in memory.
 * Start: java stubs/StubServer.java [port, 8085] [data file, stubs/data.txt]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubServer {

	static final String[] BOOK_COLUMNS = { "BOOK_ID", "ORDER_ID", "CATEGORY_ID", "BOOK_NAME", "BOOK_URL",
			"IMG_FILE_NAME", "FILE_TYPE", "AUTHOR", "LIVE_LOCAL_BOOK", "SAMPLE_BOOK", "BOOKSHOW_TYPE", "BOOK_ISBN" };
	/** username to {USER_ID, password}; a Google user has no password. */
	static final Map<String, String[]> users = new HashMap<>();
	static final Map<String, String> googleUsers = new HashMap<>();
	static final List<String[]> books = new ArrayList<>();
	static final Map<String, String> contents = new HashMap<>();
	static int lastUserId;

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
		for (String line : Files.readAllLines(Path.of(args.length > 1 ? args[1] : "stubs/data.txt"))) {
			String[] f = line.split("\t");
			if (f[0].equals("user")) {
				users.put(f[2], new String[] { f[1], f[3] });
				lastUserId = Math.max(lastUserId, Integer.parseInt(f[1]));
			} else if (f[0].equals("book"))
				books.add(f);
			else if (f[0].equals("content"))
				contents.put(f[1], f[2]);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", StubServer::handle);
		server.start();
		System.out.println("Stub server on http://127.0.0.1:" + port + "/");
	}

	static synchronized void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getRawQuery();
			Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
					+ "&" + (query == null ? "" : query));
			String host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
			if (path.startsWith("/api/"))
				send(ex, 200, "application/json", api(path.substring(5), p, host));
			else if (path.startsWith("/covers/") && hasCover(path.substring(8))) {
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB), "png", png);
				send(ex, 200, "image/png", png.toByteArray());
			} else if (path.equals("/google_recaptcha/"))
				page(ex, "<form action='form.php' method='post'><label><input type='checkbox' name='captcha'>"
						+ " I'm not a robot</label> <input type='submit' value='Submit'></form>");
			else if (path.equals("/google_recaptcha/form.php"))
				page(ex, p.containsKey("captcha") ? "<h2>Captcha is validated Successfully</h2>"
						: "<h2>Please tick the box</h2><a href='./'>Back</a>");
			else if (path.equals("/o/oauth2/auth"))
				page(ex, "<form action='approve'>Email: <input name='email'><input type='hidden' name='redirect_uri' value='"
						+ p.get("redirect_uri") + "'><input type='hidden' name='state' value='" + p.getOrDefault("state", "")
						+ "'> <input type='submit' value='Allow'></form>");
			else if (path.equals("/o/oauth2/approve")) {
				// Approves whatever email is submitted without any sign-in, and the code is just
				// that email in URL-safe Base64; Google's authorisation page makes the user sign
				// in and issues opaque codes.
				String code = Base64.getUrlEncoder().encodeToString(p.get("email").getBytes(StandardCharsets.UTF_8));
				ex.getResponseHeaders().add("Location", p.get("redirect_uri") + "?code=" + code + "&state="
						+ URLEncoder.encode(p.getOrDefault("state", ""), StandardCharsets.UTF_8));
				send(ex, 302, "text/plain", "");
			} else if (path.equals("/token"))
				send(ex, 200, "application/json",
						"{\"access_token\":" + q("at-" + p.get("code")) + ",\"token_type\":\"Bearer\",\"expires_in\":3600}");
			else if (path.equals("/userinfo")) {
				// The access token is "at-" plus the code, so the email is read straight back out
				// of the Authorization header; Google's tokens carry no readable email and are
				// checked on its side.
				String email = new String(Base64.getUrlDecoder().decode(
						ex.getRequestHeaders().getFirst("Authorization").replace("Bearer at-", "")), StandardCharsets.UTF_8);
				// The id is the email's hash code with the sign bit cleared, so one address always
				// maps to one id, unlike Google's account ids, which do not come from the email.
				send(ex, 200, "application/json", "{\"id\":" + q(String.valueOf(email.hashCode() & 0x7fffffff))
						+ ",\"email\":" + q(email) + "}");
			} else if (path.equals("/"))
				send(ex, 200, "text/plain", "stub server");
			else
				send(ex, 404, "text/plain", "not found");
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", e.toString());
		}
	}

	static String api(String name, Map<String, String> p, String host) {
		if (name.equals("login")) {
			String[] user = users.get(p.getOrDefault("username", ""));
			return user != null && p.getOrDefault("password", "").equals(user[1]) ? userInfo(user[0])
					: result("failure", "Invalid username or password", "");
		} else if (name.equals("googlesignin")) {
			String id = p.getOrDefault("googleid", ""), email = p.getOrDefault("email", "");
			if (id.isEmpty() || email.isEmpty())
				return result("failure", "No Google account given", "");
			if (!googleUsers.containsKey(id))
				googleUsers.put(id, newUser(email, null));
			return userInfo(googleUsers.get(id));
		} else if (name.equals("signup")) {
			String email = p.getOrDefault("email", "");
			if (users.containsKey(email))
				return result("failure", "This Email Address is already registered", "");
			String password = Long.toString(new SecureRandom().nextLong() & Long.MAX_VALUE, 36);
			newUser(email, password);
			System.out.println("Mail to " + email + ": your password is " + password);
			return result("success", "Your account is created; the password is mailed to " + email, "");
		} else if (name.equals("content")) {
			String content = contents.get(p.get("id"));
			return content == null ? result("failure", "No such content", "")
					: result("success", "", ",\"ContentManagement\":{\"content\":" + q(content) + "}");
		} else if (name.equals("library")) {
			String userId = p.getOrDefault("userid", "");
			if (!users.values().stream().anyMatch(u -> u[0].equals(userId)))
				return result("failure", "Unknown user", "");
			StringBuilder list = new StringBuilder();
			for (String[] b : books) {
				if (!b[1].equals(userId))
					continue;
				list.append(list.length() == 0 ? "{" : ",{").append("\"BOOK_IMG_URL\":").append(q(host + "covers/" + b[7]));
				for (int i = 0; i < BOOK_COLUMNS.length; i++)
					list.append(",\"").append(BOOK_COLUMNS[i]).append("\":").append(q(b[i + 2]));
				list.append('}');
			}
			return result("success", "", ",\"Books\":[" + list + "]");
		}
		return result("failure", "Unknown call " + name, "");
	}

	static String newUser(String username, String password) {
		String userId = String.valueOf(++lastUserId);
		users.put(username, new String[] { userId, password });
		return userId;
	}

	static boolean hasCover(String name) {
		return books.stream().anyMatch(b -> b[7].equals(name));
	}

	static String userInfo(String userId) {
		return result("success", "", ",\"UserInfo\":{\"UserId\":" + q(userId) + "}");
	}

	static String result(String status, String message, String more) {
		return "{\"Output\":{\"Result\":{\"Status\":" + q(status) + ",\"ErrorMessage\":" + q(message) + "}" + more + "}}";
	}

	static String q(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static Map<String, String> form(String text) {
		Map<String, String> map = new HashMap<>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	static void page(HttpExchange ex, String body) {
		send(ex, 200, "text/html", "<html><body>" + body + "</body></html>");
	}

	static void send(HttpExchange ex, int status, String type, String body) {
		send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) {
		try {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ex.close();
	}
}
