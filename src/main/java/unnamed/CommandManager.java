package unnamed;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/** Runs the commands of a canvas through the handlers registered for them. */
public class CommandManager {

	private final Map<Command, Function<Context2, Object>> handlers = new EnumMap<>(Command.class);

	private final Set<Command> background = EnumSet.noneOf(Command.class);

	/** Registers the handler of a command; a background command is not to run on the caller's thread. */
	public void register(Command command, Function<Context2, Object> handler, boolean inBackground) {
		handlers.put(command, handler);
		if (inBackground) {
			background.add(command);
		} else {
			background.remove(command);
		}
	}

	/** Whether the command may run on the caller's thread (false: run it in the background); null where it has no handler. */
	public Object check(Command command, Object target) {
		if (!handlers.containsKey(command)) {
			return null;
		}
		return Boolean.valueOf(!background.contains(command));
	}

	/** Runs the command with its context; its handler's result, or null where it has none. */
	public Object execute(Command command, Context2 context) {
		Function<Context2, Object> handler = handlers.get(command);
		return handler == null ? null : handler.apply(context);
	}
}
