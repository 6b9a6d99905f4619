package unnamed;

import java.util.function.BiConsumer;
import java.util.function.Function;

/** An option of a task: its kind and label, how its value is read from and written to the task, and its edit state. */
public class OptionBinding<T> implements ColumnDescriptor {

	private final OptionType type;

	private final String label;

	private final Function<T, ?> getter;

	private final BiConsumer<T, String> setter;

	private final Function<T, EditState> state;

	OptionBinding(OptionType type, String label, Function<T, ?> getter, BiConsumer<T, String> setter, Function<T, EditState> state) {
		this.type = type;
		this.label = label;
		this.getter = getter;
		this.setter = setter;
		this.state = state;
	}

	public OptionType getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

	public Object get(T task) {
		return getter.apply(task);
	}

	public void set(T task, String value) {
		setter.accept(task, value);
	}

	public EditState getState(T task) {
		return state.apply(task);
	}
}
