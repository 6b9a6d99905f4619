package unnamed;

/** Is told when what can be imported changed. */
public interface ImportListener {

	void refresh(ChangeEvent3 e);
}
