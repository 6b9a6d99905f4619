/* Stand-in for the CAD data-exchange SDK (cadex), which is not served: only the members the program calls,
 * and a plain in-memory scene graph. It reads and writes no CAD format; the SDK licence is never granted. */
package cadex;

public class Base_UTF16String {

	private final String text;

	public Base_UTF16String(String text) {
		this.text = text == null ? "" : text;
	}

	public Base_UTF16String(Base_UTF16String other) {
		this(other.text);
	}

	public boolean IsEmpty() {
		return text.isEmpty();
	}

	@Override
	public String toString() {
		return text;
	}
}
