package unnamed;

/** A screen of the program: the point of view it shows, and the command handler that puts a point of view on the
 board. */
class Screen {

	final ImageWriter item;

	private final CallHandler manager;

	Screen(ImageWriter item, CallHandler manager) {
		this.item = item;
		this.manager = manager;
	}

	CallHandler getManager() {
		return manager;
	}
}
