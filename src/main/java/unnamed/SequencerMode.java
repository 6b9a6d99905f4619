package unnamed;

/** How a scene's items are played in sequence, kept as the mode of the scene's entry (see Entry.DIARY). */
public final class SequencerMode {

	/** The scene's own items are played. */
	public static final int Sequenceur_Scene = 0;

	/** The scene is played through its cameras. */
	public static final int Sequenceur_Camera = 2;

	private SequencerMode() {
	}
}
