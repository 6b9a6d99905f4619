package unnamed;

import java.lang.reflect.Method;

/**
 * Resolves a property of an object by its name, through the object's getter
 * ({@code getName()}, {@code isName()} or {@code name()}); a path of names
 * separated by dots is followed from object to object.
 */
public final class Resolver
{
	private Resolver()
	{
	}

	/**
	 * Resolves a property path.
	 * @param path the property names, separated by dots
	 * @param target the object the path starts at
	 * @return the value or {@code null} if a name has no getter or a value on the way is {@code null}
	 */
	public static Object resolve(String path, Object target)
	{
		Object value = target;
		for (String name : path.split("\\."))
		{
			if (value == null || name.isEmpty())
			{
				return null;
			}
			value = property(value, name);
		}
		return value;
	}

	private static Object property(Object target, String name)
	{
		String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		for (String candidate : new String[] { "get" + suffix, "is" + suffix, name })
		{
			try
			{
				Method method = target.getClass().getMethod(candidate);
				return method.invoke(target);
			}
			catch (NoSuchMethodException e)
			{
				continue;
			}
			catch (ReflectiveOperationException e)
			{
				Log.logger.error(Log.stackTrace(e));
				return null;
			}
		}
		return null;
	}
}
