/*
 * Writes a uniquely tagged message through SystemLogger and checks that it shows up in the fixed
 * log file at FINE level.
 */
package logger;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class SystemLoggerTest {

	@Test
	public void appendsMessageToLogFile() throws Exception {
		// nanoTime makes the message unique, so older entries from earlier runs cannot satisfy the
		// match.
		String message = "[SystemLoggerTest] " + System.nanoTime();
		SystemLogger.log(message);
		String log = new String(Files.readAllBytes(Paths.get("/tmp/bonzoSystemLogs.log")), "UTF-8");
		// (?s) lets .* span lines; the quoted message must be followed by a line break.
		assertTrue(log.matches("(?s).*FINE: " + java.util.regex.Pattern.quote(message) + "\\R.*"));
	}

}
