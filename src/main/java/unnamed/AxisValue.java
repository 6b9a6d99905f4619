package unnamed;

/** The values of a checked row: whether it is enabled, whether its option is on, and its three numbers. */
public class AxisValue {

	public String name;

	public boolean enabled;

	public boolean active;

	public float value1;

	public float value2;

	public float value3;

	public void set(String name, boolean enabled, boolean active, float value1, float value2, float value3) {
		this.name = name;
		this.enabled = enabled;
		this.active = active;
		this.value1 = value1;
		this.value2 = value2;
		this.value3 = value3;
	}
}
