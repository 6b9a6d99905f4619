package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/** An element of a document that writes itself into the surface, volume and data files of its group. */
public interface ElementSink {

	/** Whether the views draw the items' debugging labels. */
	boolean debugOverlay = Boolean.getBoolean("debugOverlay");

	String getName();

	/** The key of the group (and so of the files) the element is written with. */
	String getGroupKey();

	boolean hasSurface();

	boolean hasVolume();

	/** The names of the fields of the element's surface line. */
	List<String> getFieldNames();

	/** Writes the element's surface line. */
	void writeTo(Writer writer) throws IOException;

	/** Writes the element's data, placed by the placement. */
	void writeTo(DataWriter writer, Placement placement) throws IOException;

	/** Writes the element's volume details. */
	void writeDetail(Writer writer) throws IOException;

	/** The materials the element can be drawn with: an element that keeps none has none. */
	default List<Task> getMaterials() {
		return List.of();
	}

	/** The items the element is made of: an element that keeps none is not made of items. */
	default List<Item> getItems() {
		return List.of();
	}

	/** Whether the element can be shown: an element that says nothing else can. */
	default boolean isValid() {
		return true;
	}

	/** The element shown with this one, or null: an element that names none is shown alone. */
	default ElementSink getSecondaryElement() {
		return null;
	}

	/** The document the element belongs to, or null where it keeps none. */
	default BaseDocument getContext() {
		return null;
	}

	/** Where the element sits in the scene, or null where it keeps no place. */
	default ColorStops getColorStops() {
		return null;
	}

	/** The layer the element is drawn in, or null. */
	default Object getLayer() {
		return null;
	}

	/** The program the element is shown in. */
	default AppContext2 getAppContext() {
		return AppContext2.getInstance();
	}

	/** The element's settings: an element that keeps none has none (null). */
	default Context2 getConfig() {
		return null;
	}

	default boolean hasSettings() {
		return getConfig() != null;
	}

	/** The element's scale across; an element that keeps none is not scaled. */
	default double getXScale() {
		return 1.0;
	}

	default double getYScale() {
		return 1.0;
	}

	default double getZScale() {
		return 1.0;
	}

	/** The element's identifier, as text: an element that keeps none is known by its name. */
	default String getIdentifier() {
		return getName();
	}

	/** The element's label: its name. */
	default String getLabel() {
		return getName();
	}

	/** The name the element is shown with (qualified: with its group). */
	default String getDisplayName(boolean qualified) {
		return qualified ? getGroupKey() + "/" + getName() : getName();
	}

	/** A property of the element by its name, read through its getter; null where it has none. */
	default Object getProperty(String name, String... args) {
		return Resolver.resolve(name, this);
	}

	/** The name an unnamed element is shown with: its number, from 1. */
	static String defaultName(int index) {
		return "#" + (index + 1);
	}

	// As an element of a model stream: read by ElementReader, written by ModelExportVisitor. An element that
	// keeps none of these values is valid as it is, has no parent and ignores what it is given.

	/** The kind of the element (see getTypeName). */
	default int getType() {
		return 0;
	}

	/** The id of the document the element belongs to. */
	default Object getParentId() {
		return null;
	}

	default void setParentId(Object id, boolean notify) {
	}

	/** The number of elements the element is made of, itself included. */
	default long getSize() {
		return 1;
	}

	default void applyTransform(Placement placement) {
	}

	default void setAttribute(String key, String value, boolean notify) {
	}

	default void setColor(java.awt.Color color, boolean notify, boolean children) {
	}

	default void setCreated(java.util.Date date) {
	}

	default void setModified(java.util.Date date, boolean notify) {
	}

	/** Readies the element to be written. */
	default void prepare() {
	}

	/** Writes the element into a model stream. */
	default void write(ElementWriter writer) throws IOException {
	}

	/** Writes the elements under this one, after write. */
	default void writeChildren() throws IOException {
	}

	/** Ends the element's reading or writing. */
	default void finish() {
	}

	/** The name of a kind of element. */
	static String getTypeName(int type) {
		return ModelElement.typeName(type);
	}

	// As a target of the effects a feature is animated with (EffectUtils).

	/** Whether the element is left out of its document's effects: an element that keeps no such flag is not. */
	default boolean isExcluded() {
		return false;
	}

	/** Whether the element is switched off: an element that keeps no such flag is not. */
	default boolean isDisabled() {
		return false;
	}

	/**
	 * Applies an effect from one value to another, the given times, taking its share of the task's work (dynamic: while
	 * it runs); an element with nothing to animate is left as it is.
	 */
	default void apply(float times, double fromValue, double toValue, BackgroundTask task, float share, boolean dynamic) {
	}
}
