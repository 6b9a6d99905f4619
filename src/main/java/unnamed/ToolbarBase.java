package unnamed;

import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ButtonUI;

/** A toolbar of the main window: its buttons run the commands of the program's call handler. */
public abstract class ToolbarBase extends JPanel {

	private static final long serialVersionUID = 1L;

	protected final CallHandler callHandler;
	private final int priority;
	private int buttonSize = 24;

	private static int[] flags;

	/** The program's desktop context, which owns the main window and its docks. */
	protected final AppContext3 application = AppContext3.getInstance();

	/** The bigger font of the buttons' texts on a touch screen. */
	protected final Font touchFont = new Font(Font.SANS_SERIF, Font.BOLD, 18);

	/** The view (left) and the editor (right) the toolbar switches between; its divider has buttons to either side. */
	private final JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, new JPanel(), new JPanel());

	protected ToolbarBase(CallHandler callHandler, int priority) {
		this.callHandler = callHandler;
		this.priority = priority;
		splitPane.setOneTouchExpandable(true);
	}

	/** Opaque check: the real path runs with none (null) until they are set. */
	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] values) {
		flags = values;
	}

	public JSplitPane getSplitPane() {
		return splitPane;
	}

	/** Enables a button or not, and draws it again in the program's look. */
	protected void configureButton(AbstractButton button, LookAndFeel style, boolean enabled) {
		button.setEnabled(enabled);
		if (style != null) {
			button.setUI((ButtonUI) style.getDefaults().getUI(button));
		}
	}

	/** Builds the toolbar's buttons. */
	public abstract boolean initialize();

	/** Shows the buttons the enabled features allow: all of them, unless the toolbar hides some. */
	public boolean refreshVisibility() {
		refreshAll();
		return true;
	}

	/** Brings the buttons up to date with the context: shows those the enabled features allow. */
	public boolean updateState() {
		return refreshVisibility();
	}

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
