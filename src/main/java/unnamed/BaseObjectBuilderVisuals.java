package unnamed;

/** How a group built by an import is shown: the text of its transform. */
public class BaseObjectBuilderVisuals {

	private String transformText;

	public String getTransformText() {
		return transformText;
	}

	public void setTransformText(String transformText) {
		this.transformText = transformText;
	}
}
