package client;

import android.os.Message;

import com.prilaro.qiu_en2.CYActivity;
import com.prilaro.qiu_en2.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the game's server. On its own thread it sends one JSON object as a line and hands the
 * reply line, as a JSONObject, to the activity's net_handler as message 11. A server it cannot
 * reach is printed and nothing is handed on. The host is Tools.dstName unless the system property
 * game.server names another.
 */
public class MyMessage extends Thread {
	public static final int PORT = 9031;
	/**
	 * Used both as the connect limit and as the read limit, in milliseconds. A server that accepts
	 * but never answers ends this thread after 10 s with the "not reached" line.
	 */
	private static final int TIMEOUT = 10000;
	private final CYActivity activity;
	private final JSONObject request;

	public MyMessage(CYActivity activity, JSONObject request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void run() {
		String host = System.getProperty("game.server", Tools.dstName);
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, PORT), TIMEOUT);
			socket.setSoTimeout(TIMEOUT);
			Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			// The server reads one line per request, so the newline ends it. JSONObject.toString
			// escapes newlines inside strings, which keeps the request on one line.
			out.write(request.toString() + "\n");
			out.flush();
			BufferedReader in = new BufferedReader(
					new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			// Only the first reply line is read. A connection closed without a reply gives null,
			// and nothing is handed on.
			String reply = in.readLine();
			if (reply != null) {
				// The message is handled on net_handler's thread, not on this one.
				Message.obtain(activity.net_handler, 11, new JSONObject(reply)).sendToTarget();
			}
		} catch (IOException | JSONException e) {
			System.out.println("game server " + host + ":" + PORT + " not reached: " + e);
		}
	}

	/** Encodes a stored value: Base64 of its UTF-8 bytes. */
	public static String getJAM(String s) {
		// For example, "abc" gives "YWJj".
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	/** Decodes what getJAM encoded. */
	public static String getJEM(String s) {
		// Input that is not Base64 throws IllegalArgumentException here.
		return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
	}
}
