// Stand-in for the SDK's sign-in server (SDKControl.BASE_URL), which is not rebuilt here: a small HTTP
// server with in-memory state that answers the requests the SDK makes. The SDK keeps its URLs; the
// tests' -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=N sends them here, where it listens on N.
package com.weldeno.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SdkServer {
	public static class User {
		public final long id;
		public String name;            // null: an old device user with no account yet
		public String password;
		public String uid;             // the game's own user id (UidBind)
		public String money = "0";

		User(long id) {
			this.id = id;
		}
	}

	public static volatile String version = "1.0";
	public static volatile String notice = "";
	public static volatile String upgradeUrl = null;
	public static volatile int failWith = 0;     // 0: answer; an HTTP status: fail with it; -1: drop the connection
	public static final Map<Long, User> users = new ConcurrentHashMap<>();

	private static final Map<String, long[]> devices = new HashMap<>(); // DeviceNo -> DeviceID, old user id
	private static long nextId = 1000;
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null) return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
		server.createContext("/", SdkServer::handle);
		server.start();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		Map<String, String> query = new HashMap<>();
		if (uri.getRawQuery() != null)
			for (String pair : uri.getRawQuery().split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		if (failWith == -1) {
			exchange.close();
			return;
		}
		String reply;
		synchronized (SdkServer.class) {
			reply = failWith != 0 ? null : answer(path, query);
		}
		byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(reply == null ? (failWith != 0 ? failWith : 404) : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String answer(String path, Map<String, String> q) {
		if (path.startsWith("/V/")) return version;
		if (path.startsWith("/Post/")) return notice;
		if (path.startsWith("/Down/")) return "<html><body>Download the new version</body></html>";
		switch (path) {
			case "/API/Init.aspx": {
				// a device seen before whose old user has no account yet is asked to bind it (3)
				long[] device = devices.get(q.get("DeviceNo"));
				boolean known = device != null;
				if (!known) {
					device = new long[] { ++nextId, newUser().id };
					devices.put(q.get("DeviceNo"), device);
				}
				if (upgradeUrl != null) return "2|" + device[0] + "|" + upgradeUrl;
				if (known && users.get(device[1]).name == null) return "3|" + device[0] + "|" + device[1];
				return "1|" + device[0] + "|";
			}
			case "/API/Login.aspx": {
				String sid = q.getOrDefault("Sid", ""), name = q.getOrDefault("UserName", "");
				User user;
				if (!sid.isEmpty()) {
					user = byName("uc_" + sid);
					if (user == null) {
						user = newUser();
						user.name = "uc_" + sid;
						user.password = "";
					}
				} else if (name.isEmpty()) {
					return "0|登录信息无效";
				} else {
					user = byName(name);
					if (user == null) {
						user = newUser();
						user.name = name;
						user.password = q.get("PassWord");
					} else if (!user.password.equals(q.get("PassWord"))) {
						return "0|密码错误";
					}
				}
				return "1|" + user.id + "|" + user.name + "|" + UUID.randomUUID() + "|||||||" + user.money;
			}
			case "/API/Bind.aspx": {
				User user = users.get(Long.valueOf(q.get("UserID")));
				if (user == null || user.name != null) return "0|用户不存在或已绑定";
				if (byName(q.get("UserName")) != null) return "0|账号已存在";
				user.name = q.get("UserName");
				user.password = q.get("PassWord");
				return "1|绑定成功";
			}
			case "/API/UidBind.aspx": {
				User user = users.get(Long.valueOf(q.get("UserID")));
				if (user == null) return "0|用户不存在";
				user.uid = q.get("UID");
				return "1|绑定成功";
			}
			default:
				return null;
		}
	}

	private static User newUser() {
		User user = new User(++nextId);
		users.put(user.id, user);
		return user;
	}

	public static User byName(String name) {
		for (User user : users.values())
			if (name.equals(user.name)) return user;
		return null;
	}
}
