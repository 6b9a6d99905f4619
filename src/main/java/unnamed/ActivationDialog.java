/*
 * Shows a modal dialog that displays the license state held in the application's ProfileStore and
 * lets the user activate, deactivate or load a license file. The constructor builds every panel
 * through initUi and then either packs and places the dialog, when the store says a dialog is
 * required, or hides it through closeDialog. refresh is the central update: it reads the store and
 * pushes values out through updateStatusFields, updateExpiry and updateActivationState, which set
 * texts and colours and call updateButtons to give the three license buttons their labels and
 * action commands. Button handlers, the drop target and the file chooser change the store and then
 * call refresh again. Labels, layout constraints, fonts and icon names all come from the static
 * strings table, which the static initializer fills before any instance exists.
 */
package unnamed;

import com.license4j.HardwareID;

import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;

public class ActivationDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * License file types accepted by both the file chooser and the drop target; set once in the
	 * static initializer from three table entries.
	 */
	private static List<GlobFilter> fileTypes;

	private Icon icon;
	Context application;
	/**
	 * The store that every update method reads; taken from the context in the constructor and
	 * never replaced.
	 */
	ProfileStore license;
	/**
	 * Bound to Escape in the constructor, so that key takes the same path as the close button
	 * rather than a plain hide.
	 */
	ActionListener escapeAction = e -> {
		closeDialog();
	};
	private JButton primaryButton;
	JButton submitButton;
	private JTextField companyField;
	private JTextField mailField;
	private JPanel productPanel;
	private JPanel userPanel;
	private JTextField expiryField;
	private JTextField messageField;
	private JTextField userNameField;
	JLabel errorLabel;
	private JPanel actionPanel;
	private JLabel titleLabel;
	private JPanel licensePanel;
	private JButton closeButton;
	private JTextField licenseKeyField;
	private JTextField typeField;
	JButton secondaryButton;
	private JTextField productNameField;
	private JButton loadButton;
	/**
	 * Shared by all instances: set to true only in onActivate after a successful prompt, read by
	 * confirmQuit, and reset in the static initializer.
	 */
	static boolean activated;

	public static boolean isActivated() {
		return activated;
	}

	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 * @param app
	 */
	public ActivationDialog(Window parent, Context app) {
		// APPLICATION_MODAL blocks input to the application's other windows while this dialog is
		// visible, and setVisible(true) does not return until it is hidden.
		super(parent, ModalityType.APPLICATION_MODAL);
		this.icon = IconLoader.loadIcon(strings[15], strings[83], 24);
		Console2[] f = ProfileStore.getConsoles();

		this.application = app;
		this.license = app.getSoftwareInfo();

		BufferedImage img = IconLoader.loadImage(strings[24]);
		if (img != null) {
			setIconImage(img);
		}
		setResizable(false);

		addComponentListener(new DialogComponentListener(this));
		addWindowListener(new DialogWindowListener(this));

		// initUi must run before the key binding and before any refresh, because it creates every
		// field the later methods write to.
		initUi();
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(escapeAction, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		// The dialog is only packed and placed when the store asks for it; if getConsoles()
		// returned null the constructor ends there with the dialog still hidden. Otherwise
		// closeDialog runs, which updates the application context and may hand off to
		// UndefinedBuildHandler.
		if (license.isDialogRequired()) {
			pack();
			setLocationRelativeTo(parent);

			if (f == null) {
				return;
			}
		}
		closeDialog();
	}

	/**
	 * The result is never null: when the store has no profile, or the profile has no product,
	 * MYSURVEYAPPLICATION is used.
	 */
	private Product getProduct() {
		Product sourceType = null;
		LicenseManager2 profile = license.getProfile();
		if (profile != null && profile.getProduct() != null) {
			sourceType = profile.getProduct();
		} else {// backup
			sourceType = Product.MYSURVEYAPPLICATION;
		}
		return sourceType;
	}

	/**
	 * Places the dialog over the given frame and shows it; since the dialog is modal, the call
	 * returns only once the dialog is hidden again.
	 */
	public void showRelativeTo(JFrame bingo) {
		setLocationRelativeTo(bingo);
		setVisible(true);
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	/**
	 * An invalid profile blanks the user fields, disables the buttons and shows a red message.
	 * When getConsoles() returns null it then updates the status, resizes and stops; otherwise it
	 * goes on into the normal path, which enables the buttons again and sets the title, product
	 * and key fields.
	 */
	final void refresh() {
		Console2[] f = ProfileStore.getConsoles();

		licensePanel.setVisible(true);
		userPanel.setVisible(true);

		productNameField.setText(license.getProductName());

		if (!license.isProfileValid()) {// force registration because of invalide profile or expired
			titleLabel.setText(strings[34]);
			setButtonsEnabled(false);
			messageField.setText(Localizer.translate(strings[76]));
			messageField.setForeground(Color.red);
			userNameField.setText("");
			mailField.setText("");
			companyField.setText("");
			updateCloseButton(false);
			if (f == null) {
				updateStatusFields();
				// The height comes from the current panel bounds; pack then recomputes the size
				// from preferred sizes.
				setSize(getWidth(), computePreferredHeight());
				pack();
				return;
			}
		}

		setButtonsEnabled(true);
		updateCloseButton(true);

		titleLabel.setText(license.getTitle());
		productNameField.setText(license.getProductName());
		licenseKeyField.setText(license.getKey());
		licenseKeyField.setToolTipText(license.getKey());
		updateStatusFields();
		setSize(getWidth(), computePreferredHeight());
		pack();
	}

	/**
	 * Takes the bottom edge of the user panel when it is visible, else of the product panel, adds
	 * a 50 pixel margin and then the action panel height. Example: user panel bottom at 300 and an
	 * action panel 40 high give 50 + 300 + 40 = 390.
	 */
	private int computePreferredHeight() {
		int margin = 50;
		int h = margin + (int) productPanel.getBounds().getMaxY();
		if (userPanel.isVisible()) {
			h = margin + (int) userPanel.getBounds().getMaxY();
		}
		h += (int) actionPanel.getHeight();
		return h;
	}

	/**
	 * The store's message is shown first. A valid license goes to updateActivationState, which may
	 * replace it. An invalid one (and any call where getConsoles() is not null) replaces it with
	 * the error text in red, logs that text, hides all license buttons and switches the close
	 * button to its second form.
	 */
	private void updateStatusFields() {
		Console2[] f = ProfileStore.getConsoles();

		messageField.setText(license.getMessage());
		boolean valid = license.isLicenseValid();
		if (valid) {
			updateActivationState();
		}
		if (!valid || f != null) {
			String abc = license.getErrorMessage();
			messageField.setText(abc);

			Log.logger.error(new StringBuilder(strings[102]).append(abc).toString());
			messageField.setForeground(Color.red);
			updateButtons(LicenseAction.NONE);
			updateCloseButton(false);
		}
		// The warning suffix is added after whichever text is already in the field, so it can
		// follow either a success text or an error text.
		if (license.hasWarning()) {
			messageField.setText(new StringBuilder(messageField.getText()).append(" ")
					.append(Localizer.translate(strings[64])).toString());
		}

		// Expiry is updated after the message, and it can switch the close button again when the
		// license has expired.
		updateExpiry();

		typeField.setText(license.getLicenseType());
		userNameField.setText(license.getUserValue(UserField.USER_NAME));
		mailField.setText(license.getUserValue(UserField.USER_MAIL));
		companyField.setText(license.getUserValue(UserField.USER_COMPANY));
	}

	/**
	 * An expired license turns the field red and switches the close button. When getConsoles()
	 * returns null it stops there; otherwise the blue below overrides the red.
	 */
	private void updateExpiry() {
		Console2[] f = ProfileStore.getConsoles();

		expiryField.setText(license.getExpiryText());
		if (license.isExpired()) {
			expiryField.setForeground(Color.RED);
			updateCloseButton(false);
			if (f == null) {
				return;
			}
		}
		expiryField.setForeground(Color.BLUE);
	}

	/**
	 * Three cases are checked in order: valid, unlimited, and neither (not activated). Each of the
	 * first two ends the method when getConsoles() returns null. For Cryptlex licenses the message
	 * text set earlier from the store is kept; other types get a fixed translated text.
	 */
	private void updateActivationState() {
		Console2[] f = ProfileStore.getConsoles();

		if (license.isValid()) {
			if (license.getType() != LicenseType.CRYPTLEX) {
				messageField.setText(Localizer.translate(strings[68]));
			}
			// RGB 0,130,0 is the dark green used for an active license.
			messageField.setForeground(new Color(0, 130, 0));
			updateCloseButton(true);
			updateButtons(LicenseAction.DEACTIVATE_LICENSE);
			closeButton.setEnabled(true);
			if (f == null) {
				return;
			}
		}
		if (license.isUnlimited()) {
			if (license.getType() != LicenseType.CRYPTLEX) {
				messageField.setText(Localizer.translate(strings[35]));
			}
			messageField.setForeground(new Color(0, 130, 0));
			expiryField.setText(Localizer.translate(strings[81]));
			messageField.setForeground(Color.blue);
			expiryField.setForeground(Color.blue);
			updateButtons(LicenseAction.NONE);
			updateCloseButton(true);
			closeButton.setEnabled(true);
			if (f == null) {
				return;
			}
		}
		{
			// Neither valid nor unlimited: the buttons offer activation and the close button takes
			// its second form.
			if (license.getType() != LicenseType.CRYPTLEX) {
				messageField.setText(Localizer.translate(strings[63]));
			}
			expiryField.setText(new StringBuilder(Localizer.translate(strings[100])).append(license.formatDate((Date) null)).toString());
			messageField.setForeground(Color.blue);
			expiryField.setForeground(Color.blue);
			updateButtons(LicenseAction.ACTIVATE_LICENSE);
			updateCloseButton(false);
		}
	}

	/**
	 * Sets the text, action command, enabled state and visibility of the primary, secondary and
	 * load buttons. The action command stored here is read back later by onPrimaryAction and
	 * showActivationDialog to choose the direction. When getConsoles() is not null each case falls
	 * into the next one; NONE goes straight to default, which hides and disables all three
	 * buttons.
	 */
	private void updateButtons(LicenseAction action) {
		Console2[] f = ProfileStore.getConsoles();

		switch (action) {
		case ACTIVATE_LICENSE:
			// When useFixedLabels is true, an untranslated table entry is used instead of the
			// translated one.
			primaryButton.setText(license.useFixedLabels() ? strings[0] : Localizer.translate(strings[28]));
			primaryButton.setActionCommand(action.name());
			primaryButton.setVisible(true);
			primaryButton.setEnabled(true);
			secondaryButton.setEnabled(license.canActivate());
			secondaryButton.setVisible(true);
			secondaryButton.setActionCommand(action.name());

			secondaryButton.setText(Localizer.translate(strings[91]));
			loadButton.setText(Localizer.translate(strings[117]));

			loadButton.setEnabled(license.canActivate());
			loadButton.setVisible(true);
			if (f == null) {
				break;
			}
		case DEACTIVATE_LICENSE:
			primaryButton.setActionCommand(action.name());

			primaryButton.setText(Localizer.translate(strings[2]));

			primaryButton
					.setText(license.useFixedLabels() ? strings[10] : Localizer.translate(strings[13]));
			primaryButton.setEnabled(true);
			primaryButton.setVisible(true);
			secondaryButton.setActionCommand(action.name());

			secondaryButton.setText(Localizer.translate(strings[14]));

			// Each button is enabled only as far as the store allows: deactivation for the
			// secondary button, file loading for the load button.
			secondaryButton.setEnabled(license.canDeactivate());
			secondaryButton.setVisible(true);

			loadButton.setActionCommand(action.name());

			loadButton.setText(Localizer.translate(strings[53]));

			loadButton.setEnabled(license.canLoadFile());
			loadButton.setVisible(true);
			if (f == null) {
				break;
			}
		default:
			primaryButton.setActionCommand(LicenseAction.NONE.name());
			primaryButton.setVisible(false);
			primaryButton.setEnabled(false);

			secondaryButton.setActionCommand(LicenseAction.NONE.name());
			secondaryButton.setVisible(false);
			secondaryButton.setEnabled(false);
			loadButton.setActionCommand(LicenseAction.NONE.name());
			loadButton.setVisible(false);
			loadButton.setEnabled(false);
			break;

		}
	}

	/**
	 * When the store requires mode selection, the mode dialog comes first; if getConsoles() is not
	 * null, its result is then replaced by the key prompt's result. The local flag hides the
	 * static field of the same name, so the static one is set through the class name.
	 */
	private void onActivate(ActionEvent e) {
		Console2[] f = ProfileStore.getConsoles();

		boolean activated = false;
		if (license.requiresModeSelection()) {
			activated = promptActivation();
			if (f != null) {
				activated = promptLicenseKey();
			}
		} else {
			activated = promptLicenseKey();
		}

		if (activated) {
			ActivationDialog.activated = true;
			refresh();
		}
	}

	/**
	 * Any result other than 0 counts as a cancel: it returns false and leaves the build type as it
	 * was. A result of 0 stores the chosen mode.
	 */
	private boolean promptActivation() {
		BuildType reference = license.getBuildType();
		ModeSelectDialog selectDialog = new ModeSelectDialog(this, reference);
		selectDialog.setVisible(true);
		if (selectDialog.getResult() != 0) {
			return false;
		}
		license.setBuildType(selectDialog.getMode());
		return true;
	}

	/**
	 * Returns true whenever the dialog result is 0, so the caller refreshes even after a rejected
	 * key; a rejected key only adds an error box with the store's error text. A null key skips
	 * applyKey.
	 */
	private boolean promptLicenseKey() {
		ConnectDialog inputDialog = new ConnectDialog(this);
		inputDialog.setVisible(true);
		if (inputDialog.getResult() != 0) {
			return false;
		}
		String key = inputDialog.getEnteredKey();
		if (key != null && !license.applyKey(key)) {
			JOptionPane.showMessageDialog(this, new StringBuilder(strings[66]).append(license.getErrorMessage()).toString(),
					strings[67], JOptionPane.ERROR_MESSAGE);
		}
		return true;
	}

	/**
	 * The close button is switched before the work starts. The action comes back from the primary
	 * button's action command, as set by updateButtons; when getConsoles() is not null,
	 * ACTIVATE_LICENSE also falls through into deactivation.
	 */
	private void onPrimaryAction(ActionEvent e) {
		Console2[] f = ProfileStore.getConsoles();

		updateCloseButton(false);
		LicenseAction action = LicenseAction.fromName(primaryButton.getActionCommand());

		switch (action) {
		case ACTIVATE_LICENSE:
			startActivation(e);
			if (f == null) {
				break;
			}
		case DEACTIVATE_LICENSE:
			startDeactivation(e);
			break;
		case NONE:
			break;
		default:
			break;
		}

	}

	/**
	 * The buttons and the submit button are disabled both before the worker starts and again after
	 * the progress text is shown.
	 */
	private void startActivation(ActionEvent e) {
		setButtonsEnabled(false);
		submitButton.setEnabled(false);
		new ActivationWorker(this).execute();

		errorLabel.setText(Localizer.translate(strings[73]));
		setButtonsEnabled(false);
		submitButton.setEnabled(false);
	}

	/**
	 * The primary button follows the flag alone; the other two also need the store's permission.
	 * Example: enabled true with canActivate false leaves the secondary button disabled.
	 */
	private void setButtonsEnabled(boolean enabled) {
		primaryButton.setEnabled(enabled);
		secondaryButton.setEnabled(enabled && license.canActivate());
		loadButton.setEnabled(enabled && license.canLoadFile());
	}

	private void startDeactivation(ActionEvent e) {
		new DeactivationWorker(this).execute();

		errorLabel.setText(Localizer.translate(strings[111]));
		setButtonsEnabled(false);
		submitButton.setEnabled(false);
	}

	/**
	 * With true, the button gets the label of entry 9 and the icon of entry 70. When getConsoles()
	 * returns null it stops there; otherwise it falls through to the second label and icon, which
	 * is also what false gives.
	 */
	private void updateCloseButton(boolean close) {
		Console2[] f = ProfileStore.getConsoles();

		String oo = strings[88];
		if (close) {
			closeButton.setText(Localizer.translate(strings[9]));
			closeButton.setIcon(IconLoader.loadIcon(oo, strings[70], 24));
			if (f == null) {
				return;
			}
		}
		closeButton.setText(Localizer.translate(strings[96]));
		closeButton.setIcon(IconLoader.loadIcon(oo, strings[29], 24));
	}

	/**
	 * Refreshes the application context when one exists, and lets UndefinedBuildHandler act while
	 * the build type is still UNDEFINED. The dialog is then hidden, not disposed, so
	 * showRelativeTo can show it again.
	 */
	final void closeDialog() {
		if (AppContext2.getInstance() != null) {
			AppContext2.getInstance().update();
		}
		if (license.getBuildType() == BuildType.UNDEFINED) {
			UndefinedBuildHandler.handle(this);
		}
		setVisible(false);
	}

	/**
	 * Does nothing unless the static activated flag is set. When getConsoles() is not null, any
	 * answer other than No, including closing the question box, returns early. Otherwise it runs
	 * the handler from AppContext3 when both the context and its handler exist.
	 */
	private void confirmQuit() {
		Console2[] f = ProfileStore.getConsoles();

		if (!isActivated()) {
			return;
		}

		if (1 != 0) {
			JOptionPane.showMessageDialog(this, Localizer.translate(strings[80]),
					Localizer.translate(strings[21]), JOptionPane.INFORMATION_MESSAGE);
		}
		// the confirmation is only asked on the alternative flow path
		if (f != null) {
			int responseFact = JOptionPane.showOptionDialog(this, Localizer.translate(strings[32]),
					Localizer.translate(strings[94]), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
					null, null);

			if (responseFact != JOptionPane.NO_OPTION) {
				return;
			}
		}
		AppContext3 appContext = AppContext3.getInstance();

		CallHandler call = (appContext == null ? null : appContext.getHandler());

		if (call != null) {
			call.handle();
		}

	}

	/**
	 * Builds the content pane in order: status panel with logo, hidden checkbox, product panel
	 * with the license panel and buttons inside it, user panel, action panel.
	 */
	private void initUi() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(Localizer.translate(strings[1]));
		getContentPane().setLayout(new MigLayout("", strings[52], strings[58]));

		JPanel statusPanel = new JPanel();
		statusPanel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		statusPanel.setLayout(new MigLayout(strings[79], strings[43], strings[114]));

		JLabel logoLabel = new JLabel("");

		BufferedImage iconImage = IconLoader.loadImage(strings[31]);
		if (iconImage != null) {
			logoLabel.setIcon(new ImageIcon(iconImage));
		}
		statusPanel.add(logoLabel, strings[107]);
		getContentPane().add(statusPanel, strings[93]);
		{
			JCheckBox check = new JCheckBox(Localizer.translate(strings[45]));
			getContentPane().add(check, strings[74]);
			check.setVisible(false);
		}

		buildProductPanel();
		buildUserPanel();
		buildActionPanel();
	}

	/**
	 * productPanel must exist before buildLicensePanel runs, because that method adds the license
	 * panel into it.
	 */
	private void buildProductPanel() {
		productPanel = new JPanel();
		// border
		productPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[97]),
				Localizer.translate(strings[57]), TitledBorder.LEADING, TitledBorder.TOP, null));
		productPanel.setLayout(new MigLayout("", strings[39], strings[16]));

		// products

		JLabel locked = new JLabel(Localizer.translate(strings[62]));
		productPanel.add(locked, strings[72]);

		titleLabel = new JLabel();
		titleLabel.setFont(new Font(strings[7], Font.BOLD, 14));
		productPanel.add(titleLabel, strings[47]);

		JLabel activated = new JLabel(Localizer.translate(strings[105]));
		productPanel.add(activated, strings[95]);

		productNameField = new JTextField();
		// The field is both disabled and read-only; only refresh writes to it.
		productNameField.setEnabled(false);
		productNameField.setEditable(false);
		productNameField.setColumns(10);
		productPanel.add(productNameField, strings[25]);

		buildLicensePanel();
		getContentPane().add(productPanel, strings[38]);
	}

	private void buildLicensePanel() {
		licensePanel = new JPanel();
		licensePanel.setLayout(new MigLayout(strings[79], strings[113], strings[54]));

		JLabel statusLabel = new JLabel();
		statusLabel.setText(Localizer.translate(strings[56]));
		licensePanel.add(statusLabel, strings[109]);

		messageField = new JTextField();
		messageField.setEditable(false);
		licensePanel.add(messageField, strings[26]);

		JLabel tokenLabel = new JLabel();
		tokenLabel.setText(Localizer.translate(strings[22]));
		licensePanel.add(tokenLabel, strings[48]);

		expiryField = new JTextField();
		expiryField.setEditable(false);
		licensePanel.add(expiryField, strings[49]);

		JLabel typeLabel = new JLabel();
		typeLabel.setText(Localizer.translate(strings[71]));
		licensePanel.add(typeLabel, strings[92]);

		typeField = new JTextField();
		typeField.setFont(new Font(strings[59], Font.PLAIN, 11));
		typeField.setEditable(false);
		licensePanel.add(typeField, strings[89]);

		JLabel keyLabel = new JLabel();
		keyLabel.setText(Localizer.translate(strings[27]));
		licensePanel.add(keyLabel, strings[99]);

		this.licenseKeyField = new JTextField();
		licenseKeyField.setFont(new Font(strings[59], Font.ITALIC, 10));
		licenseKeyField.setEditable(false);
		licensePanel.add(licenseKeyField, strings[78]);

		// Buttons are built here, after the key field and before the control panel, so they come
		// before the error label in the panel's order; licensePanel must already exist.
		buildButtons();

		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new MigLayout(strings[79], strings[5], strings[112]));
		{
			errorLabel = new JLabel();
			errorLabel.setForeground(Color.red);
			errorLabel.setText(" ");
			controlPanel.add(errorLabel, strings[46]);
		}
		licensePanel.add(controlPanel, strings[65]);
		productPanel.add(licensePanel, strings[77]);
	}

	/**
	 * All three buttons start with the ACTIVATE_LICENSE command until updateButtons changes it.
	 * Primary goes to onPrimaryAction, secondary to showActivationDialog, load to the file
	 * chooser; the load button is also a drop target that hands dropped files to onFilesDropped.
	 */
	private void buildButtons() {
		primaryButton = new JButton(Localizer.translate(strings[18]));
		primaryButton.setFont(new Font(strings[59], Font.BOLD, 11));
		licensePanel.add(primaryButton, strings[42]);

		primaryButton.addActionListener(e -> {
			onPrimaryAction(e);
		});
		primaryButton.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());

		secondaryButton = new JButton(Localizer.translate(strings[110]));
		secondaryButton.addActionListener(e -> showActivationDialog());
		secondaryButton.setFont(new Font(strings[59], Font.BOLD, 11));
		secondaryButton.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());
		licensePanel.add(secondaryButton, strings[75]);

		loadButton = new JButton(Localizer.translate(strings[106]));
		loadButton.addActionListener(e -> loadLicenseFile());
		loadButton.setFont(new Font(strings[59], Font.BOLD, 11));
		loadButton.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());
		new ComponentBinder(loadButton, this::onFilesDropped);
		licensePanel.add(loadButton, strings[20]);
	}

	/**
	 * The direction comes from the secondary button's action command. For deactivation, the
	 * license file is deleted before the share dialog opens. The dialog gets the project name and
	 * a hardware ID derived from the host name, and Cryptlex licenses use their own dialog class.
	 * refresh runs after setVisible returns.
	 */
	private void showActivationDialog() {
		ShareDialog dialog = null;
		final String note = "";
		final boolean activation = secondaryButton.getActionCommand().equals(LicenseAction.ACTIVATE_LICENSE.name());
		final String title = application.getProjectName();
		final String code = HardwareID.getHardwareIDFromHostName();
		if (!activation) {
			// deleteQuietly throws nothing when the file is missing or cannot be deleted.
			FileUtils.deleteQuietly(license.getLicenseFile(false));
		}
		if (license.getType() == LicenseType.CRYPTLEX) {
			dialog = new CryptlexShareDialog(this, activation, title, code, license);
		} else {
			dialog = new ShareDialog(this, activation, title, code, license);
		}
		dialog.setVisible(true);

		refresh();
	}

	/**
	 * The chooser takes exactly one file, filtered by the extensions of fileTypes, and the
	 * all-files filter is turned off.
	 */
	private void loadLicenseFile() {
		Console2[] f = ProfileStore.getConsoles();
		FileChooser chooser = new FileChooser();
		chooser.setMultiSelectionEnabled(false);
		chooser.setDialogTitle(Localizer.translate(strings[84]));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		chooser.addChoosableFileFilter(
				new FileNameExtensionFilter(Localizer.translate(strings[11]), GlobFilter.extensions(fileTypes)));

		File userStoreFile = null;
		boolean leave = false;
		// Cancelling sets leave. Approving stores the file and sets leave only when getConsoles()
		// is not null; with a null result, the non-null file ends the loop instead.
		do {
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				userStoreFile = chooser.getSelectedFile();
				if (f != null) {
					leave = true;
				}
			} else {
				leave = true;
			}
		} while (!leave && userStoreFile == null);

		// leave is false only when a file was approved and getConsoles() returned null; that file
		// is loaded, the view is refreshed, and an error box shows the load error if the store is
		// still invalid.
		if (!leave) {
			userStoreFile = chooser.getSelectedFile();
			license.loadFile(userStoreFile);
			refresh();
			if (!license.isValid()) {
				JOptionPane.showMessageDialog(this,
						new StringBuilder(Localizer.translate(strings[19])).append(license.getLoadError()).append(strings[108])
								.toString(),
						Localizer.translate(strings[101]), JOptionPane.ERROR_MESSAGE);
			}
		}

	}

	/**
	 * Submit leads to onActivate and close to closeDialog; the close button's text and icon are
	 * later changed by updateCloseButton.
	 */
	private void buildActionPanel() {
		actionPanel = new JPanel();
		actionPanel.setLayout(new MigLayout(strings[23], strings[4], strings[37]));

		submitButton = new JButton();
		submitButton.setIcon(IconLoader.loadIcon(strings[88], strings[40], 24));
		submitButton.setText(Localizer.translate(strings[3]));
		submitButton.addActionListener(e -> onActivate(e));
		actionPanel.add(submitButton, strings[103]);

		closeButton = new JButton(Localizer.translate(strings[85]));
		closeButton.addActionListener(e -> closeDialog());

		closeButton.setIcon(IconLoader.loadIcon(strings[88], strings[36], 24));
		actionPanel.add(closeButton, strings[98]);

		getContentPane().add(actionPanel, strings[8]);

	}

	/**
	 * The three read-only fields are filled by updateStatusFields and blanked by refresh when the
	 * profile is invalid.
	 */
	private void buildUserPanel() {
		userPanel = new JPanel();
		userPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[115]),
				Localizer.translate(strings[50]), TitledBorder.LEADING, TitledBorder.TOP, null));
		userPanel.setLayout(new MigLayout("", strings[61], strings[87]));
		JLabel nameLabel = new JLabel();
		nameLabel.setText(Localizer.translate(strings[82]));
		userNameField = new JTextField();
		userNameField.setEditable(false);

		userPanel.add(nameLabel, strings[33]);
		userPanel.add(userNameField, strings[12]);

		JLabel mailLabel = new JLabel();
		mailLabel.setText(Localizer.translate(strings[44]));
		mailField = new JTextField();
		mailField.setEditable(false);

		userPanel.add(mailLabel, strings[69]);
		userPanel.add(mailField, strings[86]);

		JLabel companyLabel = new JLabel();
		companyLabel.setText(Localizer.translate(strings[41]));
		companyField = new JTextField();
		companyField.setEditable(false);
		userPanel.add(companyLabel, strings[55]);
		userPanel.add(companyField, strings[60]);

		getContentPane().add(userPanel, strings[90]);

	}

	/**
	 * Only the first dropped file is used; the rest are ignored. The file is loaded only when
	 * GlobFilter.of gives an entry equal to one of the fileTypes entries, and it then takes the
	 * same load, refresh and error path as the file chooser.
	 */
	private void onFilesDropped(File[] files) {
		if (Checks.isEmpty(files)) {
			return;
		}
		File droppedFile = files[0];
		if (!fileTypes.contains(GlobFilter.of(droppedFile))) {
			return;
		}
		license.loadFile(droppedFile);
		refresh();
		if (!license.isValid()) {
			JOptionPane.showMessageDialog(this,
					new StringBuilder(Localizer.translate(strings[116])).append(license.getLoadError()).append(strings[51])
							.toString(),
					Localizer.translate(strings[30]), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Table of 118 entries, indexed by fixed positions across the class, for labels, translation
	 * keys, layout constraints, icon and font names.
	 */
	private static final String[] strings;

	// decodes the string table: two length-prefixed blocks, each with its own key
	static {
		String[] strings2 = new String[118];
		int index = 0;

		String value = "";
		int length = "".length();
		int count = '\f';
		int offset = -1;
		int key = 19;
		boolean lastBlock = false;
		// Every slot starts as an empty string, so slots the loop does not fill are never null.
		java.util.Arrays.fill(strings2, "");

		while (length > 0) {
			offset += 1;
			char[] chars = value.substring(offset, offset + count).toCharArray();

			int i = 0;
			// Each character is XORed with the block key combined with a salt chosen by its
			// position modulo 7, so the salt pattern repeats every seven characters.
			do {
				int salt;
				switch (i % 7) {
				case 0:
					salt = 120;
					break;
				case 1:
					salt = 123;
					break;
				case 2:
					salt = 67;
					break;
				case 3:
					salt = 120;
					break;
				case 4:
					salt = 82;
					break;
				case 5:
					salt = 23;
					break;
				default:
					salt = 88;
					break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ salt));
				++i;
			} while (i < chars.length);

			// Interning lets equal entries share one String instance.
			strings2[index++] = new String(chars).intern();
			offset += count;

			// The character after a record holds the next record's length; offset is moved past it
			// at the top of the loop.
			if (offset < length) {
				count = value.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// After the first block, the second block is read with its own starting length and
			// key; lastBlock makes the loop stop once that block ends.
			value = "";
			length = "".length();
			count = '\u001b';
			offset = -1;
			key = 26;
			lastBlock = true;
		}

		strings = strings2;
		// fileTypes is built only after strings is assigned, because it reads three entries from
		// it.
		fileTypes = List.of(new GlobFilter(strings[17]), new GlobFilter(strings[6]),
				new GlobFilter(strings[104]));
		activated = false;
	}

}
