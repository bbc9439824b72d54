package test.java.com;

import java.util.ArrayList;
import java.util.List;

import main.java.com.URLExtractor;

import org.junit.Assert;
import org.junit.Test;

public class MainTest {

	/**
	 * The text contains exactly one http URL, inside an href attribute.
	 */
	String content = "<a href=\"http://amzn.to/2GbOEVY\">The Great Mental Models: General Thinking Concepts</a>&nbsp;is now available from\n" + 
			"Audible.<br>";
	String badfilepath = "abc.pdf";
	
	@Test
	public void testSuccessURL() {
		URLExtractor urlExtractor = new URLExtractor();
		List<String> urlList = new ArrayList<String>();
		urlList = urlExtractor.ExtractURLs(content);
		
		Assert.assertEquals("http://amzn.to/2GbOEVY", urlList.get(0));
	}
	
	@Test
	public void testSuccessURLSize() {
		URLExtractor urlExtractor = new URLExtractor();
		List<String> urlList = new ArrayList<String>();
		urlList = urlExtractor.ExtractURLs(content);
		
		Assert.assertEquals(1L, urlList.size());
	}
	
	@Test
	public void testFailureFile() {
		URLExtractor urlExtractor = new URLExtractor();
		String response = urlExtractor.getFileContent(badfilepath);
		
		Assert.assertNull(response);
	}

}
