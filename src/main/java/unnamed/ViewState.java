package unnamed;

/** How the views show values: the length and angle units. */
public class ViewState {

	private LengthUnit lengthUnit = LengthUnit.METRE;
	private AngleMode angleMode = AngleMode.DEGREE;

	public LengthUnit getLengthUnit() {
		return lengthUnit;
	}

	public void setLengthUnit(LengthUnit lengthUnit) {
		this.lengthUnit = lengthUnit;
	}

	public AngleMode getAngleMode() {
		return angleMode;
	}

	public void setAngleMode(AngleMode angleMode) {
		this.angleMode = angleMode;
	}
}
