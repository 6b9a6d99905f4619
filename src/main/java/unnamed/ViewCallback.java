package unnamed;

/** What a scene tells the view it is shown in. */
public interface ViewCallback {

	default void onSceneReady(HistoryEntry entry, ViewType previous, PovScene scene, FadeTransition fade) {
	}

	default void sceneUpdated(PovScene scene) {
	}
}
