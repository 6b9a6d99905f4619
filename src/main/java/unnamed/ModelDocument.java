/*
 * Wraps a model source as a document named after that source and measured in metres; both getters
 * return it.
 */
package unnamed;

/** The document of a model source. */
public class ModelDocument extends Document2 {

	private final ModelSource data;

	public ModelDocument(ModelSource data) {
		super(data.getName(), null, LengthUnit.METRE);
		this.data = data;
	}

	public ModelSource getData() {
		return data;
	}

	@Override
	public ModelSource getModelSource() {
		return data;
	}
}
