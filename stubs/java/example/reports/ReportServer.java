// Stand-in for the report server at http://reports.example/index/index, which can't be had here:
// a small working replacement on com.sun.net.httpserver, on a loopback port. The JVM's proxy
// setting (http.proxyHost/http.proxyPort) routes the SDK's hard-coded URL to it.
// It reads the JSON body XLWHttpUtils posts, checks its sign, gives out a gameUserId per gameId and
// deviceId, refuses every other action from a gameUserId it never gave out, and keeps what it took.
package example.reports;

import com.android.xlw.singledata.sdk.net.StreamParser;
import com.android.xlw.singledata.sdk.util.Encrypter;
import com.android.xlw.singledata.sdk.util.ParamsBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReportServer {

	private static final List<String> EVENTS = Arrays.asList("loginStart", "reward", "consume",
			"beginMission", "complateMission", "failedMission", "userLevel", "custom", "gameTimes");

	private final HttpServer server;
	/** gameId + "/" + deviceId to the gameUserId given out for it */
	private final Map<String, String> users = new HashMap<String, String>();
	private final List<JSONObject> accepted = new ArrayList<JSONObject>();

	/** Starts on a free loopback port. */
	public ReportServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/index/index", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The requests it accepted, in order; a gameTimes request's gameTimeData as a JSON array. */
	public synchronized List<JSONObject> getAccepted() {
		return new ArrayList<JSONObject>(accepted);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String reply;
		try {
			reply = answer(new JSONObject(StreamParser.parseStream(exchange.getRequestBody()))).toString();
		} catch (JSONException e) {
			reply = "{\"errorNum\":4,\"action\":\"\",\"message\":\"bad request\"}";
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	synchronized JSONObject answer(JSONObject request) throws JSONException {
		String action = request.optString("action");
		JSONObject reply = new JSONObject().put("action", action);
		// gameTimes is signed before its gameTimeData is added
		Map<String, Object> signed = new HashMap<String, Object>();
		for (Iterator<String> keys = request.keys(); keys.hasNext();) {
			String key = keys.next();
			if (!key.equals("sign") && !(action.equals("gameTimes") && key.equals("gameTimeData"))) {
				signed.put(key, request.get(key));
			}
		}
		if (!Encrypter.doMD5EncodeWithUppercase(ParamsBuilder.builderEncrypt(signed)).equals(request.optString("sign"))) {
			return reply.put("errorNum", 1).put("message", "sign does not match");
		}
		if (action.equals("registerUser")) {
			String user = request.optString("gameId") + "/" + request.optString("deviceId");
			if (!users.containsKey(user)) {
				users.put(user, "u" + (users.size() + 1));
			}
			accepted.add(request);
			return reply.put("errorNum", 0).put("message", "registered").put("gameUserId", users.get(user));
		}
		if (!EVENTS.contains(action)) {
			return reply.put("errorNum", 2).put("message", "unknown action");
		}
		if (!users.containsValue(request.optString("gameUserId"))) {
			return reply.put("errorNum", 3).put("message", "unknown gameUserId");
		}
		if (action.equals("gameTimes")) {
			request.put("gameTimeData", new JSONArray(request.getString("gameTimeData")));
		}
		accepted.add(request);
		return reply.put("errorNum", 0).put("message", "success");
	}
}
