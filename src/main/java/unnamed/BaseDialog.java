package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

/** A dialog that edits a part of the main window's project: its content above a footer of help, confirm and cancel buttons. */
public abstract class BaseDialog extends JDialog implements EditorContext {

	private static final long serialVersionUID = 1L;

	/** The footer's buttons: help, confirm and cancel. */
	public static final byte HELP = 1, CONFIRM = 2, CANCEL = 4;

	protected final MainFrame3 mainFrame;

	/** The project the dialog edits. */
	protected final Project3 context;

	/** The program's context, which the dialog's views are registered with. */
	protected final AppContext2 annotations;

	private final byte buttons;

	protected JPanel contentPanel;

	protected JComponent smoothBox;

	protected JButton confirmButton;

	private final List<ModelListener> modelListeners = new ArrayList<>();

	/** A dialog on the window's project with the footer buttons named (HELP, CONFIRM, CANCEL). */
	protected BaseDialog(String title, MainFrame3 parent, byte buttons) {
		super(parent, title);
		this.mainFrame = parent;
		this.context = parent.getController();
		this.annotations = AppContext2.getInstance();
		this.buttons = buttons;
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				onCancel();
			}
		});
	}

	/** Builds the dialog: its content, then its size. */
	protected void init() {
		contentPanel = new JPanel(new MigLayout("wrap 1", "[grow]", "[grow][]"));
		setContentPane(contentPanel);
		buildContent();
		pack();
		setLocationRelativeTo(getParent());
	}

	/** Adds the footer with the dialog's buttons. */
	protected void buildFooter() {
		JPanel footer = new JPanel(new MigLayout("insets 0"));
		if ((buttons & HELP) != 0) {
			JButton help = new JButton(Localizer.get("help"));
			help.addActionListener(e -> JOptionPane.showMessageDialog(this, getHelpText(), getTitle(), JOptionPane.INFORMATION_MESSAGE));
			footer.add(help);
		}
		if ((buttons & CONFIRM) != 0) {
			confirmButton = new JButton(Localizer.get("ok"));
			confirmButton.addActionListener(e -> onConfirm());
			footer.add(confirmButton);
			getRootPane().setDefaultButton(confirmButton);
		}
		if ((buttons & CANCEL) != 0) {
			JButton cancel = new JButton(Localizer.get("cancel"));
			cancel.addActionListener(e -> onCancel());
			footer.add(cancel);
		}
		contentPanel.add(footer, "alignx right");
	}

	protected abstract void buildContent();

	protected abstract void onConfirm();

	protected abstract void onCancel();

	public abstract String getHelpText();

	/** Tells a listener of the changes of the project's model while the dialog is open. */
	public void addModelListener(ModelListener listener) {
		modelListeners.add(listener);
	}

	/** Tells the dialog's model listeners of a change. */
	public void fireModelChanged(ModelChangeEvent event) {
		for (ModelListener listener : new ArrayList<>(modelListeners)) {
			listener.onModelChanged(event);
		}
	}

	/** What is selected in the main window's scene tree. */
	public Object[] getSelection() {
		TreePath[] paths = mainFrame.getSceneTree().getSelectionPaths();
		if (paths == null) {
			return new Object[0];
		}
		Object[] selection = new Object[paths.length];
		for (int i = 0; i < paths.length; i++) {
			selection[i] = paths[i].getLastPathComponent();
		}
		return selection;
	}

	@Override
	public MainFrame3 getMainFrame() {
		return mainFrame;
	}

	@Override
	public Project3 getProject() {
		return context;
	}

	@Override
	public AppContext2 getAppContext() {
		return annotations;
	}
}
