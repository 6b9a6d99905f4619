package unnamed;

/** A number counted up while a job walks through things. */
public class Counter {

	private int value;

	public Counter() {
	}

	public Counter(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void increment() {
		value++;
	}

	public int getCount() {
		return value;
	}
}
