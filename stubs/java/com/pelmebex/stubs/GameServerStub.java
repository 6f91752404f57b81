/*
 * Stand-in for the game server (not rebuilt here). It computes none of the game's rules: it is
 * driven by a scenario, a JSON object
 *   {"connect": [line, ...], "replies": {"5100": [[line, ...], [line, ...]], ...}}
 * On each connection it sends the "connect" lines; for each request line ([id, params...]) it
 * sends the next batch of reply lines listed for that id (the last batch again once all were
 * sent). Every line is written as one line of JSON text. It records the requests it received.
 */
package com.pelmebex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServerStub implements AutoCloseable {

	private final JsonObject scenario;
	private final ServerSocket serverSocket;
	private final Map<String, Integer> sentBatches = new HashMap<>();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	public GameServerStub(String scenarioJson) throws IOException {
		scenario = JsonParser.parseString(scenarioJson).getAsJsonObject();
		serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(this::acceptLoop, "game-server-stub");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** The request lines received so far, in order. */
	public List<String> getRequests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				Thread session = new Thread(() -> serve(socket), "game-server-stub-session");
				session.setDaemon(true);
				session.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		try (Socket s = socket;
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
				Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8)) {
			send(out, scenario.has("connect") ? scenario.getAsJsonArray("connect") : new JsonArray());
			String line;
			while ((line = in.readLine()) != null) {
				requests.add(line);
				send(out, nextBatch(JsonParser.parseString(line).getAsJsonArray().get(0).getAsString()));
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	private synchronized JsonArray nextBatch(String id) {
		JsonObject replies = scenario.has("replies") ? scenario.getAsJsonObject("replies") : new JsonObject();
		if (!replies.has(id)) {
			return new JsonArray();
		}
		JsonArray batches = replies.getAsJsonArray(id);
		int sent = sentBatches.getOrDefault(id, 0);
		sentBatches.put(id, sent + 1);
		return batches.get(Math.min(sent, batches.size() - 1)).getAsJsonArray();
	}

	/** Writes the lines in one write, so that lines sent together arrive together. */
	private static void send(Writer out, JsonArray lines) throws IOException {
		StringBuilder text = new StringBuilder();
		for (JsonElement line : lines) {
			text.append(line.toString()).append('\n');
		}
		out.write(text.toString());
		out.flush();
	}

	@Override
	public void close() throws IOException {
		serverSocket.close();
	}
}
