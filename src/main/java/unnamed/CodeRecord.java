/*
 * A line check that passes when the code is non-null, even when it is empty.
 */
package unnamed;

/** Checks a row's status: given. */
public class CodeRecord extends LineCheck {

	private final String code;

	public CodeRecord(String file, int line, String code) {
		super(file, line);
		this.code = code;
	}

	@Override
	boolean passes() {
		return code != null;
	}
}
