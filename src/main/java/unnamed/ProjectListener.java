/*
 * A contract of twenty-three project callbacks, each handed a Context2 with that action's values.
 * An implementation must write every method, since none has a default body. Extending
 * EventListener lets instances be held in Swing's EventListenerList.
 */
package unnamed;

import java.util.EventListener;

/** Listens to what is done to a project: each event's values are given by key. */
public interface ProjectListener extends EventListener {

	void onOpen(Context2 context);

	void onRebuild(Context2 context);

	void onRename(Context2 context);

	void onDuplicate(Context2 context);

	void onAddEntry(Context2 context);

	/**
	 * This is separate from onRemoveEntry, so an implementation reacts to each event on its own.
	 */
	void onDeleteEntry(Context2 context);

	void onRemoveEntry(Context2 context);

	void onMoveEntry(Context2 context);

	void onSelect(Context2 context);

	void onSave(Context2 context);

	void onSaveAs(Context2 context);

	void onExport(Context2 context);

	void onUndo(Context2 context);

	void onRedo(Context2 context);

	void onCut(Context2 context);

	void onCopy(Context2 context);

	void onPaste(Context2 context);

	void onSelectAll(Context2 context);

	void onFind(Context2 context);

	void onReplace(Context2 context);

	void onHelp(Context2 context);

	void onClose(Context2 context);

	void onRefresh(Context2 context);
}
