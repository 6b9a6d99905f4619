package unnamed;

/** Shows the status of a scan: on the console and in the log. */
public class ScanTask implements Runnable {

	private final ScanBase result;

	public ScanTask(ScanBase result) {
		this.result = result;
	}

	public ScanBase getResult() {
		return result;
	}

	@Override
	public void run() {
		String text = result.describe();
		if (text != null) {
			Console2.post(text);
			Log.logger.info(text);
		}
	}
}
