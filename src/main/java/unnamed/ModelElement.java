/*
 * Holds one group or part of a model tree, with its colour, 4x4 transform, dates, attributes and
 * children, and moves it through a binary stream. Writing each element takes three calls in order.
 * write keeps the element writer and emits the record. writeChildren needs that kept writer; it
 * emits the child count and recurses. finish drops the writer. read takes the same layout, with
 * its tag already consumed, and recurses into the children. The element also writes report lines
 * and placed transforms for export.
 */
package unnamed;

import java.awt.Color;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jogamp.vecmath.Matrix4d;

/** An element of a model stream: a document's record (a group) or a part's, with its colour and its transform. */
public class ModelElement implements ElementSink {

	public static final int GROUP = 1;

	public static final int PART = 2;

	/**
	 * Indexed by the type codes above; slot 0 is the fallback name.
	 */
	private static final String[] TYPE_NAMES = { "element", "group", "part" };

	private final int type;

	private Object id;

	private Object parentId;

	private String name;

	private Color color;

	/**
	 * Always the same matrix object: setTransform copies into it, and getTransform returns this
	 * instance itself, so changes a caller makes to it alter the element.
	 */
	private final Matrix4d transform = new Matrix4d();

	private Date created;

	private Date modified;

	private final Map<String, String> attributes = new LinkedHashMap<>();

	private final List<ModelElement> children = new ArrayList<>();

	/**
	 * False until prepare or read sets it; nothing here clears it again.
	 */
	private boolean valid;

	/**
	 * Set by write and used by writeChildren; finish clears it, so writeChildren must run between
	 * those two calls.
	 */
	private ElementWriter writer;

	public ModelElement(int type, String name) {
		this.type = type;
		this.name = name;
		transform.setIdentity();
	}

	static String typeName(int type) {
		// Any type outside 0..2, for example -1 or 7, is named "element".
		return type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : TYPE_NAMES[0];
	}

	@Override
	public int getType() {
		return type;
	}

	/** The id of the document a group stands for. */
	public Object getId() {
		return id;
	}

	public void setId(Object id) {
		this.id = id;
	}

	@Override
	public Object getParentId() {
		return parentId;
	}

	@Override
	public void setParentId(Object id, boolean notify) {
		this.parentId = id;
	}

	@Override
	public String getName() {
		return name;
	}

	public Color getColor() {
		return color;
	}

	@Override
	public void setColor(Color color, boolean notify, boolean children) {
		this.color = color;
		// With children set, the colour goes down the whole subtree, because each child passes
		// true on to its own children.
		if (children) {
			this.children.forEach(child -> child.setColor(color, notify, true));
		}
	}

	public Matrix4d getTransform() {
		return transform;
	}

	public void setTransform(Matrix4d matrix) {
		transform.set(matrix);
	}

	@Override
	public void applyTransform(Placement placement) {
		// Pre-multiplies, so the result is placement times the old transform and the placement
		// acts after the element's own transform.
		transform.mul(placement, transform);
	}

	@Override
	public void setCreated(Date date) {
		created = date;
	}

	@Override
	public void setModified(Date date, boolean notify) {
		modified = date;
	}

	@Override
	public void setAttribute(String key, String value, boolean notify) {
		attributes.put(key, value);
	}

	public void add(ModelElement child) {
		children.add(child);
	}

	@Override
	public long getSize() {
		// Counts this element plus all descendants: a group with two parts, one of which has one
		// child, gives 1 + 1 + (1 + 1) = 4.
		long size = 1;
		for (ModelElement child : children) {
			size += child.getSize();
		}
		return size;
	}

	@Override
	public boolean isValid() {
		return valid;
	}

	@Override
	public void prepare() {
		// A null name becomes empty, so write and the export lines always have a name to emit.
		if (name == null) {
			name = "";
		}
		valid = true;
	}

	// the record: its tag, then the element's values

	static final int DOCUMENT_TAG = 'D';

	/**
	 * Leads each element record; read expects its caller to have consumed this byte already.
	 */
	static final int ELEMENT_TAG = 'E';

	@Override
	public void write(ElementWriter writer) throws IOException {
		this.writer = writer;
		DataWriter out = writer.getOutput();
		// Record layout: tag, type, parent id, name, colour (a flag and an ARGB int), the 16
		// matrix entries row by row, then the created and modified times in milliseconds; read
		// follows the same order.
		out.writeByte(ELEMENT_TAG);
		out.writeInt(type);
		// The parent id must be a Number here; null is written as 0 and comes back from read as 0,
		// not null.
		out.writeInt(parentId == null ? 0 : ((Number) parentId).intValue());
		out.writeUTF(name);
		writeColor(out, color);
		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 4; column++) {
				out.writeDouble(transform.getElement(row, column));
			}
		}
		// A missing date is written as 0, which read turns into a Date at the epoch, not null.
		out.writeLong(created == null ? 0 : created.getTime());
		out.writeLong(modified == null ? 0 : modified.getTime());
	}

	@Override
	public void writeChildren() throws IOException {
		// Each child goes through write, writeChildren and finish in turn, so the stream is
		// depth-first.
		writer.getOutput().writeInt(children.size());
		for (ModelElement child : children) {
			child.write(writer);
			child.writeChildren();
			child.finish();
		}
	}

	@Override
	public void finish() {
		writer = null;
	}

	/** Reads an element record, its tag already read, and the elements under it. */
	static ModelElement read(InputPacket in) throws IOException {
		ModelElement element = new ModelElement(in.readInt(), null);
		element.parentId = in.readInt();
		element.name = in.readUTF();
		element.color = readColor(in);
		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 4; column++) {
				element.transform.setElement(row, column, in.readDouble());
			}
		}
		element.created = new Date(in.readLong());
		element.modified = new Date(in.readLong());
		// One count, then that many child records; the tag byte before each record is read and
		// discarded here.
		for (int n = in.readInt(); n > 0; n--) {
			in.readByte();
			element.add(read(in));
		}
		element.valid = true;
		return element;
	}

	static void writeColor(DataWriter out, Color color) throws IOException {
		// The flag and the int are both always written, with null giving false and 0, so every
		// colour takes the same space.
		out.writeBoolean(color != null);
		out.writeInt(color == null ? 0 : color.getRGB());
	}

	static Color readColor(InputPacket in) throws IOException {
		boolean present = in.readBoolean();
		// The int is read even when no colour is present, so the stream stays aligned; true keeps
		// the alpha in the ARGB value.
		int rgb = in.readInt();
		return present ? new Color(rgb, true) : null;
	}

	// as a line of an exported file

	@Override
	public String getGroupKey() {
		return typeName(type);
	}

	@Override
	public boolean hasSurface() {
		return true;
	}

	@Override
	public boolean hasVolume() {
		return false;
	}

	@Override
	public List<String> getFieldNames() {
		return List.of("name", "type", "color");
	}

	@Override
	public void writeTo(Writer writer) throws IOException {
		// Tab-separated name, type name and hex colour (empty when there is none), one line per
		// element.
		writer.write(name + ReportWriter.tab + typeName(type) + ReportWriter.tab + (color == null ? "" : Strings2.toHex(color))
				+ ReportWriter.newline);
	}

	@Override
	public void writeTo(DataWriter writer, Placement placement) throws IOException {
		// Works on a copy so the stored transform is left unchanged; the placement acts after the
		// element's own transform, as in applyTransform.
		Matrix4d placed = new Matrix4d(transform);
		if (placement != null) {
			placed.mul(placement, placed);
		}
		writer.writeUTF(name);
		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 4; column++) {
				writer.writeDouble(placed.getElement(row, column));
			}
		}
	}

	@Override
	public void writeDetail(Writer writer) throws IOException {
		// The name with the size of its subtree, for example 4 for a group with three descendants.
		writer.write(name + ReportWriter.tab + getSize() + ReportWriter.newline);
	}

	@Override
	public String toString() {
		return typeName(type) + " " + name;
	}
}
