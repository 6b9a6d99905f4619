package unnamed;

import javax.swing.JOptionPane;

/** The kind of a message shown to the user. */
public enum LogLevel {
	ERROR(JOptionPane.ERROR_MESSAGE),
	WARNING(JOptionPane.WARNING_MESSAGE),
	QUESTION(JOptionPane.QUESTION_MESSAGE);

	private final int messageType;

	LogLevel(int messageType) {
		this.messageType = messageType;
	}

	/** The JOptionPane message type that shows this kind. */
	public int messageType() {
		return messageType;
	}
}
