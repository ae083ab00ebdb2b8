/*
 * Stand-in for the app's content server and REST API, which can't be had here: one small HTTP
 * server on loopback that answers from its own data file (stubs/server/data.json) and from what
 * it has stored since it started. It is not part of the app.
 *
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *            -Dexec.mainClass=com.prinozo.universal.stub.StubServer [-Dexec.args=PORT]
 * Without a port it listens on the one in src/main/assets/config.ini's SERVERHOST.
 */
package com.prinozo.universal.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.imageio.ImageIO;

public class StubServer {
	public static final String DATA_FILE = "stubs/server/data.json";

	private final HttpServer server;
	private final JSONObject data;
	final ContentService content;
	final RestService rest;
	private final List<byte[]> uploads = new ArrayList<>();

	/** A server on 127.0.0.1 at port (0: any free port), with the data in dataFile. */
	public StubServer(int port, File dataFile) throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		content = new ContentService(this);
		rest = new RestService(this);
		server.createContext("/UniversalApi/Handler", this::handleContent);
		server.createContext("/images/", this::handleImage);
		server.createContext("/uploads/", this::handleUpload);
		server.createContext("/pages/", this::handlePage);
		server.createContext("/api/", rest::handle);
	}

	public StubServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** This server's address, which every path it names is made absolute with. */
	public String getBase() {
		return "http://127.0.0.1:" + getPort();
	}

	/** The content server's address, for AppConfiger's SERVERHOST. */
	public String getServerHost() {
		return getBase() + "/UniversalApi/Handler";
	}

	String absolute(String path) {
		return path != null && path.startsWith("/") ? getBase() + path : path == null ? "" : path;
	}

	private void handleContent(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		byte[] reply = null;
		if (query != null && query.startsWith("cmd=")) {
			try {
				reply = content.answer(Integer.parseInt(query.substring(4)), readAll(exchange.getRequestBody()));
			} catch (IOException | RuntimeException e) {
				reply = null;
			}
		}
		send(exchange, reply == null ? 400 : 200, "application/octet-stream", reply == null ? new byte[0] : reply);
	}

	/** The payment stand-in that the REST API asks. */
	public PaymentStandIn getPayment() {
		return rest.payment;
	}

	/** The token that the user with this id gets at login. */
	public String tokenOf(int userId) {
		return ContentService.token(ContentService.byId(data.getJSONArray("users"), userId));
	}

	/** The server's data and what it has stored. */
	public JSONObject getData() {
		return data;
	}

	/** Keeps an uploaded file and returns the address it is served at. */
	synchronized String store(byte[] file) {
		uploads.add(file);
		return getBase() + "/uploads/" + (uploads.size() - 1);
	}

	private synchronized void handleUpload(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int index = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
		send(exchange, index < uploads.size() ? 200 : 404, "application/octet-stream",
				index < uploads.size() ? uploads.get(index) : new byte[0]);
	}

	/** A web page for any path under /pages/: its name as its title. */
	private void handlePage(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/pages/".length());
		send(exchange, 200, "text/html; charset=utf-8", ("<html><head><title>" + name + "</title></head><body><h1>" + name
				+ "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
	}

	/** A plain placeholder picture for any name under /images/: one colour, made from the name. */
	private void handleImage(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath();
		BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f)));
		g.fillRect(0, 0, 160, 120);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		send(exchange, 200, "image/png", out.toByteArray());
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream os = exchange.getResponseBody();
			os.write(body);
			os.close();
		}
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		int port;
		if (args.length > 0) {
			port = Integer.parseInt(args[0]);
		} else {
			Properties config = new Properties();
			try (InputStream in = new FileInputStream("src/main/assets/config.ini")) {
				config.load(in);
			}
			port = URI.create(config.getProperty("SERVERHOST")).getPort();
		}
		StubServer server = new StubServer(port, new File(DATA_FILE)).start();
		System.out.println("stub server on " + server.getBase());
	}
}
