package unnamed;

import com.jtattoo.plaf.aero.AeroLookAndFeel;
import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;
import com.jtattoo.plaf.fast.FastLookAndFeel;
import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.jtattoo.plaf.hifi.HiFiLookAndFeel;
import com.jtattoo.plaf.mcwin.McWinLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.texture.TextureLookAndFeel;

import javax.swing.LookAndFeel;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

/** The program's themes: the JTattoo looks and Nimbus, in the order of their index. */
public enum Theme {
	AERO("Aero", AeroLookAndFeel.class),
	FAST("Fast", FastLookAndFeel.class),
	MCWIN("McWin", McWinLookAndFeel.class),
	ALUMINIUM("Aluminium", AluminiumLookAndFeel.class),
	GRAPHITE("Graphite", GraphiteLookAndFeel.class),
	HIFI("HiFi", HiFiLookAndFeel.class),
	NOIRE("Noire", NoireLookAndFeel.class),
	TEXTURE("Texture", TextureLookAndFeel.class),
	NIMBUS("Nimbus", NimbusLookAndFeel.class);

	private final String displayName;

	/** The font of the theme's menu items; null where they take the look's own. */
	java.awt.Font font;

	private final Class<? extends LookAndFeel> lookAndFeel;

	Theme(String displayName, Class<? extends LookAndFeel> lookAndFeel) {
		this.displayName = displayName;
		this.lookAndFeel = lookAndFeel;
	}

	/** The theme's name as the user sees it. */
	public String getDisplayName() {
		return displayName;
	}

	/** The display name: the name the theme is saved and chosen by. */
	@Override
	public String toString() {
		return displayName;
	}

	/** The class of the theme's look and feel. */
	public String getClassName() {
		return lookAndFeel.getName();
	}

	public int getIndex() {
		return ordinal();
	}

	/** The theme of an index (see getIndex). */
	public static Theme fromIndex(int index) {
		return values()[index];
	}
}
