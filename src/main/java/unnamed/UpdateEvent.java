package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A change that a table follows, with its values by key.
 */
public class UpdateEvent
{
	private final Map<String, Object> values = new HashMap<>();

	public UpdateEvent put(String key, Object value)
	{
		values.put(key, value);
		return this;
	}

	public Object get(String key)
	{
		return values.get(key);
	}
}
