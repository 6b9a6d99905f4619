package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A node of a check tree: a value, checked or not, and the nodes under it. */
public class CheckNode {

	private final NodeValue value;

	private boolean checked;

	private final boolean checkable;

	private final List<CheckNode> childNodes = new ArrayList<>();

	public CheckNode(NodeValue value, boolean checked, boolean checkable) {
		this.value = value;
		this.checked = checked;
		this.checkable = checkable;
	}

	public NodeValue getValue() {
		return value;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/** Whether the node shows a check box. */
	public boolean isCheckable() {
		return checkable;
	}

	public List<CheckNode> getChildNodes() {
		return childNodes;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
