package unnamed;

/** The view quality level and the patch data each level shows (null where it shows none). */
public enum Quality
{
	NONE(null, null),
	MEDIUM(PatchStatus.ORIG, null),
	HIGH(PatchStatus.ORIG, PatchStatus.Z);
	
	private final PatchStatus origStatus;
	private final PatchStatus zStatus;
	
	Quality(PatchStatus origStatus, PatchStatus zStatus)
	{
		this.origStatus = origStatus;
		this.zStatus = zStatus;
	}
	
	public boolean matches(Quality other)
	{
		return this == other;
	}
	
	public boolean isHigherThan(Quality other)
	{
		return compareTo(other) > 0;
	}
	
	public PatchStatus getOrigStatus()
	{
		return origStatus;
	}
	
	public PatchStatus getZStatus()
	{
		return zStatus;
	}
}
