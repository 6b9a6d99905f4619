/*
 * A modal Swing dialog that gathers how a document should be shared: a mode choice between plain
 * sharing and validation, the sharing path, a name, an id, a status and notes. It hands these to
 * ShareCopier and records the outcome in a TrackedItem kept by DocumentIndex. Both public
 * constructors go through the private one for window setup, then initialize builds the widgets and
 * calls refresh, which fills the fields from an existing record or from the source document and
 * project. Save, cancel, discard and confirm are the exits, and showAndGetResult blocks until one
 * of them hides the dialog.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

/*****************************************************************
 * <p>
 * This Class is responsible for setting all type of information about the document which user wants to share.
 * </p>
 *****************************************************************/

public class DocumentDialog extends JDialog implements KeyHandler
{
    private static final long serialVersionUID = 1L;
    private Context            project;
    /**
     * Bound to the Escape key in the constructor, so Escape closes through cancel() and gets the
     * same unsaved-change prompt.
     */
    ActionListener          cancelListener = e -> cancel();
    /**
     * Reset to false by refresh; cancel asks for confirmation only while this is true.
     */
    private boolean         modified      = false;
    @NonNull
    private AppContext3            context;
    private JButton saveButton;
    private JTextField      pathField;
    private JTextField      nameField;
    private Document2       source;
    private JTextField      statusField;
    private JTextField      idField;
    /**
     * Returned by showAndGetResult; it stays empty unless handleResult, cancel or discard assign
     * it before the dialog hides.
     */
    private String          result        = "";
    private JTextArea       notesArea;
    /**
     * Set by refresh from the base name of the source's file-name attribute; while it is empty,
     * canProceed returns true without further checks.
     */
    private String          baseName      = "";
    private JButton secondaryButton;
    private JButton confirmButton;
    private final ButtonGroup   modeGroup     = new ButtonGroup();
    /**
     * Overwritten in the constructor from the main window's mode; initialize switches on it to
     * decide which mode buttons are usable.
     */
    private DialogMode    mode          = DialogMode.DEFAULT;
    private MainFrame3          settings;
    private DocumentValidationHandler store;
    /**
     * True while the validation radio button is chosen; it disables discard, adds the pending
     * marker to the phase and requests validation from the copy.
     */
    private boolean         pending;
    /**
     * Set by the constructor; when true the mode buttons are hidden, new records start as PENDING
     * and the confirm button is built.
     */
    private boolean         validated     = false;
    @Nullable2
    private TrackedItem  record;

    /**
     * Constant texts indexed throughout the class for resource paths, layout constraints, message
     * keys and dialog texts.
     */
    private static final String[] strings;

    // Unpacks the encoded string table: two packed blocks of length-prefixed chunks, each XOR-ed with its own salt
    static {
        String[] decoded = new String[104];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 13;
        int offset = -1;
        int salt = 60;
        boolean lastBlock = false;
        // Slots past the last decoded chunk remain empty strings rather than null.
        java.util.Arrays.fill(decoded, "");
        while (!packed.isEmpty()) {
            offset++;
            // The first chunk starts at offset 0; each later chunk starts one past the length
            // character that ends the previous chunk.
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask cycles by position within the chunk and is combined with the block's
                // salt before the XOR; position 8 uses the same mask as position 1 because 8 % 7 =
                // 1.
                switch (pos % 7) {
                    case 0:
                        mask = 1;
                        break;
                    case 1:
                        mask = 89;
                        break;
                    case 2:
                        mask = 83;
                        break;
                    case 3:
                        mask = 120;
                        break;
                    case 4:
                        mask = 27;
                        break;
                    case 5:
                        mask = 27;
                        break;
                    default:
                        mask = 22;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (salt ^ mask));
                pos++;
            } while (pos < chars.length);
            // Interned so that equal decoded texts share one instance.
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            // A length character follows the chunk for as long as the offset is still inside the
            // packed text.
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // When the second block is finished the loop ends; after the first block it switches
            // to the second block's text, initial chunk length and salt.
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = 9;
            offset = -1;
            salt = 40;
            lastBlock = true;
        }
        strings = decoded;
    }


    /**
     * Entry point for a raw document. The record is resolved before initialize runs, because
     * initialize and refresh read it; the result may be null.
     */
    public DocumentDialog(Frame parent, Context proj, AppContext3 context, Document2 source)
    {
		this(proj, context, false);
		this.source = source;
        this.record = loadRecord(this.source);
        initialize(parent);
    }

    /**
     * Entry point for an already tracked item, so trackedItem must be non-null because the source
     * document is read from its model. Both fields are set before initialize reads them.
     */
    public DocumentDialog(Frame parent, Context proj, AppContext3 context, TrackedItem trackedItem, boolean validated)
    {
		this(proj, context, validated);
		this.record = trackedItem;
		this.source = trackedItem.getModelSource().getDocument();
		initialize(parent);
	}

    /**
     * Window setup shared by both public constructors; it builds no content, so initialize must
     * follow. The mode and the validation handler come from the main window.
     */
    private DocumentDialog(Context proj, AppContext3 context, boolean validated) {
		super(context.getFrame(), ModalityType.APPLICATION_MODAL);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(DocumentDialog.class.getResource(strings[98])));
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.context = Objects.requireNonNull(context);
		this.project = proj;
		this.settings = AppContext3.getMainWindow();
		this.mode = settings.getMode();
		this.store = settings.getValidationHandler();
		this.validated = validated;
		// Escape anywhere in the focused window routes through cancel.
		this.getRootPane().registerKeyboardAction(cancelListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		this.setTitle(Messages.get(strings[36]));
		
		this.addWindowListener(new DialogWindowListener(this));
		
		this.addComponentListener(new DialogComponentListener(this));
	}

    /**
     * Returns null for a null document or a missing property. Otherwise the property value,
     * converted with toString when it is not a String, is used as a path for a lookup in the
     * current DocumentIndex, which may also return null.
     */
    protected static TrackedItem loadRecord(Document2 source) {
		if (source == null) {
		    return null;
		}
		Object  idObj   = source.getProperty(strings[52]);
		TrackedItem item = null;
		if (idObj != null) {
		    String source_r = idObj instanceof String ? (String) idObj : idObj.toString();
		    item = DocumentIndex.getCurrent().lookup(Paths.get(source_r));
		}
		return item;
	}

    /**
	 * Create the dialog.
	 * 
	 * @param parent
	 */
	public void initialize(Frame parent) {
		final String[] names = DocumentIndex.getNames();
		try {
			this.addWindowFocusListener(new DocumentDialogFocusListener(this));
			this.setBounds(100, 100, 548, 401);
			this.getContentPane().setLayout(new MigLayout("", strings[64], strings[95]));
			final JPanel radioButtonPanel = new JPanel();
			radioButtonPanel.setFocusTraversalKeysEnabled(false);
			radioButtonPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			this.getContentPane().add(radioButtonPanel, strings[8]);
			radioButtonPanel.setLayout(new MigLayout("", strings[81], strings[33]));
			final JLabel modeLabel = new JLabel(Messages.get(strings[44]));
			radioButtonPanel.add(modeLabel, strings[15]);
			final JRadioButton validationButton = new JRadioButton(Messages.get(strings[68]));
			final JRadioButton ukButton = new JRadioButton(Messages.get(strings[4]));
			this.pathField = new JTextField();
			this.pathField.setEnabled(false);
			this.pathField.setEditable(false);
			// Both radio buttons share this listener; it keeps pending in step with the selection
			// and leaves the path field disabled in either case.
			final ActionListener actionListener = e -> {
				        if (validationButton.isSelected()) {
				            pending = true;
				            pathField.setEnabled(false);
				        }
				        if (ukButton.isSelected()) {
				            pending = false;
				            pathField.setEnabled(false);
				        }
				    };
			this.modeGroup.add(validationButton);
			radioButtonPanel.add(validationButton, strings[47]);
			validationButton.addActionListener(actionListener);
			// Plain sharing is preselected before the mode switch may override it.
			ukButton.setSelected(true);
			this.modeGroup.add(ukButton);
			radioButtonPanel.add(ukButton, strings[43]);
			ukButton.addActionListener(actionListener);
			// Sets which mode buttons are usable and the starting pending flag. Each case stops at
			// its break when DocumentIndex.getNames() returned null; otherwise control falls into
			// the following cases, whose settings overwrite the earlier ones.
			switch (mode) {
			case DEFAULT:
			    if (!ukButton.isSelected()) {
			        ukButton.setSelected(true);
			    }
			    ukButton.setEnabled(true);
			    validationButton.setEnabled(false);
			    pending = false;
			    if (names == null) {
			        break;
			    }
			    // fall through
			case MANDATORYVALIDATION:
			    if (!validationButton.isSelected()) {
			        validationButton.setSelected(true);
			    }
			    ukButton.setEnabled(false);
			    pending = true;
			    if (names == null) {
			        break;
			    }
			    // fall through
			case VALIDATION:
			    ukButton.setEnabled(true);
			    validationButton.setEnabled(true);
			    pending = false;
			    // A source whose type name matches needsValidation forces the validation choice.
			    // The doClick fires the shared listener, which turns pending from the false set
			    // just above to true.
			    if (!needsValidation(this.source)) {
			        break;
			    }
			    ukButton.setEnabled(false);
			    ukButton.setSelected(false);
			    validationButton.doClick();
			    if (names == null) {
			        break;
			    }
			    // fall through
			default:
			    if (Log.logger != null) {
			        Log.logger.error(strings[79]);
			    }
			}
			// A validated dialog always selects validation, hides both choices and replaces the
			// label text.
			if (validated) {
				validationButton.doClick();
				validationButton.setVisible(false);
				ukButton.setVisible(false);
				modeLabel.setText(strings[70]);
			}
			final JPanel pathPanel = new JPanel();
			this.getContentPane().add(pathPanel, strings[71]);
			pathPanel.setLayout(new MigLayout("", strings[75], strings[60]));
			final JLabel lblPath = new JLabel("");
			lblPath.setIcon(IconLoader.load(strings[7], strings[42], 18));
			pathPanel.add(lblPath, strings[39]);
			pathPanel.add(this.pathField, strings[62]);
			final JPanel namingPanel = new JPanel();
			this.getContentPane().add(namingPanel, strings[51]);
			namingPanel.setLayout(new MigLayout("", strings[53], strings[13]));
			namingPanel.add(new JLabel(Messages.get(strings[31])), strings[78]);
			this.nameField = new JTextField();
			this.nameField.setFont(new Font(strings[23], 1, 12));
			namingPanel.add(this.nameField, strings[18]);
			this.nameField.setColumns(10);
			namingPanel.add(new JLabel(Messages.get(strings[80])), strings[90]);
			namingPanel.add(new JLabel(Messages.get(strings[25])), strings[101]);
			this.idField = new JTextField();
			this.idField.setEditable(false);
			this.idField.setHorizontalAlignment(0);
			this.idField.setFont(new Font(strings[27], 1, 11));
			namingPanel.add(this.idField, strings[19]);
			this.idField.setColumns(10);
			this.statusField = new JTextField();
			this.statusField.setHorizontalAlignment(0);
			this.statusField.setFont(new Font(strings[27], 1, 11));
			namingPanel.add(this.statusField, strings[0]);
			this.statusField.setColumns(10);
			final JPanel panel = new JPanel();
			this.getContentPane().add(panel, strings[5]);
			final JPanel notesPanel = new JPanel();
			notesPanel.setBorder(new TitledBorder(null, Messages.get(strings[49]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			this.getContentPane().add(notesPanel, strings[76]);
			notesPanel.setLayout(new MigLayout(Messages.get(strings[88]), strings[16], strings[16]));
			this.notesArea = new JTextArea();
			this.notesArea.setFont(new Font(strings[77], Font.PLAIN, 14));
			notesPanel.add(this.notesArea, strings[62]);
			// The confirm button follows the notes only when a record already exists; without one,
			// no listener is registered through Colors.addDocumentListener.
			if (this.record != null) {
				this.notesArea.setText("");
				final ChangeListener changeListener = e -> updateConfirmState();
				Colors.addDocumentListener(this.notesArea, changeListener);
			}
			final JPanel preUATPanel = new JPanel();
			this.getContentPane().add(preUATPanel, strings[26]);
			preUATPanel.setLayout(new MigLayout("", strings[48], strings[96]));
			final JCheckBox preUATCheckBox = new JCheckBox(Messages.get(strings[69]));
			preUATCheckBox.setEnabled(false);
			preUATPanel.add(preUATCheckBox, strings[78]);
			final JPanel buttonPane = new JPanel();
			this.getContentPane().add(buttonPane, strings[66]);
			buttonPane.setLayout(new MigLayout(strings[82], strings[59], strings[16]));
			// When validated is true, only the second block runs. When validated is false and
			// names is non-null, both blocks run and the second button replaces the first.
			if (!this.validated) {
			    this.saveButton = new JButton(Messages.get(strings[86]));
			    this.saveButton.setIcon(IconLoader.load(strings[99], strings[58], 16));
			}
			if (this.validated || names != null) {
			    this.saveButton = new JButton(Messages.get(strings[83]));
			    this.saveButton.setIcon(IconLoader.load(strings[6], strings[55], 16));
			}
			this.saveButton.setActionCommand(strings[87]);
			this.saveButton.setFont(new Font(strings[27], 1, 11));
			this.saveButton.setEnabled(true);
			// An empty name skips save and shows an error message instead.
			this.saveButton.addActionListener(e -> {
			        final String[] names2 = DocumentIndex.getNames();
			        if (!nameField.getText().isEmpty()) {
			            save();
			            if (names2 == null) {
			                return;
			            }
			        }
			        JOptionPane.showMessageDialog(this, strings[74], strings[56], JOptionPane.ERROR_MESSAGE);
			    });
			buttonPane.add(this.saveButton, strings[28]);
			final JButton cancelButton = new JButton(Messages.get(strings[2]));
			cancelButton.setIcon(IconLoader.load(strings[99], strings[29], 16));
			cancelButton.setActionCommand(strings[94]);
			cancelButton.addActionListener(evt -> cancel());
			buttonPane.add(cancelButton, strings[62]);
			// The discard button exists only for non-validated dialogs; refresh decides whether it
			// is visible.
			if (!this.validated) {
			    this.secondaryButton = new JButton(Messages.get(strings[9]));
			    this.secondaryButton.setIcon(IconLoader.load(strings[99], strings[46], 24));
			    this.secondaryButton.setRolloverIcon(IconLoader.load(strings[99], strings[3], 24));
			    this.secondaryButton.setActionCommand(strings[93]);
			    this.secondaryButton.addActionListener(e -> discard());
			    buttonPane.add(this.secondaryButton, strings[10]);
			}
			// Starts enabled only when the notes are non-empty; after that, updateConfirmState
			// keeps it in step.
			if (this.validated || names != null) {
			    this.confirmButton = new JButton(Messages.get(strings[40]));
			    this.confirmButton.setEnabled("".equals(this.notesArea.getText()) == false);
			    this.confirmButton.setIcon(IconLoader.load(strings[97], strings[91], 24));
			    this.confirmButton.setRolloverIcon(IconLoader.load(strings[97], strings[103], 24));
			    this.confirmButton.setActionCommand(strings[50]);
			    // With a record, it stores the notes on the record, passes it to the validation
			    // handler, persists it and hides the dialog without setting result. Without a
			    // record, it logs an error.
			    this.confirmButton.addActionListener(e -> {
			            final String[] names2 = DocumentIndex.getNames();
			            if (this.record != null) {
			                this.record.setNotes(this.notesArea.getText());
			                this.store.processDocument(this.record);
			                DocumentIndex.getCurrent().persist(this.record);
			                this.setVisible(false);
			                if (names2 == null) {
			                    return;
			                }
			            }
			            if (Log.logger != null) {
			                Log.logger.error(strings[67]);
			            }
			        });
			    buttonPane.add(this.confirmButton, strings[38]);
			}
			// Discard is disabled while validation is pending.
			if (this.secondaryButton != null) {
			    if (this.pending) {
			        this.secondaryButton.setEnabled(false);
			    }
			}
			this.setLocationRelativeTo(parent);
			// Must run after every widget exists, since refresh writes to the fields and to
			// saveButton.
			this.refresh();
		}
		catch (Exception e2) {
		    Log.logger.error(strings[54] + e2.getMessage());
		    Log.logger.error(Log.stackTraceOf(e2));
		}
	}


    /**
     * Enables confirm for any non-empty notes text, so even a single space counts; it does nothing
     * when confirm was never created.
     */
    private void updateConfirmState() {
		if (this.confirmButton != null) {
		    this.confirmButton.setEnabled("".equals(this.notesArea.getText()) == false);
		}
	}

    /**
     * Resets the modified flag and the title and hides discard, then fills the fields either from
     * the record or from the source document and project.
     */
    void refresh() {
		final String[] nms = DocumentIndex.getNames();
		try {
			this.modified = false;
			this.setTitle(Messages.get(strings[34]));
			if (this.secondaryButton != null) {
			    this.secondaryButton.setVisible(false);
			}
			final Path path = this.project.getSharingPath();
			String status = null;
			String name = null;
			String id = null;
			// Values come from the source when there is no record. They also come from the source
			// when a record exists, discard is present, the source has an owner and
			// DocumentIndex.getNames() is non-null.
			boolean fromSource = record == null;
			if (record != null) {
			    status = record.getTitle();
			    // The name is the last path element of the record's file, with a fixed text
			    // removed.
			    name = new File(record.getFilePath()).getName().replace(strings[22], "");
			    id = record.getName();
			    if (this.secondaryButton != null && source.hasOwner()) {
			        this.secondaryButton.setVisible(true);
			        fromSource = nms != null;
			    }
			}
			if (fromSource) {
			    id = source.getOwnerName();
			    status = project.getSuffix();
			    final String userName = project.getUserName();
			    // The status is the project suffix, and the name becomes the owner name plus the
			    // suffix, with the user name appended when it differs from the suffix.
			    String str = strings[11] + status;
			    if (status.equals(userName) == false) {
			        str = str + strings[73] + userName;
			    }
			    name = source.getOwnerName() + str;
			    final String refValue = source.getAttribute(Constants.fileName);
			    // A non-empty file-name attribute replaces the name with its base name, so
			    // report.docx gives report, and it switches the title and save text. The baseName
			    // kept here also makes canProceed run its checks.
			    if (!Checks.isEmpty(refValue)) {
			        this.baseName = FilenameUtils.getBaseName(refValue);
			        name = this.baseName;
			        // Non-validated dialogs show the document's stored status instead of the
			        // project suffix.
			        if (!this.validated) {
			            status = source.getAttribute(Constants.status);
			        }
			        if (this.secondaryButton != null) {
			            this.secondaryButton.setVisible(true);
			        }
			        this.setTitle(Messages.get(strings[35]));
			        this.saveButton.setText(Messages.get(strings[61]));
			    }
			}
			this.idField.setText(id);
			this.statusField.setText(status);
			this.nameField.setText(name);
			this.notesArea.setText("");
			// The sharing path must be non-null; otherwise the exception is logged and the fields
			// set so far keep their values.
			this.pathField.setText(path.toString());
			this.pathField.setToolTipText(path.toString());
		}
		catch (Exception ex) {
	        Log.logger.error(strings[30] + Log.stackTraceOf(ex));
		}
	}


    /**
     * Finds the record for the target file under the sharing path, creates it if missing and
     * updates it, then checks canProceed. If that refuses, the dialog stays open with the record
     * already updated; otherwise it copies through ShareCopier, handles the result and hides.
     */
    public void save() {
	final Path path = this.project.getSharingPath();
	final String name = this.nameField.getText();
	final Date timestamp = new Date();
	// The lookup key is the sharing path joined with the name as resolved by the file filter.
	this.record = DocumentIndex.getCurrent().lookup(path.resolve(ReportWriter.fifthFileFilter.resolve(name, true)));
	if (this.record == null) {
	    createRecord(path, name, timestamp);
	}
	updateRecord(timestamp);
	if (!canProceed()) {
	    return;
	}
	final String phase = buildPhase();
	final String status = this.statusField.getText();
	final String extra = "";
	// Validation is requested when either the radio choice or the constructor flag asks for it.
	final boolean validationRequested = this.pending || this.validated;
	final String result = ShareCopier.copy(this, this.source, this.project, this.context, name, path, status, extra, this.notesArea.getText(), this.record, validationRequested, phase);
	this.handleResult(result);
	this.setVisible(false);
}


    /**
     * Builds a record whose file is the name plus a fixed suffix under the sharing path. The owner
     * id set here from the session is overwritten by updateRecord, which save calls next.
     */
    public void createRecord(Path path, String name, Date timestamp) {
	this.record = new TrackedItem(path.resolve(name + strings[89]));
	if (this.validated) {
	    this.record.setStatus(DocumentStatus.PENDING);
	}
	this.record.setName(name);
	this.record.setTimestamp(timestamp);
	this.record.setOwner(this.source.getUserId());
	this.record.setUpdated(timestamp);
	this.record.setCreator(LocationService.getInstance().getUserName());
	this.record.setModifier(LocationService.getInstance().getUserName());
	this.record.setOwnerId(this.context.getSession().getId());
	this.record.setRange(FeatureConfig.getSecondaryLabel());
}


    /**
     * Runs on every save, for both new and existing records, and stamps the notes, the date and an
     * up-to-date state.
     */
    private void updateRecord(Date timestamp) {
        this.record.setOwnerId(this.source.getUserId());
        this.record.setNotes(this.notesArea.getText());
        this.record.setDate(timestamp);
        this.record.setState(ItemState.UP_TO_DATE);
	}

    /**
     * With no file-name attribute found by refresh, this returns true at once. With no validation
     * handler, the source is asked to discard itself, and saving proceeds when
     * DocumentIndex.getNames() is null.
     */
    private boolean canProceed() {
	final String[] nms = DocumentIndex.getNames();
	if (this.baseName.isEmpty()) {
	    return true;
	}
	if (this.store == null) {
	    this.source.tryDiscard();
	    if (nms == null) {
	        return true;
	    }
	}
	// A pending validation is refused when the owner already runs a validation process: save is
	// disabled and an error is shown.
	if (this.pending && this.source.getOwner().getProcessType() == ElementKind.ValidationProcess.getCode()) {
	    this.saveButton.setEnabled(false);
	    JOptionPane.showMessageDialog(this, strings[14], strings[92], JOptionPane.ERROR_MESSAGE);
	    return false;
	}
	return true;
	}

    /**
     * Pending yields the pending marker, and validated replaces it with the validated marker plus
     * the record's version. The validated branch persists the record, so it needs the record that
     * save has already set.
     */
    private String buildPhase() {
	String phase = "";
	if (this.pending) {
	    phase = strings[65] + ResponseType.Pending;
	}
	if (this.validated) {
	    phase = strings[20] + ResponseType.Validated + strings[37] + strings[32] + this.record.getVersion();
	    DocumentIndex.getCurrent().persist(this.record);
	}
	return phase;
	}

    /**
     * A result that starts with the success prefix is kept for showAndGetResult and the record is
     * stored; validated dialogs then also share the file through the handler. Other results show
     * an error message.
     */
    private void handleResult(String result) {
	final String[] nms = DocumentIndex.getNames();
	if (result.startsWith(strings[41])) {
	    this.result = result;
	    DocumentIndex.getCurrent().store(this.record);
	    if (!this.validated) {
	        return;
	    }
	    this.store.shareFile(this.record);
	    if (nms == null) {
	        return;
	    }
	}
	JOptionPane.showMessageDialog(this, Messages.get(strings[84]), Messages.get(strings[12]), JOptionPane.ERROR_MESSAGE);
	}

    /**
     * The answer stays 0 (OK) when nothing was modified, so the dialog closes without a prompt.
     * Choosing Cancel (2) or closing the prompt (-1) keeps the dialog open.
     */
    final void cancel() {
    	int answer = 0;
    	if (this.modified) {
            answer = JOptionPane.showConfirmDialog(this, Messages.get(strings[57]), Messages.get(""), JOptionPane.OK_CANCEL_OPTION);
        }
    	if (answer != 0) {
    	    return;
        }
    	this.result = strings[21];
    	this.setVisible(false);
    }

    /**
     * Closes only when the user confirms and the source's tryDiscard reports TRUE; any other
     * answer leaves the dialog open.
     */
    private void discard() {
	final int answer = JOptionPane.showConfirmDialog(this, Messages.get(strings[85]), Messages.get(strings[17]), JOptionPane.OK_CANCEL_OPTION);
	if (answer != 0) {
	    return;
	}
	if (this.source.tryDiscard() == Boolean.TRUE) {
	    this.result = strings[100];
	    this.setVisible(false);
	}
}


    /**
     * A null type name never needs validation; otherwise the upper-cased name is tested for any of
     * six fixed substrings.
     */
    private static boolean needsValidation(Document2 source) {
	if (source.getTypeName() == null) {
	    return false;
	}
	if (source.getTypeName().toUpperCase().contains(strings[63]) || source.getTypeName().toUpperCase().contains(strings[102]) || source.getTypeName().toUpperCase().contains(strings[1]) || source.getTypeName().toUpperCase().contains(strings[72]) || source.getTypeName().toUpperCase().contains(strings[24]) || source.getTypeName().toUpperCase().contains(strings[45])) {
	    return true;
	}
	return false;
	}

    /**
     * Blocks while the modal dialog is shown and returns the empty string when no exit path
     * assigned result.
     */
    public String showAndGetResult() {
	this.setVisible(true);
	return this.result;
	}

    /**
     * Registration has to come before super.setVisible(true), because for this modal dialog that
     * call does not return until the dialog is hidden. When DocumentIndex.getNames() is non-null,
     * the dialog is unregistered right after it is registered.
     */
    @Override
    public void setVisible(boolean visible) {
		final String[] nms = DocumentIndex.getNames();
		if (visible) {
		    AppContext2.getInstance().register(this);
		    if (nms != null) {
		        AppContext2.getInstance().unregister(this);
		    }
		}
		else {
		    AppContext2.getInstance().unregister(this);
		}
		super.setVisible(visible);
	}

	/**
	 * Reports every key event as handled without acting on it.
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent e) {
		return true;
	}}
