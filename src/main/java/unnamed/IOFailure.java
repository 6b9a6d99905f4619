package unnamed;

import java.io.IOException;

/** A project file that cannot be read or written. */
public class IOFailure extends IOException {

	private static final long serialVersionUID = 1L;

	public IOFailure(String message, Throwable cause) {
		super(message, cause);
	}
}
