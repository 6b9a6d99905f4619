/*
 * Mutable holder for one boolean, starting at false, shared by reference.
 */
package unnamed;

public class FlagBox {
	
	public FlagBox() {
		this(false);
	}
	
	public FlagBox(boolean pFlag) {
		setFlag(pFlag);
	}
	
	private boolean flag = false;
	
	public boolean getFlag() {
		return flag;
	}
	
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
