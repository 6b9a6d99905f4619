package unnamed;

/** The steps of a recording in the recording dialog. */
public enum RecordingState {
	READY, RECORDING, PAUSED, FINALIZING, REINITIALIZING
}
