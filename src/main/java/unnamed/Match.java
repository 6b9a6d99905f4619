package unnamed;

class Match {
	public Track board;
	public Solution result;
	/** The key of the row a plug-in adds to a filter's settings (a match found by PluginRegistry.findMatch). */
	public FilterKey filterKey;
	public Match(final Track board, final Solution result) {
		super();
		this.board = board;
		this.result = result;
	}

	public Match(final FilterKey filterKey) {
		this.filterKey = filterKey;
	}

	public void setResult(final Solution solution) {
		this.result = solution;
	}
}
