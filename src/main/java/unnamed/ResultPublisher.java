package unnamed;

/** Hands an imported document to the project: it is put under its destination, with the bytes it was read from. */
public class ResultPublisher {

	private final Document2 document;

	private final ImportType type;

	private final Document2 destination;

	private final byte[] data;

	private final int[] statistics;

	private final ProgressLog diagnostics;

	public ResultPublisher(Document2 document, Object selection, ImportType type, boolean show, boolean fullImport, boolean notify,
			Document2 destination, boolean replace, ModelSource source, Object view, AppContext2 session, AppContext2 owner, byte[] data,
			boolean keepData, int[] statistics, ProgressLog diagnostics, Object callback) {
		this.document = document;
		this.type = type;
		this.destination = destination;
		this.data = data;
		this.statistics = statistics;
		this.diagnostics = diagnostics;
	}

	public void publish() {
		DocumentPart part = document.getMainPart();
		part.format = type.toString();
		part.data = data;
		if (destination != null && document.getParent() == null) {
			destination.add(document);
		}
		if (diagnostics != null && statistics != null) {
			diagnostics.info(Messages.format(PUBLISHED, document.getName(), statistics[0], statistics[1]));
		}
	}

	private static final String PUBLISHED = "%s: %d elements, %d errors";
}
