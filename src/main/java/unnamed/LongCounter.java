/*
 * Mutable long counter that starts at zero and can be set or incremented in place.
 */
package unnamed;

public class LongCounter {
	
	public LongCounter() {
		this(0L);
	}
	
	public LongCounter(Number pCount) {
		this(pCount.longValue());
	}
	
	public LongCounter(long pCount) {
		setCount(pCount);
	}
	
	private long count = 0L;
	
	public long getCount() {
		return count;
	}
	
	public void setCount(long count) {
		this.count = count;
	}
	
	/**
	 * At Long.MAX_VALUE this wraps around to Long.MIN_VALUE.
	 */
	public void increment() {
		count++;
	}
}
