package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for editing patch settings.
 */
public class PatchSettingsDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private ShapeStyle settings = null;
	
	private JColorChooser colorChooser;
	private JButton colorButton;
	private JButton secondaryColorButton;
	private int colorTarget;
	private final ButtonGroup modeGroup = new ButtonGroup();
	private int result = 2;
	private PatchMode mode = PatchMode.VIRTUAL;
	private JSlider strengthSlider;
	private JRadioButton noneRadio;
	private JRadioButton patchRadio;
	private JRadioButton hqRadio;
	private JRadioButton flattenRadio;
	private JTextField percentField;
	private JLabel percentLabel;
	private JTextField ratioField;
	private JLabel ratioLabel;
	private DoubleSlider offsetSlider;
	private DoubleSlider scaleSlider;
	private DoubleSlider sizeSlider;
	private JSlider levelSlider;
	private JTextArea infoArea;
	private JLabel strengthLabel;
	
	/** Dialog state; controls are only editable while it is 0. */
	private int state = 0;
	private JButton okButton;
	private JButton cancelButton;
	private JButton resetButton;
	private String okLabel;
	private String cancelLabel;
	private Workspace manager;
	private static final String[] STRINGS;

	// decodes the string table
	static {
		String[] strings = new String[84];
		java.util.Arrays.fill(strings, "");
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u0005';
		int position = -1;
		int key = 75;
		boolean lastBlock = false;
		while (dataLength > 0) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 13;
						break;
					case 1:
						mask = 69;
						break;
					case 2:
						mask = 44;
						break;
					case 3:
						mask = 114;
						break;
					case 4:
						mask = 18;
						break;
					case 5:
						mask = 71;
						break;
					default:
						mask = 35;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '*';
			position = -1;
			key = 97;
			lastBlock = true;
		}
		STRINGS = strings;
	}

	/**
	 * Create the dialog.
	 */
	public PatchSettingsDialog(Window owner, PatchMode mode) 
	{
		super(owner, mode.getTitle() + Messages.get(STRINGS[38]), Dialog.ModalityType.APPLICATION_MODAL);

		this.mode = mode;
		manager = Workspace.getInstance();
		okLabel = Messages.get(STRINGS[78]);
		cancelLabel = Messages.get(STRINGS[43]);

		colorChooser = new JColorChooser();
		colorChooser.setPreviewPanel(new JPanel());

		getContentPane().setLayout(new MigLayout("", STRINGS[80], STRINGS[12]));

		addInfoArea();
		addStrengthControls();
		addPercentControls();
		addModeRadios();
		addColorButtons();
		addScaleSlider();
		addSizeSlider();
		addLevelSlider();
		addOffsetSlider();
		addActionButtons();

		pack();
		setLocationRelativeTo(owner);

		// init state for controls
		loadSettings(new ShapeStyle(LocationService.getInstance().getPatchSettings(this.mode)));

		// current patch status
		loadInfo();
		
		updateControls();
	}

	private void addStrengthControls() {
		String tooltip = Messages.get(STRINGS[20]);

		strengthLabel = new JLabel(Messages.get(STRINGS[44]) + "");
		getContentPane().add(strengthLabel, STRINGS[66]);
		strengthLabel.setToolTipText(tooltip);

		strengthSlider = new JSlider(1, 128);
		strengthSlider.setToolTipText(tooltip);
		strengthSlider.setValue(0);
		getContentPane().add(strengthSlider, STRINGS[30]);
		LabelFormatter.install(strengthSlider, value -> value + STRINGS[24]);
		strengthSlider.addChangeListener(new SliderListener2(this));
	}
	
	private void addPercentControls() 
	{
		String percent = Messages.get(STRINGS[31]);
		percentLabel = new JLabel(Messages.get(STRINGS[50]) + STRINGS[67]);
		getContentPane().add(percentLabel, STRINGS[71]);
		percentLabel.setToolTipText(percent);
		
		percentField = new JTextField();
		percentField.setToolTipText(percent);
		percentField.setColumns(10);
		getContentPane().add(percentField, STRINGS[53]);
		
		String ratioTooltip = Messages.get(STRINGS[62]);
		ratioLabel = new JLabel(Messages.get(STRINGS[11]) + STRINGS[0]);
		ratioLabel.setToolTipText(ratioTooltip);
		getContentPane().add(ratioLabel, STRINGS[56]);
		
		ratioField = new JTextField();
		ratioField.setToolTipText(ratioTooltip);
		ratioField.setColumns(10);
		getContentPane().add(ratioField, STRINGS[10]);
	}
	
	private void addModeRadios() 
	{
		JLabel typeLabel = new JLabel(Messages.get(STRINGS[6]) + "");
		getContentPane().add(typeLabel, STRINGS[5]);

		noneRadio = new JRadioButton(Messages.get(STRINGS[69]));
		noneRadio.setToolTipText(Messages.get(STRINGS[51]));
		modeGroup.add(noneRadio);
		noneRadio.addActionListener(event -> updateEnabledStates());
		getContentPane().add(noneRadio, STRINGS[14]);

		patchRadio = new JRadioButton(Messages.get(STRINGS[59]));
		patchRadio.setToolTipText(Messages.get(STRINGS[48]));
		modeGroup.add(patchRadio);
		patchRadio.addActionListener(event -> updateEnabledStates());
		getContentPane().add(patchRadio, STRINGS[49]);

		hqRadio = new JRadioButton(Messages.get(STRINGS[15]));
		hqRadio.setToolTipText(Messages.get(STRINGS[32]));
		modeGroup.add(hqRadio);
		hqRadio.addActionListener(event -> updateEnabledStates());
		getContentPane().add(hqRadio, STRINGS[28]);

		flattenRadio = new JRadioButton(Messages.get(STRINGS[8]));
		flattenRadio.setToolTipText(Messages.get(STRINGS[13]));
		modeGroup.add(flattenRadio);
		flattenRadio.addActionListener(event -> updateEnabledStates());
		getContentPane().add(flattenRadio, STRINGS[28]);
	}

	private void addColorButtons() 
	{
		JLabel colorLabel = new JLabel(Messages.get(STRINGS[36]) + "");
		getContentPane().add(colorLabel, STRINGS[25]);
		
		ActionListener changeListener = event -> {
			{
				Color color = colorChooser.getColor();
				if (color !=  null) {
					int alpha = ImageFiles.getAlpha(color);
					alpha = Math.max(1, alpha);
					color = new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);

					if (colorTarget == 0) 
					{
						settings.setFillColor(color);
						colorButton.setBackground(color);
						
					} else
					{
						settings.setStrokeColor(color);
						secondaryColorButton.setBackground(color);
					}
				}
			}
		};
		
		ActionListener cancelListener = null;
		
		colorButton = new JButton(Messages.get(STRINGS[37]));
		colorButton.setToolTipText(Messages.get(STRINGS[81]));
		colorButton.addActionListener(event -> {
			colorTarget = 0;
			JColorChooser.createDialog(
					PatchSettingsDialog.this, 
					STRINGS[7], 
					true,  
					colorChooser, 
					changeListener, 
					(ActionListener)cancelListener).setVisible(true);
		});
		getContentPane().add(colorButton, STRINGS[39]);
		
		secondaryColorButton = new JButton(Messages.get(STRINGS[73]));
		secondaryColorButton.setToolTipText(Messages.get(STRINGS[16]));
		secondaryColorButton.addActionListener(event -> {
			colorTarget = 1;
			JColorChooser.createDialog(
					PatchSettingsDialog.this, 
					STRINGS[65], 
					true,  
					colorChooser, 
					changeListener, 
					(ActionListener)cancelListener).setVisible(true);
		});
		getContentPane().add(secondaryColorButton, STRINGS[74]);
		
		Colors.applyDefaults();
	}
	
	private void addScaleSlider() {
		String tooltip = Messages.get(STRINGS[82]);
		
		JLabel scaleLabel = new JLabel(Messages.get(STRINGS[18]) + "");
		scaleLabel.setToolTipText(tooltip);
		getContentPane().add(scaleLabel, STRINGS[75]);
		
		scaleSlider = new DoubleSlider(0.1f, 4.1f, 0.1f);
		scaleSlider.setToolTipText(tooltip);
		getContentPane().add(scaleSlider, STRINGS[63]);
		
		LabelFormatter.install(scaleSlider, 
				scaleSlider.valueMapping().andThen(value -> String.format(STRINGS[27], value)));
	}
	
	private void addSizeSlider() {
		String tooltip = Messages.get(STRINGS[58]);
		
		JLabel sizeLabel = new JLabel(Messages.get(STRINGS[21]) + "");
		sizeLabel.setToolTipText(tooltip);
		
		getContentPane().add(sizeLabel, STRINGS[45]);
		
		sizeSlider = new DoubleSlider(0.1f, 6.1f, 0.1f);
		sizeSlider.setToolTipText(tooltip);
		getContentPane().add(sizeSlider, STRINGS[41]);
		
		LabelFormatter.install(sizeSlider, 
				sizeSlider.valueMapping().andThen(value -> String.format(STRINGS[76], value)));
	}
	
	private void addLevelSlider() {
		String tooltip = Messages.get(STRINGS[61]);
		
		JLabel levelLabel = new JLabel(Messages.get(STRINGS[57]) + "");
		levelLabel.setToolTipText(tooltip);
		getContentPane().add(levelLabel, STRINGS[35]);
		
		levelSlider = new JSlider(1, 2);
		levelSlider.setToolTipText(tooltip);
		levelSlider.setValue(1);
		getContentPane().add(levelSlider, STRINGS[3]);
		
		LabelFormatter.install(levelSlider, integer -> "" + integer);
	}
	
	private void addOffsetSlider() {
		String offsetTooltip = Messages.get(STRINGS[64]);

		JLabel offsetLabel = new JLabel(Messages.get(STRINGS[55]) + "");
		offsetLabel.setToolTipText(offsetTooltip);
		getContentPane().add(offsetLabel, STRINGS[70]);
		
		offsetSlider = new DoubleSlider(-1f, 1f, 0.1);
		offsetSlider.setToolTipText(offsetTooltip);
		{
			Hashtable<Integer, JLabel> labelTable = new Hashtable<Integer, JLabel>();
			
			labelTable.put(0, new JLabel(Messages.get(STRINGS[9])));
			labelTable.put(20, new JLabel(Messages.get(STRINGS[77])));
			
			offsetSlider.setLabelTable(labelTable);
		}
		
		offsetSlider.setPaintLabels(true);
		getContentPane().add(offsetSlider, STRINGS[40]);
		
		LabelFormatter.install(offsetSlider, 
				offsetSlider.valueMapping().andThen(value -> String.format(STRINGS[83], value)));
	}
	
	private void addInfoArea() {
		
		infoArea = new JTextArea();
		infoArea.setWrapStyleWord(true);
		infoArea.setLineWrap(true);
		infoArea.setEditable(false);
		
		getContentPane().add(infoArea, STRINGS[46]);
	}

	private void addActionButtons() 
	{
		resetButton = new JButton(Messages.get(STRINGS[4]) + "");
		resetButton.addActionListener(event -> resetSettings());
		getContentPane().add(resetButton, STRINGS[68]);
		
		okButton = new JButton(okLabel);
		okButton.setIcon(IconLoader.load(STRINGS[34], STRINGS[2], 12));
		okButton.addActionListener(event -> {
			{
				if (!confirmAndApply()) {
					return;
				}
				
				boolean ok = true;

				saveSettings(settings, manager.isEnsureIdle());
				updateControls();

				if (ok) {
					result = JOptionPane.OK_OPTION;
					setVisible(false);
				}
			}
		});
		getContentPane().add(okButton, STRINGS[33]);
		
		cancelButton = new JButton(cancelLabel);
		cancelButton.setIcon(IconLoader.load(STRINGS[54], STRINGS[22], 12));
		cancelButton.addActionListener(event -> {
			cancelButton.setText(Messages.get(STRINGS[47]));
			cancelButton.setEnabled(false);
			if (mode != PatchMode.DEMO_HQ_FLATTEN || state != 1) {
				{
					setVisible(false);
				}
			}else {
				Workspace.getInstance().cancelPatching();
			}
		});
		getContentPane().add(cancelButton, STRINGS[26]);
	}

	private void loadInfo() {
		PatchStatus status = manager.getPatchStatus();

		if (status == null) {
			JOptionPane.showMessageDialog(
					null, 
					Messages.get(STRINGS[79]) + "", 
					"", 
					JOptionPane.WARNING_MESSAGE);
		}

		String html = Workspace.describePatchStatus(status);
		if (html != null) {
			if (status == PatchStatus.ORIG && mode == PatchMode.DEMO_PATCH) {
				html += Messages.get(STRINGS[17]) + 
						Messages.get(STRINGS[60]) + 
						Messages.get(STRINGS[19]);
			}
			
			infoArea.setText(html);
			Colors.setTextColor(infoArea, 2);
		}
	}
	
	private void updateControls() {
		
		boolean stable = state == 0;
		
		Colors.setEnabledRecursive(this, stable);
		okButton.setEnabled(state != 1);
		resetButton.setEnabled(stable);
		cancelButton.setEnabled(!Workspace.getInstance().isBusy() && state != 2);
		
		if (stable)
			updateEnabledStates();
		
		boolean vis = (mode != PatchMode.VIRTUAL);
		
		strengthLabel.setEnabled(vis);
		strengthSlider.setEnabled(vis);
		offsetSlider.setEnabled(!Workspace.offsetLocked);
	}

	private void resetSettings() {
		loadSettings((ShapeStyle)null);
	}

	private void loadSettings(ShapeStyle settings) {
		if (settings == null) {
			settings = new ShapeStyle(mode);
		}
		
		this.settings = settings;
		
		// reset selection
		modeGroup.clearSelection();
		
		switch(settings.getKind())
		{
			case 0:
				// none
				noneRadio.setSelected(true);
			break;
			
			case 1:
				// patch
				patchRadio.setSelected(true);
			break;
			
			case 2:
				// hq
				hqRadio.setSelected(true);
			break;
			
			case 3:
				// flatten image
				flattenRadio.setSelected(true);
			break;
			
			default:
				break;
		}
		
		updateEnabledStates();
		
		colorButton.setBackground(settings.getFillColor());
		secondaryColorButton.setBackground(settings.getStrokeColor());
		percentField.setText(String.format(STRINGS[1], settings.getThickness()));
		ratioField.setText(String.format(STRINGS[29], settings.getOpacity()));
		offsetSlider.setDoubleValue(settings.getOffsetX());
		scaleSlider.setDoubleValue(settings.getOffsetY());
		sizeSlider.setDoubleValue(settings.getRadius());
		levelSlider.setValue(settings.getAnchor());
		strengthSlider.setValue(settings.getPivot());
		
		updateInfo();
	}

	final void updateInfo() {
		
		if (mode != PatchMode.DEMO_PATCH && mode != PatchMode.DEMO_HQ_FLATTEN)
			return;
		
		int error = 0;
		
		float strength = strengthSlider.getValue();
		int numReplacements = manager.findReplacements(null, strength).size();
		
		if (numReplacements > 0) 
		{
			error = 0;
		}
		else 
		{
			switch (mode) 
			{
				case DEMO_PATCH:
					error = 2;
				break;
					
				case DEMO_HQ_FLATTEN:
					error = 3;
				break;
					
				default:
					error = 0;
				break;
			}
		}

		Colors.setTextColor(strengthLabel, error);
		Colors.setTextColor(infoArea, error);
		
		infoArea.setText(numReplacements + Messages.get(STRINGS[72]));
	}

	private void updateEnabledStates() {
		
		secondaryColorButton.setEnabled(!noneRadio.isSelected());
		percentField.setEnabled(!noneRadio.isSelected());
		percentLabel.setEnabled(!noneRadio.isSelected());
		ratioField.setEnabled(patchRadio.isSelected());
		ratioLabel.setEnabled(patchRadio.isSelected());
	}
	
	public boolean confirmAndApply() 
	{
		if (noneRadio.isSelected())
			settings.setKind((byte)0);
		else if (patchRadio.isSelected())
			settings.setKind((byte)1);
		else if (hqRadio.isSelected())
			settings.setKind((byte)2);
		else if (flattenRadio.isSelected())
			settings.setKind((byte)3);
		
		try 
		{
			float percent, ratio;
			
			percent = NumberParser.parse(percentField.getText(), 0.0, 100.0).floatValue();
			settings.setThickness(percent);
			
			ratio = NumberParser.parse(ratioField.getText(), 0.0, 1.0).floatValue();
			settings.setOpacity(ratio);
		}
		catch (Exception e) 
		{
			Toolkit.getDefaultToolkit().beep();
			Log.logger.error(Log.describe(e));
			
			return false;
		}
		
		settings.setOffsetX((float) offsetSlider.getDoubleValue());
		settings.setOffsetY((float) scaleSlider.getDoubleValue());
		settings.setRadius((float) sizeSlider.getDoubleValue());
		settings.setAnchor((byte) levelSlider.getValue());
		settings.setPivot((byte) strengthSlider.getValue());
		
		Workspace.getInstance();
		Window owner = SwingUtilities.getWindowAncestor(this);
		
		int dialogMode = JOptionPane.showConfirmDialog(
				owner, 
				Messages.get(STRINGS[23]), 
				Messages.get(STRINGS[42]),  
				JOptionPane.YES_NO_OPTION, 
				JOptionPane.INFORMATION_MESSAGE);
		
		if (dialogMode == JOptionPane.NO_OPTION) {
			return false;
		}
		
		return true;
	}
	
	public ShapeStyle getSettings() {
		return settings;
	}

	/**
	 * Shows this dialog modally
	 * @return button index
	 * <li>{@code JOptionPane.OK_OPTION}
	 * <li>{@code JOptionPane.CANCEL_OPTION}
	 */
	public int showModal() {
		setVisible(true);
		return result;
	}

	public static boolean showDialog(
			Window owner, final PatchMode mode, boolean ensureIdle) 
	{	
		switch (mode) 
		{
			case VIRTUAL:
			case DEMO_PATCH:
			case DEMO_HQ_FLATTEN:
			break;
			
			default:
				Log.logger.error(STRINGS[52] + mode);
				return false;
		}
		
		PatchSettingsDialog dialog = new PatchSettingsDialog(owner, mode);
		
		if (dialog.showModal() != JOptionPane.OK_OPTION) {
			return false;
		}
		
		ShapeStyle settings = dialog.getSettings();
		Workspace.getInstance().resetPatch();
		saveSettings(settings, false);
		return true;
	}

	private static void saveSettings(final ShapeStyle settings, boolean ensureIdle) 
	{
		Workspace.getInstance().applyPatchSettings(settings, ensureIdle);
		AppContext3.getInstance().getMainWindow().getView().refresh();
	}
}
