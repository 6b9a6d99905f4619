package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** What can be seen of a session: its name, version, mode and performance level. */
public class SessionInspector {

	private final AppContext3 session;

	public SessionInspector(AppContext3 session) {
		this.session = session;
	}

	public Map<String, Object> getProperties() {
		Map<String, Object> properties = new LinkedHashMap<>();
		properties.put("name", session.name());
		properties.put("version", session.version());
		properties.put("alternateMode", session.isAlternateMode());
		properties.put("performanceLevel", session.getPerformanceLevel());
		return properties;
	}
}
