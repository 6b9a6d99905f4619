package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class SettingsManager2Test {

	/** The own start prints each pattern's expression, then the match table by text and by pattern. */
	@Test
	void mainPrintsTheGlobTests() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			SettingsManager2.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// 14 patterns, a heading, 13 texts by 14 patterns with a closing line each, 4 lines between, 14 patterns by 13 texts
		assertEquals(14 + 1 + 13 * 15 + 4 + 14 * 14, printed.toString().split("\n", -1).length - 1);
	}
}
