/*
 * Describes one report entry: its category, group, line number, ignore flag and named listeners.
 */
package unnamed;

import java.util.EventListener;
import java.util.Map;

public interface Finding {

	public abstract Category getCategory();

	public abstract boolean isIgnored();

	public abstract String getGroup();

	public abstract int getLine();

	public abstract Map<String, EventListener> getProperties();

}
