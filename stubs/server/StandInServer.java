/*
 * Stand-in for the maker's server, which can't be had here: a small HTTP server on this machine.
 * It checks each request's signature (the MD5 of "VIDEO&^%" plus the body, the last part of the
 * path). Login answers code 0 when the signature checks out and 1 when it doesn't. IFValidateFail
 * does no similar-photo search: it keeps the uploaded picture and answers with a URL on itself
 * where that picture is served. Answers are zlib-compressed XML.
 * Start by hand: java -cp target/classes server.StandInServer [port]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.DeflaterOutputStream;

public class StandInServer {
	public static final int DEFAULT_PORT = 8390;
	private final HttpServer mServer;
	private final Map<String, byte[]> mPictures = new ConcurrentHashMap<>();

	public StandInServer(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		String model = path.length == 3 ? path[1] : "";
		if (model.equals("pic") && mPictures.containsKey(path[2])) {
			send(exchange, HttpURLConnection.HTTP_OK, mPictures.get(path[2]));
			return;
		}
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		boolean signed = model.length() > 0 && md5("VIDEO&^%" + body).equals(path[2]);
		String xml;
		if (model.equals("Login")) {
			xml = "<r><code>" + (signed ? 0 : 1) + "</code></r>";
		} else if (model.equals("IFValidateFail") && signed && body.contains("<pic>")) {
			String id = String.valueOf(mPictures.size() + 1);
			mPictures.put(id, Base64.getMimeDecoder().decode(body.substring(body.indexOf("<pic>") + 5, body.indexOf("</pic>"))));
			xml = "<r><url>" + getUrl() + "/pic/" + id + "</url></r>";
		} else {
			send(exchange, HttpURLConnection.HTTP_FORBIDDEN, new byte[0]);
			return;
		}
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (OutputStream out = new DeflaterOutputStream(zipped)) {
			out.write(xml.getBytes(StandardCharsets.UTF_8));
		}
		send(exchange, HttpURLConnection.HTTP_OK, zipped.toByteArray());
	}

	private static void send(HttpExchange exchange, int code, byte[] data) throws IOException {
		exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		exchange.getResponseBody().write(data);
		exchange.close();
	}

	private static String md5(String text) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("Stand-in server at " + server.getUrl());
	}
}
