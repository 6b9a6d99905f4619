package unnamed;

/** The program's main window. */
public class MainFrame3 extends CommandFrame implements AppWindow {

	private static final long serialVersionUID = 1L;

	public MainFrame3(CallHandler handler, String title) {
		super(handler, title);
	}

	/** The window's view of the project. */
	public MainFrame3 getView() {
		return this;
	}

	/** Lays out and repaints the view. */
	public void refresh() {
		getContentPane().revalidate();
		repaint();
	}

	/** The root of the window's component tree: the window itself. */
	public MainFrame3 getRootComponent() {
		return this;
	}
}
