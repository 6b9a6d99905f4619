package unnamed;

/** Typed views of objects. */
public final class Generics {

	private Generics() {
	}

	/** The object as the type: itself where it is one, the project of a model source where that is one; else null. */
	public static <T> T castTo(Object value, Class<T> type) {
		if (type.isInstance(value)) {
			return type.cast(value);
		}
		if (value instanceof ModelSource && type.isInstance(((ModelSource) value).getProject())) {
			return type.cast(((ModelSource) value).getProject());
		}
		return null;
	}
}
