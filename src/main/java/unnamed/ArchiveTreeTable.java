package unnamed;

import java.util.ArrayList;

import org.jdesktop.swingx.JXTreeTable;

/** The tree table of a project's archive, filtered by a filter panel. */
public class ArchiveTreeTable extends JXTreeTable implements ModelListener2 {

	private static final long serialVersionUID = 1L;

	private final ArchiveViewModel viewModel;

	private final ArchiveTreeModel model;

	private Selection rowSource;

	public ArchiveTreeTable(ArchiveViewModel viewModel, ArchiveTreeModel model, Context2 iconMap, boolean showFolders,
			int sortColumn, Context2 columnMap, Context2 sortMap, ArrayList<?> favorites, Context2 filters) {
		super(model);
		this.viewModel = viewModel;
		this.model = model;
		setRootVisible(showFolders);
	}

	/** Where the rows chosen in the table are selected. */
	public void setRowSource(Selection rowSource) {
		this.rowSource = rowSource;
	}

	/** Shows only the tracks the panel's filter chain matches. */
	@Override
	public void onModelAdded(ModelEvent event) {
		Object chain = event.getModel() == null ? null : event.getModel().get("");
		model.setFilter(chain instanceof FilterChain ? (FilterChain) chain : null);
		expandAll();
	}

	@Override
	public void onModelRemoved(ModelEvent event) {
		model.setFilter(null);
		expandAll();
	}
}
