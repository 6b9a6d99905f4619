/*
 * Holds a mutable value, starting as null, together with the ModelItem that owns it and a Handler;
 * the owner and handler are fixed at construction.
 */
package unnamed;

public class ValueHolder2 {
	private ModelItem owner;
	private Object value = null;
	private Handler handler;

	public ValueHolder2(ModelItem p_owner, Handler p_listener) {
		owner = p_owner;
		handler = p_listener;
	}

	public ModelItem getOwner() {
		return owner;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Handler getHandler() {
		return handler;
	}
}
