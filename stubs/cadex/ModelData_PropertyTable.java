/* Stand-in for the CAD data-exchange SDK (cadex), which is not served: only the members the program calls,
 * and a plain in-memory scene graph. It reads and writes no CAD format; the SDK licence is never granted. */
package cadex;

import java.util.LinkedHashMap;
import java.util.Map;

public class ModelData_PropertyTable {

	/** What the properties are shown to, by name and value. */
	public interface VoidVisitor {
		void Apply(Base_UTF16String name, String value);
	}

	private final Map<String, String> values = new LinkedHashMap<>();

	public void Add(String name, String value) {
		values.put(name, value);
	}

	public void Accept(VoidVisitor visitor) {
		values.forEach((name, value) -> visitor.Apply(new Base_UTF16String(name), value));
	}
}
