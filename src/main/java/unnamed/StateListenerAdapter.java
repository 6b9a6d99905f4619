/*
 * Interface form of StateAdapter: six callbacks default to doing nothing, but onResume stays
 * abstract, so an implementer must write it and a lambda can supply it.
 */
package unnamed;

public interface StateListenerAdapter extends StateListener2 {
	
	@Override
	public default void onCreate(StateEvent2 e) {}
	@Override
	public default void onStart(StateEvent2 e) {}
	@Override
	public default void onPause(StateEvent2 e) {}
	@Override
	public default void onStop(StateEvent2 e) {}
	@Override
	public default void onReset(StateEvent2 e) {}
	@Override
	public default void onDestroy(StateEvent2 e) {}
}
