package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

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

	/** Once the program is ready the console reads commands from stdin; where stdin has ended, its reader stops. */
	@Test
	void consoleReaderStopsAtEndOfInput() throws Exception {
		ConsoleUi console = new ConsoleUi();
		InputStream stdin = System.in;
		try {
			System.setIn(new ByteArrayInputStream(new byte[0]));
			console.onEvent(Command.APP_READY, null);
			Field threads = ConsoleUi.class.getDeclaredField("threads");
			threads.setAccessible(true);
			Thread reader = ((Thread[]) threads.get(console))[0];
			reader.join(5000);
			assertFalse(reader.isAlive(), "the reader still runs after the end of its input");
		} finally {
			console.stopThreads();
			System.setIn(stdin);
		}
	}
}
