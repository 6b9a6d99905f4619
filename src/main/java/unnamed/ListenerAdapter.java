package unnamed;

import java.util.EventObject;

/** The event a control sends its value listeners: the control itself is the source. */
public class ListenerAdapter extends EventObject {

	private static final long serialVersionUID = 1L;

	public ListenerAdapter(Object source) {
		super(source);
	}
}
