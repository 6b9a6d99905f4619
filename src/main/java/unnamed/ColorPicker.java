package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

/** A swatch button that shows a colour and, clicked, lets the user choose another; its listeners are told. */
public class ColorPicker extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JButton swatch = new JButton();

	private Color color = Color.BLACK;

	public ColorPicker() {
		swatch.setPreferredSize(new Dimension(24, 18));
		swatch.setFocusable(false);
		swatch.addActionListener(e -> {
			Color chosen = JColorChooser.showDialog(this, "", color);
			if (chosen != null) {
				setColor(chosen);
				ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "color");
				for (ActionListener listener : listenerList.getListeners(ActionListener.class)) {
					listener.actionPerformed(event);
				}
			}
		});
		add(swatch);
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
		swatch.setBackground(color);
	}

	public void addActionListener(ActionListener listener) {
		listenerList.add(ActionListener.class, listener);
	}

	/** Opaque guard read around the grouped list code; the real path runs with null. */
	static String[] flowToken() {
		return null;
	}
}
