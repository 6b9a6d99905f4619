/*
 * Builds a Swing toolbar of mode, action, dock, view and bypass buttons on top of ToolbarBase, and
 * wires each button to the application or the controller. The constructor calls initialize, which
 * sends a create-mode command and then adds the buttons in a fixed order. Touch-screen, 3D,
 * build-type and settings checks decide which buttons are added. Labels, icon file names and
 * tooltips come by index from a static string table, which the class initializer fills before any
 * instance exists. Later calls change the stored buttons' selection and tooltips, and removeAll
 * clears those references so that the null checks skip them.
 */
package unnamed;

import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Toolbar holding the mode selector, the action button and the dock, view and bypass toggles.
 */
public class ToolbarPanel2 extends ToolbarBase {

	private static final long serialVersionUID = 1L;

	JToggleButton modeSelector = null;
	/**
	 * Taken from the split pane divider by setupDividerButtons. It is null until then and again
	 * after removeAll.
	 */
	@Deprecated
	JButton dividerLeftButton = null;
	@Deprecated
	JButton dividerRightButton = null;

	private JButton actionButton = null;
	private JToggleButton dockToggle = null;
	private JToggleButton viewToggle = null;
	private JToggleButton bypassToggle = null;
	@SuppressWarnings("unused")
	private JButton dockButton = null;

	/**
	 * initialize runs as the last step, so the toolbar is populated when construction returns. A
	 * failure there is logged and not thrown.
	 */
	ToolbarPanel2(CallHandler callHandler2, int performanceLevel) {
		super(callHandler2, performanceLevel);
		initialize();
	}
	
	@Override
	public final boolean initialize() {
		// Sent before any button is built, so it goes out even when button setup fails later.
		getController().runCommand(Command.SET_ITEM_CREATE_MODE_CLASS, null);

		// Sets the order in which components are added. An exception in any step skips all later
		// steps, leaves a partly built toolbar and makes initialize return false.
		try {
			initModeSelector();
			initActionButton();
			initDockButton();
			initViewToggle();
			initBypassToggle();
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
			Log.logger.error(e.getLocalizedMessage());
			return false;
		}

		return true;
	}

	private void initModeSelector() {
		boolean touchEnabled;

		// Icon file names for ButtonFactory, picked by string-table index.
		List<String> modeFileNames = ButtonFactory.listOf(stringTable[24], stringTable[13], stringTable[19], stringTable[1]);

		Messages modeSelectText = Messages.EMPTY;
		Messages modeSelectTooltip = new Messages(stringTable[26]);

		// On touch screens the button shows text and the same text serves as the tooltip.
		// Otherwise the text stays empty and only the tooltip is set.
		touchEnabled = CheckItem.TOUCH_SCREEN.isEnabled();
		if (touchEnabled) {
			modeSelectText = new Messages(stringTable[10]);
			modeSelectTooltip = modeSelectText;
		}

		modeSelector = ButtonFactory.createToggleButton(
				modeSelectText,
				modeFileNames, getButtonSize(), "", null, modeSelectTooltip, getButtonContext()
		);

		if (CheckItem.TOUCH_SCREEN.isEnabled()) {
			modeSelector.setFont(touchFont);
		}

		// The listener receives the split pane along with the text and tooltip objects chosen
		// above.
		ItemListener itemListener = new ModeListener(
				this, getSplitPane(), stringTable[9],
				modeSelector, modeSelectText, modeSelectTooltip
		);
		modeSelector.addItemListener(itemListener);
		add(modeSelector);
	}

	private void initActionButton() {
		Messages text = Messages.EMPTY;
		Messages tooltip = new Messages(stringTable[2]);
		if (CheckItem.TOUCH_SCREEN.isEnabled()) {
			text = new Messages(stringTable[20]);
			tooltip = text;
		}

		List<String> actionFileNames = ButtonFactory.listOf(stringTable[28], stringTable[14], stringTable[15]);
		
		actionButton = ButtonFactory.createButton(
				text, actionFileNames, getButtonSize(), "", null, tooltip, getButtonContext()
		);

		if (CheckItem.TOUCH_SCREEN.isEnabled()) actionButton.setFont(touchFont);

		// Clicks go to a ProcessAction bound to the application's action target and to this
		// button.
		actionButton.addActionListener(
				new ProcessAction(this, application.getActionTarget(),
						stringTable[4], actionButton)
		);

		add(actionButton);
	}

	private void initDockButton() {
		// The dock toggle is added only without a touch screen and with the 3D view enabled. In
		// all other cases dockToggle is left as it was.
		if (CheckItem.TOUCH_SCREEN.isEnabled()) return;
		if (!CheckItem.view3D.isEnabled()) return;

		// Reuses a toggle made by an earlier public initDockToggle call. The second null check
		// covers initDockToggle returning early when there is no main window.
		if (dockToggle == null) {
			initDockToggle();
		}
		if (dockToggle == null) return;

		add(dockToggle);

		// Reapplies the application's current dock layout after the toggle is added.
		application.applyDockLayout(application.getDockLayout());
	}

	private void initViewToggle() {
		if (CheckItem.TOUCH_SCREEN.isEnabled()) return;

		List<String> viewToggleFileNames = ButtonFactory.listOf(stringTable[23], stringTable[32], stringTable[5]);

		// The toggle is built and stored before the visibility check, so getViewToggle and
		// toggleView still reach it when it is never added or wired.
		viewToggle = ButtonFactory.createToggleButton(
				Messages.EMPTY, viewToggleFileNames, getButtonSize(), "", null, new Messages(stringTable[8]), getButtonContext()
		);

		if (!shouldShowViewToggle()) return;

		viewToggle.addActionListener(e -> application.switchView());
		add(viewToggle);
	}

	private boolean isBypassAvailable() {
		// Example: in a DISTRIB build whose project does not allow all, option1 is false, and only
		// TOUCH_SCREEN or SMART_ONLY makes bypass available. Any other build type, or a project
		// that allows all, also accepts MSCREATOR.
		final boolean option1 = !Distribution.getBuildType().equals(BuildType.DISTRIB) || application.getProject().allowsAll();
		boolean option2;
		if (option1) {
			option2 = CheckItem.anyEnabled(CheckItem.TOUCH_SCREEN, CheckItem.MSCREATOR, CheckItem.SMART_ONLY);
		} else {
			option2 = CheckItem.anyEnabled(CheckItem.TOUCH_SCREEN, CheckItem.SMART_ONLY);
		}

		return option2;
	}

	private void initBypassToggle() {
		if (!isBypassAvailable()) {
			return;
		}

		Messages bypassTooltip = new Messages(stringTable[16]);

		List<String> bypassToggleFileNames = ButtonFactory.listOf(stringTable[3], stringTable[31], stringTable[27]);
		// As with the view toggle, bypassToggle is kept even when snapping is off and it is never
		// added, so updateBypassState still sets its selection.
		bypassToggle = ButtonFactory.createToggleButton(
				null, bypassToggleFileNames, getButtonSize(), "", null, bypassTooltip, getButtonContext()
		);

		if (!SettingsManager.snapEnabled) {
			return;
		}

		bypassToggle.addActionListener(
				e -> application.getProject().toggleBypass()
		);

		add(bypassToggle);
	}

	/**
	 * Pulls the selection from the controller. It does nothing when bypass was unavailable or
	 * after removeAll.
	 */
	public void updateBypassState() {
		if (bypassToggle != null) {
			bypassToggle.setSelected(getController().isBypassEnabled());
		}
	}

	@Override
	public void removeAll() {
		// After the base removal the fields are nulled so later update methods find no buttons.
		// initialize must run again to rebuild them.
		super.removeAll();

		modeSelector = null;
		dividerLeftButton = null;
		dividerRightButton = null;
		actionButton = null;
		dockToggle = null;
		viewToggle = null;
		bypassToggle = null;
	}

	private boolean shouldShowViewToggle() {
		return SettingsManager.smoothZoom && !CheckItem.TOUCH_SCREEN.isEnabled();
	}

	@Deprecated
	public JToggleButton getViewToggle() {
		return viewToggle;
	}

	// Fetches and configures divider buttons
	public void setupDividerButtons() {
		BasicSplitPaneUI basicSplitPaneUI;
		// The cast expects a BasicSplitPaneUI, and divider children 0 and 1 are cast to JButton. A
		// different UI or child layout throws ClassCastException.
		basicSplitPaneUI = (BasicSplitPaneUI) getSplitPane().getUI();
		
		dividerLeftButton =
				(JButton) basicSplitPaneUI.getDivider().getComponent(0);
		// The left divider button starts visible and the right one starts hidden.
		dividerLeftButton.setVisible(true);
		dividerLeftButton.setToolTipText(Localizer.translate(stringTable[0]));
		dividerLeftButton.addActionListener(
				new SwitchAction(this, application.getActionTarget(), stringTable[25],
						dividerLeftButton)
		);
		dividerLeftButton.addMouseListener(
				new DividerMouseListenerLeft(this)
		);
		
		dividerRightButton =
				(JButton) basicSplitPaneUI.getDivider().getComponent(1);
		dividerRightButton.setVisible(false);
		int[] flags = ToolbarBase.getFlags();
		
		dividerRightButton.setToolTipText(Localizer.translate(stringTable[29]));
		dividerRightButton.addActionListener(
				new DividerActionListenerRight(this, application.getActionTarget(), stringTable[25],
						dividerRightButton)
		);
		dividerRightButton.addMouseListener(
				new DividerMouseListenerRight(this)
		);
		
		// When a Console2 instance exists, the shared flags are replaced by a new three-element
		// array of zeros.
		if (Console2.getInstance() != null) {
			ToolbarBase.setFlags(new int[3]);
		}
	}
	
	public void initDockToggle() {
		// Cleared first so that an early return leaves no stale toggle, which initDockButton
		// checks for.
		dockToggle = null;
		
		if (Checks.isNull(application.getMainWindow())) {
			return;
		}
		
		LinkBox dockable = 
				application.getDockable(0);

		List<String> dockToggleFileNames = ButtonFactory.listOf(stringTable[17], stringTable[7], stringTable[30]);
		// At VERY_LOW performance a different tooltip entry is used.
		Messages dockTooltip = new Messages(
				(getController().getPerformanceLevel() == PerformanceLevel.VERY_LOW) ? stringTable[6] : stringTable[33]
		);
		dockToggle = ButtonFactory.createToggleButton(
				Messages.EMPTY, dockToggleFileNames, getButtonSize(), "", null, dockTooltip, getButtonContext()
		);
		
		if (dockToggle == null) {
			return;
		}

		// The initial selection mirrors whether the dockable currently has a dock parent.
		dockToggle.setSelected(dockable.getDockParent() != null);

		// Selecting docks the dockable and sets one tooltip, then returns only when the flags are
		// null. Otherwise, and on every deselect, the other tooltip is set and the dockable is
		// closed.
		dockToggle.addActionListener(e -> {
            int[] flags = ToolbarBase.getFlags();
            if (dockToggle.isSelected()) {
                dockable.dock();
                dockToggle.setToolTipText(Localizer.translate(stringTable[21]));
                if (flags == null) {
                    return;
                }
            }
            dockToggle.setToolTipText(Localizer.translate(stringTable[12]));
            dockable.close();
        });
	}
	
	/**
	 * JToggleButton.setSelected fires no action event, so this changes the shown state without
	 * docking or closing anything.
	 */
	public void setDockSelected(boolean b){
		if(dockToggle != null){
			dockToggle.setSelected(b);
		}
	}
	
	public void toggleView() {
		int[] flags = ToolbarBase.getFlags();
		if (viewToggle == null) {
			return;
		}

		// A programmatic flip, so the switchView listener does not fire. When the flags are
		// non-null, the second tooltip is the one that ends up set.
		viewToggle.setSelected(!viewToggle.isSelected());
		if (viewToggle.isSelected()) {
			viewToggle.setToolTipText(Localizer.translate(stringTable[22]));
			if (flags == null) {
				return;
			}
		}
		viewToggle.setToolTipText(Localizer.translate(stringTable[18]));
	}
	
	/**
	 * Needs modeSelector to exist, since there is no null check, so initModeSelector must have run
	 * since the last removeAll. setSelected fires item events to ModeListener, and applyMode then
	 * passes the new state to the application.
	 */
	public void toggleMode() {
		int[] flags = ToolbarBase.getFlags();
		modeSelector.setSelected(!modeSelector.isSelected());
		boolean selected = modeSelector.isSelected();
		if (selected) {
			modeSelector.setToolTipText(
					Localizer.translate(stringTable[11])
			);
			if (flags != null) {
				modeSelector.setToolTipText(
						Localizer.translate(stringTable[26])
				);
			}
		} else {
			modeSelector.setToolTipText(
					Localizer.translate(stringTable[26])
			);
		}
		applyMode(selected);
	}
	
	private void applyMode(boolean selected) {
		application.setMode(selected);
	}

	@Override
	public boolean updateState() {
		// performanceOk is false only at VERY_LOW. The dock toggle is styled from it and from the
		// controller's style, and the method always reports true.
		boolean performanceOk = getController().getPerformanceLevel() != PerformanceLevel.VERY_LOW;
		if (dockToggle != null) {
			configureButton(dockToggle, getController().getStyle(), performanceOk);
		}
		return true;
	}

    /**
     * 34 entries, read by index throughout the button setup code and filled once by the static
     * initializer below.
     */
    private static final String[] stringTable;

    // Decodes the string table
    static {
        // Every slot starts as an empty string, so an index that is never filled is not null.
        String[] table = new String[34];
        java.util.Arrays.fill(table, "");
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '&';
        int position = -1;
        // Each outer pass takes a chunk whose length is held in the character just before it,
        // transforms its characters and stores the interned result in the next table slot.
        // position then moves to the next length character.
        outer: while (true) {
            if (encodedLength == 0) { stringTable = table; break; }
            int key = 30;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyValue = key;
                int ready;
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = keyValue;
                        limit = limitCopy;
                        if (limitCopy <= charIndex) {
                            // A chunk is finished once charIndex reaches its length. On the first
                            // source more chunks continue the outer loop, and when the source is
                            // exhausted it switches to a second source with key 22.
                            String decoded = new String(buffer).intern();
                            int finalLimit = limit;
                            switch (currentPass) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    stringTable = table;
                                    break outer;
                                default:
                                    table[count++] = decoded;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\b';
                                    position = -1;
                                    break;
                            }
                            key = 22;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            pass = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int mixKey = keyValue;
                    char[] target = buffer;
                    int offset = charIndex;
                    while (true) {
                        char[] targetChars = target;
                        int targetIndex = offset;
                        int baseKey = mixKey;
                        char original = target[offset];
                        int salt;
                        // Each character is XORed with the key combined with one of seven salts
                        // chosen by index modulo 7. For example, index 8 gives 8 % 7 = 1 and salt
                        // 87, so the mask is key ^ 87.
                        switch (charIndex % 7) {
                            case 0:
                                salt = 21;
                                break;
                            case 1:
                                salt = 87;
                                break;
                            case 2:
                                salt = 89;
                                break;
                            case 3:
                                salt = 53;
                                break;
                            case 4:
                                salt = 45;
                                break;
                            case 5:
                                salt = 91;
                                break;
                            default:
                                salt = 70;
                                break;
                        }
                        targetChars[targetIndex] = (char) (original ^ (baseKey ^ salt));
                        charIndex++;
                        if (keyValue != 0) {
                            ready = 1;
                            break;
                        }
                        mixKey = keyValue;
                        target = buffer;
                        offset = keyValue;
                    }
                }
            }
        }
    }

}
