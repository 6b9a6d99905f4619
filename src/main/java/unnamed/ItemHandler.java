package unnamed;

/** A window that browses groups of items; apply brings the chosen element up in it. */
public interface ItemHandler {
	void apply();
}
