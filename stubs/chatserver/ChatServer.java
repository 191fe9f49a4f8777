/*
 * Stand-in chat server: a small working replacement for the real one, which can't be had here.
 * It speaks the app's protocol (HTTP POST bodies, see ../shared/jobs.md) on 127.0.0.1, keeps its
 * clients in memory, pairs two waiting clients whose choices fit, and sends each line typed on
 * its standard input to every client as an admin message.
 * Start: java stubs/chatserver/ChatServer.java <port>
 */
package chatserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

public class ChatServer {

	/** One client: its codes from charKod, its partner, typing flag and waiting texts. */
	private static class Client {
		final String hash;
		final int sex, age, wantSex, wantAge;
		Client partner;
		boolean partnerLeft;
		String typing = "0";
		final Queue<String> messages = new ArrayDeque<>();
		final Queue<String> admin = new ArrayDeque<>();

		Client(String hash, String kod) {
			this.hash = hash;
			sex = kod.charAt(0) - 1;
			age = kod.charAt(1) - 1;
			wantSex = kod.charAt(2) - 1;
			wantAge = kod.charAt(3) - 1;
		}

		boolean accepts(Client other) {
			return fits(wantSex, other.sex) && fits(wantAge, other.age);
		}

		private static boolean fits(int mask, int code) {
			return mask == 0 || (code > 0 && (mask & (1 << (code - 1))) != 0);
		}
	}

	private final Map<Integer, Client> clients = new HashMap<>();
	private int lastId;
	private final HttpServer server;

	public ChatServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Queues an admin message for every client. */
	public synchronized void admin(String text) {
		for (Client c : clients.values()) {
			c.admin.add(text);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String request = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		byte[] reply = answer(request).getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, reply.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply);
		}
	}

	synchronized String answer(String request) {
		if (request.startsWith("STAT:")) {
			return "STAT:" + clients.size();
		}
		int nl = request.indexOf('\n');
		String[] head = (nl < 0 ? request : request.substring(0, nl)).trim().split(" ");
		String body = nl < 0 ? "" : request.substring(nl + 1);
		if (head.length == 2 && head[0].equals("INIT") && body.length() == 4) {
			return register(head[1], body);
		}
		// Ids start at 1, so 0 finds no client.
		int id = head.length == 3 && head[2].matches("\\d+") ? Integer.parseInt(head[2]) : 0;
		Client c = clients.get(id);
		if (c == null || !c.hash.equals(head[1])) {
			return "OFF";
		}
		switch (head[0]) {
			case "INIT":
				return (c.partner == null ? "WAIT " : "INIT ") + id;
			case "TYPE":
				c.typing = body.trim();
				return news(c);
			case "MESS":
				if (c.partner != null && !c.partnerLeft) {
					c.partner.messages.add(body);
				}
				return news(c);
			case "QUIT":
				clients.remove(id);
				if (c.partner != null) {
					c.partner.partnerLeft = true;
				}
				return "OFF";
			default:
				return "OFF";
		}
	}

	private String register(String hash, String kod) {
		Client c = new Client(hash, kod);
		int id = ++lastId;
		for (Client other : clients.values()) {
			if (other.partner == null && other.accepts(c) && c.accepts(other)) {
				other.partner = c;
				c.partner = other;
				break;
			}
		}
		clients.put(id, c);
		return (c.partner == null ? "WAIT " : "INIT ") + id;
	}

	private String news(Client c) {
		if (!c.admin.isEmpty()) {
			return "AMES " + c.admin.poll();
		}
		if (!c.messages.isEmpty()) {
			return "MESS " + c.messages.poll();
		}
		if (c.partnerLeft) {
			return "QUIT";
		}
		return "TYPE " + (c.partner == null ? "0" : c.partner.typing);
	}

	public static void main(String[] args) throws IOException {
		ChatServer chat = new ChatServer(Integer.parseInt(args[0]));
		System.out.println("Chat stand-in on 127.0.0.1:" + chat.getPort());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			chat.admin(line);
		}
	}
}
