/*
 * Prints the owner frame's content pane as one page after the user confirms the print dialog; a
 * printer failure shows in a message box.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** Prints the results browser's window, on a page, after the print dialog. */
class PrintAction extends AbstractAction {
	final MainFrame owner;

	PrintAction(MainFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable((graphics, format, page) -> {
			// Only page 0 exists, so printing stops after one page.
			if (page > 0) {
				return java.awt.print.Printable.NO_SUCH_PAGE;
			}
			// Moves the origin to the printable area's corner so the margins are respected.
			graphics.translate((int) format.getImageableX(), (int) format.getImageableY());
			owner.getContentPane().printAll(graphics);
			return java.awt.print.Printable.PAGE_EXISTS;
		});
		if (job.printDialog()) {
			try {
				job.print();
			} catch (PrinterException e) {
				JOptionPane.showMessageDialog(owner, e.getMessage());
			}
		}
	}
}
