/*
 * Swing panel that edits a ColorStops box through two VectorPanel editors, one for centre and one
 * for size, plus check boxes and a text field, and can show itself in a popup at an owner
 * component. Each edit builds a new ColorStops from the current value, stores it through setValue,
 * and passes the result of copy() to every registered listener. While shown it registers itself as
 * a key handler with AppContext3 and unregisters when hidden. Titles, layout constraints and
 * component texts come from the static labels table.
 */
package unnamed;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import geom.Point3;
import geom.Vec3;
import net.miginfocom.swing.MigLayout;

/**
 * A panel for editing a box value. Every change is passed to the attached
 * listeners.
 *
 */
public class ValuePickerPanel extends JPanel implements KeyHandler {
	/** The component the popup is shown at */
	private Component                   owner      = null;

	/** A popup containing this component */
	private JPopupMenu                  popup      = null;

	/** The value edited so far. */
	private ColorStops                         value      = new ColorStops();

	/**
	 * CopyOnWriteArrayList lets a listener add or remove listeners during notification without a
	 * ConcurrentModificationException; a running notification keeps iterating the snapshot it
	 * started with.
	 */
	private final List<Consumer<ColorStops>>   listeners  = new CopyOnWriteArrayList<Consumer<ColorStops>>();

	/** The check box whose state is returned by isChecked(). */
	private JCheckBox                   checkBox;

	private JTextField                  textField;

	private static final String[] labels;

	/*
	 * Decodes the strings in two parts; each chunk is preceded by its length.
	 */
	static {
		String[] decoded = new String[13];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String[] packedParts = {"", ""};
		int[] firstChunkLengths = {6, 14};
		int[] keys = {22, 4};
		int[] masks = {27, 2, 32, 7, 95, 58, 6};
		for (int part = 0; part < 2; part++) {
			String packed = packedParts[part];
			int packedLength = packed.length();
			if (packedLength == 0) continue;
			int chunkLength = firstChunkLengths[part];
			int pos = -1;
			do {
				pos++;
				char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
				int j = 0;
				do {
					chars[j] = (char) (chars[j] ^ (keys[part] ^ masks[j % 7]));
					j++;
				} while (j < chars.length);
				decoded[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pos < packedLength) {
					chunkLength = packed.charAt(pos);
				}
			} while (pos < packedLength);
		}
		labels = decoded;
	}

	/*
	 * Constructors.
	 */
	public ValuePickerPanel(Component owner, ColorStops def, boolean selected) {
		// Uses the entry at index 8 of labels as the border title.
		this(owner, labels[8], def, selected);
	}

	public ValuePickerPanel(Component owner, String title, ColorStops def, boolean selected) {
		Console2[] consoles = ConsoleRegistry.getConsoles();
		this.owner = owner;
		if (def == null) {
			// Without a default, the box is started by including the points (-1,-1,-1) and
			// (+1,+1,+1).
			value.include(-1.0, -1.0, -1.0);
			value.include(+1.0, +1.0, +1.0);
			if (consoles == null) {
				setValue(def);
			}
		} else {
			setValue(def);
		}

		// create the GUI components
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), title));
		// MigLayout takes layout, column and row constraints, here entries 0 and 5 of labels for
		// the latter two.
		setLayout(new MigLayout("", labels[0], labels[5]));

		VectorPanel centerPanel = new VectorPanel(labels[2]);
		// The centre editor starts from the current value; its edits go to intersectWith, which
		// moves the whole box.
		centerPanel.setValue(this.value.getCenter());
		centerPanel.addListener(this::intersectWith);
		add(centerPanel, labels[10]);

		VectorPanel sizePanel = new VectorPanel(labels[1], false);
		// Size edits go to differenceWith, which rebuilds the box around the unchanged centre.
		sizePanel.addListener(this::differenceWith);
		sizePanel.setValue(this.value.getSize());
		add(sizePanel, labels[3]);

		final JCheckBox disabledBox = new JCheckBox(labels[7]);
		// Shown only as a fixed, disabled option; nothing here changes its state.
		disabledBox.setEnabled(false);
		add(disabledBox, labels[9]);

		this.checkBox = new JCheckBox(labels[12], selected);
		add(checkBox, labels[4]);

		this.textField = new JTextField();
		textField.setText(labels[6]);
		add(textField, labels[11]);
		textField.setColumns(10);
		// Registered last, so a toggle notifies listeners only after construction has finished.
		this.checkBox.addActionListener(this::onCheckToggled);
	}

	/**
	 * Synchronized, so the value is replaced and listeners are notified within one locked call.
	 */
	private synchronized void setValue(ColorStops value) {
		this.value = value;
		notifyListeners();
	}

	/**
	 * Fired when the check box is toggled. This method calls all the listeners.
	 */
	private void onCheckToggled(ActionEvent e) {
		notifyListeners();
	}

	/**
	 * Call every listener that has attached itself to this component.
	 */
	private void notifyListeners() {
		Console2[] consoles = ConsoleRegistry.getConsoles();
		Iterator<Consumer<ColorStops>> it = listeners.iterator();
		boolean skipCheck = consoles == null;
		while (skipCheck || it.hasNext()) {
			skipCheck = false;
			Consumer<ColorStops> listener = it.next();
			// Each listener receives value.copy() rather than the panel's own field.
			listener.accept(this.value.copy());
		}
	}

	/*
	 * Listener management.
	 */
	public boolean addListener(Consumer<ColorStops> l) {
		return listeners.add(l);
	}

	public boolean removeListener(Consumer<ColorStops> l) {
		return listeners.remove(l);
	}

	/*
	 * Event handlers.
	 */
	private void intersectWith(Point3 p) {
		final ColorStops v = new ColorStops();
		// The same offset is added to both corners below, so the box keeps its size while its
		// centre moves to follow p.
		final Vec3 v2 = ColorMath.difference(this.value.getCenter(), p);
		final Point3 p2 = this.value.getMax();
		v.add(ColorMath.plus(this.value.getMin(), v2));
		v.add(ColorMath.plus(p2, v2));
		setValue(v);
	}

	private void differenceWith(Point3 p) {
		final ColorStops v = new ColorStops();
		final Point3 p0 = this.value.getCenter();
		// p is taken as the full size; its half is added to and subtracted from the centre, so a
		// size of (2,4,6) places the corners (1,2,3) away on either side.
		final Vec3 half = new Vec3(p);
		half.scale(0.5);
		final Point3 p1 = ColorMath.plus(p0, half);
		v.add(ColorMath.minus(p0, half));
		v.add(p1);
		setValue(v);
	}

	/** Return true or false depending on whether the check box is
	 currently checked or not. */
	public boolean isChecked() {
		// Reads the check box's live state on each call rather than a stored flag.
		return checkBox.isSelected();
	}

	@Override
	public void setVisible(boolean visible) {
		Console2[] consoles = ConsoleRegistry.getConsoles();
		AppContext3 ac = AppContext3.getInstance();
		if (visible) {
			if (ac!= null) {
				ac.addKeyHandler(this);
			}
			// Returns before creating a popup when there is no visible owner; the key handler
			// registered above stays registered.
			if (owner == null || !owner.isVisible()) {
				return;
			}
			Point p = owner.getLocationOnScreen();
			// A new popup is built each time the panel is shown, at an offset of 5 on each axis
			// from the owner's screen location.
			popup = new JPopupMenu();
			popup.add(this);
			popup.show(this.owner, p.x + 5, p.y + 5);
			popup.addPopupMenuListener(new PopupListener(this));
			if (consoles != null) {
				return;
			}
		}
		// Hiding unregisters the key handler and hides any popup created earlier.
		if (ac != null) {
			ac.removeKeyHandler(this);
		}
		if (popup != null) {
			popup.setVisible(false);
		}
	}

	public static void main(String[] args) {
		// Starts AppLauncher5 on the event dispatch thread.
		EventQueue.invokeLater(new AppLauncher5());
	}

	@Override
	public boolean handleKeyEvent(KeyEvent ke) {
		// Returns false only for Escape and true for every other key.
		switch (ke.getKeyCode()) {
		case KeyEvent.VK_ESCAPE:
			return false;
		}
		return true;
	}
}
