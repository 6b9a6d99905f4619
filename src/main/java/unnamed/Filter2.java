package unnamed;

/** An element whose settings a filter adapter shows: its id and its values by key. */
public interface Filter2 {

	/** The key of a row that shows no value of the element. */
	FilterKey NO_KEY = () -> "";

	Object getId();

	/** The element's value under the key, or null where it keeps none. */
	Object getValue(FilterKey key);

	/** Keeps the value under the key, as a control of the settings sets it. */
	void setValue(FilterKey key, Object value);
}
