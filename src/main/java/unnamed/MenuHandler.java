package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Handles the locate button of a filter's settings: it shows, under the button, the menu of the actions on the
 * filter's element (locate, show, hide, isolate per view), built from its entries by {@link MenuEntryBuilder}.
 */
public class MenuHandler implements ActionListener {

	private final String command;

	/** A handler for the buttons of the adapter; the menu it shows is named by the command. */
	public MenuHandler(FilterAdapter adapter, String command) {
		this.command = command;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JComponent source = (JComponent) e.getSource();
		if (source.getClientProperty(Filter2.class) instanceof Highlightable element) {
			List<MenuEntry> entries = new ArrayList<>();
			MenuEntryBuilder.buildEntries(entries, element, source, null);
			javax.swing.JPopupMenu popup = PopupMenuFactory.createPopup(entries);
			popup.setName(command);
			popup.show(source, 0, source.getHeight());
		}
	}
}
