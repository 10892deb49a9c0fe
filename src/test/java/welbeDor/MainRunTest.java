/*
 * Runs MainRun.main as a black box against a local taxonomy server, checking both what it prints
 * and the output.JSON file it writes. startStandIn launches the server once per class in a child
 * JVM and blocks until the port accepts connections, so the server is up before any test calls
 * MainRun; stopStandIn destroys the process afterwards.
 */
package welbeDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// The classify tests run against stubs/TaxonomyStandIn.java on port 8765, where the pom's
// VCAP_SERVICES points the SDK.
public class MainRunTest {

	private static final String N = System.lineSeparator();
	private static Process standIn;

	@BeforeClass
	public static void startStandIn() throws Exception {
		// Uses the launcher of the running JVM, so the child runs the single-file stub on the same
		// Java installation.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		standIn = new ProcessBuilder(java, "stubs/TaxonomyStandIn.java", "8765").inheritIO().start();
		// Polls up to 300 times at 100 ms each, about 30 seconds, and returns at the first
		// successful connection; try-with-resources closes that probe socket at once.
		for (int i = 0; i < 300; i++) {
			try (Socket socket = new Socket("127.0.0.1", 8765)) {
				return;
			} catch (IOException notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("the stand-in did not start");
	}

	@AfterClass
	public static void stopStandIn() {
		standIn.destroy();
	}

	/**
	 * Swaps System.out for a UTF-8 buffer while main runs and restores it in finally, so a
	 * throwing main still leaves the console intact.
	 */
	private static String run(String... args) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			MainRun.main(args);
		} finally {
			System.setOut(out);
		}
		return printed.toString("UTF-8");
	}

	@Test
	public void namesWhatIsMissing() throws Exception {
		// Appending N keeps the expected text portable, because println ends each line with the
		// platform separator.
		assertEquals("You need an input text file and an apikey text file." + N, run());
		assertEquals("You need one more argument: input text file or apikey text file." + N, run("key"));
	}

	@Test
	public void printsTheTopLabelAndSavesTheWholeAnswer() throws Exception {
		// Removes any old file, so the later read proves that this run wrote it.
		Files.deleteIfExists(Paths.get("output.JSON"));
		// The stub finds football, match and goal for football and tennis for tennis, 4 hits in
		// all, so the scores are 0.75 and 0.25 and only the higher label is printed.
		assertEquals("Domain is: sports" + N + "Subdomain is: football" + N,
				run("key", "The football match ended with a late goal, then tennis."));
		String saved = new String(Files.readAllBytes(Paths.get("output.JSON")), "UTF-8");
		// Checks the four-space indentation of the saved file, not just that it parses.
		assertTrue(saved.contains("\n    \"taxonomy\": ["));
		JSONArray taxonomy = new JSONObject(saved).getJSONArray("taxonomy");
		assertEquals(2, taxonomy.length());
		assertEquals("/sports/football", taxonomy.getJSONObject(0).getString("label"));
		assertEquals("/sports/tennis", taxonomy.getJSONObject(1).getString("label"));
	}

	@Test
	public void printsEveryTiedLabelToItsDeepestLevel() throws Exception {
		// Football and java get one hit each, so both score 0.5; the tie prints both labels, and
		// the java label is split into four levels.
		assertEquals("Domain is: sports" + N + "Subdomain is: football" + N
				+ "Domain is: technology and computing" + N + "Subdomain is: programming languages" + N
				+ "Subsubdomain is: java" + N + "Subsubsubdomain is: libraries" + N,
				run("key", "A football and Java."));
	}
}
