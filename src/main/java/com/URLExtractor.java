package main.java.com;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URLExtractor class responsible for taking either filepath which has text
 * content or the actual text content from command line input. Further class is
 * responsible for executing business logic to extract URLs and following
 * recursive redirects for those URLs from source.
 * 
 *
 */
public class URLExtractor {

	/**
	 * This function will process input, either from file or from command line.
	 * Further will apply the business logic to extract URLs from raw text.
	 * 
	 * @return extracted URLs which taking all redirect URLs from source.
	 */
	@SuppressWarnings("resource")
	public List<String> processInput() {

		System.out.println("Please select input option:");
		System.out.println("1. From file");
		System.out.println("2. From text content on command line");
		Scanner scan = new Scanner(System.in);
		List<String> extractedURLs = new ArrayList<String>();
		int input;
		do {
			System.out.println("Please enter valid choice.");
			while (!scan.hasNextInt()) {
				System.out.println("Please enter valid number.");
				scan.next();
			}
			input = scan.nextInt();
		} while (input != 1 && input != 2);

		System.out.println("You entered choice : " + input);
		if (input == 1) {
			System.out.println("Please Enter exact File Path including filename below:");

			// leading whitespace and line ends are skipped, then the rest of the line is the path,
			// so a path may contain spaces.
			while (!scan.hasNextLine())
				scan.next();

			scan.skip("\\s*");
			String filePath = scan.nextLine().trim();
			String content = getFileContent(filePath);

			if (content != null) {
				extractedURLs = ExtractURLs(content);
			}
			// Closing this scanner also closes System.in, so nothing can read standard input
			// afterwards.
			scan.close();
			return extractedURLs;

		} else if (input == 2) {
			System.out.println("Please Enter text content below:");

			BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
			String str = null;
			List<String> lines = new ArrayList<String>();

			try {
				System.out.println("Enter Input, exit to quit.");
				// Every line read is kept, including the terminating "exit" line or the null at
				// end of input.
				while (true) {
					str = br.readLine();
					lines.add(str);
					// stop on "exit" or at end of input
					if (str == null || str.equalsIgnoreCase("exit"))
						break;
				}
				if (br != null)
					br.close();

				// lines.toString() joins the lines as "[a, b, exit]", so the brackets and ", "
				// separators become part of the text that is scanned.
				extractedURLs = ExtractURLs(lines.toString());
			} catch (IOException e) {
				System.out.println("Please see exception: " + e.getMessage());
			}
		}

		return extractedURLs;
	}

	/**
	 * This function contains actual logic to extract URLs from raw text.
	 * 
	 * @param inputText
	 *            raw text string
	 * @return list of URLs found in actual text.
	 */
	public List<String> ExtractURLs(String inputText) {
		// Matches are collected in text order, and duplicates are kept; each one is then resolved
		// over the network.
		List<String> containedUrls = new ArrayList<String>();
		String urlRegex = "((https?):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+\\-=\\\\\\.&]*)";
		Pattern pattern = Pattern.compile(urlRegex, Pattern.CASE_INSENSITIVE);
		Matcher urlMatcher = pattern.matcher(inputText);

		while (urlMatcher.find()) {
			containedUrls.add(inputText.substring(urlMatcher.start(0), urlMatcher.end(0)));
		}

		return redirectedURLs(containedUrls);
	}

	/**
	 * This function will read content from file provided.
	 * 
	 * @param filePath
	 *            of the file to be read.
	 * @return raw text content from file.
	 */
	public String getFileContent(String filePath) {
		String content = null;
		// The extension check is case-insensitive and happens before the disk is touched, so
		// "abc.pdf" returns null without any file access.
		if (filePath.toLowerCase().endsWith(".txt")) {
			File file = new File(filePath);
			// file size in bytes
			long fileSize = file.length();
			// The limit is inclusive: a file of exactly 1000000 bytes is read.
			if (fileSize <= 1000000) {
				// file size is less than 1 MB
				try {
					// The bytes are decoded with the platform default charset.
					content = new String(Files.readAllBytes(Paths.get(filePath)));
				} catch (IOException e) {
					System.out.println("No such file exists.");
				}
			} else {
				System.out.println("The size of the file should be less than 1 MB.");
			}
		} else {
			System.out.println("Please enter .txt file");
		}
		return content;
	}

	/**
	 * This function takes all URLs from actual raw text and redirect them to
	 * there final source.
	 * 
	 * @param extractedURLs
	 *            list of actual URLs from text.
	 * @return redirected URLs to there final source.
	 */
	public List<String> redirectedURLs(List<String> extractedURLs) {
		// The output keeps the same order as the input, with one entry per input URL.
		List<String> redirectedURLs = new ArrayList<String>();
		for (String url : extractedURLs) {
			URL urlTmp = null;
			String redUrl = null;
			HttpURLConnection connection = null;
			try {
				urlTmp = new URL(url);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
				// a URL that cannot be parsed is kept as found
				redirectedURLs.add(url);
				continue;
			}
			try {
				connection = (HttpURLConnection) urlTmp.openConnection();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// requesting the response makes the connection follow redirects
			try {
				// HttpURLConnection follows redirects by default, and getURL() then reports the
				// final location; an I/O failure leaves getURL() returning the URL that was
				// requested. A redirect that changes protocol, such as http to https, is not
				// followed by HttpURLConnection, so it is followed here.
				if (connection.getResponseCode() / 100 == 3 && connection.getHeaderField("Location") != null)
					redUrl = redirectedURLs(Arrays.asList(
							new URL(connection.getURL(), connection.getHeaderField("Location")).toString())).get(0);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (redUrl == null)
				redUrl = connection.getURL().toString();
			// The connection is released before the next URL is opened, so connections do not
			// build up over a long list.
			connection.disconnect();
			redirectedURLs.add(redUrl);
		}
		return redirectedURLs;
	}
}
