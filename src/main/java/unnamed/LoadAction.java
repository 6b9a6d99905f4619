/*
 * Asks the user for a file with the program's file chooser and hands the chosen file to the
 * controller's load, showing any IOException's message in a dialog.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/** Loads a file chosen by the user into a controller. */
class LoadAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final TreeNodeData controller;

	LoadAction(Runnable owner, String name, TreeNodeData controller) {
		super(name);
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// A null parent makes the chooser and error dialog use a default frame instead of the
		// source's window.
		Component parent = event.getSource() instanceof Component ? (Component) event.getSource() : null;
		JFileChooser chooser = new FileChooser();
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			controller.load(chooser.getSelectedFile());
		} catch (IOException e) {
			JOptionPane.showMessageDialog(parent, e.getMessage());
		}
	}
}
