package unnamed;

/** A length of time, kept in milliseconds. */
public class TimeSpan {

	private final long millis;

	public TimeSpan(long millis) {
		this.millis = millis;
	}

	/** The length as text, from days down to milliseconds. */
	public String format() {
		return TimeFormat.formatDuration(millis);
	}

	public double getSeconds() {
		return millis / 1000.0;
	}
}
