package com.ralrilor.mirr;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.bralevia.treeview.TreeNode;
import com.bralevia.treeview.TreeView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the tests need of the app's surroundings: an HTTP server on the loopback that serves the
 * files they give it, at which Checker.BASE_URL points (so each test class that starts Mirror or
 * UpdaterService calls serve() first), and a main looper run until a condition holds.
 */
public class Host {
	/**
	 * serve(String) stores its body under this name.
	 */
	public static final String UPDATE_FILE = "ralrilor_mirr_4.php";
	/**
	 * Concurrent because the server thread reads the map while tests write to it.
	 */
	private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
	public static final String URL;

	static {
		try {
			// Port 0 lets the system pick a free port; the real one is read back after start.
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					// The path without its leading slash is the key: "/x" looks up "x".
					byte[] body = files.get(exchange.getRequestURI().getPath().substring(1));
					// A length of -1 tells the server there is no body, matching the empty 404.
					exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
					if (body != null) {
						OutputStream out = exchange.getResponseBody();
						out.write(body);
						out.close();
					}
					exchange.close();
				}
			});
			server.start();
			URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			// Set once, when this class loads, which is why serve() comes before Mirror or
			// UpdaterService starts.
			System.setProperty("autoupdate.base_url", URL);
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** Serves the update file with these lines, or none for null. */
	public static void serve(String updateFile) {
		// Drops every served file, so a test has only what it asks for. With null, the update file
		// answers 404.
		files.clear();
		if (updateFile != null) {
			serve(UPDATE_FILE, updateFile.getBytes());
		}
	}

	public static void serve(String name, byte[] body) {
		files.put(name, body);
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static boolean await(Callable<Boolean> condition) throws Exception {
		// 100 rounds with 100 ms sleeps give the ten seconds. The check follows each idle, so a
		// condition already true costs no sleep.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}

	/** The node that the tree shows under its root at these folder names, or null. */
	public static TreeNode findNode(TreeView tree, String... names) {
		TreeNode node = tree.getRootNodes()[0];
		for (String name : names) {
			TreeNode child = null;
			for (int i = 0; i < node.getChildNodeCount(); i++) {
				// If names repeat, the last matching child wins.
				if (node.getChildNodeAt(i).getName().equals(name)) {
					child = node.getChildNodeAt(i);
				}
			}
			if (child == null) {
				return null;
			}
			node = child;
		}
		return node;
	}

	public static void tap(View view) {
		view.performClick();
		// Idle runs what the click posted, so the caller sees its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
