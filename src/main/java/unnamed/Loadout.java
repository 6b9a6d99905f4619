/*
 * Holds four slot positions, a count and five optional text fields, and builds a Solution from the
 * slots, optionally turned to face a target. The constructor sets each number to Integer.MIN_VALUE
 * and each text to null, and the text setters store null for an empty string. rotate builds new
 * Position objects from the slots, shifts their x by a number of spinner slots derived from the
 * target's angle, and passes them to Solution.fill.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class Loadout {
	final Position[] slots;
	int count;
	String title, subtitle, tag, label, note;

	Loadout() {
		slots = new Position[4];

		for(int i = 0; i < slots.length; i++) {
			slots[i] = new Position();
			slots[i].x = Integer.MIN_VALUE;
			slots[i].y = Integer.MIN_VALUE;
		}
		count = Integer.MIN_VALUE;
		title = null;
		subtitle = null;
		tag = null;
		label = null;
		note = null;
	}

	private static final String logTag = decode("".toCharArray());

	// XOR-decodes a string constant
	private static String decode(final char[] chars) {
		for(int i = 0; i < chars.length; i++) {
			int mask;
			switch(i % 7) {
			case 0: mask = 71; break;
			case 1: mask = 68; break;
			case 2: mask = 56; break;
			case 3: mask = 115; break;
			case 4: mask = 5; break;
			case 5: mask = 83; break;
			default: mask = 38; break;
			}
			chars[i] = (char) (chars[i] ^ (35 ^ mask));
		}
		return new String(chars).intern();
	}

	public Position getSlot(final int index) {
		// There are exactly four slots, so this method and the index-based getters and setters
		// throw ArrayIndexOutOfBoundsException for any index outside 0 to 3.
		return slots[index];
	}

	public int getX(final int index) {
		return getSlot(index).x;
	}

	public int getY(final int index) {
		return getSlot(index).y;
	}

	public void setX(final int index, final String x) {
		// Passes the same Integer.MIN_VALUE that the constructor uses for an unset number.
		getSlot(index).x = Numbers.parseInt(x, Integer.MIN_VALUE);
	}

	public void setY(final int index, final String y) {
		getSlot(index).y = Numbers.parseInt(y, Integer.MIN_VALUE);
	}

	public int getCount() {
		return count;
	}

	public void setCount(final String count) {
		this.count = Numbers.parseInt(count, Integer.MIN_VALUE);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(final String title) {
		// An empty string is stored as null, so a getter returns null both when the field was
		// never set and when it was set to empty.
		this.title = "".equals(title) ? null : title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(final String subtitle) {
		this.subtitle = "".equals(subtitle) ? null : subtitle;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(final String tag) {
		this.tag = "".equals(tag) ? null : tag;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(final String label) {
		this.label = "".equals(label) ? null : label;
	}

	public String getNote() {
		return note;
	}

	public void setNote(final String note) {
		this.note = "".equals(note) ? null : note;
	}

	public String getDisplayName() {
		// Uses the tag, falls back to the label, and returns null when both are unset.
		return getTag() != null ? getTag() : getLabel();
	}

	public Solution rotate(final boolean rotateTowardsTarget, final ImageWriter target, final int availableSpinnerSlots)  {
		List<Position> targetSlots
		= new ArrayList<Position>(slots.length);
		// These are new Position objects, so the x writes in the loop below leave slots unchanged
		// and each original x can still be read from slots.
		for(Position slot : slots) {
			targetSlots.add(new Position(slot));
		}

		if(rotateTowardsTarget) {
			// Converts the angle in radians to degrees, shifted by 180, so angles from -PI to PI
			// land in 0 to 360. For example, an angle of 0 gives 180 and PI/2 gives 270.
			double radians = 180 + 180 * (target.getAngle() / Math.PI);
			// Example with 8 spinner slots: 180 degrees gives (int)(8*180/360) = 4, and 270 gives
			// 6. The cast truncates toward zero.
			int rotateBySlots = (int) (availableSpinnerSlots * radians / 360);
			// An angle below -PI gives negative degrees. For example, -1.5*PI gives -90, then
			// (int)(-2.0) = -2, and adding 8 makes it 6.
			if(rotateBySlots < 0) rotateBySlots += availableSpinnerSlots;

			// Logs the target's name and the turn as a fraction of a full circle; for example, 4
			// of 8 slots logs 0.5.
			Log.logger.info(logTag, target.getName(), Double.valueOf(((double) rotateBySlots / availableSpinnerSlots)));

			for(int i = 0; i < targetSlots.size(); i++) {
				// availableSpinnerSlots must be nonzero here, because the integer remainder throws
				// ArithmeticException on zero. Example: x 6 turned by 4 of 8 slots gives 10 % 8 =
				// 2.
				targetSlots.get(i).x = (slots[i].x + rotateBySlots) % availableSpinnerSlots;
			}
		}

		Solution result = new Solution();
		// When no rotation is requested, the positions passed on keep their original x values.
		result.fill(targetSlots, availableSpinnerSlots, target);
		return result;
	}
}
