/*
 * Tests URL extraction both by calling URLExtractor directly and by running Main with scripted
 * standard input. A loopback HttpServer, started once for the class, supplies redirect targets.
 * Tests that replace System.in or System.out rely on restoreStreams running after each test.
 * TerminalInput hands out one line per read, so that Main's Scanner, the second Scanner in
 * processInput and its BufferedReader each take only their own lines.
 */
package test.java.com;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import main.java.com.Main;
import main.java.com.URLExtractor;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class MainTest {

	/**
	 * The closing quote is outside the pattern's character class and ends the match, so exactly
	 * one URL is expected.
	 */
	String content = "<a href=\"http://amzn.to/2GbOEVY\">The Great Mental Models: General Thinking Concepts</a>&nbsp;is now available from\n" + 
			"Audible.<br>";
	/**
	 * Lacks the .txt suffix, so getFileContent returns null before touching the file system.
	 */
	String badfilepath = "abc.pdf";
	
	@Test
	public void testSuccessURL() {
		URLExtractor urlExtractor = new URLExtractor();
		List<String> urlList = urlExtractor.ExtractURLs(content);
		
		Assert.assertEquals("http://amzn.to/2GbOEVY", urlList.get(0));
	}
	
	@Test
	public void testSuccessURLSize() {
		URLExtractor urlExtractor = new URLExtractor();
		List<String> urlList = urlExtractor.ExtractURLs(content);
		
		Assert.assertEquals(1L, urlList.size());
	}
	
	@Test
	public void testFailureFile() {
		URLExtractor urlExtractor = new URLExtractor();
		String response = urlExtractor.getFileContent(badfilepath);
		
		Assert.assertNull(response);
	}

	static HttpServer server;
	static String base;
	/**
	 * Nothing listens on this port once the try block closes its socket, so connecting to it
	 * fails.
	 */
	static String secure;
	final InputStream in = System.in;
	final PrintStream out = System.out;

	/**
	 * Local web server: /short answers 302 to /final, /secure answers 301 to https on a closed
	 * port, every other path answers 200.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system choose a free port, and base is built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			secure = "https://127.0.0.1:" + closed.getLocalPort() + "/final";
		}
		server.createContext("/", exchange -> {
			if (exchange.getRequestURI().getPath().equals("/short")) {
				exchange.getResponseHeaders().add("Location", base + "/final");
				// A length of -1 sends headers only, with no body.
				exchange.sendResponseHeaders(302, -1);
			} else if (exchange.getRequestURI().getPath().equals("/secure")) {
				exchange.getResponseHeaders().add("Location", secure);
				exchange.sendResponseHeaders(301, -1);
			} else {
				exchange.sendResponseHeaders(200, -1);
			}
			exchange.close();
		});
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/**
	 * Restores the streams that runMain and the file tests replace, so later tests read the real
	 * console.
	 */
	@After
	public void restoreStreams() {
		System.setIn(in);
		System.setOut(out);
	}

	/**
	 * Returns at most one line per read, as a terminal does, so each reader on System.in gets
	 * only the lines it asks for.
	 */
	static class TerminalInput extends InputStream {
		private final byte[] data;
		private int pos;

		TerminalInput(String text) {
			data = text.getBytes();
		}

		public int read() {
			// Masking with 0xff maps a byte to 0..255, so -1 means only end of data.
			return pos < data.length ? data[pos++] & 0xff : -1;
		}

		/**
		 * For "1\n2\n" the first call returns 2 bytes, "1\n", leaving the rest for the next
		 * reader.
		 */
		public int read(byte[] b, int off, int len) {
			if (pos >= data.length)
				return -1;
			int n = 0;
			while (n < len && pos < data.length) {
				b[off + n++] = data[pos];
				if (data[pos++] == '\n')
					break;
			}
			return n;
		}
	}

	private String runMain(String input) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		System.setIn(new TerminalInput(input));
		System.setOut(new PrintStream(output, true));
		Main.main(new String[0]);
		return output.toString();
	}

	@Test
	public void testMenuAsksAgainThenExits() {
		// "abc" triggers the number prompt, 3 is a number but not an option, and 2 ends the
		// program without reaching processInput.
		String output = runMain("abc\n3\n2\n");

		Assert.assertTrue(output.contains("Please enter valid number."));
		Assert.assertTrue(output.contains("You entered choice : 2"));
		Assert.assertTrue(output.contains("Thank you! Have a great day ahead."));
		Assert.assertFalse(output.contains("Please select input option:"));
	}

	@Test
	public void testURLsFromFile() throws Exception {
		File file = File.createTempFile("urls", ".txt");
		file.deleteOnExit();
		// "/short," and "</p>" end at characters outside the pattern; /secure redirects to https
		// on the closed port; a non-numeric port makes the last URL unparseable.
		Files.write(file.toPath(), ("See " + base + "/short, and <p>" + base + "/plain</p> " + base
				+ "/secure http://localhost:abc/x").getBytes());
		// Only processInput reads here, so a plain byte stream is enough.
		System.setIn(new ByteArrayInputStream(("1\n" + file.getPath() + "\n").getBytes()));

		List<String> urlList = new URLExtractor().processInput();

		// Results keep the order in which the URLs appear in the text.
		Assert.assertEquals(Arrays.asList(base + "/final", base + "/plain", secure, "http://localhost:abc/x"), urlList);
	}

	@Test
	public void testFileErrors() throws Exception {
		URLExtractor urlExtractor = new URLExtractor();
		File missing = new File(System.getProperty("java.io.tmpdir"), "missing-" + System.nanoTime() + ".txt");
		Assert.assertNull(urlExtractor.getFileContent(missing.getPath()));

		File large = File.createTempFile("large", ".txt");
		large.deleteOnExit();
		// One byte over the 1000000-byte limit, and named .txt, so the size check alone causes the
		// null.
		Files.write(large.toPath(), new byte[1000001]);
		Assert.assertNull(urlExtractor.getFileContent(large.getPath()));
	}

	@Test
	public void testURLsFromTypedText() {
		// "1" goes to Main's Scanner, "2" to processInput's Scanner, and the remaining lines up to
		// "exit" go to the BufferedReader.
		String output = runMain("1\n2\n" + base + "/short\n" + base + "/plain\nexit\n");

		Assert.assertTrue(output.contains("1: " + base + "/final" + System.lineSeparator()));
		Assert.assertTrue(output.contains("2: " + base + "/plain" + System.lineSeparator()));
	}
}
