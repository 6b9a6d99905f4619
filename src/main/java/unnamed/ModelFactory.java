package unnamed;

/** Makes the sources of groups under a model source, and tells of the source's changes. */
public class ModelFactory {

	private final ModelSource owner;

	ModelFactory(ModelSource owner) {
		this.owner = owner;
	}

	/** Tells the source's listeners of a change. */
	public void notifyChange(Enum<?> kind, ModelSource source, boolean later, Object item) {
		owner.getNotifier().fire(kind, source, later, item);
	}

	/** The source of a new group under the owner, from the template group. */
	public ModelSource createModel(String name, int index, Document2 template, Object detail) {
		return owner.addChild(name, template);
	}
}
