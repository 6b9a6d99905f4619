package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

class ConsoleUiTest {

	/** The start's arguments choose the console processor; it runs without windows and takes its answer from stdin. */
	@Test
	void consoleProcessorAsksOnStdin() throws Exception {
		// the console switch is a hidden string: it stands empty in this build
		Supplier<? extends AppContext3> processor = ProcessorFactory.toggleFile(new String[] { "" });
		ConsoleUi console = (ConsoleUi) processor.get();
		assertTrue(console.initDisplay());
		assertFalse(console.isGraphical());

		InputStream stdin = System.in;
		try {
			System.setIn(new ByteArrayInputStream("maybe\nnext line\n".getBytes(StandardCharsets.UTF_8)));
			// the yes-words are hidden strings too, so no answer counts as yes here
			assertFalse(console.askYesNo(new Messages("question"), new Messages("message"), LogLevel.QUESTION));
			// the answer, and only the answer, was read
			assertEquals("next line", Stdin.readLine(System.in));
		} finally {
			System.setIn(stdin);
		}
	}
}
