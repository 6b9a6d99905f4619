/*
 * A Swing panel that steps a translate or rotate action on a selected feature along one axis of
 * the current target's bounds. Three toggle buttons pick the axis, a spinner holds the step
 * amount, and the decrement and increment buttons call applyTransform with -1 or +1. That method
 * reads the spinner text through parseValue and hands the vector and amount to the app's
 * ActionTarget. updateLabel redraws the info label whenever the spinner, the axis or the length
 * and angle locale settings change. A static shared key, set by static methods, changes how the
 * label, tooltip, step size and parse failures behave.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.Logger;

// Control panel for stepping translate/rotate transforms along a selected axis
public class TransformControlPanel extends JPanel {
    /**
     * Taken from the decoded string table in the static initializer; the axis buttons store these
     * in selectedAxis, and applyTransform compares selectedAxis with the same table entries.
     */
    public static final String AXIS_X;
    public static final String AXIS_Y;
    public static final String AXIS_Z;
    public static final int STEP_FORWARD = 1;
    public static final int STEP_BACKWARD = 2;
    private static final long serialVersionUID = 1L;

    /**
     * Decoded string table indexed by position; it supplies the layout constraints, icon names,
     * tooltips, format pieces and log prefixes used below.
     */
    private static final String[] STRINGS;

    private JPanel innerPanel;
    /**
     * Reentrancy guard for notifyListeners, so a listener that triggers another notification does
     * not recurse into the loop.
     */
    private boolean notifying = false;

    /**
     * Starts as the X axis string and changes only through the axis button listeners; updateLabel
     * and applyTransform both read it.
     */
    private String selectedAxis;
    private int selectionIndex;
    private AppContext2 model;

    /**
     * Holds the ValueListener registrations that notifyListeners walks.
     */
    private final EventListenerList listenerList;

    private JSpinner valueSpinner;
    private SpinnerNumberModel spinnerModel;
    private JButton incrementButton;
    private JButton decrementButton;

    /**
     * Left and right inset, in pixels, for the step buttons and the spinner's text field.
     */
    private int buttonMargin;
    /**
     * Fixed at 1.0 by the constructor; getScale returns it and updateStepSize prints it.
     */
    private double stepScale;
    private JPanel toggleGroupPanel;

    private JToggleButton axisXButton;
    private JToggleButton axisYButton;
    private JToggleButton axisZButton;
    /**
     * Makes the three axis toggles mutually exclusive, so selecting one clears the other two.
     */
    private final ButtonGroup axisGroup;

    private JPanel infoPanel;
    private JLabel infoLabel;

    /**
     * Initialised from Context.getViewState() and exposed through the getter and setter.
     */
    private ViewState unitFormat;

    // Decodes the string table used throughout the panel
    static {
        // The table has 58 slots, all pre-filled, so an index that the decoding loop never reaches
        // holds an empty string rather than null.
        String[] decoded = new String[58];
        int count = 0;
        setSharedKey(null);
        String data = "";
        int dataLength = "".length();
        int chunkLength = 16;
        int position = -1;
        int key = 95;
        boolean lastBlock = false;
        java.util.Arrays.fill(decoded, "");
        // Each pass takes one chunk of the data, decodes it into the next table slot, then reads
        // the following chunk's length from the character just after the current chunk.
        while (dataLength > 0) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by character position, and each is combined
                // with the pass key before the XOR.
                switch (index % 7) {
                    case 0:
                        mask = 107;
                        break;
                    case 1:
                        mask = 125;
                        break;
                    case 2:
                        mask = 97;
                        break;
                    case 3:
                        mask = 81;
                        break;
                    case 4:
                        mask = 102;
                        break;
                    case 5:
                        mask = 79;
                        break;
                    default:
                        mask = 121;
                        break;
                }
                // XOR is its own inverse, so applying the same key and mask sequence turns each
                // character back.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // If data remains, the character at the new position gives the next chunk's length;
            // the loop's pre-increment of position then skips that length character.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // After the first block ends, a second block runs once with its own key and starting
            // chunk length; lastBlock stops the loop after that block.
            data = "";
            dataLength = "".length();
            chunkLength = 6;
            position = -1;
            key = 89;
            lastBlock = true;
        }
        // The axis constants must be assigned here, after the table is filled, because they are
        // copies of table entries.
        STRINGS = decoded;
        AXIS_Y = decoded[37];
        AXIS_Z = decoded[30];
        AXIS_X = decoded[6];
    }

    public JSpinner getSpinner() {
        return valueSpinner;
    }

    /**
     * Listeners are stored under ValueListener.class, so getValueListeners returns only this type.
     */
    public void addValueListener(ValueListener listener) {
        listenerList.add(ValueListener.class, listener);
    }

    public void removeValueListener(ValueListener listener) {
        listenerList.remove(ValueListener.class, listener);
    }

    public ValueListener[] getValueListeners() {
        return listenerList.getListeners(ValueListener.class);
    }

    public ViewState getUnitFormat() {
        return unitFormat;
    }

    public void setUnitFormat(ViewState format) {
        unitFormat = format;
    }

    // Parses the spinner text as a length or an angle depending on the mode.
    // Returns null if input cannot be parsed.
    public Double parseValue(TransformMode mode) {
        // The text is read straight from the editor field rather than the model value, so text
        // typed but not yet committed is the text that gets parsed.
        JFormattedTextField field = getFormattedField(valueSpinner);
        String text = field.getText();
        String key = getSharedKey();
        UnitConversion value = null;
        // TRANSLATE goes through the locale-aware length parser and ROTATE through the degree
        // parser; any other mode leaves value null and yields null.
        switch (mode) {
            case TRANSLATE -> value = LocaleManager.parse(text, MeasureType.LENGTH);

            case ROTATE -> value = AngleMode.DEGREE.parse(text, true);
        }

        // A parse that returns null, meaning unreadable text, takes the else branch; the caller
        // treats null as a signal to do nothing.
        if (value != null) {
            return value.doubleValue();
        } else {
            // On a failed parse, and only when a Console2 instance exists, the shared key is set,
            // which changes later updateLabel and updateStepSize calls.
            if (Console2.getInstance() != null) {
                setSharedKey("");
            }

            return null;
        }
    }

    /**
     * Returns the committed model value, which can differ from the field text that parseValue
     * reads.
     */
    public double getStepValue() {
        return spinnerModel.getNumber().doubleValue();
    }

    public double getScale() {
        return stepScale;
    }

    /**
     * Sets the spinner step from the caret's distance to a separator position in the field text,
     * so arrow steps follow where the user is editing.
     */
    public void updateStepSize() {
        JFormattedTextField field = getFormattedField(valueSpinner);
        String key = getSharedKey();
        int caret = field.getCaretPosition();
        String currentKey = key;
        String text = field.getText();
        int length = text.length();
        int separatorIndex = text.indexOf("");
        int factor = 1;
        int step;
        // Without a separator the step counts from the caret to the end of the text: with text
        // length 6 and caret 2, the step is 6 - 2 + 1 = 5.
        if (separatorIndex == -1) {
            step = length - caret + 1;
            step *= factor;
            // When the shared key is set, the step is recomputed from the separator index instead
            // of from the text length.
            if (currentKey != null) {
                Console2.print("");
                step = separatorIndex - caret + 1;
                step *= factor;
            }
        } else {
            step = separatorIndex - caret + 1;
            step *= factor;
        }

        // The integer step replaces the 0.01 step set in the constructor.
        spinnerModel.setStepSize(step);
        System.out.println(STRINGS[20] + stepScale);
    }


    /**
     * Builds the nested MigLayout panels, the axis toggles, the step buttons, the spinner and the
     * info label, then subscribes to locale changes; the title, container, width and height
     * arguments are not read.
     */
    public TransformControlPanel(AppContext2 context, Container container, String title, int width, int height) {
        selectedAxis = STRINGS[6];
        selectionIndex = 1;
        model = null;

        // The final fields and defaults are set before the try block, so they exist even if
        // building the components fails.
        listenerList = new EventListenerList();
        buttonMargin = 1;
        stepScale = 1.0;
        axisGroup = new ButtonGroup();
        unitFormat = Context.getViewState();
        this.setBorder(null);
        model = context;

        // Any exception while building is logged at debug level and not rethrown, so the panel can
        // be left with only part of its components.
        try {
            innerPanel = new JPanel();
            this.setLayout(new MigLayout(STRINGS[41], STRINGS[48], STRINGS[56]));
            this.setPreferredSize(new Dimension(120, 86));
            innerPanel.setLayout(new MigLayout(STRINGS[7], STRINGS[33], STRINGS[47]));
            this.add(innerPanel, STRINGS[32]);
            decrementButton = new JButton("");
            decrementButton.setIcon(IconLoader.load(STRINGS[13], STRINGS[22], 16));
            decrementButton.setMargin(new Insets(0, buttonMargin, 0, buttonMargin));

            // Decrement passes -1, which applyTransform multiplies into the amount to reverse the
            // direction.
            decrementButton.addActionListener((event) -> applyTransform(-1));

            toggleGroupPanel = new JPanel();
            innerPanel.add(toggleGroupPanel, STRINGS[38]);
            toggleGroupPanel.setLayout(new MigLayout(STRINGS[7], STRINGS[18], STRINGS[23]));

            axisXButton = new JToggleButton("");
            // X starts selected, matching the selectedAxis default, so the label and the toggles
            // agree before any click.
            axisXButton.setSelected(true);
            selectedAxis = STRINGS[6];
            axisGroup.add(axisXButton);
            String iconGroup = STRINGS[31];
            axisXButton.setIcon(IconLoader.load(iconGroup, STRINGS[42], 24));
            axisXButton.setSelectedIcon(IconLoader.load(iconGroup, STRINGS[10], 24));
            axisXButton.setToolTipText(STRINGS[8]);
            axisXButton.setMargin(new Insets(0, 0, 0, 0));
            axisXButton.setBorderPainted(false);
            axisXButton.setOpaque(true);
            axisXButton.setContentAreaFilled(false);
            // Each axis listener stores its constant and then redraws the label, so the text
            // always names the current axis.
            axisXButton.addActionListener((event) -> {
                selectedAxis = AXIS_X;
                updateLabel();
            });
            toggleGroupPanel.add(axisXButton, STRINGS[12]);

            axisYButton = new JToggleButton("");
            axisGroup.add(axisYButton);
            axisYButton.setIcon(IconLoader.load(iconGroup, STRINGS[44], 24));
            axisYButton.setSelectedIcon(IconLoader.load(iconGroup, STRINGS[34], 24));
            axisYButton.setToolTipText(STRINGS[27]);
            axisYButton.setMargin(new Insets(0, 0, 0, 0));
            axisYButton.setBorderPainted(false);
            axisYButton.setFocusPainted(true);
            axisYButton.setOpaque(true);
            axisYButton.setContentAreaFilled(false);
            axisYButton.addActionListener((event) -> {
                selectedAxis = AXIS_Y;
                updateLabel();
            });
            toggleGroupPanel.add(axisYButton, STRINGS[28]);

            axisZButton = new JToggleButton("");
            axisGroup.add(axisZButton);
            axisZButton.setIcon(IconLoader.load(iconGroup, STRINGS[25], 24));
            axisZButton.setSelectedIcon(IconLoader.load(iconGroup, STRINGS[49], 24));
            axisZButton.setToolTipText(STRINGS[39]);
            axisZButton.setMargin(new Insets(0, 0, 0, 0));
            axisZButton.setBorderPainted(false);
            axisZButton.setFocusPainted(true);
            axisZButton.setOpaque(true);
            axisZButton.setContentAreaFilled(false);
            axisZButton.addActionListener((event) -> {
                selectedAxis = AXIS_Z;
                updateLabel();
            });
            toggleGroupPanel.add(axisZButton, STRINGS[50]);

            innerPanel.add(decrementButton, STRINGS[11]);

            // The spinner starts at 1.0, is bounded from 0 to 1000, and steps by 0.01 until
            // updateStepSize changes the step.
            spinnerModel = new SpinnerNumberModel(1.0, 0.0, 1000.0, 0.01);

            // Every model change redraws the label with the new step value.
            spinnerModel.addChangeListener((event) -> updateLabel());

            valueSpinner = new JSpinner(spinnerModel);
            ((JSpinner.NumberEditor) valueSpinner.getEditor()).getFormat();
            innerPanel.add(valueSpinner, STRINGS[19]);
            // Null when the editor is not a DefaultEditor; the null check below covers only the
            // styling calls.
            JFormattedTextField field = getFormattedField(valueSpinner);

            try {
                if (field != null) {
                    field.setHorizontalAlignment(0);
                    field.setMargin(new Insets(0, buttonMargin, 0, buttonMargin));
                    field.setFont(new Font(STRINGS[53], 1, 10));
                }
            } catch (Exception e) {
                throw e;
            }

            // The key listener receives the panel, so key handling can call back into it, for
            // example into updateStepSize.
            field.addKeyListener(new FieldKeyListener(this));


            incrementButton = new JButton("");
            incrementButton.addActionListener((event) -> applyTransform(1));
            incrementButton.setMargin(new Insets(0, buttonMargin, 0, buttonMargin));
            incrementButton.setIcon(IconLoader.load(STRINGS[0], STRINGS[3], 16));
            innerPanel.add(incrementButton, STRINGS[14]);


            infoPanel = new JPanel();
            innerPanel.add(infoPanel, STRINGS[17]);
            infoPanel.setLayout(new MigLayout(STRINGS[7], STRINGS[43], STRINGS[24]));


            infoLabel = new JLabel(STRINGS[52]);
            infoPanel.add(infoLabel, STRINGS[9]);
            // The same handler is registered for both the length and the angle keys, so a unit
            // change of either kind refreshes the label.
            LocaleManager.addObserver((Observer) this::onModelChanged, MeasureType.LENGTH.getKey());
            LocaleManager.addObserver((Observer) this::onModelChanged, MeasureType.ANGLE.getKey());

        } catch (Exception e) {
            Log.logger.debug(Log.format(e));
        }

    }

    /**
     * Ignores both arguments and only redraws the label.
     */
    public void onModelChanged(Observable observable, Object argument) {
        updateLabel();
    }

    /**
     * Chooses label text by the overlay's current mode; a mode other than TRANSLATE or ROTATE
     * returns with the label unchanged.
     */
    public void updateLabel() {
        String key = getSharedKey();
        model.getActionTarget();

        MeasurementOverlay overlay = MeasurementOverlay.getInstance();
        String tooltip;
        // getActionTarget is called above only for its side effects, since its result is
        // discarded.
        switch (overlay.mode) {
            case TRANSLATE: {
                String lengthFormat = STRINGS[51] + Localizer.translate(STRINGS[4]) + STRINGS[36];
                // A fixed substring is removed from the axis string, and the remainder fills the
                // axis slot of the format.
                String lengthAxis = selectedAxis.replace(STRINGS[54], "");
                String lengthText = String.format(lengthFormat, Checks.formatLength(Double.valueOf(getStepValue())), lengthAxis);
                infoLabel.setText(lengthText);
                tooltip = String.format(Localizer.translate(STRINGS[5]), LengthUnit.PIVOT.name());
                // with a shared key set, the angle text below is applied as well
                if (key != null) {
                    break;
                }

                setToolTipText(tooltip);
                return;
            }
            case ROTATE:
                break;
            default:
                return;
        }

        // The ROTATE case, and TRANSLATE when the shared key is set, both arrive here, so the
        // angle text then overwrites the length text.
        String angleFormat = STRINGS[57] + Localizer.translate(STRINGS[16]) + STRINGS[26];
        String angleAxis = selectedAxis.replace(STRINGS[21], "");
        String angleText = String.format(angleFormat, Checks.formatAngle(getStepValue(), AngleMode.PIVOT), angleAxis);
        infoLabel.setText(angleText);
        tooltip = String.format(Localizer.translate(STRINGS[35]), AngleMode.PIVOT.name());
        // The tooltip is set only while the shared key is null.
        if (key != null) {
            return;
        }

        setToolTipText(tooltip);
    }

    /**
     * Only the standard JSpinner editors expose their text field; any other editor is reported on
     * stderr and gives null, and callers must handle that.
     */
    public JFormattedTextField getFormattedField(JSpinner spinner) {
        JComponent editor = spinner.getEditor();
        if (editor instanceof JSpinner.DefaultEditor) {
            return ((JSpinner.DefaultEditor) editor).getTextField();
        }
        System.err.println(STRINGS[1] + spinner.getEditor().getClass() + STRINGS[55]);
        return null;
    }

    /**
     * Exits quietly unless there is an action target, a tool source, a selected feature, an
     * overlay mode other than DEFAULT, a matched axis, a feature that accepts the mode and a
     * parsable amount; only then are prepare, apply and finish run, in that order.
     */
    public void applyTransform(int direction) {
        ActionTarget target = model.getActionTarget();
        if (target == null) {
            return;
        }

        ToolSource source = ToolSource.current();
        if (source == null) {
            return;
        }

        MeasurementOverlay overlay = MeasurementOverlay.getInstance();
        Feature feature = App.getSelectedFeature();
        if (feature == null) {
            return;
        }

        Logger logger = Log.logger;
        logger.debug(STRINGS[45] + feature.getName());
        Log.logger.debug(STRINGS[46] + (App.getSelection() != null ? App.getSelection().getDescription() : ""));
        TransformMode mode = overlay.mode;
        if (mode == TransformMode.DEFAULT) {
            return;
        }

        Bounds bounds = target.getBounds();
        AppContext.Vec3 axisVector = null;
        String axis = selectedAxis;
        byte axisIndex = -1;
        // The hash switch narrows the choice and the equals check confirms it; an axis string that
        // matches nothing leaves axisIndex at -1, so the method returns below.
        switch (axis.hashCode()) {
            case 1944420249 -> {
                if (axis.equals(STRINGS[6])) {
                    axisIndex = 0;
                }
            }
            case 1944420250 -> {
                if (axis.equals(STRINGS[37])) {
                    axisIndex = 1;
                }
            }
            case 1944420251 -> {
                if (axis.equals(STRINGS[30])) {
                    axisIndex = 2;
                }
            }
        }

        // The vector is copied from the bounds' axis before use; the X copy is negated, so a
        // positive step moves against the bounds' X direction.
        switch (axisIndex) {
            case 0 -> {
                axisVector = new AppContext.Vec3(bounds.getXAxis());
                axisVector.negate();
            }
            case 1 -> axisVector = new AppContext.Vec3(bounds.getYAxis());
            case 2 -> axisVector = new AppContext.Vec3(bounds.getZAxis());
        }

        if (axisVector == null) {
            return;
        }

        // Called with no node key, so the feature decides on the mode alone.
        if (!feature.canApply(mode, (NodeKey) null)) {
            return;
        }

        // Parsed from the live field text in the units of the mode, length for TRANSLATE and
        // degrees for ROTATE.
        Double amount = this.parseValue(mode);
        if (amount == null) {
            return;
        }

        // For example, 90 degrees becomes 90 × π/180 ≈ 1.5708 radians before it is multiplied by
        // the direction.
        if (mode == TransformMode.ROTATE) {
            // degrees to radians
            amount = amount * (Math.PI / 180.0);
        }

        // prepare must run before apply so the target is set up for this mode and render hint;
        // finish then closes the action for the tool's source.
        target.prepare(feature, mode, overlay.renderHint);
        target.apply(feature, axisVector, amount * (double) direction, source);
        ActionTarget.finish(feature, source.getSource(), true);
    }

    /**
     * Calls every registered ValueListener with one adapter that wraps this panel; the adapter is
     * created only when at least one listener exists.
     */
    private void notifyListeners() {
        try {
            // A notification already in progress is skipped rather than queued.
            if (!notifying) {
                notifying = true;
                ListenerAdapter adapter = null;
                ValueListener[] listeners;
                int count = (listeners = getValueListeners()).length;

                for (int index = 0; index < count; ++index) {
                    ValueListener listener = listeners[index];
                    if (adapter == null) {
                        adapter = new ListenerAdapter(this);
                    }

                    listener.valueChanged(adapter);
                }

                notifying = false;
            }
        } catch (Exception e) {
            // A failing listener stops the rest of the loop, and only its message is logged at
            // error level.
            Log.logger.error(STRINGS[29] + e.getMessage());
        }

        // Cleared again here so the guard is reset even when a listener threw.
        notifying = false;
    }

    /**
     * Static, so its value is shared by every instance of the panel; null and non-null select
     * different branches in updateLabel and updateStepSize.
     */
    private static String sharedKey = null;

    /**
     * Also called from the static initializer before the string table is decoded, and from
     * parseValue after a failed parse.
     */
    public static void setSharedKey(String key) {
        sharedKey = key;
    }

    public static String getSharedKey() {
        return sharedKey;

    }

}
