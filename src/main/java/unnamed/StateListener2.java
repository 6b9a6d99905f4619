/*
 * A listener for seven lifecycle stages (create, start, pause, resume, stop, reset and destroy),
 * each receiving a StateEvent2 that names its owner.
 */
package unnamed;

import java.util.EventListener;

public interface StateListener2 extends EventListener {

	public void onCreate(StateEvent2 e);

	public void onStart(StateEvent2 e);

	public void onPause(StateEvent2 e);

	public void onResume(StateEvent2 e);

	public void onStop(StateEvent2 e);

	public void onReset(StateEvent2 e);

	public void onDestroy(StateEvent2 e);
}
