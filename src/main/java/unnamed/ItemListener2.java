package unnamed;

/** Told when the items of a list change. */
public interface ItemListener2 {

	void onItemEvent(ChangeEvent3 e);
}
