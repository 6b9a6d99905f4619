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
