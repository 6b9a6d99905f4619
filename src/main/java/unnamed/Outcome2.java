/*
 * Wraps a Context2 and reads two int values from it, under the two keys that unpack and decode
 * produce at class load. describe joins the two values, and isWinning tests them for one pair. A
 * null source makes both values 0.
 */
package unnamed;

public class Outcome2 {

	private Context2 source = null;
	private static final String keys[] = unpack("", (char) 12);

	// splits a packed constant into length-prefixed parts and decodes each
	private static String[] unpack(final String packed, char length) {
		String[] parts = new String[2];
		int count = 0;
		int pos = 0;
		java.util.Arrays.fill(parts, "");
		// The loop runs only for non-empty input and fills at most two parts. Each part after the
		// first is preceded by one char giving its length.
		while(!packed.isEmpty()) {
			parts[count++] = decode(packed.substring(pos, pos + length).toCharArray());
			pos += length;
			if(pos >= packed.length()) return parts;
			length = packed.charAt(pos);
			pos++;
		}
		return parts;
	}

	// XOR-decodes a string constant
	private static String decode(final char[] chars) {
		for(int i = 0; i < chars.length; i++) {
			int mask;
			switch(i % 7) {
			case 0: mask = 44; break;
			case 1: mask = 127; break;
			case 2: mask = 10; break;
			case 3: mask = 46; break;
			case 4: mask = 54; break;
			case 5: mask = 51; break;
			default: mask = 101; break;
			}
			chars[i] = (char) (chars[i] ^ (64 ^ mask));
		}
		return new String(chars).intern();
	}
	
	public Outcome2(Context2 source) {
		this.source = source;
	}

	public Context2 getSource() {
		return source;
	}
	
	public int getFirstValue() {
		if(source == null) return 0;
		// Reads keys[1], while getSecondValue reads keys[0], so the key order is crossed relative
		// to the array.
		return (int) source.get(keys[1]);
	}

	public int getSecondValue() {
		if(source == null) return 0;
		return (int) source.get(keys[0]);
	}
	
	public String describe() {
		// There is no separator. Values 2 and 3 give "23"; 12 and 3 give "123", the same as 1 and
		// 23; a null source gives "00".
		return (getFirstValue() + "" + getSecondValue());
	}
	
	public Boolean isWinning() {
		// True only when the first value is 2 and the second is 3. The returned Boolean is never
		// null.
		if(getFirstValue() == 2 && getSecondValue() == 3) {
			return true;
		} else {
			return false;
		}
	}
}
