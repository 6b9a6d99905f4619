/*
 * The event passed to StateListener2 callbacks. It carries its owning Context2, which may be null.
 */
package unnamed;

public class StateEvent2 {

	private Context2 owner = null;

	public StateEvent2(Context2 owner) {
		this.owner = owner;
	}

	public Context2 getOwner() {
		return owner;
	}
	
}
