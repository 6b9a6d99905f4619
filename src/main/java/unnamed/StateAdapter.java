/*
 * An abstract class that gives all seven StateListener2 callbacks empty bodies. A subclass
 * overrides only the lifecycle events it handles, and the rest do nothing.
 */
package unnamed;

public abstract class StateAdapter implements StateListener2 {
	
	@Override
	public void onCreate(StateEvent2 e) {}
	@Override
	public void onStart(StateEvent2 e) {}
	@Override
	public void onPause(StateEvent2 e) {}
	@Override
	public void onResume(StateEvent2 e) {}
	@Override
	public void onStop(StateEvent2 e) {}
	@Override
	public void onReset(StateEvent2 e) {}
	@Override
	public void onDestroy(StateEvent2 e) {}
}
