package unnamed;

/** Settings of the change notifications. */
public class ChangeNotifier
{
	public static float factor = 1.0F;
	public static int limit = 100;
	public static int max = 1000;

	private final java.util.List<java.util.function.BiConsumer<Enum<?>, Object>> listeners = new java.util.ArrayList<>();

	public void addListener(java.util.function.BiConsumer<Enum<?>, Object> listener) {
		listeners.add(listener);
	}

	/** Tells the listeners of a change to the item, now or later on the event thread. */
	public void fire(Enum<?> kind, Object source, boolean later, Object item) {
		java.util.List<java.util.function.BiConsumer<Enum<?>, Object>> current = new java.util.ArrayList<>(listeners);
		Runnable tell = () -> current.forEach(listener -> listener.accept(kind, item));
		if (later) {
			javax.swing.SwingUtilities.invokeLater(tell);
		} else {
			tell.run();
		}
	}
}
