/*
 * Registers itself as a copy-only drop target on a component. When a file list is dropped, it
 * hands the files to the receiver as an array. Drops of other data are rejected, and a failed
 * transfer is logged.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComponent;

/** Hands the files dropped on a component to a receiver. */
public class ComponentBinder extends DropTargetAdapter {

	private final Consumer<File[]> receiver;

	public ComponentBinder(JComponent component, Consumer<File[]> receiver) {
		this.receiver = receiver;
		// The drop target attaches itself to the component and is active at once (true).
		new DropTarget(component, DnDConstants.ACTION_COPY, this, true);
	}

	/** Hands on the files dropped on the component, which shows the border where asked. */
	public ComponentBinder(JComponent component, javax.swing.border.Border border, boolean bordered, Consumer<File[]> receiver) {
		this(component, receiver);
		if (bordered) {
			component.setBorder(border);
		}
	}

	@Override
	public void drop(DropTargetDropEvent e) {
		if (!e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			e.rejectDrop();
			return;
		}
		// Data is read only after the drop is accepted; dropComplete then tells the source whether
		// the files arrived.
		e.acceptDrop(DnDConstants.ACTION_COPY);
		try {
			List<?> files = (List<?>) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			receiver.accept(files.toArray(new File[0]));
			e.dropComplete(true);
		} catch (Exception ex) {
			Log.logger.error(Log.describe(ex));
			e.dropComplete(false);
		}
	}
}
