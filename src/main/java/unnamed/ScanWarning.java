/*
 * Builds the status text for a scan warning from its mode and state. describe() joins localized
 * pieces from a static labels table in the same order as ScanResult: heading, mode part, then
 * state part. Unlike ScanResult, it leaves out the level when the mode is TEXTURING.
 */
package unnamed;

public class ScanWarning extends ScanBase
{
	private double level;

	public void setLevel(double level)
	{
		this.level = level;
	}

	@Override
	public String describe()
	{
		String s = ShapeModel.currentText();
		String r = "";
		
		r = new Localizer(labels[3]).toString() + labels[10];
		switch (this.mode) {
		case DETECT:
			r += new Localizer(labels[11]).toString() + " ";
			// In DETECT mode, having no current text adds two more labels. In PROPAG mode it adds
			// one.
			if (s == null) {
				r += new Localizer(labels[2]).toString() + " ";
				r += new Localizer(labels[14]).toString() + " ";
			}
			break;
			
		case PROPAG:
			r += new Localizer(labels[2]).toString() + " ";
			if (s == null) {
				r += new Localizer(labels[14]).toString() + " ";
			}
			break;
			
		case TEXTURING:
			r += new Localizer(labels[14]).toString() + " ";
			break;
		}
		
		switch (this.state) {
		case DONE_FAIL:
			r += " " + new Localizer(labels[15]).toString() + "";
			break;
			
		case DONE_SUCCESS:
			r += " " + new Localizer(labels[12]).toString();
			// TEXTURING has no level, so only the other modes show the formatted level.
			if (mode != ScanMode.TEXTURING) {
				r += labels[6]
					+ String.format(labels[8], level)
					+ labels[1];
			}
			break;
			
		case ONGOING:
			r += " " + new Localizer(labels[0]).toString();
			if (mode != ScanMode.TEXTURING)
				r += labels[9]
					+ String.format(labels[4], level)
					+ labels[13];
			// geom is inherited and is cut to an int before it is appended.
			if (geom > 0)
				r += labels[5]
					+ (int)geom
					+ labels[7];
			break;

		// An unknown state returns null, dropping the mode part already built.
		default:
			r = null;
			break;
		}
		
		return r;
	}

	@Override
	public int getCode()
	{
		// Warning code 2, which tells it apart from ScanResult's 3.
		return 2;
	}

	private static final String[] labels;
	// decodes the label table
	static {
		String[] s = new String[16];
		java.util.Arrays.fill(s, "");
		int p = 0;
		String q = "";
		int k = q.length();
		char z = 27;
		int seed = 122;
		boolean second = false;
		// Chunks are read with length prefixes: the starting z sets the first length, and each
		// character after a chunk sets the next. A second source with seed 73 then carries on
		// filling labels.
		for (int i = -1; k > 0;) {
			i += 1;
			char[] te = q.substring(i, i + z).toCharArray();
			int m = 0;
			do {
				switch (m % 7) {
				default:
					// The key for each character is seed XOR a constant chosen by m % 7, and
					// position 6 takes this default.
					te[m] ^= seed ^ 0x11;
					break;
				case 0:
					te[m] ^= seed ^ 0x7A;
					break;
				case 1:
					te[m] ^= seed ^ 0x7F;
					break;
				case 2:
					te[m] ^= seed ^ 0x22;
					break;
				case 3:
					te[m] ^= seed ^ 0x7B;
					break;
				case 4:
					te[m] ^= seed ^ 0x01;
					break;
				case 5:
					te[m] ^= seed ^ 0x53;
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
			z = 29;
			i = -1;
			seed = 73;
			second = true;
		}
		labels = s;
	}
}
