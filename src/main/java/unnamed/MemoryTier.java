package unnamed;

/** The memory tiers of the machine: the least memory (in gigabytes) the Java heap has at each. */
public enum MemoryTier {
	HIGH(4f), MEDIUM(2f), LOW(1f), VERYLOW(0.5f);

	private final float minMemoryGb;

	MemoryTier(float minMemoryGb) {
		this.minMemoryGb = minMemoryGb;
	}

	public float getMinMemoryGb() {
		return minMemoryGb;
	}
}
