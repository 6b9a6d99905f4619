package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A group of the scene's items. */
public class ItemGroup {

	private final List<ModelItem> items = new ArrayList<>();

	public List<ModelItem> getItems() {
		return items;
	}
}
