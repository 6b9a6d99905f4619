package unnamed;

/** An element of a scene file that stands for a cylinder. */
class VariantElementTemplate extends ElementTemplate {

	@Override
	protected ModelItem create(AppContext2 context, BaseDocument document) {
		return new Cylinder(context, document);
	}
}
