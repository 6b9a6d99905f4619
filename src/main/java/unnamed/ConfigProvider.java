package unnamed;

/**
 * Gives the values of settings by key.
 */
public interface ConfigProvider
{
	Object getConfigValue(String key);

	String getConfigString(String key);
}
