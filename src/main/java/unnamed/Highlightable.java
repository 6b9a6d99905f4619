package unnamed;

/** A scene element that can be highlighted in the views. */
public interface Highlightable {
	void setPovVisible(boolean visible, boolean notify);

	void setTopViewVisible(boolean visible, boolean notify);

	void setView3DVisible(boolean visible, boolean notify);

	void setGroupVisible(boolean visible, boolean notify);

	void setFlag(DisplayFlag flag, boolean value);

	void refresh();
}
