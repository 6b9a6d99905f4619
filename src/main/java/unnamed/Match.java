package unnamed;

class Match {
	public SpinnerValues board;
	public Solution result;
	public Match(final SpinnerValues board, final Solution result) {
		super();
		this.board = board;
		this.result = result;
	}

	public void setResult(final Solution solution) {
		this.result = solution;
	}
}
