package unnamed;

import java.util.function.Consumer;

/** A check item of a menu: its label, whether it is checked, and what a click hands the new state to. */
class MenuItemModel {

	private final String label;

	private boolean checked;

	/** Takes the new state of the item; by default it only keeps it. */
	Consumer<Boolean> checkHandler = value -> checked = value;

	MenuItemModel(String label, boolean checked) {
		this.label = label;
		this.checked = checked;
	}

	String getLabel() {
		return label;
	}

	boolean isChecked() {
		return checked;
	}
}
