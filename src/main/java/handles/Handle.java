package handles;

/** A listener handle that stands for its owner when it is registered with an observed object. */
public final class Handle<T> {

	private final Object owner;

	private Handle(Object owner) {
		this.owner = owner;
	}

	public static <T> Handle<T> of(Object owner) {
		return new Handle<>(owner);
	}

	public Object getOwner() {
		return owner;
	}
}
