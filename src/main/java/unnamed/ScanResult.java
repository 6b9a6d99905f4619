/*
 * Builds the status text for a scan result from its mode and state, and posts finished detection
 * results. describe() joins localized pieces from the static labels table: first a heading, then a
 * part chosen by mode, then one by state with the level or geom figures added. reportFailure and
 * reportSuccess each fill in a new DETECT result completely and only then wrap it in a ScanTask
 * for TaskScheduler.
 */
package unnamed;

public class ScanResult extends ScanBase
{
	private double level;

	public void setLevel(double level)
	{
		this.level = level;
	}

	@Override
	public String describe()
	{
		// s is used only as a null test: in DETECT mode, having no current text adds one more
		// label.
		String s = ShapeModel.currentText();
		String r = "";

		r = new Messages(labels[9]).toString() + "";
		switch (this.mode) {
		case DETECT:
			r += new Messages(labels[5]).toString();
			if (s == null) {
				r += new Messages(labels[2]).toString();
			}
			break;
			
		case PROPAG:
			break;
			
		case TEXTURING:
			r += new Messages(labels[2]).toString();
			break;
		}
		
		// If the state is not one of the three cases, the result is null and the text built so far
		// is dropped.
		switch (this.state) {
		case DONE_FAIL:
			r += new Messages(labels[14]).toString() + "";
			break;
			
		case DONE_SUCCESS:
			r += new Messages(labels[8]).toString() + labels[3];
			r += labels[10]
				+ String.format(labels[4], level)
				+ labels[0];
			break;
			
		case ONGOING:
			r += new Messages(labels[6]).toString();
			// A level of 0 hides the level part, so an ongoing result whose level was never set
			// shows no figure.
			if (level != 0)
				r += labels[7]
					+ labels[11]
					+ String.format(labels[12], level)
					+ labels[13];
			// geom is cast to int, so 12.9 is shown as 12.
			if (geom > 0)
				r += labels[15]
					+ (int)geom
					+ labels[1];
			break;

		default:
			r = null;
			break;
		}
		
		return r;
	}

	public static void reportFailure()
	{
		ScanResult res = new ScanResult();
		res.setMode(ScanMode.DETECT);
		res.setState(ScanState.DONE_FAIL);
		TaskScheduler.post(new ScanTask(res));
	}

	public static void reportSuccess(double level)
	{
		ScanResult res = new ScanResult();
		res.setMode(ScanMode.DETECT);
		res.setState(ScanState.DONE_SUCCESS);
		res.setLevel(level);
		TaskScheduler.post(new ScanTask(res));
	}

	@Override
	public int getCode()
	{
		// Result code 3; ScanWarning reports 2.
		return 3;
	}

	private static final String[] labels;
	// decodes the label table
	static {
		String[] s = new String[16];
		int p = 0;
		String q = "";
		int k = q.length();
		char z = 3;
		int seed = 60;
		boolean second = false;
		java.util.Arrays.fill(s, "");
		// The table is read as chunks: the first chunk's length is the starting z, and the
		// character after each chunk gives the next chunk's length. When the first source runs
		// out, a second source with its own seed and starting length fills the slots that follow.
		for (int i = -1; k > 0;) {
			i += 1;
			char[] te = q.substring(i, i + z).toCharArray();
			int m = 0;
			do {
				switch (m % 7) {
				default:
					// The key for each character is seed XOR a constant picked by m % 7, and
					// position 6 uses the default case.
					te[m] ^= seed ^ 0x7E;
					break;
				case 0:
					te[m] ^= seed ^ 0x3D;
					break;
				case 1:
					te[m] ^= seed ^ 0x4D;
					break;
				case 2:
					te[m] ^= seed ^ 0x1C;
					break;
				case 3:
					te[m] ^= seed ^ 0x23;
					break;
				case 4:
					te[m] ^= seed ^ 0x59;
					break;
				case 5:
					te[m] ^= seed ^ 0x7C;
					break;
				}
				m += 1;
			} while (m < te.length);
			String x = (new String(te)).intern();
			s[p ++] = x;
			i += z;
			if (i < k) {
				z = q.charAt(i);
				continue;
			}
			if (second)
				break;
			q = "";
			k = q.length();
			z = 26;
			i = -1;
			seed = 45;
			second = true;
		}
		labels = s;
	}
}
