package unnamed;

import java.awt.Color;

/**
 * The colours of the dock titles: one active and one inactive colour for each of the four kinds of title.
 */
public final class Colors2
{
	public static final Color aActive = new Color(96, 160, 224);
	public static final Color aInactive = new Color(176, 200, 224);
	public static final Color bActive = new Color(112, 192, 112);
	public static final Color bInactive = new Color(184, 216, 184);
	public static final Color cActive = new Color(160, 160, 160);
	public static final Color cInactive = new Color(208, 208, 208);
	public static final Color dActive = new Color(224, 160, 80);
	public static final Color dInactive = new Color(232, 208, 176);

	private Colors2()
	{
	}
}
