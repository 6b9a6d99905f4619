package unnamed;

/** What refreshes a view on request. */
interface Controller {

	void refresh();
}
