/*
 * Shows the selected ModelItem as a grid of bordered label cells inside a MigLayout panel, and
 * rebuilds the whole grid whenever the item, the host's view mode or the model changes. The
 * constructor loads the status icons, subscribes to model events, registers with the ViewContext
 * host and then calls rebuild. rebuild clears the inner content panel and derives per-item icons
 * and a status text. It then picks one row set by the item's category and appends a settings table
 * through buildLabelPanel and addItemRow, plus a check table for a matching alternate item. All
 * texts, keys and layout constraints are read from the STRINGS table by index.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import net.miginfocom.swing.MigLayout;

/**
 * Panel zur Anzeige der Details eines Items
 */
public class ItemDetailPanel extends JPanel implements ModelListener {

	/**
	 * Read from the table once at class load, after STRINGS has been filled.
	 */
	private static final String TITLE_PREFIX;

	/**
	 * Holds the labels, property keys, translation keys and MigLayout constraint strings used
	 * below; call sites refer to entries only by index, so reordering the table changes what every
	 * call receives.
	 */
	private static final String[] STRINGS;

	// Entschluesselung der Zeichenkettentabelle
	static {
		// Fills a 171-slot table from length-prefixed chunks, in two passes that use different
		// keys and starting chunk lengths; slots that no chunk reaches keep the value written by
		// Arrays.fill.
		String[] decoded = new String[171];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		// The char is used as a number: it gives the first chunk's length, and each later length
		// is read from the encoded character that follows the previous chunk.
		char chunkLength = '"';
		int position = -1;
		int key = 117;
		boolean lastPart = false;
		java.util.Arrays.fill(decoded, "");
		while (encodedLength > 0) {
			// position starts at -1, so the first increment lands on index 0; after a chunk it
			// points at the next length character, and this increment steps past it.
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles with period 7 over the index within a chunk, so index 9 takes
				// the same mask as index 2 (102); each char is XORed with key ^ mask.
				switch (index % 7) {
					case 0:
						mask = 19;
						break;
					case 1:
						mask = 63;
						break;
					case 2:
						mask = 102;
						break;
					case 3:
						mask = 114;
						break;
					case 4:
						mask = 77;
						break;
					case 5:
						mask = 24;
						break;
					default:
						mask = 127;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Chunks fill slots in order; more than 171 chunks would throw
			// ArrayIndexOutOfBoundsException during class initialisation.
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			// While length characters remain, the same pass continues; at the end of the first
			// pass the second source is loaded with key 18 and chunk length 16, and lastPart makes
			// the end of that pass leave the loop.
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\u0010';
			position = -1;
			key = 18;
			lastPart = true;
		}
		STRINGS = decoded;
		TITLE_PREFIX = STRINGS[163];
	}

	// Icons
	private ImageIcon unknownIcon;
	private ImageIcon okIcon; // Icon fuer ok
	private ImageIcon warningIcon;
	private ImageIcon errorIcon;
	/**
	 * Shown in the visibility row: activeIcon when the item's visibility is 1, inactiveIcon when
	 * it is 0.
	 */
	private ImageIcon activeIcon;
	private ImageIcon inactiveIcon;

	/**
	 * Never assigned, so it holds null; the row builders compare against it by reference to mean
	 * that no icon should be set.
	 */
	private ImageIcon noIcon;

	// das eigentliche Anzeigejpanel
	private JPanel content;

	/**
	 * null means no item is selected; rebuild then clears the grid and stops.
	 */
	private ModelItem currentItem = null;

	// fuer den Styleloader
	private HTMLEditorKit htmlKit = new HTMLEditorKit();

	// den Kontext der Applikation
	private ViewContext host = null;

	/**
	 * Field initialisers run before the constructor body loads the icons, so these start as null
	 * and get their real values in rebuild.
	 */
	private ImageIcon stateIcon = this.errorIcon;
	private ImageIcon visibilityIcon = this.errorIcon;
	/**
	 * statusIcon changes only when the item's visibility is 1 and its visibility status is 0 or 1;
	 * otherwise it keeps its previous value.
	 */
	private ImageIcon statusIcon = null;
	private ImageIcon dataIcon;
	private ImageIcon extraIcon;
	/**
	 * Set on every rebuild from the host's view mode, and read by addCountRows.
	 */
	private String statusText;

	/**
	 * Builds in a fixed order: creates content, subscribes to model events, registers with the
	 * host when one is given, loads icons, sets the outer layout, adds content, attaches a
	 * ResizeHandler and runs one rebuild. With a null host the panel still subscribes, but every
	 * rebuild returns without drawing.
	 */
	public ItemDetailPanel(String title, MainFrame masterview,
						   ViewContext contextlistener) {
		super();

		// zuerst kommt das Panel
		this.content = new JPanel();

		this.statusIcon = this.unknownIcon;
		this.dataIcon = this.unknownIcon;
		this.extraIcon = this.unknownIcon;

		// setzen des Listeners
		this.host = contextlistener;

		// wir wollen benachrichtigt werden
		AppContext2.getEvents().addListener(this);

		// und wir muessen uns bei unserem Host anmelden, und sagen wer wir sind
		if (host != null) {
			// Anmelden umgekehrte view
			host.registerDetailPanel(this);
		}

		// All six icons load from one package name at size 16; an exception from any call skips
		// the loads after it, leaves those fields null, and logs only the message.
		try {
			String packagename = STRINGS[50];
			activeIcon = IconLoader.loadIcon(packagename, STRINGS[24], 16);
			unknownIcon = IconLoader.loadIcon(packagename, STRINGS[30], 16);
			okIcon = IconLoader.loadIcon(packagename, STRINGS[154], 16);
			warningIcon = IconLoader.loadIcon(packagename, STRINGS[124], 16);
			this.errorIcon = IconLoader.loadIcon(packagename, STRINGS[145], 16);
			inactiveIcon = IconLoader.loadIcon(packagename, STRINGS[139], 16);

		} catch (Exception ex) {
			Log.logger
					.error(STRINGS[134]
							+ ex.getMessage());
		}
		// das layout setzen

		this.setLayout(new MigLayout(STRINGS[44]));

		// content is the only child of this panel; rebuild replaces content's children and layout
		// but never the panel itself, so this add happens once.
		this.add(content, STRINGS[119]);
		this.currentItem = null; // das item

		// listener fuer Resize
		this.addComponentListener(new ResizeHandler(
				this));
		// An exception from the first rebuild is logged with its stack trace, so construction
		// still completes.
		try {
			rebuild();
		} catch (Exception ex) {
			Log.logger.error(Log.getStackTrace(ex));
		}

	}

	// das kann auch vom Controller aufgerufen werden
	public void refresh() {
		// Public redraw using the current item and the host's current view mode.
		this.rebuild();
	}

	// aktuelles item setzen
	public void setItem(ModelItem item) {
		this.currentItem = item;

		// Redraws at once; passing null leaves an empty grid, because rebuild clears content
		// before it checks the item.
		rebuild();
	}

	// Hilfsfunktion zum addieren von reihen
	private void addDetailRows() {
		// One try covers every row, so the first exception stops the remaining rows and is logged,
		// leaving a partly built grid.
		try {
			addRow(STRINGS[22], currentItem.getName());
			addRow(STRINGS[70], currentItem.getKind());
			// Each optional property row appears only when the property is non-null, and its value
			// is shown through toString.
			if (currentItem.getProperty(STRINGS[140]) != null) {
				addRow(Localizer.translate(STRINGS[101], new Object[0]),
						currentItem.getProperty(STRINGS[140]).toString());
			}
			if (currentItem.getProperty(STRINGS[14]) != null) {
				addRow(Localizer.translate(STRINGS[43], new Object[0]),
						currentItem.getProperty(STRINGS[14]).toString(), 2, true);
			}

			// These icon rows read the fields rebuild set just before calling this method, so each
			// row shows the state for the current view mode.
			addIconRow(Localizer.translate(STRINGS[75], new Object[0]), stateIcon);
			addIconRow(Localizer.translate(STRINGS[60], new Object[0]), visibilityIcon);
			addIconRow(Localizer.translate(STRINGS[147], new Object[0]), statusIcon);
			addIconRow(Localizer.translate(STRINGS[47], new Object[0]), dataIcon, 2, true);
		} catch (Exception ex) {
			Log.logger.error(Log.getStackTrace(ex));
		}

	}

	// Hilfsfunktion zum addieren von reihen
	private void addSummaryRows() {
		// nimmt normale werte
		addRow(STRINGS[22], currentItem.getName());
		// Summary rows have the same name, kind and property rows as the detail set, but only the
		// state and data icon rows; the data row gets the alignment flag without an offset.
		addRow(STRINGS[70], currentItem.getKind());
		if (currentItem.getProperty(STRINGS[140]) != null) {
			addRow(Localizer.translate(STRINGS[101], new Object[0]),
					currentItem.getProperty(STRINGS[140]).toString());
		}
		if (currentItem.getProperty(STRINGS[14]) != null) {
			addRow(Localizer.translate(STRINGS[43], new Object[0]),
					currentItem.getProperty(STRINGS[14]).toString(), 2, true);
		}

		addIconRow(Localizer.translate(STRINGS[75], new Object[0]), stateIcon);
		addIconRow(Localizer.translate(STRINGS[47], new Object[0]), dataIcon, true);
	}

	// Hilfsfunktion zum addieren von reihen
	private void addMetricRows() {
		// nimmt normale werte
		addRow(STRINGS[94], currentItem.getName());
		// Metric rows read their own label and property indices and end with three icon rows;
		// extraIcon comes from a single check state that rebuild maps to ok or error.
		addRow(STRINGS[160], currentItem.getKind());
		if (currentItem.getProperty(STRINGS[107]) != null) {
			addRow(Localizer.translate(STRINGS[20], new Object[0]),
					currentItem.getProperty(STRINGS[107]).toString());
		}
		if (currentItem.getProperty(STRINGS[168]) != null) {
			addRow(Localizer.translate(STRINGS[72], new Object[0]),
					currentItem.getProperty(STRINGS[168]).toString(), 2, true);
		}
		addIconRow(Localizer.translate(STRINGS[15], new Object[0]), stateIcon);
		addIconRow(Localizer.translate(STRINGS[25], new Object[0]), dataIcon, true);
		addIconRow(Localizer.translate(STRINGS[48], new Object[0]), extraIcon, true);
	}

	// Hilfsfunktion zum addieren von reihen
	private void addStatusRows() {
		// nimmt normale werte
		addRow(STRINGS[22], currentItem.getName());
		// Status rows share the detail set's property rows and end with state, data and extra icon
		// rows, the last two aligned.
		addRow(STRINGS[70], currentItem.getKind());
		if (currentItem.getProperty(STRINGS[140]) != null) {
			addRow(Localizer.translate(STRINGS[101], new Object[0]),
					currentItem.getProperty(STRINGS[140]).toString());
		}
		if (currentItem.getProperty(STRINGS[14]) != null) {
			addRow(Localizer.translate(STRINGS[43], new Object[0]),
					currentItem.getProperty(STRINGS[14]).toString(), 2, true);
		}

		addIconRow(Localizer.translate(STRINGS[75], new Object[0]), stateIcon);
		addIconRow(Localizer.translate(STRINGS[47], new Object[0]), dataIcon, true);
		addIconRow(Localizer.translate(STRINGS[112], new Object[0]), extraIcon, true);
	}

	/**
	 * Count rows add up to three optional text rows whose value is cast to String, so a property
	 * of another type throws ClassCastException; this method does not catch it, and it reaches
	 * rebuild's caller.
	 */
	private void addCountRows() {

		addRow(STRINGS[22], currentItem.getName());
		addRow(STRINGS[70], currentItem.getKind());
		if (currentItem.getProperty(STRINGS[150]) != null) {
			addRow(Localizer.translate(STRINGS[67], new Object[0]),
					(String) currentItem.getProperty(STRINGS[111]));
		}
		if (currentItem.getProperty(STRINGS[68]) != null) {
			addRow(Localizer.translate(STRINGS[63], new Object[0]),
					(String) currentItem.getProperty(STRINGS[135]));
		}
		if (currentItem.getProperty(STRINGS[120]) != null) {
			addRow(Localizer.translate(STRINGS[51], new Object[0]),
					(String) currentItem.getProperty(STRINGS[38]),
					true);
		}

		// statusText has already been set by rebuild from the view mode before this method runs.
		addRow(Localizer.translate(STRINGS[105], new Object[0]), statusText);
		addIconRow(Localizer.translate(STRINGS[75], new Object[0]), stateIcon);
		addIconRow(Localizer.translate(STRINGS[136], new Object[0]), visibilityIcon, 2);
		addIconRow(Localizer.translate(STRINGS[47], new Object[0]), dataIcon, 2, true);

	}

	/**
	 * Adds a two-cell row: a bold right-aligned name cell with a grey matte border on its top,
	 * left and bottom, and a value cell bordered on its top, right and bottom, so the pair reads
	 * as one box on light grey. The value cell's constraint is STRINGS[153] plus the alignment
	 * suffix, then the offset suffix; with align true and offset 2 it becomes STRINGS[153] +
	 * STRINGS[79] + STRINGS[118] + "2". An exception is logged and may leave only the name cell
	 * added.
	 */
	private void addRow(String name, String value, int offset, boolean align) {

		try {

			JLabel el = new JLabel("");

			// das wertelabel

			JLabel valueel = new JLabel("");

			String optionalstring = "";
			// A null value becomes "", so the cell shows only the single leading space added
			// below.
			if (value == null) {
				value = "";
			}

			el.setText(name);
			el.setOpaque(true);
			el.setBackground(new Color(240, 240, 240));
			el.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0,
					Color.gray));

			el.setHorizontalAlignment(SwingConstants.RIGHT);
			this.boldLabel(el);

			// The name cell always takes the same constraint; only the value cell carries the
			// optional suffixes.
			this.content.add(el, STRINGS[126]);

			// den inhalt setzen
			valueel.setText(" " + value);
			valueel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1,
					Color.gray));
			valueel.setOpaque(true);
			valueel.setBackground(new Color(240, 240, 240));
			if (align) {
				optionalstring += STRINGS[79];
			}
			// Only positive offsets are appended, so 0 adds nothing.
			if (offset > 0) {
				optionalstring += STRINGS[118]
						+ offset;
			}

			this.content.add(valueel, STRINGS[153] + optionalstring);
		} catch (Exception ex) {
			Log.logger.error(Log.getStackTrace(ex));
		}
	}

	// Hilfsfunktion zum addieren von reihen
	private void addRow(String name, String value) {

		try {
			// Uses no offset and no alignment; the four-argument version catches its own
			// exceptions.
			addRow(name, value, 0, false);
		} catch (Exception ex) {
			Log.logger.error(Log.getStackTrace(ex));
		}
	}

	/**
	 * Alignment only; offset 0 is skipped by the positive-offset test.
	 */
	private void addRow(String name, String value, boolean align) {
		addRow(name, value, 0, align);
	}

	/**
	 * Adds a bold right-aligned name cell and an icon cell, both tinted by which icon is shown:
	 * errorIcon light red, okIcon light green, warningIcon light yellow, and anything else the
	 * light grey default. The suffixes come in the reverse order of addRow: offset 2 with setring
	 * true gives STRINGS[58] + STRINGS[102] + "2" + STRINGS[59].
	 */
	private void addIconRow(String namestring, ImageIcon icon, int offset,
							boolean setring) {

		JLabel name = new JLabel();
		JLabel substatus = new JLabel();
		String optionalstring = "";

		// Nur den namen setzen
		name.setText(namestring);
		name.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
		name.setHorizontalAlignment(SwingConstants.RIGHT);

		name.setOpaque(true);
		Color colour = new Color(240, 240, 240);

		// bold
		this.boldLabel(name);

		this.content.add(name, STRINGS[7]);

		// substatus ans ende
		substatus.setIcon(icon);

		substatus.setOpaque(true);

		// The tests use == on the icon objects loaded in the constructor and run in the order
		// error, ok, warning, so a later match overrides an earlier one.
		if (icon == errorIcon) {
			colour = new Color(255, 220, 220);
		}
		if (icon == okIcon) {
			colour = new Color(230, 255, 230);
		}
		if (icon == warningIcon) {
			colour = new Color(255, 255, 230);
		}
		name.setBackground(colour);
		substatus.setBackground(colour);

		substatus.setBorder(BorderFactory
				.createMatteBorder(1, 0, 1, 1, Color.gray));

		if (offset > 0) {
			optionalstring += STRINGS[102]
					+ offset;
		}
		if (setring) {
			optionalstring += STRINGS[59];
		}
		this.content.add(substatus, STRINGS[58] + optionalstring);

	}

	/**
	 * The icon-row overloads fill in offset 0 and/or no ring flag and delegate to the
	 * four-argument version.
	 */
	private void addIconRow(String namestring, ImageIcon icon) {
		addIconRow(namestring, icon, 0, false);
	}

	private void addIconRow(String namestring, ImageIcon icon, boolean aligned) {
		addIconRow(namestring, icon, 0, aligned);
	}

	private void addIconRow(String namestring, ImageIcon icon, int offset) {
		addIconRow(namestring, icon, offset, false);
	}

	// an dieser stelle laden wir style aus einem array

	public void addStyleRules(String[] rules) {
		// HTMLEditorKit.getStyleSheet returns the kit's default sheet, which Swing shares among
		// HTMLEditorKit instances, so these rules reach beyond this panel.
		StyleSheet sheet = this.htmlKit.getStyleSheet();

		// hinzufuegen der regeln
		for (String rule : rules) {
			// Rules are added in array order; an empty array adds nothing, and a null array throws
			// NullPointerException here.
			sheet.addRule(rule);
		}
	}

	/**
	 * Appends a five-cell header to content, then one addItemRow row for each settings type that
	 * SettingsLoader allows for the current item, in the fixed order below, all with the given
	 * state and subtype. addItemRow returns the panel it received, so every reassignment leaves
	 * this.content unchanged; the panel is also returned.
	 */
	private JPanel buildLabelPanel(int state, int subtype) {

		JLabel name = new JLabel();
		JLabel okname = new JLabel();
		JLabel pull = new JLabel();
		JLabel status = new JLabel();
		JLabel xtooltip = new JLabel();

		// All five headers derive their font from the first label's font.
		Font f = name.getFont();
		this.styleHeaderLabel(name, f, STRINGS[54]);
		this.styleHeaderLabel(okname, f, STRINGS[80]);
		this.styleHeaderLabel(pull, f, STRINGS[104]);
		this.styleHeaderLabel(status, f, STRINGS[88]);
		this.styleHeaderLabel(xtooltip, f, STRINGS[6]);

		this.content.add(name, STRINGS[2]);
		this.content.add(okname, STRINGS[2]);
		this.content.add(pull, STRINGS[2]);
		this.content.add(status, STRINGS[2]);
		// The fifth header takes STRINGS[151], the same constraint addItemRow gives its icon cell,
		// so header and rows line up column for column.
		this.content.add(xtooltip, STRINGS[151]);

		// vor dem Aufruf muss itemdetail gesetzt sein
		if (currentItem == null) {
			// With no item, only the header is added.
			return (this.content);
		}
		String itemname = currentItem.getCategory();

		if (SettingsLoader.isAllowedForNode(STRINGS[74], currentItem)) {
			this.content = addItemRow(STRINGS[74], state,
					subtype, this.content);
		}

		if (SettingsLoader.isAllowedForNode(STRINGS[12], currentItem)) {
			this.content = addItemRow(STRINGS[12],
					state, subtype, this.content);
		}

		if (SettingsLoader.isAllowedForNode(STRINGS[42], currentItem)) {
			this.content = addItemRow(STRINGS[42], state,
					subtype, this.content);
		}

		if (SettingsLoader.isAllowedForNode(STRINGS[32], currentItem)) {
			this.content = addItemRow(STRINGS[32], state,
					subtype, this.content);
		}

		if (SettingsLoader.isAllowedForNode(STRINGS[141], currentItem)) {
			this.content = addItemRow(STRINGS[141], state,
					subtype, this.content);
		}
		if (SettingsLoader.isAllowedForNode(STRINGS[99], currentItem)) {
			this.content = addItemRow(STRINGS[99], state,
					subtype, this.content);
		}

		if (SettingsLoader.isAllowedForNode(STRINGS[130], currentItem)) {
			this.content = addItemRow(STRINGS[130], state,
					subtype, this.content);
		}

		if (SettingsLoader.isAllowedForNode(STRINGS[159], currentItem)) {
			this.content = addItemRow(STRINGS[159], state,
					subtype, this.content);
		}

		if (SettingsLoader.isAllowedForNode(STRINGS[131], currentItem)) {
			this.content = addItemRow(STRINGS[131], state,
					subtype, this.content);
		}

		if (SettingsLoader.isAllowedForNode(STRINGS[17], currentItem)) {
			this.content = addItemRow(STRINGS[17], state,
					subtype, this.content);
		}

		if (SettingsLoader.isAllowedForNode(STRINGS[170], currentItem)) {
			this.content = addItemRow(STRINGS[170], state,
					subtype, this.content);
		}

		if (SettingsLoader.isAllowedForNode(STRINGS[103], currentItem)) {
			this.content = addItemRow(STRINGS[103], state,
					subtype, this.content);
		}

		if (SettingsLoader.isAllowedForNode(STRINGS[81], currentItem)) {
			this.content = addItemRow(STRINGS[81], state,
					subtype, this.content);
		}

		if (SettingsLoader.isAllowedForNode(STRINGS[121], currentItem)) {
			this.content = addItemRow(STRINGS[121], state,
					subtype, this.content);
		}

		if (SettingsLoader.isAllowedForNode(STRINGS[98], currentItem)) {
			this.content = addItemRow(STRINGS[98], state,
					subtype, this.content);
		}

		if (SettingsLoader.isAllowedForNode(STRINGS[100], currentItem)) {
			this.content = addItemRow(STRINGS[100], state,
					subtype, this.content);
		}

		if (SettingsLoader.isAllowedForNode(STRINGS[31], currentItem)) {
			this.content = addItemRow(STRINGS[31], state,
					subtype, this.content);
		}

		// Unlike the rows around them, these two rows skip the settings check and depend only on a
		// case-insensitive match of the category against either of two entries.
		if (itemname.equalsIgnoreCase(STRINGS[69])
				|| itemname.equalsIgnoreCase(STRINGS[8])) {
			this.content = addItemRow(STRINGS[144], state,
					subtype, this.content);

			this.content = addItemRow(STRINGS[123], state,
					subtype, this.content);

		}

		if (SettingsLoader.isAllowedForNode(STRINGS[148], currentItem)) {
			this.content = addItemRow(STRINGS[148], state,
					subtype, this.content);
		}

		if (SettingsLoader.isAllowedForNode(STRINGS[1], currentItem)) {
			this.content = addItemRow(STRINGS[1], state,
					subtype, this.content);
		}

		if (SettingsLoader.isAllowedForNode(STRINGS[93], currentItem)) {
			this.content = addItemRow(STRINGS[93], state, subtype,
					this.content);
		}

		if (SettingsLoader.isAllowedForNode(STRINGS[10], currentItem)) {
			this.content = addItemRow(STRINGS[10], state, subtype,
					this.content);
		}

		return (this.content);
	}

	/**
	 * Translates value, centres it, and gives it a grey line border on an opaque white background.
	 * The style is XORed with BOLD, which toggles it: a plain base (0) becomes bold (1), but an
	 * already bold base becomes plain. boldLabel uses OR instead.
	 */
	private void styleHeaderLabel(JLabel item, Font fontold, String value) {

		item.setText(Localizer.translate(value, new Object[0]));
		item.setHorizontalAlignment(JLabel.CENTER);
		item.setBorder(BorderFactory.createLineBorder(Color.gray));
		item.setOpaque(true);
		item.setBackground(Color.white);

		// Fettschrift umschalten
		Font fontnew = fontold.deriveFont(fontold.getStyle() ^ Font.BOLD);
		item.setFont(fontnew); // neuer font muss settet werden
	}

	/**
	 * Styles five header labels and adds four of them to this.content, while the check rows go to
	 * the checkPanel argument; rebuild passes content for both, so everything lands in one grid.
	 * Only the header is added when no item is set.
	 */
	private JPanel buildCheckPanel(JPanel checkPanel) {

		JLabel checknameName = new JLabel();
		JLabel checknameStatus = new JLabel();
		JLabel checknameCheck = new JLabel();
		JLabel checknameInfo = new JLabel();
		JLabel checknameTooltip = new JLabel();

		Font f = checknameName.getFont();
		this.styleHeaderLabel(checknameName, f, STRINGS[11]);
		this.styleHeaderLabel(checknameStatus, f, STRINGS[0]);
		this.styleHeaderLabel(checknameCheck, f, STRINGS[127]);
		this.styleHeaderLabel(checknameInfo, f, STRINGS[117]);
		this.styleHeaderLabel(checknameTooltip, f, STRINGS[155]);

		this.content.add(checknameName, STRINGS[2]);
		this.content.add(checknameStatus, STRINGS[164]);
		this.content.add(checknameInfo, STRINGS[2]);
		this.content.add(checknameTooltip, STRINGS[151]);
		// vor dem Aufruf muss itemdetail gesetzt sein
		if (currentItem == null) {
			return (checkPanel);
		}

		currentItem.getType();

		// Each check type is added only when SettingsLoader allows it for this item, in this fixed
		// order.
		if (SettingsLoader.isAllowedForNode(STRINGS[137],
				currentItem)) {
			this.addStatusItem(checkPanel, STRINGS[137]);
		}

		if (SettingsLoader.isAllowedForNode(STRINGS[61], currentItem)) {
			this.addStatusItem(checkPanel, STRINGS[61]);
		}

		if (SettingsLoader.isAllowedForNode(STRINGS[53],
				currentItem)) {
			this.addStatusItem(checkPanel, STRINGS[53]);
		}

		if (SettingsLoader.isAllowedForNode(STRINGS[40],
				currentItem)) {
			this.addStatusItem(checkPanel, STRINGS[40]);
		}

		if (SettingsLoader.isAllowedForNode(STRINGS[108],
				currentItem)) {
			this.addStatusItem(checkPanel, STRINGS[108]);
		}

		if (SettingsLoader.isAllowedForNode(STRINGS[146],
				currentItem)) {
			this.addStatusItem(checkPanel, STRINGS[146]);
		}

		return (checkPanel);

	}

	/**
	 * Adds one four-cell row: a bold caption, the formatted setting value, hierarchy text from the
	 * item and an icon cell. The check-state label is always built with state 1 and subtype -1. A
	 * statustype outside the six handled entries adds nothing and returns the panel.
	 */
	private JPanel addStatusItem(JPanel checkPanel, String statustype) {

		if (currentItem == null) {
			return (checkPanel);
		}

		String rowType;
		String checkValue;
		String hierarchyLabel;
		ImageIcon icon = null;
		int semaphorestate;
		int state = 1;
		int subtype = -1;
		// Translated once, and prefixed only to non-empty setting texts.
		String beauty = Localizer.translate(STRINGS[106], new Object[0]);

		// unbekannte Typen werden nicht dargestellt
		if (statustype.equals(STRINGS[92])) {
			rowType = STRINGS[138];
			String angleValue = SettingsLoader.getAngleTextH();
			// The ternary handles null: "".equals(null) is false, the null test then fails, and
			// the result is "". For "12.5" it gives beauty + "12.5", and for "" it gives "".
			checkValue = !"".equals(angleValue) && angleValue != null
					? beauty + angleValue + "" : "";
			hierarchyLabel = currentItem.getValueText(SettingKey
					.buildKey(statustype, -1, -1, false,
							false, false, false, true));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(statustype, state, subtype));
		} else if (statustype.equals(STRINGS[143])) {
			rowType = STRINGS[110];
			String angleValue = SettingsLoader.getAngleTextG();
			checkValue = !"".equals(angleValue) && angleValue != null
					? beauty + angleValue + "" : "";
			hierarchyLabel = currentItem.getValueText(SettingKey
					.buildKey(statustype, -1, -1, false,
							false, false, false, true));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(statustype, state, subtype));
		} else if (statustype.equals(STRINGS[87])) {
			rowType = STRINGS[73];
			String angleValue = SettingsLoader.getRadiansTextC();
			checkValue = !"".equals(angleValue) && angleValue != null
					? beauty + angleValue + "" : "";
			// This branch builds the hierarchy key with the last flag false; the other five
			// branches pass true.
			hierarchyLabel = currentItem.getValueText(SettingKey
					.buildKey(statustype, -1, -1, false,
							false, false, false, false));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(statustype, state, subtype));
		} else if (statustype.equals(STRINGS[115])) {
			rowType = STRINGS[162];
			String angleValue = SettingsLoader.getAngleTextH();
			checkValue = !"".equals(angleValue) && angleValue != null
					? beauty + angleValue + "" : "";
			hierarchyLabel = currentItem.getValueText(SettingKey
					.buildKey(statustype, -1, -1, false,
							false, false, false, true));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(statustype, state, subtype));
		} else if (statustype.equals(STRINGS[18])) {
			rowType = STRINGS[129];
			String angleValue = SettingsLoader.getAngleTextJ();
			checkValue = !"".equals(angleValue) && angleValue != null
					? beauty + angleValue + "" : "";
			hierarchyLabel = currentItem.getValueText(SettingKey
					.buildKey(statustype, -1, -1, false,
							false, false, false, true));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(statustype, state, subtype));
		} else if (statustype.equals(STRINGS[65])) {
			rowType = STRINGS[85];
			String angleValue = SettingsLoader.getAngleTextH();
			checkValue = !"".equals(angleValue) && angleValue != null
					? beauty + angleValue + "" : "";
			hierarchyLabel = currentItem.getValueText(SettingKey
					.buildKey(statustype, -1, -1, false,
							false, false, false, true));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(statustype, state, subtype));
		} else {
			return (checkPanel);
		}
		// Check state 1 maps to okIcon and 0 to errorIcon; any other value, such as -1, maps to
		// noIcon, and the cell is then left without an icon.
		if (semaphorestate == 1) {
			icon = this.okIcon;
		} else if (semaphorestate == 0) {
			icon = this.errorIcon;
		} else {
			icon = this.noIcon;
		}
		JLabel name = createLabel(rowType, true);

		// The caption, value, hierarchy and icon cells each take their own constraint index.
		checkPanel.add(name, STRINGS[33]);
		checkPanel.add(createLabel(checkValue, false), STRINGS[27]);
		checkPanel.add(createLabel(hierarchyLabel, false), STRINGS[2]);
		JLabel substatus = createLabel("", false);

		if (icon != this.noIcon) {
			substatus.setIcon(icon);
		}

		checkPanel.add(substatus, STRINGS[165]);

		return (checkPanel);
	}

	/**
	 * Adds one five-cell row to checkPanel (bold caption, row-type text, hierarchy text, view
	 * text, icon) and returns that same panel. Each branch picks the texts for one settings type,
	 * and state and subtype go into every SettingKey it builds. A type that matches no branch
	 * leaves every text null and semaphorestate at -1, so a row of blank cells without an icon is
	 * still added.
	 */
	public JPanel addItemRow(String type, int state, int subtype,
							 JPanel checkPanel) {

		// determine output for row type
		String rowType = null;
		String hierarchyLabel = null;
		String viewLabel = null;
		int semaphorestate = -1;
		String value = null;
		ImageIcon icon = null;
		// Prefix for every branch that formats a SettingsLoader value, applied only when that
		// value is non-empty.
		String beauty = Localizer.translate(STRINGS[49], new Object[0]);
		if (type.equals(STRINGS[166])) {
			value = STRINGS[57];
			// rowType joins the item's text for the key built with the first flag true, the
			// separator STRINGS[56] and the angle text; if those are "a" and "b", it becomes "a" +
			// STRINGS[56] + "b".
			rowType = currentItem.getValueText(SettingKey
					.buildKey(type, state, subtype, true, false,
							false, false, true))
					+ STRINGS[56] + SettingsLoader.getAngleTextE() + "";
			hierarchyLabel = currentItem.getValueText(SettingKey
					.buildKey(type, state, subtype, false, false,
							false, false, true));
			// The view text is read through another type's key, not through the row's own type.
			viewLabel = currentItem.getValueText(SettingKey
					.buildKey(STRINGS[66], state, subtype, false, false,
							false, false, true));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(type, state, subtype));
		} else if (type.equals(STRINGS[46])) {
			value = STRINGS[122];
			rowType = currentItem.getValueText(SettingKey
					.buildKey(type, state, subtype, true, false,
							false, false, true))
					+ STRINGS[56] + SettingsLoader.getAngleTextE() + "";
			hierarchyLabel = currentItem.getValueText(SettingKey
					.buildKey(type, state, subtype, false, false,
							false, false, true));
			viewLabel = currentItem.getValueText(SettingKey
					.buildKey(STRINGS[89], state, subtype, false, false,
							false, false, true));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(type, state, subtype));
		} else if (type.equals(STRINGS[116])) {
			value = Localizer.translate(STRINGS[78], new Object[0]);
			String angleValueX = SettingsLoader.getRadiansTextB();
			rowType = !"".equals(angleValueX) && angleValueX != null
					? beauty + angleValueX + "" : "";
			// Branches without hierarchy text put a single space in that cell instead of null.
			hierarchyLabel = " ";
			viewLabel = currentItem.getValueText(SettingKey
					.buildKey(type, state, subtype, false, false,
							false, false, false));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(type, state, subtype));
		} else if (type.equals(STRINGS[52])) {
			value = Localizer.translate(STRINGS[114], new Object[0]);
			String pitchxyValue = SettingsLoader.getRadiansTextA();
			rowType = !"".equals(pitchxyValue) && pitchxyValue != null
					? beauty + pitchxyValue + "" : "";
			hierarchyLabel = " ";
			viewLabel = currentItem.getValueText(SettingKey
					.buildKey(type, state, subtype, false, false,
							false, false, false));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(type, state, subtype));
		} else if (type.equals(STRINGS[152])) {
			value = STRINGS[170];
			// The range branches format either getOffset through formatRangeByKey or getCoordinate
			// through formatRangeByName.
			String offsetValue = SettingsLoader.formatRangeByKey(currentItem.getOffset());
			rowType = !"".equals(offsetValue) && offsetValue != null
					? beauty + offsetValue + "" : "";
			hierarchyLabel = " ";
			viewLabel = currentItem.getValueText(SettingKey
					.buildKey(type, state, subtype, false, false,
							false, false, true));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(type, state, subtype));
		} else if (type.equals(STRINGS[26])) {
			value = STRINGS[159];
			String offsetValue = SettingsLoader.formatRangeByName(currentItem.getCoordinate());
			rowType = !"".equals(offsetValue) && offsetValue != null
					? beauty + offsetValue + "" : "";
			hierarchyLabel = " ";
			viewLabel = currentItem.getValueText(SettingKey
					.buildKey(type, state, subtype, false, false,
							false, false, true));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(type, state, subtype));
		} else if (type.equals(STRINGS[142])) {
			value = STRINGS[131];
			String offsetValue = SettingsLoader.formatRangeByName(currentItem.getCoordinate());
			rowType = !"".equals(offsetValue) && offsetValue != null
					? beauty + offsetValue + "" : "";
			hierarchyLabel = " ";
			viewLabel = currentItem.getValueText(SettingKey
					.buildKey(type, state, subtype, false, false,
							false, false, true));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(type, state, subtype));
		} else if (type.equals(STRINGS[16])) {
			value = STRINGS[98];
			String offsetValue = SettingsLoader.formatRangeByKey(currentItem.getOffset());
			rowType = !"".equals(offsetValue) && offsetValue != null
					? beauty + offsetValue + "" : "";
			hierarchyLabel = " ";
			viewLabel = currentItem.getValueText(SettingKey
					.buildKey(type, state, subtype, false, false,
							false, false, true));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(type, state, subtype));
		} else if (type.equals(STRINGS[149])) {
			value = STRINGS[103];
			String offsetValue = SettingsLoader.formatRangeByName(currentItem.getCoordinate());
			rowType = !"".equals(offsetValue) && offsetValue != null
					? beauty + offsetValue + "" : "";
			hierarchyLabel = " ";
			viewLabel = currentItem.getValueText(SettingKey
					.buildKey(type, state, subtype, false, false,
							false, false, true));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(type, state, subtype));
		} else if (type.equals(STRINGS[41])) {
			value = STRINGS[81];
			String offsetValue = SettingsLoader.formatRangeByName(currentItem.getCoordinate());
			rowType = !"".equals(offsetValue) && offsetValue != null
					? beauty + offsetValue + "" : "";
			hierarchyLabel = " ";
			viewLabel = currentItem.getValueText(SettingKey
					.buildKey(type, state, subtype, false, false,
							false, false, true));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(type, state, subtype));
		} else if (type.equals(STRINGS[21])) {
			value = Localizer.translate(STRINGS[19], new Object[0]);
			String rollValue = SettingsLoader.formatRangeByName(currentItem.getCoordinate());
			rowType = !"".equals(rollValue) && rollValue != null
					? beauty + rollValue + "" : "";
			hierarchyLabel = " ";
			viewLabel = currentItem.getValueText(SettingKey
					.buildKey(type, state, subtype, false, false,
							false, false, true));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(type, state, subtype));
		} else if (type.equals(STRINGS[37])) {
			value = STRINGS[121];
			String offsetValue = SettingsLoader.formatRangeByName(currentItem.getCoordinate());
			rowType = !"".equals(offsetValue) && offsetValue != null
					? beauty + offsetValue + "" : "";
			hierarchyLabel = " ";
			viewLabel = currentItem.getValueText(SettingKey
					.buildKey(type, state, subtype, false, false,
							false, false, true));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(type, state, subtype));
		} else if (type.equals(STRINGS[28])) {
			value = STRINGS[91];
			// This branch formats getAngle through formatRangeValue; the next three pass the whole
			// item to formatNodeAngle.
			String rotationValue = SettingsLoader.formatRangeValue(currentItem.getAngle());
			rowType = !"".equals(rotationValue) && rotationValue != null
					? beauty + rotationValue + "" : "";
			hierarchyLabel = " ";
			viewLabel = currentItem.getValueText(SettingKey
					.buildKey(type, state, subtype, false, false,
							false, false, true));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(type, state, subtype));
		} else if (type.equals(STRINGS[3])) {
			value = Localizer.translate(STRINGS[35], new Object[0]);
			String yawValue = SettingsLoader.formatNodeAngle(currentItem);
			rowType = !"".equals(yawValue) && yawValue != null
					? beauty + yawValue + "" : "";
			hierarchyLabel = " ";
			viewLabel = currentItem.getValueText(SettingKey
					.buildKey(type, state, subtype, false, false,
							false, false, true));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(type, state, subtype));
		} else if (type.equals(STRINGS[83])) {
			value = Localizer.translate(STRINGS[97], new Object[0]);
			String yawValue2 = SettingsLoader.formatNodeAngle(currentItem);
			rowType = !"".equals(yawValue2) && yawValue2 != null
					? beauty + yawValue2 + "" : "";
			hierarchyLabel = " ";
			viewLabel = currentItem.getValueText(SettingKey
					.buildKey(type, state, subtype, false, false,
							false, false, true));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(type, state, subtype));
		} else if (type.equals(STRINGS[113])) {
			value = Localizer.translate(STRINGS[132], new Object[0]);
			String yawValue3 = SettingsLoader.formatNodeAngle(currentItem);
			rowType = !"".equals(yawValue3) && yawValue3 != null
					? beauty + yawValue3 + "" : "";
			hierarchyLabel = " ";
			viewLabel = currentItem.getValueText(SettingKey
					.buildKey(type, state, subtype, false, false,
							false, false, true));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(type, state, subtype));
		} else if (type.equals(STRINGS[34])) {
			// These three branches leave the caption empty and read the view text through a
			// separate type key.
			value = "";
			String radiusValue = SettingsLoader.formatRangeByKey(currentItem.getOffset());
			rowType = !"".equals(radiusValue) && radiusValue != null
					? beauty + radiusValue + "" : "";
			hierarchyLabel = " ";
			viewLabel = currentItem.getValueText(SettingKey
					.buildKey(STRINGS[23], state, subtype,
							false, false, false, false, true));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(type, state, subtype));
		} else if (type.equals(STRINGS[128])) {
			value = "";
			String radiusValue = SettingsLoader.formatRangeByName(currentItem.getCoordinate());
			rowType = !"".equals(radiusValue) && radiusValue != null
					? beauty + radiusValue + "" : "";
			hierarchyLabel = " ";
			viewLabel = currentItem.getValueText(SettingKey
					.buildKey(STRINGS[36], state, subtype,
							false, false, false, false, true));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(type, state, subtype));
		} else if (type.equals(STRINGS[157])) {
			value = "";
			String radiusValue2 = SettingsLoader.formatRangeByName(currentItem.getCoordinate());
			rowType = !"".equals(radiusValue2) && radiusValue2 != null
					? beauty + radiusValue2 + "" : "";
			hierarchyLabel = " ";
			viewLabel = currentItem.getValueText(SettingKey
					.buildKey(STRINGS[84], state, subtype,
							false, false, false, false, true));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(type, state, subtype));
		} else if (type.equals(STRINGS[96])) {
			value = "";
			// This branch uses STRINGS[86] as separator, while the next two use STRINGS[56]; all
			// three append the item's plain value text for the type itself.
			rowType = currentItem.getValueText(SettingKey
					.buildKey(type, state, subtype, true, false,
							false, false, true))
					+ STRINGS[86] + currentItem.getValueText(type) + "";
			hierarchyLabel = currentItem.getValueText(SettingKey
					.buildKey(type, state, subtype, false, false,
							false, false, true));
			viewLabel = currentItem.getValueText(SettingKey
					.buildKey(STRINGS[29], state, subtype, false,
							false, false, false, true));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(type, state, subtype));
		} else if (type.equals(STRINGS[158])) {
			value = "";
			rowType = currentItem.getValueText(SettingKey
					.buildKey(type, state, subtype, true, false,
							false, false, true))
					+ STRINGS[56] + currentItem.getValueText(type) + "";
			hierarchyLabel = currentItem.getValueText(SettingKey
					.buildKey(type, state, subtype, false, false,
							false, false, true));
			viewLabel = currentItem.getValueText(SettingKey
					.buildKey(STRINGS[9], state, subtype, false,
							false, false, false, true));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(type, state, subtype));
		} else if (type.equals(STRINGS[77])) {
			value = "";
			rowType = currentItem.getValueText(SettingKey
					.buildKey(type, state, subtype, true, false,
							false, false, true))
					+ STRINGS[56] + currentItem.getValueText(type) + "";
			hierarchyLabel = currentItem.getValueText(SettingKey
					.buildKey(type, state, subtype, false, false,
							false, false, true));
			viewLabel = currentItem.getValueText(SettingKey
					.buildKey(STRINGS[167], state, subtype, false,
							false, false, false, true));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(type, state, subtype));
		} else if (type.equals(STRINGS[95])) {
			value = Localizer.translate(STRINGS[62], new Object[0]);
			String pitchValue = SettingsLoader.formatRangeByName(currentItem.getCoordinate());
			rowType = !"".equals(pitchValue) && pitchValue != null
					? beauty + pitchValue + "" : "";
			hierarchyLabel = " ";
			viewLabel = currentItem.getValueText(SettingKey
					.buildKey(STRINGS[4], state, subtype, false,
							false, false, false, true));
			semaphorestate = currentItem.getCheckState(SettingKey
					.buildLabel(type, state, subtype));
		}

		// Same mapping as addStatusItem: 1 ok, 0 error, anything else no icon.
		if (semaphorestate == 1) {
			icon = this.okIcon;
		} else if (semaphorestate == 0) {
			icon = this.errorIcon;
		} else {
			icon = this.noIcon;
		}

		JLabel name = createLabel(value, true);

		// The first four cells share STRINGS[2], and the icon cell takes STRINGS[151], matching
		// the header built in buildLabelPanel.
		checkPanel.add(name, STRINGS[2]);
		checkPanel.add(createLabel(rowType, false), STRINGS[2]);
		checkPanel.add(createLabel(hierarchyLabel, false),
				STRINGS[2]);
		checkPanel.add(createLabel(viewLabel, false), STRINGS[2]);
		JLabel substatus = createLabel("", false);

		if (icon != this.noIcon) {
			substatus.setIcon(icon);
		}

		checkPanel.add(substatus, STRINGS[151]);

		return (checkPanel);
	}

	/**
	 * Builds a table cell: centred text, light grey line border, opaque white background, and bold
	 * when asked; a null text gives an empty label.
	 */
	private JLabel createLabel(String textItem, boolean bold) {
		JLabel item = new JLabel();
		item.setText(textItem);
		item.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		item.setHorizontalAlignment(JLabel.CENTER);
		if (bold) {
			this.boldLabel(item);
		}
		item.setOpaque(true);
		item.setBackground(Color.white);
		return (item);
	}

	/**
	 * ORs BOLD into the current style, so italic becomes bold-italic, an already bold font stays
	 * bold, and the size is kept.
	 */
	private void boldLabel(JLabel item) {
		// zuerst holt man sich den alten
		Font fontold = item.getFont();

		// dann baut man sich hieraus einen neuen auf

		Font fontnew = fontold.deriveFont(fontold.getStyle() | Font.BOLD);
		item.setFont(fontnew); // neuer font muss settet werden
	}

	// wenn rebuild durchlaeuft, dann ist alles neu aufgebaut
	final void rebuild() {
		// Without a host there is no view mode to read, so content is left as it was, including
		// rows from an earlier rebuild.
		if (this.host == null) {
			return;
		}

		// The row methods only ever add cells, so the grid is cleared and given a fresh MigLayout
		// (layout, column and row constraints) first; without this, every rebuild would append a
		// second copy.
		this.content.removeAll();
		this.content.revalidate();
		this.content.repaint();

		this.content.setLayout(new MigLayout(STRINGS[82],
				STRINGS[45],
				STRINGS[169]));

		// zustand des hosts
		int currentState = this.host.getViewMode();

		// View mode 2 selects one status text and any other mode the other; this runs before the
		// null-item check, so statusText always follows the current mode.
		switch (currentState) {
			case 2:
				this.statusText = STRINGS[125];
				break;
			default:
				this.statusText = STRINGS[76];
				break;
		}

		// With no item, the grid stays empty after clearing.
		if (this.currentItem == null) {
			return;
		}
		// wir haben ein aktuelles Item
		String itemgroup = this.currentItem.getCategory();

		// single state icon
		this.stateIcon = (this.currentItem.isActiveInMode(currentState)) ? this.okIcon
				: this.noIcon;

		// Visibility 0 shows inactiveIcon, and 1 shows activeIcon and may set statusIcon to
		// warning (status 1) or error (status 0). Visibility -1 or any other value changes
		// nothing, so these icons keep their values from the previous rebuild.
		switch (this.currentItem.getVisibility()) {

			case -1:

				break;

			case 0:

				this.visibilityIcon = this.inactiveIcon;
				break;

			case 1:

				this.visibilityIcon = this.activeIcon;
				if (this.currentItem.getVisibilityStatus() == 1) {
					this.statusIcon = this.warningIcon;
				} else if (this.currentItem.getVisibilityStatus() == 0) {
					this.statusIcon = this.errorIcon;
				}
				break;
		}

		// Data state for the current mode: 1 gives ok, 0 gives error, and -1 or any other value
		// keeps the previous dataIcon.
		switch (this.currentItem.getDataState(currentState)) {

			case -1:

				break;

			case 0:

				this.dataIcon = this.errorIcon;
				break;

			case 1:

				this.dataIcon = this.okIcon;
				break;

		}

		// jeder andere Status als ok gilt als Fehler
		switch (this.currentItem.getCheckState(STRINGS[39])) {

			case 1:

				this.extraIcon = this.okIcon;
				break;

			default:

				this.extraIcon = this.errorIcon;
				break;

		}

		// jetzt nur noch anzeige erstellen
		if (itemgroup.equals(STRINGS[71])) {
			// The category picks the row set by exact, case-sensitive equality, and two categories
			// share addCountRows; an unmatched category gets one row with an empty name and a
			// translated message. The icon fields must already be set here, because the row
			// methods read them.
			this.addMetricRows();
		} else if (itemgroup.equals(STRINGS[161])) {
			this.addCountRows();
		} else if (itemgroup.equals(STRINGS[109])) {
			this.addStatusRows();
		} else if (itemgroup.equals(STRINGS[55])) {
			this.addSummaryRows();
		} else if (itemgroup.equals(STRINGS[156])) {
			this.addDetailRows();
		} else if (itemgroup.equals(STRINGS[13])) {
			this.addCountRows();
		} else {
			this.addRow("", Localizer.translate(STRINGS[5], new Object[0]));
		}

		// wir machen ein beschreibendes feld ran
		this.buildLabelPanel(currentState, -1);
		// SettingsLoader may return an alternate item. Only a PlanarQuadShape whose kind equals
		// STRINGS[90] adds a row joining both labels with STRINGS[133], followed by the check
		// table, all in the same content grid.
		ModelItem gamma_u = SettingsLoader.findAlternate(this.currentItem);
		if (gamma_u != null) {
			if (gamma_u instanceof PlanarQuadShape) {
				if (STRINGS[90].equals(gamma_u.getKind())) {
					this.addRow(Localizer.translate(STRINGS[64], new Object[0]),
							this.currentItem.getLabel()
							+ STRINGS[133]
							+ gamma_u.getLabel(), true);

					this.buildCheckPanel(this.content);

				}
			}
		}

	}

	@Override
	public void onChange(ChangeEvent2 eventt) {
		// Structure and matrix changes are skipped while isAdjusting is true, so only the event
		// that ends an adjusting sequence redraws. The six types below always redraw, and any
		// other event type is ignored.
		switch (eventt.getType()) {

			case STRUCTURE_MODIFIED:
			case MATRIX_MODIFIED:
				if (eventt.isAdjusting()) {
					break;
				}
				this.rebuild();
				break;
			case COMMENTS_MODIFIED:
			case SRC_LOCATOR_NAME_MODIFIED:
			case CREATE_MODE_TERMINATED:
			case HYPERLINK_MODIFIED:
			case ITEM_GROUP_MODIFIED:
			case NAME_MODIFIED:
				this.rebuild();
				break;
		}
	}

}
