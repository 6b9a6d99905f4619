/*
 * Accepts a dropped file list as a copy and hands only its first file to the scan import dialog.
 * The drop completes only if the list is not empty and the dialog accepts that path.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/** Takes an image file dropped on the scan import dialog as its input. */
class ImageDropTarget extends DropTarget {

	private static final long serialVersionUID = 1L;

	private final ScanImportDialog dialog;

	ImageDropTarget(ScanImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public synchronized void drop(DropTargetDropEvent event) {
		try {
			event.acceptDrop(DnDConstants.ACTION_COPY);
			List<?> files = (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			boolean accepted = !files.isEmpty() && dialog.acceptImage(((File) files.get(0)).toPath());
			event.dropComplete(accepted);
		} catch (Exception e) {
			// A failed transfer is logged and the drop reported as failed.
			Log.logger.error(Log.describe(e));
			event.dropComplete(false);
		}
	}
}
