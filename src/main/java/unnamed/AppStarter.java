package unnamed;

/** Starts the item list dialog on an item list of its own, in a program context of its own. */
class AppStarter implements Runnable {

	@Override
	public void run() {
		new AppContext3();
		Selection store = new Selection();
		store.addItem(new Item("1"));
		new ItemListDialog(store, null).setVisible(true);
	}
}
