package unnamed;

import java.util.EventListener;

/** Told of the events of a project's scene model: a change of its selection, and its other events by kind
 * (among them: routes added or removed, M and O; items added or removed, P and R). */
public interface SceneModelListener extends EventListener {

	void onSelectionChanged(ModelEvent event);

	void onEventA(ModelEvent event);

	void onEventB(ModelEvent event);

	void onEventC(ModelEvent event);

	void onEventD(ModelEvent event);

	void onEventF(ModelEvent event);

	void onEventG(ModelEvent event);

	void onEventH(ModelEvent event);

	void onEventI(ModelEvent event);

	void onEventJ(ModelEvent event);

	void onEventK(ModelEvent event);

	void onEventL(ModelEvent event);

	void onEventM(ModelEvent event);

	void onEventN(ModelEvent event);

	void onEventO(ModelEvent event);

	void onEventP(ModelEvent event);

	void onEventQ(ModelEvent event);

	void onEventR(ModelEvent event);

	void onEventS(ModelEvent event);

	void onEventT(ModelEvent event);

	void onEventU(ModelEvent event);

	void onEventV(ModelEvent event);

	void onEventW(ModelEvent event);
}
