/*
 * Builds a settings form of five labeled spinners, each seeded from a static Settings field, with
 * labels looked up through Localizer and MigLayout constraints taken from the strings table.
 * Nothing is written back while the spinners change. Only a click on the apply button reads all
 * five values and stores them into Settings together, so edits made without applying are lost when
 * the panel goes away.
 */
package unnamed;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel5 extends JPanel {

    private static final long serialVersionUID = 1L;

    public SettingsPanel5() {
        setLayout(new MigLayout("", strings[1], strings[3]));
        JLabel gridSizeLabel = new JLabel(Localizer.get(strings[14]));
        // SpinnerNumberModel throws IllegalArgumentException when the start value is outside its
        // bounds, so Settings.gridSize must be between 3 and 10 when this panel is built. The same
        // rule holds for the other four models and their ranges.
        SpinnerModel gridSizeSpinnerModel =
                new SpinnerNumberModel(Settings.gridSize, 3, 10, 1);
        JSpinner sgridSize = new JSpinner();
        sgridSize.setModel(gridSizeSpinnerModel);
        add(gridSizeLabel, strings[11]);
        add(sgridSize, strings[16]);

        JLabel scaleLabel = new JLabel(Localizer.get(strings[5]));
        SpinnerModel scaleSpinnerModel =
                new SpinnerNumberModel(Settings.scale, .05, 1.0, 0.05);
        JSpinner sScale = new JSpinner();
        sScale.setModel(scaleSpinnerModel);
        add(scaleLabel, strings[17]);
        add(sScale, strings[2]);


        JLabel ratioLabel = new JLabel(Localizer.get(strings[4]));
        JSpinner sRatio = new JSpinner();
        SpinnerModel ratioSpinnerModel =
                new SpinnerNumberModel(Settings.ratio, .1, 1.0, 0.05);
        sRatio.setModel(ratioSpinnerModel);
        add(ratioLabel, strings[13]);
        add(sRatio, strings[8]);

        JLabel popupCountLabel = new JLabel(Localizer.get(strings[0]));
        JSpinner sPopupCount = new JSpinner();
        SpinnerModel popupCountSpinnerModel =
                new SpinnerNumberModel(Settings.count, 1, 50, 1);
        sPopupCount.setModel(popupCountSpinnerModel);
        add(popupCountLabel, strings[7]);
        add(sPopupCount, strings[9]);

        JLabel popupIntervalLabel = new JLabel(Localizer.get(strings[10]));
        JSpinner sPopupInterval = new JSpinner();
        SpinnerModel popupIntervalSpinnerModel =
                new SpinnerNumberModel(Settings.interval * 1000.0, .0, 10.0, 0.5);
        sPopupInterval.setModel(popupIntervalSpinnerModel);
        add(popupIntervalLabel, strings[12]);
        add(sPopupInterval, strings[18]);
        JButton apply = new JButton(Localizer.get(strings[6]));
        apply.addActionListener(e -> {
            int gridSize = (Integer) sgridSize.getValue();
            final float scale = ((Double) sScale.getValue()).floatValue();
            final float ratio = ((Double) sRatio.getValue()).floatValue();
            final int count = (int) sPopupCount.getValue();
            // Dividing by 1000.0 undoes the display scaling, so a spinner value of 2.5 is stored
            // as 0.0025f.
            final float interval = (float) ((Double) sPopupInterval.getValue() / 1000.0);
            Settings.gridSize = gridSize;
            Settings.scale = scale;
            Settings.ratio = ratio;
            Settings.count = count;
            Settings.interval = interval;
        });
        add(apply, strings[15]);
    }


    private static final String[] strings;

    // Decodes the obfuscated string table in two passes with different keys.
    static {
        String[] ss = new String[19];
        int i = 0;
        String str = "";
        int num = "".length();
        char c = '3';
        int j = -1;
        int key = 46;
        boolean secondPass = false;
        java.util.Arrays.fill(ss, "");

        // The loop runs only while num is positive. It walks str in length-prefixed chunks,
        // reading each chunk's length from the character just before it, and XORs every character
        // with key combined with a mask that repeats every seven positions. When the first source
        // runs out, a second pass repeats this with a new source and key, and any entry left
        // unfilled keeps the empty default set by Arrays.fill.
        while (num > 0) {
            j++;
            char[] array = str.substring(j, j + c).toCharArray();
            int k = 0;
            do {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 18;
                        break;
                    case 1:
                        mask = 29;
                        break;
                    case 2:
                        mask = 60;
                        break;
                    case 3:
                        mask = 86;
                        break;
                    case 4:
                        mask = 76;
                        break;
                    case 5:
                        mask = 86;
                        break;
                    default:
                        mask = 95;
                        break;
                }
                array[k] = (char) (array[k] ^ (key ^ mask));
                k++;
            } while (k < array.length);

            ss[i++] = new String(array).intern();
            j += c;

            if (j < num) {
                c = str.charAt(j);
                continue;
            }

            if (secondPass) {
                break;
            }

            str = "";
            num = "".length();
            c = '\b';
            j = -1;
            key = 95;
            secondPass = true;
        }
        strings = ss;
    }

}
