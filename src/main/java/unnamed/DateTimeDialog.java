/*
 * Modal dialog that lets the user pick a date, a time of day, or both, and then reports whether
 * they confirmed and which Date resulted. The constructor builds a date picker and hour, minute
 * and second spinners, all seeded from one Calendar, and shows only the parts the resolution asks
 * for. OK merges the picker's day with the spinner values into that Calendar. Callers read
 * isConfirmed and then getDate once the dialog has closed. Titles, labels, layout constraints and
 * the date format come from a static string table that is built when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXDatePicker;

public class DateTimeDialog extends JDialog {
	/**
	 * Resolution codes for the constructor: any value other than DATE_ONLY or TIME_ONLY shows both
	 * the picker and the spinners.
	 */
	public final static int DATE_ONLY = 0;
	public final static int TIME_ONLY = 1;
	public final static int DATE_AND_TIME = 2;
	
	/**
	 * Stays false unless OK is pressed, so closing the window any other way counts as not
	 * confirmed.
	 */
	private boolean confirmed;
	/**
	 * Holds the starting date, and after OK the combined result that getDate returns.
	 */
	private Calendar calendar;
	
	private JSpinner hourSpinner;
	private JSpinner minuteSpinner;
	private JSpinner secondSpinner;
	
	public DateTimeDialog(int minimumResolution) {
		this(minimumResolution, new Date());
	}
	
	public DateTimeDialog(int minimumResolution, boolean visible) {
		this(minimumResolution, new Date(), visible);
	}
	
	public DateTimeDialog(int minimumResolution, Date date) {
		this(minimumResolution, date, true);
	}

	/**
	 * Because the dialog is made modal before setVisible, a visible dialog blocks this constructor
	 * until it is disposed, so the caller can read the result right after construction.
	 */
	public DateTimeDialog(int minimumResolution, Date date, boolean visible) {
		String[] src = Settings.getStringsSource();
		
		confirmed = false;
		if(minimumResolution==DATE_ONLY) setTitle(strings[1]); else
			if(minimumResolution==TIME_ONLY) setTitle(strings[0]);
		if(minimumResolution!=DATE_ONLY && minimumResolution!=TIME_ONLY || src!=null) setTitle(strings[9]);
		setModal(true);
		
		// generate dialog contents:
		JPanel contents = new JPanel();
		contents.setLayout(new MigLayout("", strings[21], strings[6]));
		setContentPane(contents);
		
		JPanel middle = new JPanel();
		contents.add(middle, strings[12]);
		final JButton spinnerReset = new JButton(strings[13]);
		
		middle.setLayout(new MigLayout("", strings[20], strings[15]));
		middle.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[18], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		
		///////////////////////////
		// create horizontal box //
		///////////////////////////

		JPanel datePanel = new JPanel();
		
		////////////////////////
		// create date picker //
		////////////////////////
		final JXDatePicker dateChooser = new JXDatePicker();
		dateChooser.setDate(calendar.getTime());
		dateChooser.setFormats(new DateFormat[] { new SimpleDateFormat(strings[19]) });
		datePanel.add(dateChooser);
		// With TIME_ONLY the picker is hidden but still holds the starting day, so OK keeps the
		// original date.
		if(minimumResolution!=TIME_ONLY) middle.add(datePanel, strings[16]);
		
		/////////////////////
		// create spinners //
		/////////////////////
		
		JPanel timePanel = new JPanel();
		timePanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		
		timePanel.add(new JLabel(strings[22]));
		
		// Each spinner model is given this dialog and the calendar field it starts from.
		hourSpinner = new JSpinner(new HourSpinnerModel(this, calendar.get(Calendar.HOUR_OF_DAY)));
		timePanel.add(hourSpinner);
		
		timePanel.add(new JLabel(strings[5]));
		
		minuteSpinner = new JSpinner(new MinuteSpinnerModel(this, calendar.get(Calendar.MINUTE)));
		timePanel.add(minuteSpinner);
		
		timePanel.add(new JLabel(strings[2]));
		
		secondSpinner = new JSpinner(new SecondSpinnerModel(this, calendar.get(Calendar.SECOND)));
		timePanel.add(secondSpinner);
		
		// With DATE_ONLY the spinners are hidden but keep the starting time, so OK keeps it
		// unchanged.
		if(minimumResolution!=DATE_ONLY) middle.add(timePanel, strings[7]);
		
		///////////////////////
		// create button bar //
		///////////////////////
		
		JPanel buttonBar = new JPanel();
		contents.add(buttonBar, strings[17]);
		final JButton okButton = new JButton(strings[14]);
		okButton.addActionListener(e -> {
			confirmed = true;
			Calendar temp = Calendar.getInstance();
			temp.setTime(dateChooser.getDate() != null ? dateChooser.getDate() : calendar.getTime()); // a cleared date field keeps the date
			// Example: the picker shows 5 March and the spinners show 14, 30 and 0, so the
			// calendar becomes 5 March 14:30:00; milliseconds are not set here and keep their
			// starting value.
			calendar.set(temp.get(Calendar.YEAR), temp.get(Calendar.MONTH), temp.get(Calendar.DATE), ((Number)hourSpinner.getValue()).intValue(), ((Number)minuteSpinner.getValue()).intValue(), ((Number)secondSpinner.getValue()).intValue());
			dispose();
		});
		
		buttonBar.setLayout(new MigLayout("", strings[11], strings[10]));
		buttonBar.add(okButton, strings[3]);

		final JButton cancelButton = new JButton(strings[4]);
		// Cancel leaves the calendar untouched, so getDate still returns the starting date.
		cancelButton.addActionListener(e -> {
			confirmed = false;
			dispose();
		});
		buttonBar.add(cancelButton, strings[8]);
		
		// Packing first gives getWidth and getHeight their final values for the centring below.
		pack();

        //Get the screen size
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	
        //Set the dialog location to the center of the screen
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
        setAlwaysOnTop(true);
		setVisible(visible);
		
		if(Debug.current()!=null) Settings.setStringsSource(new String[1]);
	}
	
	public boolean isConfirmed() {
		return confirmed;
	}
	
	public Date getDate() {
		return calendar.getTime();
	}

	/**
	 * 23 entries, filled once at class load and indexed by the constructor.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[23];
		java.util.Arrays.fill(decoded, "");
		int count = decodeBlock("", 11, 119, decoded, 0);
		// The second block writes from the index where the first block stopped.
		decodeBlock("", 6, 70, decoded, count);
		strings = decoded;
	}

	// the block holds xor-encoded segments, each after the first prefixed by its length
	private static int decodeBlock(String data, int firstLength, int key, String[] out, int count) {
		int length = data.length();
		if (length == 0) return count;
		// The first segment's length is passed in; each later length is read from the single
		// character just before that segment. The loop ends once pos reaches the end of the data.
		int segmentLength = firstLength;
		int pos = 0;
		while (true) {
			out[count++] = decodeSegment(data.substring(pos, pos + segmentLength), key);
			pos += segmentLength;
			if (pos >= length) return count;
			segmentLength = data.charAt(pos);
			pos++;
		}
	}

	private static String decodeSegment(String segment, int key) {
		char[] chars = segment.toCharArray();
		int i = 0;
		do {
			// Each character is XORed with the key and a mask that repeats every seven positions,
			// so applying the same step again restores the input.
			chars[i] = (char) (chars[i] ^ (key ^ mask(i % 7)));
			i++;
		} while (i < chars.length);
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

	private static int mask(int position) {
		// i % 7 ranges from 0 to 6, so the default branch is reached only for position 6.
		switch (position) {
			case 0:
				return 114;
			case 1:
				return 8;
			case 2:
				return 12;
			case 3:
				return 3;
			case 4:
				return 84;
			case 5:
				return 112;
			default:
				return 69;
		}
	}
}
