package unnamed;

import java.awt.Color;
import java.io.PrintWriter;
import java.nio.ByteBuffer;

public class ShapeStyle {

	public static final float UNSET = -1;

	protected byte kind = 0;
	protected float thickness;
	protected float opacity;
	protected Color fillColor;
	protected Color strokeColor;
	protected float offsetX;
	protected float offsetY;
	protected float radius;
	protected byte anchor;
	protected byte pivot;
	protected PatchMode mode;

	private static final String[] stringTable;

	// Decodes the string table from its encoded segments
	static {
		String[] table = new String[4];
		java.util.Arrays.fill(table, "");
		int count = 0;
		String source = "";
		int length = source.length();
		int segmentLength = '\u000b';
		int key = 119;
		int position = 0;
		boolean lastPass = false;
		while (length > 0) {
			char[] chars = source.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 95;
					break;
				case 1:
					mask = 21;
					break;
				case 2:
					mask = 1;
					break;
				case 3:
					mask = 12;
					break;
				case 4:
					mask = 112;
					break;
				case 5:
					mask = 1;
					break;
				default:
					mask = 53;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < length) {
				segmentLength = source.charAt(position);
				position++;
			} else if (!lastPass) {
				source = "";
				length = source.length();
				segmentLength = '\u0002';
				key = 111;
				position = 0;
				lastPass = true;
			} else {
				break;
			}
		}
		stringTable = table;
	}

	public ShapeStyle setKind(byte kind) {
		this.kind = kind;
		return this;

	}

	public byte getKind() {
		return kind;
	}

	public ShapeStyle setThickness(float thickness) {
		this.thickness = thickness;
		return this;
	}

	public float getThickness() {
		return thickness;
	}

	public ShapeStyle setOpacity(float opacity) {
		this.opacity = opacity;
		return this;
	}

	public float getOpacity() {
		return opacity;
	}

	public ShapeStyle setFillColor(Color fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public Color getFillColor() {
		return fillColor;
	}

	public ShapeStyle setStrokeColor(Color strokeColor) {
		this.strokeColor = strokeColor;
		return this;
	}

	public Color getStrokeColor() {
		return strokeColor;
	}

	public ShapeStyle setOffsetX(float offsetX) {
		this.offsetX = offsetX;
		return this;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public ShapeStyle setOffsetY(float offsetY) {
		this.offsetY = offsetY;
		return this;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public ShapeStyle setRadius(float radius) {
		this.radius = radius;
		return this;
	}

	public float getRadius() {
		return radius;
	}

	public ShapeStyle setAnchor(byte anchor) {
		this.anchor = anchor;
		return this;
	}

	public byte getAnchor() {
		return anchor;
	}

	public ShapeStyle setPivot(byte pivot) {
		this.pivot = pivot;
		return this;
	}

	public byte getPivot() {
		return pivot;
	}

	public ShapeStyle setMode(PatchMode mode) {
		this.mode = mode;
		return this;
	}

	public PatchMode getMode() {
		return mode;
	}

	public ShapeStyle() {
		this(PatchMode.VIRTUAL);
	}

	public ShapeStyle(PatchMode mode) {
		this.mode = mode;

		switch (mode) {
		case DISABLED:
			Log.logger.error(stringTable[1]);
			applyPreset(0, UNSET);
			setLayout(1.2f, 1.4f, (byte) 2, (byte) 10);
			break;
		case DEMO_PATCH:
			applyPreset(2, UNSET);
			setLayout(1.2f, 1.0f, (byte) 2, (byte) 10);
			break;
		case DEMO_HQ_FLATTEN:
			applyPreset(0, UNSET);
			setLayout(1.3f, 1.0f, (byte) 2, (byte) 10);
			break;
		default:
			applyPreset(0, UNSET);
			setLayout(1.2f, 1.4f, (byte) 2, (byte) 10);
			break;
		}
	}

	public ShapeStyle(PatchMode mode, byte kind, float thickness, float opacity, Color fillColor, Color strokeColor) {
		this.mode = mode;
		this.kind = kind;
		this.thickness = thickness;
		this.opacity = opacity;
		this.fillColor = fillColor;
		this.strokeColor = strokeColor;
	}

	public ShapeStyle(PatchMode mode, String data) {
		this.mode = mode;
		int start = data.indexOf(",") + 1;
		String[] numbers = data.substring(start, data.lastIndexOf("")).split(",");
		int index = 0;
		offsetX = Float.parseFloat(numbers[index++]);
		thickness = Float.parseFloat(numbers[index++]);
		opacity = Float.parseFloat(numbers[index++]);
		offsetY = Float.parseFloat(numbers[index++]);
		anchor = Byte.parseByte(numbers[index++]);
		pivot = Byte.parseByte(numbers[index++]);
		kind = Byte.parseByte(numbers[index++]);
		fillColor = new Color(Integer.parseInt(numbers[index++]), true);
		strokeColor = new Color(Integer.parseInt(numbers[index++]), true);
		radius = index < numbers.length ? Float.parseFloat(numbers[index++]) : 1.0f;
	}

	public ShapeStyle(ShapeStyle old) {
		this(old.mode, old.kind, old.thickness, old.opacity,
				new Color(old.fillColor.getRGB(), true),
				new Color(old.strokeColor.getRGB(), true));
		setOffsetX(old.offsetX).setOffsetY(old.offsetY).setRadius(old.getRadius()).setAnchor(old.anchor)
				.setPivot(old.pivot);
	}

	public void applyPreset(int option, float x) {
		switch (option) {
		case 1:

			fillColor = new Color(16, 160, 16, 50);
			strokeColor = new Color(16, 16, 16, 16);
			break;
		case 2:
			fillColor = new Color(64, 64, 64, 64);
			strokeColor = new Color(160, 160, 160, 160);
			break;
		case 3:
			fillColor = new Color(64, 64, 64, 64);
			strokeColor = new Color(153, 153, 0, 100);
			break;
		case 0:
			fillColor = new Color(64, 64, 64, 64);
			strokeColor = new Color(64, 64, 64, 64);
			break;
		default:
			Log.logger.error(stringTable[3] + option);
			fillColor = new Color(255, 0, 0, 100);
			strokeColor = new Color(255, 0, 0, 100);
			option = 0;
			break;
		}
		thickness = 0.2f;
		opacity = 0.05f;
		kind = (byte) option;
		offsetX = x;

	}

	public void setLayout(float height, float radius, byte anchor, byte pivot) {
		offsetY = height;
		this.radius = radius;
		this.anchor = anchor;
		this.pivot = pivot;

	}

	public void write(PrintWriter out) {
		out.print(stringTable[0] + mode.name() + stringTable[2] + ",");
		out.print(offsetX + "," + thickness + "," + opacity + "," + offsetY + ","
				+ anchor + "," + pivot + "," + kind + "," + fillColor.getRGB() + "," + strokeColor.getRGB()
				+ "," + radius);
		out.println("");
	}

	public void serialize(ByteBuffer output) {
		output
				.put(kind)
				.put(anchor)
				.put((byte) 0)
				.put((byte) 0)
				.putFloat(thickness)
				.putFloat(opacity)
				.putInt(fillColor.getRGB())
				.putInt(strokeColor.getRGB())
				.putFloat(offsetX)
				.putFloat(radius);
	}
}
