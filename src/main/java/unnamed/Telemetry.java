package unnamed;

/** The program's usage reporting; this build reports nothing, and disabling it only records the choice. */
public class Telemetry {

	private boolean enabled = true;

	public void disable() {
		enabled = false;
		Log.logger.info("telemetry disabled");
	}
}
