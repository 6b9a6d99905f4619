/*
 * Adapts a Stage to Runnable so that running it calls the stage's advance method.
 */
package unnamed;

class StepRunnable implements Runnable {
	final Stage target;
		
	StepRunnable(Stage rfc) {
		target = rfc;
	}
	
	@Override
	public void run() {
		target.advance();
	}
}
