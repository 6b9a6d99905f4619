package unnamed;

/** An entry of a configuration tree: a name and its value. */
public class TreeEntry {

	public String name;

	public String value;

	public TreeEntry(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
