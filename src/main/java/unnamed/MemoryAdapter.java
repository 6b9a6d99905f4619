package unnamed;

/** Tells whether the memory a job needs is free. */
public class MemoryAdapter {

	private final long required;

	public MemoryAdapter(long required) {
		this.required = required;
	}

	/** Whether the memory the program may still take (unused heap up to the maximum) covers the need. */
	public boolean isAvailable() {
		Runtime runtime = Runtime.getRuntime();
		long free = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
		return free >= required;
	}
}
