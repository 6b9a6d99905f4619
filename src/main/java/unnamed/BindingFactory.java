package unnamed;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

/** A binding of a key to a context: how the context is reset, how a value is applied to it, and its edit state. */
public class BindingFactory {

	private final BindingContext context;

	private final String key;

	private final Consumer<BindingContext> reset;

	private final BiConsumer<BindingContext, Object> apply;

	private final Function<BindingContext, EditState> state;

	private BindingFactory(BindingContext context, String key, Consumer<BindingContext> reset,
			BiConsumer<BindingContext, Object> apply, Function<BindingContext, EditState> state) {
		this.context = context;
		this.key = key;
		this.reset = reset;
		this.apply = apply;
		this.state = state;
	}

	public static BindingFactory createBinding(BindingContext context, String key, Consumer<BindingContext> reset,
			BiConsumer<BindingContext, Object> apply, Function<BindingContext, EditState> state) {
		return new BindingFactory(context, key, reset, apply, state);
	}

	public String getKey() {
		return key;
	}

	public void reset() {
		reset.accept(context);
	}

	public void apply(Object value) {
		apply.accept(context, value);
	}

	public EditState getState() {
		return state.apply(context);
	}

	/** An option of a task, bound to the task by its getter and setter. */
	public static <T> ColumnDescriptor create(OptionType type, String label, Function<T, ?> getter, BiConsumer<T, String> setter,
			Function<T, EditState> state) {
		return new OptionBinding<>(type, label, getter, setter, state);
	}
}
