package unnamed;

/** The values of an item's six axes: its moves along x, y and z and its turns about them. */
public class AxisValues {

	public final AxisValue x = new AxisValue(), y = new AxisValue(), z = new AxisValue();

	public final AxisValue xRotation = new AxisValue(), yRotation = new AxisValue(), zRotation = new AxisValue();
}
