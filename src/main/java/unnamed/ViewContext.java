package unnamed;

import java.awt.BorderLayout;
import java.util.Set;

import javax.swing.JPanel;

/**
 * The side panel of the results browser: the item selected in a result tab, shown in a 3-D preview under the
 * toolbar of its view settings, and told to the item detail panel registered with it.
 */
public class ViewContext extends JPanel implements ModelListener, StateListener {

	private static final long serialVersionUID = 1L;

	private final MainFrame frame;
	private final SelectionEditor preview;
	private ToolBarPanel toolBar;
	private ItemDetailPanel detailPanel;
	private ModelItem currentItem;
	private int layoutMode = 1;
	private int scrollMode = 1;
	private int columnCount = 1;

	/** The side panel of the frame; with the toolbar of the view settings when asked. */
	public ViewContext(MainFrame frame, AppContext2 session, boolean withToolBar) {
		super(new BorderLayout());
		this.frame = frame;
		this.preview = new SelectionEditor(session, null, true, null) {
			private static final long serialVersionUID = 1L;
		};
		if (withToolBar) {
			toolBar = new ToolBarPanel(this);
			add(toolBar.getToolBar(), BorderLayout.NORTH);
		}
		add(preview, BorderLayout.CENTER);
	}

	/** The item shown, or null. */
	public ModelItem getCurrentItem() {
		return currentItem;
	}

	/** The 3-D preview of the item. */
	public SelectionEditor getCamera() {
		return preview;
	}

	/** The panel that shows the details of the item shown. */
	public void registerDetailPanel(ItemDetailPanel panel) {
		this.detailPanel = panel;
	}

	/** The layout the toolbar set: 1 by scrolling, 2 by columns. */
	public int getViewMode() {
		return layoutMode;
	}

	public void setLayoutMode(int layoutMode) {
		this.layoutMode = layoutMode;
	}

	public int getScrollMode() {
		return scrollMode;
	}

	public void setScrollMode(int scrollMode) {
		this.scrollMode = scrollMode;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	/** Whether the preview shows the scans. */
	public boolean isOptionAEnabled() {
		return preview.isScanTypeShown(PageSize.SCAN);
	}

	/** Shows or hides the preview. */
	public void setActive(boolean active) {
		preview.setShown(active);
	}

	/** Shows the item again with the view settings. */
	public void applyViewSettings() {
		refresh();
	}

	/** Shows the item again: its details, the toolbar's state and the preview. */
	public void refresh() {
		if (detailPanel != null) {
			detailPanel.setItem(currentItem);
		}
		if (toolBar != null) {
			toolBar.refreshControls();
		}
		preview.refresh(true);
	}

	/** Shows the elements in the preview as the document's selection (added to it when extended). */
	public void apply(Set<ElementSink> elements, BaseDocument document, boolean extend) {
		preview.setContext(document);
		preview.applyToSelection(elements, document, extend);
	}

	/** An item selected in a result tab becomes the item shown, and the frame shows it in its views. */
	@Override
	public void onViewEvent(ViewEvent event) {
		if (event.getType() == ViewEventType.SELECTION_CHANGED && event.getPayload() instanceof ModelItem) {
			currentItem = (ModelItem) event.getPayload();
			refresh();
			frame.applySelection();
			frame.lookAt(currentItem);
		}
	}

	@Override
	public void onModelChanged(ModelChangeEvent event) {
		refresh();
	}
}
