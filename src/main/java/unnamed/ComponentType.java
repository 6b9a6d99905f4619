package unnamed;

/** A type of the components of a model, as offered in the import dialogs. */
public interface ComponentType {

	String getName();

	default boolean isSameAs(ComponentType other) {
		return other != null && java.util.Objects.equals(getName(), other.getName());
	}
}
