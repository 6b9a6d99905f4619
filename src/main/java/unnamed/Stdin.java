package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;

/** Reads answers from standard input when no console is attached. */
public final class Stdin {

	private Stdin() {
	}

	/** Reads one line (without its end), byte by byte so that nothing after it is taken from the stream. */
	public static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b = in.read();
		if (b == -1) {
			throw new EOFException();
		}
		while (b != -1 && b != '\n') {
			line.write(b);
			b = in.read();
		}
		return line.toString(Charset.defaultCharset()).trim();
	}

	/** Shows the prompt and waits for the user to press enter; false where the input has ended. */
	public static boolean confirm(InputStream in, String prompt, PrintStream out) {
		out.println(prompt);
		try {
			readLine(in);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
