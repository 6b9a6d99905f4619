package unnamed;

/** Where a task keeps a value under a key, or removes it. */
public interface Storage {

	void store(String key, String value);

	void remove(String key);
}
