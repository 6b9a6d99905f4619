package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** What a binding reads and writes: the selected column and the bound value, with listeners told of changes. */
public class BindingContext {

	private Column column;

	private Object value;

	private final List<ChangeListener> listeners = new ArrayList<>();

	public void setColumn(Column column) {
		this.column = column;
	}

	public Column getColumn() {
		return column;
	}

	/** Sets the value; when notify is set the listeners are told, with the source (or this context) as the event source. */
	public void setValue(Object source, Object value, boolean notify) {
		this.value = value;
		if (notify) {
			final ChangeEvent event = new ChangeEvent(source == null ? this : source);
			for (final ChangeListener listener : new ArrayList<>(listeners)) {
				listener.stateChanged(event);
			}
		}
	}

	public Object getValue() {
		return value;
	}

	public void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}
}
