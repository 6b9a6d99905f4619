package unnamed;

/** A texture image an item is covered with: the image file and the real width it stands for. */
public class Material {

	public String imagePath;

	/** The width the whole image covers, in project units. */
	public double realWidth;

	public Material(String imagePath, double realWidth) {
		this.imagePath = imagePath;
		this.realWidth = realWidth;
	}
}
