/*
 * Draws the inner border shifted down by half the label's height, then paints the label over that
 * top edge, so the title sits across the line.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/** A border whose title is a label, drawn over the top edge of an inner border of the panel. */
public class LabelledBorder implements Border {

	/**
	 * Horizontal gap in pixels between the border's left side and the label.
	 */
	private static final int OFFSET = 5;

	private final JLabel label;

	private final JComponent panel;

	private final Border border;

	public LabelledBorder(JLabel label, JComponent panel, Border border) {
		this.label = label;
		this.panel = panel;
		this.border = border;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Dimension size = label.getPreferredSize();
		int top = size.height / 2;
		border.paintBorder(c, g, x, y + top, width, height - top);
		SwingUtilities.paintComponent(g, label, panel, x + OFFSET, y, size.width, size.height);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		Insets insets = border.getBorderInsets(c);
		// The top inset grows to at least the label's full height so the panel's content starts
		// below the title; for example an inner top of 1 with a label 16 high gives 16.
		insets.top = Math.max(insets.top, label.getPreferredSize().height);
		return insets;
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}
}
