package unnamed;

class Match {
	public Track board;
	public Solution result;
	public Match(final Track board, final Solution result) {
		super();
		this.board = board;
		this.result = result;
	}

	public void setResult(final Solution solution) {
		this.result = solution;
	}
}
