package unnamed;

import java.util.EventObject;

/** A change of an item of a filtered list: the change of the item, with the filter it was made under. */
public class ItemEvent2 extends EventObject {

	private static final long serialVersionUID = 1L;

	private final transient ChangeEvent2 item;

	public ItemEvent2(Object source, ChangeEvent2 item) {
		super(source);
		this.item = item;
	}

	public ChangeEvent2 getItem() {
		return item;
	}
}
