package unnamed;

import javax.swing.JDialog;

/** The share dialog of a licence held under Cryptlex: its request is the one the licence folder's request file holds. */
public class CryptlexShareDialog extends ShareDialog {

	private static final long serialVersionUID = 1L;

	public CryptlexShareDialog(JDialog parent, boolean activation, String title, String code, ProfileStore profile) {
		super(parent, activation, title, code, profile);
	}
}
