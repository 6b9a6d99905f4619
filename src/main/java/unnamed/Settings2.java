package unnamed;

/** A named set of settings of a kind; as a component type, the settings the user defined. */
public class Settings2 implements ComponentType {

	private final Object owner;

	private final Object parent;

	private final SettingKind kind;

	private final String name;

	private final Object values;

	public Settings2(Object owner, Object parent, SettingKind kind, String name, Object values) {
		this.owner = owner;
		this.parent = parent;
		this.kind = kind;
		this.name = name;
		this.values = values;
	}

	protected Settings2() {
		this(null, null, SettingKind.USER_DEFINED, null, null);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return String.valueOf(name);
	}
}
