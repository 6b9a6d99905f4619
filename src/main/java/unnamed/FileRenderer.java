package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows a project of a list by its name and folder, with its summary as the tool tip. */
public class FileRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
		super.getListCellRendererComponent(list, value, index, selected, focused);
		if (value instanceof ProjectDocument) {
			ProjectDocument document = (ProjectDocument) value;
			setText(document.getName() + " - " + document.getProjectPath());
			setToolTipText(HtmlToolTip.buildHtml(document));
		}
		return this;
	}
}
