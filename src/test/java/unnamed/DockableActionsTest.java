/*
 * Drives a DockableActions wrapper around one fixed element. The element's first action opens the
 * element in the program. Start events make the element the controller's active one only when the
 * event's context holds a task carrying that element. Settings are read through the element's
 * config.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Writer;
import java.util.List;

import org.junit.jupiter.api.Test;

class DockableActionsTest {

	/** An element with settings. */
	private static final Context2 SETTINGS = new Context2();

	/**
	 * The element's config is the shared SETTINGS object, so a value put there later is visible
	 * through the actions.
	 */
	private static final ElementSink PART = new ElementSink() {
		public String getName() { return "part"; }
		public String getGroupKey() { return "g"; }
		public boolean hasSurface() { return true; }
		public boolean hasVolume() { return false; }
		public List<String> getFieldNames() { return List.of("name"); }
		public void writeTo(Writer writer) { }
		public void writeTo(DataWriter writer, Placement placement) { }
		public void writeDetail(Writer writer) { }
		public Context2 getConfig() { return SETTINGS; }
	};

	/** The element's open action opens it in the program, a started task on it activates it, its settings and properties are read. */
	@Test
	void opensActivatesAndReadsElement() {
		AppContext3 context = new AppContext3();
		Controller3 controller = new Controller3();
		DockableActions actions = new DockableActions(controller, PART);
		List<ActionItem> items = actions.getActions(null);
		assertTrue(items.size() >= 2);
		((ActionEntry) items.get(0)).run();
		assertSame(PART, context.getOpenElement());
		((ActionEntry) items.get(items.size() - 1)).run();

		// With no task in the owner context, starting sets no active element.
		Context2 owner = new Context2();
		actions.onStart(new StateEvent2(owner));
		assertNull(controller.getActive());
		// The cast picks the constructor that takes a Monitor for the null argument.
		BackgroundTask task = new BackgroundTask((BackgroundTask.Monitor) null) { };
		task.getContext().put("", PART);
		owner.put("", task);
		actions.onStart(new StateEvent2(owner));
		assertSame(PART, controller.getActive());

		SETTINGS.put("colour", "red");
		assertEquals("red", actions.getConfigString("colour"));
		// The property "name" resolves to the element's getName(), "part".
		assertEquals("part", actions.getPropertyText("name"));
		assertEquals("part", actions.getValue("name"));
		assertTrue(actions.equals(PART));
	}
}
