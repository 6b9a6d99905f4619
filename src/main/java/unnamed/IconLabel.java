package unnamed;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/** A label showing the icon read from a URL, sized to it, with a margin to the edges it is placed at. */
public class IconLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	public int iconWidth;
	public int iconHeight;
	public int margin = 5;

	private URL iconUrl;

	public IconLabel(URL iconUrl) {
		setIconUrl(iconUrl);
	}

	public URL getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(URL iconUrl) {
		this.iconUrl = iconUrl;
		ImageIcon icon = iconUrl == null ? null : new ImageIcon(iconUrl);
		setIcon(icon);
		iconWidth = icon == null ? 0 : icon.getIconWidth();
		iconHeight = icon == null ? 0 : icon.getIconHeight();
	}
}
