package stubserver;

import com.lannedex.df.MainDF;
import com.lannedex.ds.MainDS;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's server, on the JDK's HTTP server: serves the key file and the book package
 * that SampleBook builds from stubs/book, the highlight list, and the jsons/* API, whose replies are
 * Base64 JSON encrypted as MCrypt decrypts them. verify and verifyMac stand for the licence server:
 * they always refuse. The app finds it through the "lawbook.server" property that start sets.
 */
public class LawbookServer {
	/** The data's update code that checkUpdate answers; a test may raise it. */
	public static volatile int updateCode = Integer.getInteger("lawbook.updateCode", 1);
	/** A path that a test makes answer "Error" under brokenStatus, or, under 0, break off near its end. */
	public static volatile String brokenPath;
	public static volatile int brokenStatus = 500;
	private static LawbookServer running;

	private final HttpServer server;

	private LawbookServer(int port) throws Exception {
		SampleBook book = new SampleBook("stubs/book");
		byte[] keyFile = des(MainDF.sss3(), "lawbook key".getBytes(StandardCharsets.UTF_8));
		byte[] bookPackage = des(MainDS.sss1(), book.zip(MainDF.sss9(), MainDF.sss10(), MainDF.sss11()));
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext(new URL(MainDF.sss2()).getPath(), ex -> reply(ex, keyFile));
		server.createContext(new URL(MainDS.sss0()).getPath(), ex -> reply(ex, bookPackage));
		server.createContext("/highlight.php", ex -> reply(ex, Base64.getEncoder().encode(book.highlightJson().getBytes(StandardCharsets.UTF_8))));
		server.createContext("/jsons/checkUpdate", ex -> reply(ex, api("{\"statusCode\":\"0000\",\"responseBody\":{\"code\":" + updateCode + "}}")));
		server.createContext("/jsons/submitMac", ex -> reply(ex, api("{\"statusCode\":\"0000\",\"responseBody\":{\"id\":0}}")));
		server.createContext("/jsons/verify", ex -> reply(ex, api("{\"statusCode\":\"888\",\"errorMessage\":\"refused\"}")));
		server.start();
	}

	/** Starts the server once per JVM on a free port and points the app at it. */
	public static synchronized void start() throws Exception {
		if (running == null) {
			running = new LawbookServer(0);
			System.setProperty("lawbook.server", "http://localhost:" + running.server.getAddress().getPort() + "/");
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		System.setProperty("lawbook.server", "http://localhost:" + port + "/");
		new LawbookServer(port);
		System.out.println("Stand-in server on " + System.getProperty("lawbook.server"));
	}

	private static void reply(HttpExchange ex, byte[] body) throws IOException {
		ex.getRequestBody().readAllBytes();
		int status = 200;
		if (ex.getRequestURI().getPath().equals(brokenPath)) {
			if (brokenStatus == 0) {
				ex.sendResponseHeaders(200, 0);
				ex.getResponseBody().write(body, 0, body.length * 19 / 20);
				ex.getResponseBody().flush();
				throw new IOException("connection dropped");
			}
			status = brokenStatus;
			body = "Error".getBytes(StandardCharsets.UTF_8);
		}
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	static byte[] des(String password, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(MainDF.sss4());
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(MainDF.sss4()).generateSecret(new DESKeySpec(password.getBytes())));
		return cipher.doFinal(data);
	}

	// Base64 of the JSON, AES/CBC-encrypted with MainDF.sss12 and MainDS.sss2, as hex text
	private static byte[] api(String json) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MainDF.sss12().getBytes(), "AES"), new IvParameterSpec(MainDS.sss2().getBytes()));
			byte[] encrypted = cipher.doFinal(Base64.getEncoder().encode(json.getBytes(StandardCharsets.UTF_8)));
			ByteArrayOutputStream hex = new ByteArrayOutputStream();
			for (byte b : encrypted) {
				hex.writeBytes(String.format("%02x", b).getBytes());
			}
			return hex.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
