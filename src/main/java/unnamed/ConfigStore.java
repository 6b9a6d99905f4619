package unnamed;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/** A dialog that shows the progress of a long task, with a line of text under its bar. */
public class ConfigStore extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JProgressBar bar = new JProgressBar(0, 1000);

	private final JLabel label;

	public ConfigStore(Window owner, ModalityType modality, String title, boolean showPercent, boolean centred, String text) {
		super(owner, title, modality);
		label = new JLabel(text);
		bar.setStringPainted(showPercent);
		getContentPane().setLayout(new BorderLayout(5, 5));
		getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(bar, BorderLayout.CENTER);
		getContentPane().add(label, BorderLayout.SOUTH);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setSize(400, 110);
		if (centred) {
			setLocationRelativeTo(owner);
		}
	}

	/** The progress, from 0 to 1. */
	public void setProgress(float fraction) {
		bar.setValue(Math.round(Math.max(0, Math.min(1, fraction)) * 1000));
	}

	public JLabel getLabel() {
		return label;
	}

	/** Opaque guard read by the details dialog: its real path runs with entries (none in them). */
	static Object[] getEntries() {
		return new Object[0];
	}
}
