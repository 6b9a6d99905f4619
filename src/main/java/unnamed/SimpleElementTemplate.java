package unnamed;

/** An element of a scene file that stands for a sphere. */
class SimpleElementTemplate extends ElementTemplate {

	@Override
	protected ModelItem create(AppContext2 context, BaseDocument document) {
		return new SphereShape(context, document);
	}
}
