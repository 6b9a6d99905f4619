package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Joins an item table window to its context: the rows it shows, the selection of its table and the events of the bus. */
public class Controller3 implements EventSubscriber, ListSelectionListener {

	private final AppContext2 host;
	private final Object window;
	private StateListener view;
	private ChangeCheck check;
	private ResultTable table;

	private ElementSink active;

	public Controller3(AppContext2 host, Object window) {
		this.host = host;
		this.window = window;
	}

	/** A controller of the running context that joins no window: it keeps the element worked on. */
	public Controller3() {
		this(AppContext2.getInstance(), null);
	}

	/** Makes the element the one worked on. */
	public void activate(ElementSink element) {
		active = element;
	}

	/** The element worked on, or null. */
	public ElementSink getActive() {
		return active;
	}

	/** The view told of the table's selection. */
	public void setView(StateListener view) {
		this.view = view;
	}

	public void setChangeCheck(ChangeCheck check) {
		this.check = check;
	}

	public ChangeCheck getChangeCheck() {
		return check;
	}

	/** The items of the open project's scene; without a project, the rows of the context. */
	public DataModel getModel() {
		BaseDocument document = App.getContext();
		return new DataModel(document == null ? host.getRows() : new java.util.ArrayList<>(document.getScene().getItems()));
	}

	/** The table whose selection the view follows. */
	public void setTable(ResultTable table) {
		if (this.table != null) {
			this.table.getSelectionModel().removeListSelectionListener(this);
		}
		this.table = table;
		table.getSelectionModel().addListSelectionListener(this);
	}

	/** Tells the view, and the context's listeners, of the row selected. */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}
		ViewEvent event = new ViewEvent(ViewEventType.SELECTION_CHANGED, table.getRowObject(table.getSelectedRow()));
		if (view != null) {
			view.onViewEvent(event);
		}
		host.fireViewEvent(event);
	}

	/** Hands the outcomes published on the bus to the window that follows them. */
	@Override
	public void onEvent(Object event) {
		if (event instanceof Outcome2 && window instanceof OutcomeListener) {
			((OutcomeListener) window).onChange((Outcome2) event);
		}
	}
}
