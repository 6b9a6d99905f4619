package unnamed;

import java.util.ArrayList;

/** The items of a group, with the notifier that tells of items added and removed. */
public class ItemList extends ArrayList<Object> {

	private static final long serialVersionUID = 1L;

	private final transient ChangeNotifier events = new ChangeNotifier();

	public ChangeNotifier events() {
		return events;
	}
}
