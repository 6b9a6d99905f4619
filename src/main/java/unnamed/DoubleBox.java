/*
 * Mutable holder for one double, starting at 0.0, so several holders of a reference share one
 * value.
 */
package unnamed;

public class DoubleBox {
	
	public DoubleBox() {
		this(0.0);
	}
	
	/**
	 * Calls doubleValue on the argument, so a null Number throws NullPointerException.
	 */
	public DoubleBox(Number pValue) {
		this(pValue.doubleValue());
	}
	
	public DoubleBox(double pValue) {
		setValue(pValue);
	}
	
	private double value = 0.0;
	
	public double getValue() {
		return value;
	}
	
	public void setValue(double value) {
		this.value = value;
	}
}
