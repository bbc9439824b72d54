/*
 * Shows a two-option menu on standard input and repeats the prompt until the number 1 or 2 is
 * read; on 1 it hands control to URLExtractor.processInput and prints the returned URLs, and on 2
 * it prints a farewell.
 */
package main.java.com;

import java.util.List;
import java.util.Scanner;

/**
 * Main class where execution start.
 *
 */
public class Main {

	public static void main(String[] args) {

		System.out.println("Welcome to the URL Extraction utility. Please select option below =>");

		System.out.println("1. Start extracting URLs");
		System.out.println("2. Exit");

		Scanner scan = new Scanner(System.in);
		int input;
		do {
			System.out.println("Please enter valid choice.");
			// Each non-numeric token is consumed and rejected here, while numbers other than 1 or
			// 2 are rejected by the outer loop.
			while (!scan.hasNextInt()) {
				System.out.println("Please enter valid number.");
				scan.next();
			}
			input = scan.nextInt();
		} while (input != 1 && input != 2);

		System.out.println("You entered choice : " + input);

		if (input == 1) {
			URLExtractor urlExtractor = new URLExtractor();
			List<String> extractedUrls = urlExtractor.processInput();
			// An empty result prints nothing at all.
			if (extractedUrls.size() > 0) {
				System.out.println("Please see extracted URLs below.");
				for (int i = 0; i < extractedUrls.size(); i++) {
					// Numbering is one-based, so index 0 prints as "1: ".
					System.out.println((i + 1) + ": " + extractedUrls.get(i));
				}
			}
		} else if (input == 2) {
			System.out.println("Thank you! Have a great day ahead.");
		}
	}
}
