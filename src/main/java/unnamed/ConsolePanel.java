package unnamed;

/** Reports the progress of an operation on the console of the console processor. */
public class ConsolePanel implements ProgressReporter {

	private int percent = -1;

	public ConsolePanel(ConsoleUi console) {
	}

	@Override
	public void setStatus(String status) {
		System.out.println(status);
	}

	/** Prints the progress (in percent) each time it reaches a further whole percent. */
	@Override
	public void setProgress(double d) {
		int value = (int) d;
		if (value != percent) {
			percent = value;
			System.out.println(value + "%");
		}
	}

	/** Ends the report at 100%. */
	@Override
	public void finish() {
		setProgress(100);
		percent = -1;
	}
}
