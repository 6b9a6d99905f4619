package unnamed;

/** An item an element is made of, known by its name; in an item list, with its id, position, comment and state. */
public class Item {

	private String name;

	private boolean active = true;

	private int id;

	private double x, y, z;

	private String comment = "";

	private EditState editState = EditState.ENABLED;

	private ItemType type = ItemType.USER_DEFINED;

	public Item(String name) {
		this.name = name;
	}

	/** A new item of a list, made by the user: it has no name yet. */
	public Item() {
		this("");
	}

	public String getName() {
		return name;
	}

	/** Whether the item can be changed and deleted. */
	public boolean isEditable() {
		return editState == EditState.ENABLED;
	}

	public ItemType getType() {
		return type;
	}

	/** Takes the values of another item (not its id, state or type). */
	public void update(Item other) {
		name = other.name;
		active = other.active;
		x = other.x;
		y = other.y;
		z = other.z;
		comment = other.comment;
	}

	public Item copy() {
		Item copy = new Item(name);
		copy.update(this);
		copy.id = id;
		copy.editState = editState;
		copy.type = type;
		return copy;
	}

	// The columns of an item list (ItemListDialog): each value of the item by its column.

	Object get(Columns column) {
		switch (column) {
			case activeColumn: return active;
			case idColumn: return id;
			case nameColumn: return name;
			case XColumn: return x;
			case YColumn: return y;
			case ZColumn: return z;
			case commentColumn: return comment;
			default: return editState;
		}
	}

	void set(Columns column, Object value) {
		switch (column) {
			case activeColumn: active = (Boolean) value; break;
			case nameColumn: name = String.valueOf(value); break;
			case XColumn: x = ((Number) value).doubleValue(); break;
			case YColumn: y = ((Number) value).doubleValue(); break;
			case ZColumn: z = ((Number) value).doubleValue(); break;
			case commentColumn: comment = String.valueOf(value); break;
			default: break;
		}
	}

	int getId() {
		return id;
	}

	void setId(int id) {
		this.id = id;
	}

	EditState getEditState() {
		return editState;
	}

	void setActive(boolean active) {
		this.active = active;
	}

	// On a section sheet (Placement.create): the frame of the section it lies on, and the part of the scene it stands for.

	CoordinateFrame body;

	ModelItem part;

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public CoordinateFrame getBody() {
		return body;
	}
}
