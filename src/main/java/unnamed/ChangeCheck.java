package unnamed;

/** Tells whether a document changed since it was last checked. */
public final class ChangeCheck {

	private ChangeCheck() {
	}

	public static boolean isChanged(Document2 document) {
		return document.getUpdated() != null && document.getTimestamp() != null
				&& document.getUpdated().after(document.getTimestamp());
	}
}
