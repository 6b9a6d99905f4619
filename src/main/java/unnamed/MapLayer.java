package unnamed;

import java.nio.file.Path;

/** The map of a project: its layer settings and the image it is drawn from, kept in its folder. */
public class MapLayer {

	/** The image a map layer is drawn from. */
	public static class Image {

		private final String fileName;

		public Image(String fileName) {
			this.fileName = fileName;
		}

		public String getFileName() {
			return fileName;
		}
	}

	private final Path directory;

	private final LayerSettings layerSettings = new LayerSettings();

	private Image image;

	private boolean visible = true;

	private boolean active = true;

	public MapLayer(Path directory) {
		this.directory = directory;
	}

	public Path getDirectory() {
		return directory;
	}

	public LayerSettings getLayerSettings() {
		return layerSettings;
	}

	public boolean hasImage() {
		return image != null;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
