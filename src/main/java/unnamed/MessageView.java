package unnamed;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * A message shown to the user: its title, body, items and buttons.
 */
public interface MessageView
{
	void setSelectedIndex(int index);

	int getSelectedIndex();

	Detail getDetail();

	void setNotice(String title, String body);

	MessageType getType();

	void setBody(String body);

	void setTitle(String title);

	String getTitle();

	/**
	 * The panel that shows this message in a mode.
	 * @param mode how the message is shown
	 * @return the panel
	 */
	JPanel getPanelForMode(ViewMode2 mode);

	void refreshView();

	AbstractButton getPrimaryButton();

	List<String> getItems();

	void addItem(String item);

	void addItems(String[] items);

	void removeItem(String item);

	void removeItems(String[] items);

	/** Takes the message off the screen. */
	void dismiss();
}
