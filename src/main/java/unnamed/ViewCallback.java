package unnamed;

/** What a scene tells the view it is shown in. */
public interface ViewCallback {

	void onSceneReady(HistoryEntry entry, ViewType previous, PovScene scene, FadeTransition fade);

	void sceneUpdated(PovScene scene);
}
