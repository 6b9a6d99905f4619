package unnamed;

/** Owns a drop-down menu while it is open, and the controller it refreshes when the menu closes. */
class MenuOwner {

	/** The menu open now, or null. */
	DropdownMenu menu;

	private final Controller controller;

	MenuOwner(Controller controller) {
		this.controller = controller;
	}

	static Controller getController(MenuOwner owner) {
		return owner.controller;
	}
}
