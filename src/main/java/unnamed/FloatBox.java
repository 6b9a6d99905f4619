/*
 * Mutable holder for one float, starting at 0.0F, shared by reference.
 */
package unnamed;

public class FloatBox {
	
	public FloatBox() {
		this(0.0F);
	}
	
	/**
	 * A double or long argument is narrowed by floatValue and may lose precision.
	 */
	public FloatBox(Number pValue) {
		this(pValue.floatValue());
	}
	
	public FloatBox(float pValue) {
		setValue(pValue);
	}
	
	private float value = 0.0F;
	
	public float getValue() {
		return value;
	}
	
	public void setValue(float value) {
		this.value = value;
	}
}
