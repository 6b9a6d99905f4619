/*
 * Lets the user set a timer's interval and unit in an always-on-top window. Two LengthField
 * controls drive the given TimerControl: the value control sets the interval, and the unit control
 * picks a TimeUnit2, resets the value to 1 and narrows its maximum. Both handlers rebuild the
 * status label from the value and the singular or plural unit text given by getUnitText. A toolbar
 * of six icon buttons is built from MainFrame3's icon paths and tooltips, and OK and Cancel only
 * hide the window.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class TimerFrame extends JFrame {
	TimerControl timer = null;
	MainFrame3 resources = null;
	private final JPanel contentPanel = new JPanel();
	
	private final JPanel toolBarPanel = new JPanel();
	JButton firstButton = null;
	JButton secondButton = null;
	private JButton thirdButton = null;
	JButton fourthButton = null;
	JButton fifthButton = null;
	private JButton spareButtonOne = null;
	private JButton spareButtonTwo = null;
	private JButton sixthButton = null;
	/**
	 * Instance initializers run after the static table is filled, so these two reads are always in
	 * range.
	 */
	final String labelPrefix=strings[1];
	final String labelSuffix=strings[27];
	private JLabel statusLabel;
	private LengthField valueSpinner;
	private LengthField unitBox;
	/**
	 * Table of 49 entries filled by the static initializer below; layout constraints, labels and
	 * keys are read from it by fixed index.
	 */
	private static final String[] strings;
	// Decodes the string table.
	static {
		String[] decoded = new String[49];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char segmentLength = '\016';
		int position = -1;
		outer : for (;dataLength > 0;) {
			int key = 102;
			position++;
			String segment = data.substring(position, position + segmentLength);
			int mode = -1;
			for (;;) {
				char[] chars = segment.toCharArray();
				int index = 0;
				boolean checkEnd = chars.length > 1;
				for (;;) {
					// The value is stored only once every char of the segment is transformed;
					// count must stay below 49.
					if (checkEnd && chars.length <= index) {
						String value = new String(chars).intern();
						decoded[count++] = value;
						if (mode == 0) {
							if ((position += segmentLength) >= dataLength) {
								break outer;
							}
							segmentLength = data.charAt(position);
						} else {
							if ((position += segmentLength) < dataLength) {
								segmentLength = data.charAt(position);
								continue outer;
							}
							data = "";
							dataLength = "".length();
							segmentLength = '\n';
							position = -1;
						}
						// The second source uses key 93 and mode 0, and its end stops decoding.
						key = 93;
						position++;
						segment = data.substring(position, position + segmentLength);
						mode = 0;
						break;
					}
					int mask;
					// Each char is XORed with key ^ mask, with the mask chosen by index % 7; for
					// example, index 9 uses slot 2.
					switch (index % 7) {
					case 0:
						mask = 52;
						break;
					case 1:
						mask = 17;
						break;
					case 2:
						mask = 93;
						break;
					case 3:
						mask = 86;
						break;
					case 4:
						mask = 9;
						break;
					case 5:
						mask = 14;
						break;
					default:
						mask = 77;
						break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
					checkEnd = true;
				}
			}
		}
		strings = decoded;
	}

	public static void main(String[] args) {
		EventQueue.invokeLater(new TimerFrameLauncher());
	}

	public TimerFrame(TimerControl timer, MainFrame3 r, String title) {
		String[] projectStrings = Project3.getArguments();
		this.timer = timer;
		// resources must be set before createToolBar runs below, because that method reads icon
		// paths and tooltips from it.
		this.resources = r;
		setAlwaysOnTop(true);
		setTitle(title);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", strings[32],
				strings[0]));
		JPanel panel = new JPanel();
		contentPanel.add(panel, strings[16]);
		panel.setLayout(new MigLayout("", strings[3],
				strings[17]));
		
		JToolBar toolBar = createToolBar();
		toolBarPanel.add(toolBar);
		contentPanel.add(toolBarPanel, strings[41]);
		
		TimeUnit2[] times = TimeUnit2.values();
		String[] timeLabels = new String[times.length];
		for (int i = 0; i < times.length; i++) {
			// Each unit's enum name becomes its label, so a unit control index equals the
			// TimeUnit2 ordinal.
			timeLabels[i] = times[i].name();
		}
		valueSpinner = new LengthField(strings[12], 1, 60, 1);
		// The handler reads unitBox and statusLabel, which are assigned further down, so it must
		// not run before the constructor finishes.
		valueSpinner.addValueListener(e -> {
			int value = valueSpinner.getValue();
			if(this.timer != null) {
				this.timer.setInterval(value);
			}
			String status = strings[33]
					+ (unitBox.getValue() == 0 ? value / 1000.0 : value)
					+ " " + getUnitText() + " "
					+ strings[34];
			statusLabel.setText(status);
		});
		contentPanel.add(valueSpinner, strings[39]);
		
		unitBox = new LengthField(strings[13], timeLabels, TimeUnit2.SECONDS.ordinal());
		// This call uses the timer parameter directly, so the constructor needs a non-null timer
		// even though the handlers check this.timer for null.
		timer.setTimeUnit(TimeUnit2.SECONDS);
				
		unitBox.addValueListener(e -> {
			
			int unit = unitBox.getValue();
			
			String[] unitStrings = Project3.getArguments();
			TimeUnit2 timeUnit = times[unit];
			
			// The value is reset to 1, which lies within every maximum set below; units not named
			// here keep the previous maximum.
			valueSpinner.setValue(1);
			if ((timeUnit == TimeUnit2.MILLISECONDS)) {
				valueSpinner.setMaximum(1000);
			} 
			if(((timeUnit == TimeUnit2.SECONDS)||(timeUnit == TimeUnit2.MINUTES))) {
				valueSpinner.setMaximum(60);
			}
			if(timeUnit == TimeUnit2.HOURS) {
				valueSpinner.setMaximum(24);
			}
			if(timeUnit == TimeUnit2.DAY) {
				valueSpinner.setMaximum(31);
			}
			
			if(this.timer != null) {
				this.timer.setTimeUnit(timeUnit);
			}
			// This status uses labelPrefix and labelSuffix (slots 1 and 27), while the value
			// handler uses slots 33 and 34.
			String status = labelPrefix + (unitBox.getValue() == 0 ? valueSpinner.getValue() / 1000.0 : valueSpinner.getValue()) + " " + getUnitText() + " " + labelSuffix;
			statusLabel.setText(status);
		});
		contentPanel.add(unitBox, strings[15]);
		
		statusLabel = new JLabel(strings[42]);
		contentPanel.add(statusLabel, strings[14]);
		
		JPanel panel_1 = new JPanel();
		panel_1.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(panel_1, strings[43]);
		
		JButton okButton = new JButton(strings[35]);
		
		okButton.setActionCommand(strings[22]);
		okButton.addActionListener(e -> {
			setVisible(false);
		});
		panel_1.add(okButton);
		// Making OK the default button means Enter also hides the window.
		getRootPane().setDefaultButton(okButton);
		
		JButton cancelButton = new JButton(strings[46]);
		
		cancelButton.setActionCommand(strings[48]);
		cancelButton.addActionListener(e->{
			// Cancel only hides the frame, like OK; the window is disposed only by the close
			// control, through DISPOSE_ON_CLOSE.
			setVisible(false);
		});
		panel_1.add(cancelButton);
		
	}
	private JToolBar createToolBar() {
		JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
		toolBar.setFloatable(false);
		String icon = "";
		String iconFileName = "";
		int size = 32;
		String iconLabelText = resources.getIconPath(strings[2]);
		String tooltipText = resources.getToolTip(strings[20]);
		// The same icon path fills all four image slots; each action object gets this frame and an
		// empty icon file name.
		firstButton = ButtonFactory.createButton(null, iconLabelText, iconLabelText, iconLabelText, iconLabelText, tooltipText, null, new FirstButtonAction(this, iconFileName), new Messages(strings[44]), size);
		firstButton.setSelected(false);
		toolBar.add(firstButton);
		
		iconLabelText = resources.getIconPath(strings[45]);
		tooltipText = resources.getToolTip(strings[19]);
		secondButton = ButtonFactory.createButton(null, iconLabelText, iconLabelText, iconLabelText, iconLabelText, tooltipText, null, new SecondButtonAction(this, iconFileName), new Messages(strings[40]), size);
		secondButton.setSelected(false);
		toolBar.add(secondButton);
		
		iconLabelText = resources.getIconPath(strings[23]);
		tooltipText = resources.getToolTip(strings[36]);
		thirdButton = ButtonFactory.createButton(null, iconLabelText, iconLabelText, iconLabelText, iconLabelText, tooltipText, null, new ThirdButtonAction(this, iconFileName), new Messages(strings[18]), size);
		thirdButton.setSelected(false);
		toolBar.add(thirdButton);
		
		iconLabelText = resources.getIconPath(strings[5]);
		tooltipText = resources.getToolTip(strings[28]);
		fourthButton = ButtonFactory.createButton(null, iconLabelText, iconLabelText, iconLabelText, iconLabelText, tooltipText, null, new FourthButtonAction(this, iconFileName), new Messages(strings[8]), size);
		fourthButton.setSelected(false);
		toolBar.add(fourthButton);
		
		iconLabelText = resources.getIconPath(strings[7]);
		tooltipText = resources.getToolTip(strings[25]);
		this.fifthButton = ButtonFactory.createButton(null, iconLabelText, iconLabelText, iconLabelText, iconLabelText, tooltipText, null, new FifthButtonAction(this, iconFileName), new Messages(strings[26]), size);
		// Only the fifth button starts selected.
		this.fifthButton.setSelected(true);
		toolBar.add(this.fifthButton);
		
		iconLabelText = resources.getIconPath(strings[47]);
		tooltipText = 	resources.getToolTip(strings[9]);
		sixthButton = ButtonFactory.createButton(null, iconLabelText, iconLabelText, iconLabelText, iconLabelText, tooltipText, null, new SixthButtonAction(this, iconFileName), new Messages(strings[29]), size);
		sixthButton.setSelected(false);
		toolBar.add(sixthButton);
		return toolBar;
	}
	/**
	 * Picks the singular text when the value is 1 and the plural otherwise, for unit indexes 0 to
	 * 4; any other index returns the initial empty string.
	 */
	public String getUnitText() {
		String[] projectStrings = Project3.getArguments();
		String string = "";
		if(unitBox.getValue() == 0) {
			string = valueSpinner.getValue() == 1 ? strings[11] : strings[24];
		}
		if(unitBox.getValue() == 1) {
			string = valueSpinner.getValue() == 1 ? strings[10] : strings[30];
		}
		if(unitBox.getValue() == 2) {
			string = valueSpinner.getValue() == 1 ? strings[31] : strings[21];
		}
		if(unitBox.getValue() == 3) {
			string = valueSpinner.getValue() == 1 ? strings[37] : strings[38];
		}
		if(unitBox.getValue() == 4) {
			string = valueSpinner.getValue() == 1 ? strings[6]
					: strings[4];
		}
		return string;
	}
}
