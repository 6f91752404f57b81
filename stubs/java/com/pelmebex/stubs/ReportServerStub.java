/*
 * Stand-in for the battle-report file server (not rebuilt here): serves the files of a folder
 * over HTTP on this machine; a missing file gets status 404 and a page titled "404 Not Found".
 */
package com.pelmebex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class ReportServerStub implements AutoCloseable {

	private static final String NOT_FOUND = "<html><head><title>404 Not Found</title></head>"
			+ "<body><h1>Not Found</h1></body></html>";

	private final Path folder;
	private final HttpServer server;

	public ReportServerStub(Path folder) throws IOException {
		this.folder = folder.toAbsolutePath().normalize();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The base URL, without a trailing slash. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
		boolean found = file.startsWith(folder) && Files.isRegularFile(file);
		byte[] body = found ? Files.readAllBytes(file) : NOT_FOUND.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(found ? 200 : 404, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
