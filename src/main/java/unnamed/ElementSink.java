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
