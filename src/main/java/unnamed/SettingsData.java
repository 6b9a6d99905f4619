package unnamed;

/** The options of an import, as the options dialog shows and keeps them; each starts at its control's default. */
public class SettingsData implements Cloneable {

	/** The widest image processed at standard definition; wider ones need UHD processing. */
	private static final int MAX_WIDTH = 8192;

	public boolean enableGroup;
	public boolean primary;
	public boolean secondary = true;
	public boolean third = true;
	public boolean optionB;
	public boolean optionJ = true;
	public boolean optionK;
	public boolean optionL = true;
	public boolean optionM;
	public boolean optionN;
	public boolean optionR = true;
	public boolean optionU;
	public boolean optionV;
	public boolean optionW;
	public boolean optionX = true;
	public boolean dependentToggle = true;
	public boolean dependent;
	public boolean helpOption;
	public boolean sideOption;
	public boolean extra;
	public String text = "";
	public int optionO = 512;
	public int size = 8192;
	public int value = 255;
	public int blockSize = 4096;
	public int extraValue = 74;
	public double rotation;

	/** A copy of the options, as they are now. */
	public SettingsData copy() {
		try {
			return (SettingsData) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public static int getMaxWidth() {
		return MAX_WIDTH;
	}
}
