package unnamed;

import javax.swing.JPanel;

/** A toolbar of the main window: its buttons run the commands of the program's call handler. */
public abstract class ToolbarBase extends JPanel {

	private static final long serialVersionUID = 1L;

	protected final CallHandler callHandler;
	private final int priority;
	private int buttonSize = 24;

	protected ToolbarBase(CallHandler callHandler, int priority) {
		this.callHandler = callHandler;
		this.priority = priority;
	}

	/** Builds the toolbar's buttons. */
	public abstract boolean initialize();

	/** Shows the buttons the enabled features allow. */
	public abstract boolean refreshVisibility();

	/** The program's context, which runs the toolbar's commands. */
	public AppContext2 getController() {
		return AppContext2.getInstance();
	}

	/** Where the toolbar sits among the others (lower first). */
	public int getPriority() {
		return priority;
	}

	/** The size (pixels) of the toolbar's button icons. */
	public int getButtonSize() {
		return buttonSize;
	}

	public void setButtonSize(int buttonSize) {
		this.buttonSize = buttonSize;
	}

	/** What the buttons' actions run in: the call handler. */
	public CallHandler getButtonContext() {
		return callHandler;
	}

	/** Shows and enables every button again. */
	public void refreshAll() {
		for (java.awt.Component button : getComponents()) {
			button.setVisible(true);
			button.setEnabled(true);
		}
		revalidate();
	}
}
