package unnamed;

import java.text.SimpleDateFormat;

/** Creates the program's date formats. */
final class DateFormats {

	private DateFormats() {
	}

	static SimpleDateFormat create(String pattern) {
		return new SimpleDateFormat(pattern);
	}
}
