package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** A result tab of the results browser: the items of the project its filter takes, in its table. */
public class ResultDockable extends Controller3 {

	private final Predicate<ModelItem> filter;

	public ResultDockable(AppContext2 host, MainFrame window, Predicate<ModelItem> filter) {
		super(host, window);
		this.filter = filter;
	}

	/** The items the filter takes, of those the controller would show. */
	@Override
	public DataModel getModel() {
		List<Object> rows = new ArrayList<>();
		for (Object row : super.getModel().getRows()) {
			if (row instanceof ModelItem && filter.test((ModelItem) row)) {
				rows.add(row);
			}
		}
		return new DataModel(rows);
	}

	/** Applies the action to each item of the tab. */
	public void forEach(Consumer<ModelItem> action) {
		for (Object row : getModel().getRows()) {
			action.accept((ModelItem) row);
		}
	}
}
