package unnamed;

/** Pipe dimensions and the length unit each is shown in. */
public enum Pipes
{
	PIPE_DIAM;
	
	private LengthUnit unit = LengthUnit.METRE;
	private boolean fixed;
	
	/** Sets the unit; a unit set as fixed is kept until another fixed unit replaces it. */
	public void setUnit(LengthUnit unit, boolean fixed)
	{
		if(!this.fixed || fixed)
		{
			this.unit = unit;
			this.fixed = fixed;
		}
	}
}
