package ael.security.login.loginpage;

import java.io.IOException;
import java.util.Arrays;

import org.json.JSONObject;

import com.google.api.client.auth.oauth2.AuthorizationCodeFlow;
import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.ClientParametersAuthentication;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.extensions.java6.auth.oauth2.AuthorizationCodeInstalledApp;
import com.google.api.client.extensions.jetty.auth.oauth2.LocalServerReceiver;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;

/**
 * The program's Google sign-in client: the OAuth 2.0 flow for installed applications. The
 * browser opens the sign-in page, a loopback redirect brings the code back, the code is exchanged
 * for a token, and the user-info endpoint gives the email and id. The addresses and the client are
 * settings (ael.google.*), defaulting to Google's.
 */
public class Oauth {

	private static String googlesigningmail;
	private static String googlesigningmailid;

	public static void getGmailsiginUserInfo() throws IOException {
		String clientId = System.getProperty("ael.google.clientId", "");
		NetHttpTransport transport = new NetHttpTransport();
		AuthorizationCodeFlow flow = new AuthorizationCodeFlow.Builder(BearerToken.authorizationHeaderAccessMethod(),
				transport, GsonFactory.getDefaultInstance(),
				new GenericUrl(System.getProperty("ael.google.tokenUrl", "https://oauth2.googleapis.com/token")),
				new ClientParametersAuthentication(clientId, System.getProperty("ael.google.clientSecret")), clientId,
				System.getProperty("ael.google.authUrl", "https://accounts.google.com/o/oauth2/auth"))
				.setScopes(Arrays.asList("email")).build();
		Credential credential = new AuthorizationCodeInstalledApp(flow, new LocalServerReceiver()).authorize("user");
		String userInfo = transport.createRequestFactory(credential)
				.buildGetRequest(new GenericUrl(System.getProperty("ael.google.userInfoUrl",
						"https://www.googleapis.com/oauth2/v2/userinfo")))
				.execute().parseAsString();
		JSONObject info = new JSONObject(userInfo);
		googlesigningmail = info.getString("email");
		googlesigningmailid = info.getString("id");
	}

	public String getGooglesigningmail() {
		return googlesigningmail;
	}

	public String getGooglesigningmailid() {
		return googlesigningmailid;
	}
}
