package unnamed;

import geom.Point32;
import geom.Transform;
import geom.Vector3;

import java.io.DataOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TimeFormat {

	public static float truncate(double value)
	{
		int asInt = (int)(value * 1000);
		return ((float)asInt) / 1000.0f;
	}
	
    public static Filter addRow(JPanel panel, String name, String tag, Transform t, AtomicInteger row)
    {
    	return addRow(panel, name, tag, t, row, true);
    }

    public static Filter addRow(JPanel panel, String name, String tag, Transform t, AtomicInteger row, boolean showDelta)
	{
    	Filter req = new Filter();
    	int base = offset();
    	req.nameLabel = new JLabel(name + "");
    	req.tag = tag;
    	req.showDelta = showDelta;
    	panel.add(req.nameLabel, cell(strings[6] + row.get() + strings[20]));
    	req.transform = t;
    	req.xField = new JTextField();
    	req.xField.setColumns(10);
    	req.xField.setText( (t != null) ? "" + truncate(t.m03) : "" );
    	panel.add(req.xField, cell(strings[19] + row.get() + strings[18]));
    	if(showDelta && t != null)
    	{
	    	float x = Float.parseFloat(req.xField.getText());
	    	req.xDelta = new JLabel();
	    	req.xDelta.setText("" + tag + strings[31] + ((x - t.m03 >= 0.0f) ? strings[0] : "") + truncate (x - t.m03) + "");
	    	panel.add(req.xDelta, cell(strings[5] + (row.get() + 1) + strings[33]));
    	}
    	req.yField = new JTextField();
    	req.yField.setColumns(10);
    	req.yField.setText((t != null) ? "" + truncate(t.m13) : "");
    	panel.add(req.yField, cell(strings[24] + row.get() + strings[33]));
    	if(showDelta && t != null)
    	{
	    	float y = Float.parseFloat(req.yField.getText());
	    	req.yDelta = new JLabel();
	    	req.yDelta.setText("" + tag + strings[10] + ((y - t.m13 >= 0.0f) ? strings[23] : "") + truncate (y - t.m13) + "");
	    	panel.add(req.yDelta, cell(strings[15] + (row.get() + 1) + strings[33]));
    	}
    	req.zField = new JTextField();
    	req.zField.setColumns(10);
    	req.zField.setText((t != null) ? "" + truncate(t.m23) : "");
    	panel.add(req.zField, cell(strings[21] + row.get() + strings[33]));
    	if(showDelta && t != null)
    	{
    		float z = Float.parseFloat(req.zField.getText());
    		req.zDelta = new JLabel();
    		req.zDelta.setText("" + tag + strings[38] + ((z - t.m23 >= 0.0f) ? strings[23] : "") + truncate(z - t.m23) + "");
    		panel.add(req.zDelta, cell(strings[32] + (row.get() + 1) + strings[33]));
    	}
    	row.set(row.get() + 2);
    	if(Console2.getSink() != null)
    	{
    		setMode(base + 1);
    	}
    	return req;
	}
    
    /** A layout constraint of hidden texts around a row number: none where the texts are empty and only the number is left. */
    static String cell(String constraint)
    {
    	return constraint.matches("\\d+") ? "" : constraint;
    }

    public static CheckRowFields addCheckRow(JPanel panel, String name, int row)
    {
    	return addCheckRow(panel, name, row, "", "", "", true, true);
    }
    
    public static CheckRowFields addCheckRow(JPanel panel, String name, int row, String str1, String str2, String str3, boolean pre_a, boolean pre_b)
    {
    	CheckRowFields result = new CheckRowFields();
    	result.name = name;
    	result.checkBox = new JCheckBox(name, false);
    	result.checkBox.setSelected(pre_a);
    	result.optionBox = new JCheckBox(strings[12], false);
    	result.optionBox.setSelected(pre_b);
    	JLabel label = new JLabel(strings[7]);
    	label.setEnabled(false);
    	result.field1 = new JTextField(str1);
    	result.field1.setColumns(10);
    	result.field1.setEnabled(false);
    	result.field2 = new JTextField(str2);
    	result.field2.setColumns(10);
    	result.field2.setEnabled(false);
    	result.field3 = new JTextField(str3);
    	result.field3.setColumns(10);
    	result.field3.setEnabled(false);
    	result.optionBox.addActionListener(
    		(cmp) -> {
    			JCheckBox cb = (JCheckBox)(cmp.getSource());
    			label.setEnabled(cb.isSelected());
        		result.field1.setEnabled(cb.isSelected());
        		result.field2.setEnabled(cb.isSelected());
        		result.field3.setEnabled(cb.isSelected());
    		}
    	);
    	result.checkBox.addActionListener(
    		(cmp) -> {
    			JCheckBox cb = (JCheckBox)cmp.getSource();
    			boolean enable = cb.isSelected();
    			result.optionBox.setEnabled(enable);
    			result.optionBox.setSelected(false);
    			if(!enable)
    			{
    				label.setEnabled(enable);
            		result.field1.setEnabled(enable);
            		result.field2.setEnabled(enable);
            		result.field3.setEnabled(enable);
    			}
    		}
    	);
    	panel.add(result.checkBox, cell(strings[17] + row + strings[33]));
    	if(pre_b)
    	{
    		panel.add(result.optionBox, cell(strings[5] + row + strings[33]));
        	panel.add(label, cell(strings[15] + row + strings[33]));
        	panel.add(result.field1, cell(strings[32] + row + strings[33]));
        	panel.add(result.field2, cell(strings[3] + row + strings[33]));
        	panel.add(result.field3, cell(strings[35] + row + strings[33]));
    	}
    	return result;
    }
    
    public static void saveRow(CheckRowFields checkRowFields, AxisValue tuple8)
	{
    	if(checkRowFields == null) { return; }
    	if(tuple8 == null) { return; }
		tuple8.set(
				checkRowFields.name,
				checkRowFields.checkBox.isSelected(),
				checkRowFields.optionBox.isSelected(),
				// a field left empty, as the short addCheckRow makes it, leaves its value as it was
				checkRowFields.field1.getText().isEmpty() ? tuple8.value1 : Float.parseFloat(checkRowFields.field1.getText()),
				checkRowFields.field2.getText().isEmpty() ? tuple8.value2 : Float.parseFloat(checkRowFields.field2.getText()),
				checkRowFields.field3.getText().isEmpty() ? tuple8.value3 : Float.parseFloat(checkRowFields.field3.getText())
		);
	}
    
    public static void loadRow(AxisValue tuple8, CheckRowFields checkRowFields)
	{
    	checkRowFields.checkBox.setSelected(tuple8.enabled);
    	checkRowFields.optionBox.setSelected(tuple8.active);
    	checkRowFields.field1.setText("" + tuple8.value1);
    	checkRowFields.field2.setText("" + tuple8.value2);
    	checkRowFields.field3.setText("" + tuple8.value3);
    	checkRowFields.optionBox.setEnabled(false);
    	checkRowFields.field1.setEnabled(false);
    	checkRowFields.field2.setEnabled(false);
    	checkRowFields.field3.setEnabled(false);
    	if(tuple8.enabled)
    	{
    		checkRowFields.optionBox.setEnabled(true);
    		if(tuple8.active)
    		{
    			checkRowFields.field1.setEnabled(true);
    			checkRowFields.field2.setEnabled(true);
    			checkRowFields.field3.setEnabled(true);
    		}
    	}
	}
    
    public static String formatDuration(long trace)
    {
    	String output = "";
    	final long d = (long)(trace / (TimeUnit2.toMillis(1, TimeUnit2.DAY)));
    	trace = (long)(trace % (TimeUnit2.toMillis(1, TimeUnit2.DAY)));
    	final long h = (long)(trace / (TimeUnit2.toMillis(1, TimeUnit2.HOURS)));
    	trace = (long)(trace % (TimeUnit2.toMillis(1, TimeUnit2.HOURS)));
    	final long m = (long)(trace / (TimeUnit2.toMillis(1, TimeUnit2.MINUTES)));
    	trace = (long)(trace % (TimeUnit2.toMillis(1, TimeUnit2.MINUTES)));
    	final long s = (long)(trace / (TimeUnit2.toMillis(1, TimeUnit2.SECONDS)));
    	trace = (long)(trace % (TimeUnit2.toMillis(1, TimeUnit2.SECONDS)));
    	final long ms = (long)(trace / (TimeUnit2.toMillis(1, TimeUnit2.MILLISECONDS)));
    	trace = (long)(trace % (TimeUnit2.toMillis(1, TimeUnit2.MILLISECONDS)));
    	output += (d != 0) ? d + strings[2] : "";
    	output += (h != 0) ? h + strings[16] : "";
    	output += (m != 0) ? m + strings[14] : "";
    	output += (s != 0) ? s + strings[13] : "";
    	output += (ms != 0) ? ms + strings[22] : "";
    	return output;
    }
    
    public static TimeUnit2 largestUnit(long trace)
    {
    	TimeUnit2 result = TimeUnit2.SECONDS;
    	final long d = (long)(trace / (TimeUnit2.toMillis(1, TimeUnit2.DAY)));
    	trace = (long)(trace % (TimeUnit2.toMillis(1, TimeUnit2.DAY)));
    	if(d != 0) { return TimeUnit2.DAY; }
    	final long h = (long)(trace / (TimeUnit2.toMillis(1, TimeUnit2.HOURS)));
    	trace = (long)(trace % (TimeUnit2.toMillis(1, TimeUnit2.HOURS)));
    	if(h != 0) { return TimeUnit2.HOURS; }
    	final long m = (long)(trace / (TimeUnit2.toMillis(1, TimeUnit2.MINUTES)));
    	trace = (long)(trace % (TimeUnit2.toMillis(1, TimeUnit2.MINUTES)));
    	if(m != 0) { return TimeUnit2.MINUTES; }
    	final long s = (long)(trace / (TimeUnit2.toMillis(1, TimeUnit2.SECONDS)));
    	trace = (long)(trace % (TimeUnit2.toMillis(1, TimeUnit2.SECONDS)));
    	if(s != 0) { return TimeUnit2.SECONDS; }
    	final long ms = (long)(trace / (TimeUnit2.toMillis(1, TimeUnit2.MILLISECONDS)));
    	trace = (long)(trace % (TimeUnit2.toMillis(1, TimeUnit2.MILLISECONDS)));
    	if(ms != 0) { return TimeUnit2.MILLISECONDS; }
    	return result;
    }
    
    public static void parseDate(String text, Calendar calendar)
    {
    	SimpleDateFormat sdf18 = new SimpleDateFormat(strings[11], Locale.FRANCE);
		Date date18 = new Date(); // dummy
		try
		{
			date18 = sdf18.parse(text);
		}
		catch(ParseException e18)
		{
			SimpleDateFormat sdf27 = new SimpleDateFormat(strings[30], Locale.FRANCE);
			try
			{
				date18 = sdf27.parse(text);
			}
			catch(ParseException e27)
			{
				String[] tuple33 = text.split(" ")[1].split(strings[28]);
				calendar.set(
					Integer.parseInt(strings[37] + tuple33[2]),
					Integer.parseInt(tuple33[1]) - 1,
					Integer.parseInt(tuple33[0])
				);
				int month18 = calendar.get(Calendar.MONTH);
				int hour18 = calendar.get(Calendar.HOUR_OF_DAY);
				int year18 = calendar.get(Calendar.YEAR);
				int day18 = calendar.get(Calendar.DATE);
				return;
			}
		}
		calendar.setTime(date18);
    }
    
    public static String formatCalendar(Calendar calendar)
    {
    	String result = "";
    	int month = 1 + calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		result += (day < 10 ? "" : "") + day + "";
		result += (month < 10 ? "" : "") + month + "";
		result += (year) + (hour < 10 ? strings[27] : " ") + hour + "";
		result += (min < 10 ? "" : "") + min;
		return result;
    }

    public static boolean writeSortedMap(DataOutputStream ostream, HashMap<String, Integer> map)
	{
    	int base = getMode();
		TreeMap<Integer, String> reverseIndex = new TreeMap<Integer, String>();
		for(Map.Entry<String, Integer> entry : map.entrySet())
		{
			reverseIndex.put(entry.getValue(), entry.getKey());
		}
		try
		{
			String allStrings = "";
			for(Map.Entry<Integer, String> entry : reverseIndex.entrySet())
			{
				int ordinal = entry.getKey();
				String str = entry.getValue();
				allStrings += str;
				allStrings += "";
			}
			ostream.writeBytes(allStrings + newline);
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		return true;
	}
    
    public static boolean writeHeader(DataOutputStream ostream)
	{
		try
		{
			String header = "";
			header += strings[1] + "";
			header += strings[34] + "";
			header += strings[25] + "";
			header += strings[29] + "";
			header += strings[4] + "";
			ostream.writeBytes(header + newline);
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		return true;
	}
    
    /** The key a transform state keeps each document's transform under. */
    static String stateKey()
    {
    	return strings[9];
    }

    public static Transform resolveSelection(Context2 selection, Editable element)
	{
		if(selection == null) { return null; }
		Transform rval = null;
		if((!(element instanceof ElementSink)) && !(element instanceof Canvas))
		{
			// pick the first one
			Set<? extends Map.Entry<?, ?>> contexts = selection.entries();
			if(contexts.size() > 1)
			{
				System.err.println(strings[36]);
			}
			Iterator<? extends Map.Entry<?, ?>> iter = contexts.iterator();
			if(iter.hasNext())
			{
				Map.Entry<?, ?> entry = iter.next();
				Context2 elemctx = (Context2)entry.getValue();
				rval = new Transform((Transform)elemctx.get(strings[9]));
			}
			else
			{
				rval = null;
			}
		}
		else
		{
			rval = new Transform((Transform)selection.get(strings[8]));
		}
		return rval;
	}
    
    public static ElementSink resolveTarget(Editable element)
	{
		ElementSink sink = null;
		if(element instanceof ElementSink)
		{
			sink = (ElementSink)element;
		}
		else if(element instanceof Document2)
		{
			Document2 document = (Document2)element;
			if(document.count() > 1)
			{
				System.err.println(strings[26]);
			}
			sink = document.getElementSink();
		}
		return sink;
	}
    
    public static Transform buildArcTransform(double xBegin, double yBegin, double xEnd, double yEnd, double gapAccuracy, double counter)
	{
		double countmax = 0.0f;
		float x1 = (float)xBegin, y1 = (float)yBegin;
		int base = offset();
		float x2 = (float)xEnd, y2 = (float)yEnd, ga = (float)gapAccuracy, ct = (float)counter;
		float ystep = (float)java.lang.Math.sqrt(((x2 - x1) * (x2 - x1)) + ((y2 - y1) * (y2 - y1)));
		float xstep = 0.0f;
		countmax = ( ystep - (y2 - y1) ) / ga;
		final Transform transform = new Transform();
		transform.setIdentity();
		float c, s;
		if(!(counter <= countmax))
		{
			c = (float)((x2 - x1) / ystep);
			s = (float)((y2 - y1) / ystep);
		}
		else
		{
			float root = (float)java.lang.Math.sqrt((ystep * ystep) - (((y2 - y1) + (counter * ga)) * ((y2 - y1) + (counter * ga))));
			c = ((y2 - y1) * ((x2 - x1) - root) + ct * ga * (x2 - x1)) / (ystep * ystep);
			s = ((c * (y2 - y1)) + root) / (x2 - x1);
			if(base != 0)
			{
				c = (x2 - x1) / ystep;
				s = (y2 - y1) / ystep;
			}
		}
		transform.m00 = s; transform.m01 = -c;
		transform.m10 = c; transform.m11 = s;
		float translateX = (x2 * (1.0f - s)) + (y2 * c);
		float translateY = (y2 * (1.0f - s)) - (x2 * c);
		transform.m03 = translateX;
		transform.m13 = translateY;
		return transform;
	}
    
    public static Transform buildSectorTransform
    (
      Point32 from,
      Point32 to,
      Vector3 initialtangent,
      Vector3 finaltangent,
      double gapAccuracy,
      double counter,
      boolean reversed
    )
	{
		// build rotation local matrix
		Vector3 tr1 = initialtangent;
		Vector3 tr2 = finaltangent;
		Vector3 tr3 = ColorMath.cross(tr1, tr2);
		int base = offset();
		Transform rotMatrix = new Transform();
		rotMatrix.setIdentity();
		rotMatrix.m00 = tr1.x; rotMatrix.m01 = tr1.y; rotMatrix.m02 = tr1.z;
		rotMatrix.m10 = tr2.x; rotMatrix.m11 = tr2.y; rotMatrix.m12 = tr2.z;
		rotMatrix.m20 = tr3.x; rotMatrix.m21 = tr3.y; rotMatrix.m22 = tr3.z;
		// build rotation world matrix
		Transform invRotMatrix = new Transform(rotMatrix);
		invRotMatrix.invert();
		// local x and y coordinates
		float x1 = (float)(rotMatrix.m00*from.x + rotMatrix.m01*from.y + rotMatrix.m02*from.z);
		float y1 = (float)(rotMatrix.m10*from.x + rotMatrix.m11*from.y + rotMatrix.m12*from.z);
		float x2 = (float)(rotMatrix.m00*to.x + rotMatrix.m01*to.y + rotMatrix.m02*to.z);
		float y2 = (float)(rotMatrix.m10*to.x + rotMatrix.m11*to.y + rotMatrix.m12*to.z);
		Transform sectorLocalMatrix = buildArcTransform(x1, y1, x2, y2, gapAccuracy, (reversed) ? (1.0f - counter) : counter);
		// a reversed sweep is measured back from the end of the full arc
		if(reversed)
		{
			Transform sectorTotalMatrix = buildArcTransform(x1, y1, x2, y2, gapAccuracy, 1.0f);
			Transform invSectorTotalMatrix = new Transform(sectorTotalMatrix);
			invSectorTotalMatrix.invert();
			sectorLocalMatrix.mul(invSectorTotalMatrix);
		}
		Transform arcMatrix = new Transform();
		arcMatrix.setIdentity();
		arcMatrix.mul(invRotMatrix);
		arcMatrix.mul(sectorLocalMatrix);
		arcMatrix.mul(rotMatrix);
		if(base != 0) { Console2.print(""); }
		return arcMatrix;
	}
    
    private static int mode;
	private static final String empty = "";
	private static final String newline = "\n";
	private static final String[] strings;
	static
	{
		String[] decoded = new String[39];
		java.util.Arrays.fill(decoded, "");
		setMode(24);
		int count = unpack("", '\u0002', 39, decoded, 0);
		unpack("", '\u0002', 5, decoded, count);
		strings = decoded;
	}
	// a packed string is a chain of segments, each after a length char (the first length is given);
	// every segment is xor-decoded and appended to out
	private static int unpack(String packed, char firstLength, int key, String[] out, int count)
	{
		int length = firstLength;
		int pos = 0;
		if(packed.isEmpty()) return count;
		while(true)
		{
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int k = 0;
			do
			{
				int mask;
				switch(k % 7)
				{
					case 0: mask = 63; break;
					case 1: mask = 121; break;
					case 2: mask = 25; break;
					case 3: mask = 12; break;
					case 4: mask = 27; break;
					case 5: mask = 23; break;
					default: mask = 5; break;
				}
				chars[k] = (char)(chars[k] ^ (key ^ mask));
				k++;
			}
			while(k < chars.length);
			out[count++] = new String(chars).intern();
			pos += length;
			if(pos >= packed.length())
			{
				return count;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}
	public static void setMode(int mode_arg)
	{
		mode = mode_arg;
	}
	public static int getMode()
	{
		return mode;
	}
	public static int offset()
	{
		return (getMode() == 0) ? 27 : 0;
	}
}
