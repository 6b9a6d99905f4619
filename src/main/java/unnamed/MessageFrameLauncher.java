/*
 * Shows a new message frame when run; any exception is logged, not thrown.
 */
package unnamed;

/** Opens a message frame. */
class MessageFrameLauncher implements Runnable {

	@Override
	public void run() {
		try {
			new MessageFrame().setVisible(true);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
