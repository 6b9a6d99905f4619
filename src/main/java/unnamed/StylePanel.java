/*
 * Swing panel that edits the style values held in AppContext3: a color button opening a chooser
 * dialog, a preset combo, an intensity slider, a count slider and a legacy check box. Each
 * control's listener calls a setter that updates its builder and control and writes to settings.
 * The updating flag blocks re-entry, so changes the setters make to other controls do not loop
 * back into settings. The constructor builds both panels before load() reads persisted values, and
 * all layout and label text comes from the strings table built at class load.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class StylePanel extends JPanel {
    private static final long serialVersionUID = -6616527905946889856L;

    private AppContext3 settings;

    private PresetBuilder presets = new PresetBuilder();

    private PresetStore presetStore = new PresetStore();

    private JButton colorButton;

    private JSlider intensitySlider;

    private JSlider countSlider;

    private JCheckBox enabledBox;

    private JComboBox<Preset> presetCombo;

    private JColorChooser colorChooser;

    /**
     * Set while a setter, load() or syncControls() pushes values into controls; listeners fired by
     * those pushes then return without writing settings again.
     */
    private boolean updating = false;
    /**
     * Equals the count slider's upper bound.
     */
    public static final int DEFAULT_COUNT = 50;
    /**
     * Same value as the literal factor used in setScale.
     */
    public static final double SCALE_FACTOR = 0.2D;
    /**
     * The live builder presets is the first combo entry, followed by the three Strength presets in
     * this order.
     */
    private List<Preset> presetList = Checks.listOf(new Preset[]{presets, Strength.SMALL, Strength.MEDIUM,
            Strength.POWERFUL});

    private static final String[] strings;

    /**
     * Both panels must exist before load(), because setColor paints colorButton and syncControls
     * fills the sliders and check box.
     */
    public StylePanel(CallHandler handler) {
        settings = handler.getSettings();
        setLayout(new LayoutBuilder().layout(strings[24]).columns(strings[17])
                .rows(strings[28]).build());

        add(createColorPanel());
        add(createSettingsPanel());
        load();
    }

    private JPanel createColorPanel() {
        // color choice listener
        ActionListener colorChoiceListener = e -> {
            Color color = colorChooser.getColor();
            if (color != null) {
                setColor(color, true);
            }
        };

        // cancel listener
        ActionListener cancelListener = e -> Log.logger.info(strings[14]);

        JPanel panel = new JPanel();
        panel.setLayout(new LayoutBuilder().layout(strings[25]).columns(strings[11])
                .rows(strings[10]).build());
        JLabel label = new JLabel(Localizer.translate(strings[23]));

        label.setToolTipText(Localizer.translate(strings[27]));
        panel.add(label);

        // One chooser is shared by every dialog the button opens, so it keeps the last picked
        // color between openings.
        colorChooser = SettingsDialog2.createColorChooser();
        colorButton = new JButton();
        colorButton.setPreferredSize(new Dimension(60, 25));
        colorButton.setToolTipText(Localizer.translate(strings[19]));
        colorButton.setVisible(true);
        colorButton.setBorder(
                BorderFactory.createMatteBorder(2, 2, 2, 2, Color.BLACK));
        colorButton.setMargin(new Insets(0, 0, 0, 0));
        colorButton.setFocusPainted(false);
        colorButton.setCursor(new Cursor(Cursor.HAND_CURSOR));

        // Each click builds a new modal dialog around the shared chooser; setVisible blocks until
        // it closes.
        colorButton.addActionListener(e -> JColorChooser
                .createDialog(this, Localizer.translate(strings[7]), true,
                        colorChooser, colorChoiceListener, cancelListener)
                .setVisible(true));
        panel.add(colorButton);
        return panel;
    }

    private JPanel createSettingsPanel() {
        JPanel panel = new JPanel();

        panel.setBorder(new TitledBorder(
                new EtchedBorder(EtchedBorder.RAISED, null, null),
                Localizer.translate(strings[21]), TitledBorder.LEADING,
                TitledBorder.TOP, null, null));

        panel.setLayout(
                new MigLayout("", strings[5], strings[0]));

        // Preset combo label
        JLabel presetLabel = new JLabel(Localizer.translate(strings[18]));
        presetLabel.setHorizontalAlignment(SwingConstants.LEFT);
        panel.add(presetLabel, strings[12]);

        presetCombo = new JComboBox<>(
                new DefaultComboBoxModel<>(new Vector<>(presetList)));

        panel.add(presetCombo, strings[1]);

        // Settings are wrapped into a preset, intensity turned from a fraction into percent (0.35
        // becomes 35), and selected so the combo opens on the stored values.
        Preset loaded = new PresetBuilder(
                settings.getCount(), (int) (settings.getIntensity() * 100.0F),
                settings.isLegacy()).toPreset();
        presetStore.add(loaded);
        presetCombo.setSelectedItem(loaded);

        // Added after the initial selection, so that selection does not run applyPreset.
        presetCombo.addActionListener(this::onPresetChanged);

        JLabel intensityLabel = new JLabel(
                Localizer.translate(strings[4]));
        intensityLabel.setToolTipText(
                Localizer.translate(strings[22]));
        intensityLabel.setHorizontalAlignment(SwingConstants.LEFT);
        panel.add(intensityLabel, strings[29]);

        // Intensity in percent; 25 here becomes 0.25 in settings.
        intensitySlider = new JSlider(-100, 100);
        intensitySlider.setValue(0);
        LabelFormatter.install(intensitySlider,
                v -> String.format(strings[8], v));
        // Programmatic setValue calls also fire this; the updating guard in setIntensity stops
        // them from writing again.
        intensitySlider.addChangeListener(e -> setIntensity(intensitySlider.getValue(), true));
        panel.add(intensitySlider, strings[9]);

        panel.add(new JLabel(Localizer.translate(strings[2])),
                strings[13]);
        countSlider = new JSlider(2, 50);
        LabelFormatter.install(countSlider,
                v -> String.format(strings[20], v));
        countSlider.addChangeListener(e -> setCount(countSlider.getValue(), true));
        countSlider.setToolTipText(Localizer.translate(strings[6]));
        panel.add(countSlider, strings[15]);

        enabledBox = new JCheckBox(Localizer.translate(strings[26]),
                settings.isLegacy());
        enabledBox.addActionListener(e -> setLegacy(enabledBox.isSelected(), true));
        panel.add(enabledBox, strings[3]);

        return panel;
    }

    private void onPresetChanged(ActionEvent e) {
        Preset selectedPreset = presetCombo
                .getItemAt(presetCombo.getSelectedIndex());
        applyPreset(selectedPreset);
    }

    private void applyPreset(Preset preset) {
        // The setters below reselect the combo, which fires onPresetChanged again; this guard
        // stops that nested call.
        if (updating)
            return;

        // Each setter sets and clears updating itself, so the three run one after another rather
        // than blocking each other.
        setIntensity(preset.getIntensity(), true);
        setScale(preset.getScale(), true);
        setCount(preset.getCount(), true);
    }

    private void setIntensity(int intensity, boolean store) {
        if (!updating) {
            updating = true;
            // A slider value of 35 becomes 0.35f and -100 becomes -1.0f.
            float fIntensity = (float) intensity / (float) 100;
            presets.setIntensity((int) intensity);
            intensitySlider.setValue(intensity);
            if (store) {
                // Only calls with store set reselect the combo with a preset built from the
                // builder's current values.
                presetCombo.setSelectedItem(presets.toPreset());
            }
            settings.setIntensity(fIntensity, store);
            updating = false;
        }
    }

    private void setScale(double scale, boolean store) {
        if (!updating) {
            updating = true;
            // The preset scale is multiplied by 0.2, so 2.5 reaches settings as 0.5; load() passes
            // its stored scale without this factor. No control is updated.
            settings.setScale(scale * (double) 0.2, store);
            updating = false;
        }
    }

    private void setColor(Color color, boolean store) {
        // Painted before the guard, so the button follows the color even during load() while
        // updating is already set.
        colorButton.setBackground(color);
        if (!updating) {
            updating = true;
            settings.setColor(color, store);
            updating = false;
        }
    }

    /**
     * Returns false for every argument.
     */
    public static boolean isAvailable(String[] modelFormats) {
        return false;
    }

    /**
     * The builder and slider get the truncated value (12.9 becomes 12), while settings receives
     * count as given.
     */
    private void setCount(double count, boolean store) {
        if (!updating) {
            updating = true;
            presets.setCount((int) count);
            countSlider.setValue((int) count);
            if (store) {
                presetCombo.setSelectedItem(presets.toPreset());
            }
            settings.setCount(count, store);
            updating = false;
        }
    }

    private void setLegacy(boolean legacy, boolean save) {
        if (!updating) {
            updating = true;
            presets.setLegacy(legacy);
            enabledBox.setSelected(legacy);
            if (save) {
                presetCombo.setSelectedItem(presets.toPreset());
            }
            // Settings store the flag as 1 for legacy and 0 otherwise.
            settings.setLegacyMode(legacy ? 1 : 0, save);
            updating = false;
        }
    }

    /**
     * While updating is held, setCount and setLegacy return at once and setColor only paints the
     * button; syncControls then brings every control in line. A null or non-Double config value
     * throws at the cast, and any exception is logged at debug level, skipping the remaining
     * steps.
     */
    public void load() {
        try {
            updating = true;
            double preset = (Double) settings.getConfig().getValue(strings[16]);
            settings.setScale(preset, false);
            setColor(settings.getColor(), false);
            setCount(settings.getCount(), false);
            setLegacy(settings.isLegacy(), false);
        } catch (Exception e) {
            Log.logger.debug(Log.format(e));
        }

        finally {
            // Cleared here so syncControls is not blocked by the flag.
            updating = false;
        }
        syncControls();
    }

    /**
     * Copies settings into every control with updating set, so the change listeners do not write
     * the values back.
     */
    private void syncControls() {
        if (updating)
            return;
        updating = true;
        try {
            // Only intensitySlider is checked; the other controls are created in the same method
            // before it returns.
            if (intensitySlider != null) {
                // A stored intensity of 0.35 becomes slider value 35.
                int scalePct = (int) (settings.getIntensity() * 100.0);
                intensitySlider.setValue(scalePct);
                Color current = settings.getColor();
                colorButton.setBackground(current);
                // Rounded rather than truncated, so 12.6 becomes 13, unlike setCount's cast.
                int count = (int) Math.round((double) settings.getCount());
                countSlider.setValue(count);
                boolean legacy = settings.isLegacy();
                enabledBox.setSelected(legacy);
            }
        } finally {
            updating = false;
        }
    }

    /**
     * Maps an index 1..max onto 0..1; LEGACY render mode squares the result. With max 11 and v 6,
     * t is 0.5, giving 0.25 in LEGACY and 0.5 otherwise.
     */
    private double toNormalized(int max, int v) {
        if (Config2.getRenderMode() == RenderMode.LEGACY) {
            double t = (v - 1) / (double) (max - 1);
            double split = 0.0;
            return split + t * t * (1.0 - split);
        } else {
            return (v - 1) / (double) (max - 1);
        }
    }

    /**
     * Maps 0..1 back to an index. In LEGACY mode, max 11 and value 0.25 give sqrt 0.5, times 11 is
     * 5.5, truncated to 5, plus 1 is 6. Otherwise 0.5 gives 1 + 5 = 6, clamped to 1..max.
     */
    private int toIndex(int max, double value) {
        if (Config2.getRenderMode() == RenderMode.LEGACY) {
            double split = 0.0;
            double t = Math.sqrt((value - split) / (1.0 - split));
            return 1 + (int) Checks.clamp(t * max, 0.0, 99.0);
        } else {
            int idx = (int) (1 + value * (max - 1));
            if (idx < 1) {
                idx = 1;
            }
            if (idx > max) {
                idx = max;
            }
            return idx;
        }
    }

    // Decodes the string table from two encoded blocks of length-prefixed chunks
    static {
        // Thirty slots; the strings[] indexes used above must stay below this size.
        String[] decoded = new String[30];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = '"';
        int position = -1;
        boolean lastPart = false;
        // Slots that no chunk reaches hold an empty string rather than null.
        java.util.Arrays.fill(decoded, "");
        while (dataLength > 0) {
            // Steps past the length char so the chunk starts just after it; from -1 this gives 0
            // for the first chunk.
            position++;
            String chunk = data.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 24;
                        break;
                    case 1:
                        mask = 69;
                        break;
                    case 2:
                        mask = 75;
                        break;
                    case 3:
                        mask = 123;
                        break;
                    case 4:
                        mask = 90;
                        break;
                    case 5:
                        mask = 64;
                        break;
                    default:
                        mask = 90;
                        break;
                }
                // Each char is XOR-ed with 98 and the mask chosen by its position within the
                // chunk.
                chars[index] = (char) (chars[index] ^ (98 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                // The char right after a chunk gives the next chunk's length.
                chunkLength = data.charAt(position);
                continue;
            }
            // The second block is read only once; when it ends the loop stops.
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = data.length();
            // The second block's first chunk length is fixed at 6 rather than read from the data.
            chunkLength = 6;
            position = -1;
            lastPart = true;
        }
        strings = decoded;
    }
}
