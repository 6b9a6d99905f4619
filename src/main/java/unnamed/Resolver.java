package unnamed;

import java.lang.reflect.Method;

/**
 * An expression of a panel: a path of property names separated by dots, whose first name is a value of the context it
 * runs in; the others are followed through the getters ({@code getName()}, {@code isName()} or {@code name()}).
 */
public class Resolver {

	private final String expression;

	private final FilterPanelBase panel;

	public Resolver(String expression, FilterPanelBase panel) {
		this.expression = expression;
		this.panel = panel;
	}

	/** The resolver, where its expression can run in the scope (for the panel); null where it can't. */
	public Resolver prepare(FilterPanelBase target, Context2 scope) {
		return target == panel && !Checks.isBlank(expression) && scope.containsKey(expression.split("\\.")[0]) ? this : null;
	}

	/** The value of the expression in the context; null where it has none. */
	public Object execute(Context2 context) {
		if (Checks.isBlank(expression)) {
			return null;
		}
		int dot = expression.indexOf('.');
		Object start = context.get(dot < 0 ? expression : expression.substring(0, dot));
		return dot < 0 ? start : evaluate(expression.substring(dot + 1), start);
	}

	/** The value of a property path from the target; null where a name has no getter or a value on the way is null. */
	public static Object evaluate(String path, Object target) {
		Object value = target;
		for (String name : path.split("\\.")) {
			if (value == null || name.isEmpty()) {
				return null;
			}
			value = property(value, name);
		}
		return value;
	}

	private static Object property(Object target, String name) {
		String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		for (String candidate : new String[] { "get" + suffix, "is" + suffix, name }) {
			try {
				Method method = target.getClass().getMethod(candidate);
				return method.invoke(target);
			} catch (NoSuchMethodException e) {
				continue;
			} catch (ReflectiveOperationException e) {
				Log.logger.error(Log.stackTrace(e));
				return null;
			}
		}
		return null;
	}

	/** The value of a property path from the target (a dock's property): as {@link #evaluate(String, Object)}. */
	public static Object resolve(String path, Object target) {
		return evaluate(path, target);
	}
}
