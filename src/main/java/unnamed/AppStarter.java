package unnamed;

/** Starts the item list dialog on an item list of its own. */
class AppStarter implements Runnable {

	@Override
	public void run() {
		Selection store = new Selection();
		store.addItem(new Item("1"));
		new ItemListDialog(store, null).setVisible(true);
	}
}
