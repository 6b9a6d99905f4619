/*
 * Shows one category's findings as read-only, word-wrapped text under a border titled with the
 * category's enum name; the static helpers build pieces of such text.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/** The findings of one category in the check report: a titled text. */
public class CategoryPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTextArea text = new JTextArea();

	public CategoryPanel(Category category) {
		super(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder(category.name()));
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		add(text, BorderLayout.CENTER);
	}

	public void setText(String value) {
		text.setText(value);
	}

	public String getText() {
		return text.getText();
	}

	/**
	 * Singular only for exactly 1: 1 gives "1 finding", while 0 gives "0 findings".
	 */
	public static String formatCount(int count) {
		return count + (count == 1 ? " finding" : " findings");
	}

	public static String formatGroup(String group) {
		// The leading newline starts each group heading on its own line.
		return "\n" + group + ":";
	}

	public static String formatLines(List<Integer> lines) {
		return " lines " + lines.stream().map(String::valueOf).collect(Collectors.joining(", "));
	}
}
