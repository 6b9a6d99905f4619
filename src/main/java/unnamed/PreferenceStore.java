package unnamed;

/** The stored preferences of a dialog. */
public class PreferenceStore {
}
