/*
 * Builds a toolbar of radio buttons that switch the controller's editing mode, in one of two ways
 * chosen by the controller's read-only flag at construction. In read-only mode, initialize creates
 * a ButtonGroup and a fixed set of option buttons, each with its own listener that passes a mode
 * value and optional extra string to applyOption. Otherwise it builds buttons from settings lines
 * and keeps them in four parallel lists that applyButton, updateSelection and refreshVisibility
 * walk by index or command. Every label, command and settings key comes from the strings table
 * built in the static initializer.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class RadioOptionPanel extends ToolbarBase
{
	private static final long serialVersionUID = 1L;

	/**
	 * Must be set before initialize runs, because initialize picks its branch and whether a
	 * ButtonGroup exists from it.
	 */
	protected boolean readOnly = false;
	
	public boolean isReadOnly()
	{
		return readOnly;
	}
	
	@Nullable
	private ButtonGroup buttonGroup = null;
	private JRadioButton defaultButton;
	
	/**
	 * The four deprecated lists are parallel: index i in each describes the same settings line,
	 * and applyButton relies on that alignment.
	 */
	@Deprecated
	private java.util.List<JRadioButton> buttons = new ArrayList<JRadioButton>();
	@Deprecated
	private java.util.List<String> labels = new ArrayList<String>();
	@Deprecated
	private java.util.List<Integer> modeValues = new ArrayList<Integer>();
	@Deprecated
	private java.util.List<String> extraValues = new ArrayList<String>();
	/**
	 * Safe to read in an instance initializer because the static strings table is filled when the
	 * class loads, before any instance exists.
	 */
	public String selectedCommand = strings[48];
	
	RadioOptionPanel(CallHandler base, int priority)
	{
		super(base, priority);

		// Read before initialize so its branch matches the controller's mode.
		readOnly = getController().isReadOnlyMode();
		
		initialize();
		
		setLayout(new SpacedLayout(0));
	}
	
	@Override
	public final boolean initialize()
	{
		if(readOnly) {
			// Only this branch creates a group, so only read-only buttons become mutually
			// exclusive through it.
			buttonGroup = new ButtonGroup();
		}
		
		/* Set default creation mode */
		getController().runCommand(Command.SET_ITEM_CREATE_MODE_CLASS, null);
		
		try
		{
			if(isReadOnly())
			{
				Log.logger.info(strings[35]);
				
				// add all options
				addAllItems();
				
				return true;
			}

			addButtons();
		}
		catch (Exception err)
		{
			Log.logger.error(strings[57]);
			Log.logger.error(err.getLocalizedMessage());
		}
		
		return true;
	}
	
	@Deprecated
	private void addButtons()
	{
		// Each line is split into at least four fields (label, command, icon base name, tooltip),
		// then an optional integer mode and an optional extra string; shorter lines are skipped.
		List<String> lines = (List<String>) callHandler.getSettings().get(strings[46]);
		for(String line : lines)
		{
			String[] values = line.split("");
			
			if(values == null || values.length < 4) {
				continue;
			}
			
			String label = values[0].trim();
			String command = values[1].trim();
			String baseName = values[2].trim();
			Messages tooltip = new Messages(null, values[3].trim());
			// Default when the line has no fifth field.
			int modeValue = -1;
			
			if(values.length >= 5) {
				try{
					modeValue = Integer.parseInt(values[4].trim());
				} catch (Exception err) {
					// entries with an invalid mode value are skipped
					continue;
				}
			}
			String extra = "";
			
			if(values.length >= 6) {
				extra = values[5].trim();
			}

			List<String> imageNames = ButtonFactory.iconNames(
						baseName,
						baseName + strings[31],
						baseName + strings[3]
						);
			
			JRadioButton button = ButtonFactory.createRadioButton(Messages.EMPTY, imageNames, getButtonSize(), command, null, tooltip, getButtonContext());
			// Clicks go to the shared call handler rather than applyOption, and these buttons are
			// not added to any ButtonGroup.
			button.addActionListener(callHandler);
			// Starts selected only when its command equals the default command.
			button.setSelected(command.equals(strings[48]));
			// All four lists are filled before the visibility check below, so a skipped button
			// stays indexed and aligned even though it is never placed on the panel.
			buttons.add(button);
			labels.add(label);
			modeValues.add(modeValue);
			extraValues.add(extra);
			
			// RF buttons are only shown when the RF feature is enabled
			if(modeValue == 3425 && !CheckItem.RFTAG.isEnabled()) {
				continue;
			}
		
			add(button);
		}
	}

	
	@Override
	public void removeAll() 
	{
		// A fresh group means buttons added after clearing are not grouped with the removed ones.
		buttonGroup = new ButtonGroup();
		super.removeAll();
	}
	
	private void addAllItems()
	{
		// Buttons are added in call order, which sets their order on the panel; the default button
		// must exist before selectDefaultButton dereferences it.
		addDefaultButton();
		selectDefaultButton();
		addNoneOption();
		
		addTypeOption();
		addLayerOption();
		
		addSizeOption();
		
		addDistanceOption();
		addAngleOption();
		addOffsetOption();
		addScaleOption();
		addMaterialOption();
		
		addSpeedOption();
		addColorOption();
		addStyleOption();

		addFilterOption();
		addModeOption();
		addRfOption();
		addDisplayOption();
		addZoomOption();
		addPreviewOption();
	}
	
	public void addDefaultButton() {
		// Mode value 0 never matches the positive-mode guard in applyOption, so clicking it always
		// reaches the controller.
		defaultButton = createRadioButton(strings[36], strings[56], 0);
	};
	
	public void addNoneOption() {
		if(!readOnly) {
			createRadioButton(strings[49], strings[39], 3202);
		}
	};
	
	public void addTypeOption() {
		if(!readOnly) {
			createRadioButton(strings[14], strings[28], 3204);
		}
	}
	
	public void addLayerOption() {
		if(!readOnly) {
			createRadioButton(strings[4], strings[34], 3203);
		}
	}
	
	public void addSizeOption() {
		createRadioButton(strings[12], strings[43], 3201);
	};
	
	public void addDistanceOption() {
		createRadioButton(strings[2], strings[47], 3105, strings[30]);
	};
	
	public void addAngleOption() {
		if(!readOnly) {
			createRadioButton(strings[24], strings[59], 3105);
		}
	};
	
	public void addOffsetOption() {
		if(!readOnly) {
			createRadioButton(strings[45], strings[1], 3105, strings[7]);
		}
	};
	
	public void addScaleOption() {
		if(!readOnly) {
			createRadioButton(strings[13], strings[58], 3105, strings[16]);
		}
	};
	
	public void addMaterialOption() {
		if(!readOnly) {
			createRadioButton(strings[29], strings[51], 3306);
		}
	};
	
	public void addSpeedOption() {
		if(!readOnly && CheckItem.VolumeObjectCreation.isEnabled()) {
			createRadioButton(strings[50], strings[0], 3430, strings[32]);
		}
	};
	
	public void addColorOption() {
		if(!readOnly) {
			createRadioButton(strings[40], strings[23], 3430, strings[55]);
		}
	}
	
	public void addStyleOption() {
		if(!readOnly) {
			createRadioButton(strings[61], strings[33], 3430, strings[11]);
		}
	}
	
	public void addFilterOption() {
		if(!readOnly && CheckItem.VolumeObjectCreation.isEnabled()) {
			createRadioButton(strings[53], strings[15], 3408);
		}
	}
	
	public void addModeOption() {
		if(!readOnly) {
			createRadioButton(strings[38], strings[22], 3424, strings[41]);
		}
	}
	
	public void addRfOption() {
		if(!readOnly && CheckItem.RFTAG.isEnabled()) {
			createRadioButton(strings[44], strings[10], 3425, strings[6]);
		}
	}
	
	public void addDisplayOption() {
		createRadioButton(strings[27], strings[37], 1005);
	}
	
	public void addZoomOption() {
		if(!readOnly && getController().isPreviewAvailable()) {
			createRadioButton(strings[25], strings[5], 3408, strings[21]);
		}
	}
	
	public void addPreviewOption() {
		if(getController().isPreviewAvailable()) {
			createRadioButton(strings[18], strings[54], 1002);
		}
	}
	
	public void selectDefaultButton() {
		defaultButton.setSelected(true);
	}
	
	@NonNull
	public  JRadioButton createRadioButton(@NonNull String name, @NonNull String command, final int modeValue) {
		// Delegates with a null extra string.
		return createRadioButton(name, command, modeValue, null);
	}
	
	@NonNull
	public  JRadioButton createRadioButton(@NonNull String name, @NonNull String command, final int modeValue, @Nullable final String extra) {
		Messages tooltip = new Messages(strings[42] + command);
		
		List<String> imageNames = ButtonFactory.iconNames(
				name,
				name + strings[8],
				name + strings[19]
				);
		
		JRadioButton button = ButtonFactory.createRadioButton(Messages.EMPTY, imageNames, getButtonSize(), command, null, tooltip, getButtonContext());
		button.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The mode is read at click time, so the repeat check in applyOption uses the live
				// selection; with no selection it is -1.
				Selection selection = getController().getSelection();
				int currentMode = selection != null ? selection.getModeId() : -1;
				applyOption(currentMode, modeValue, extra);
			}
		});

		// Dereferences buttonGroup, so a group must already have been created by initialize or
		// removeAll.
		buttonGroup.add(button);
		add(button);
		return button;
	}
	
	@Override
	public boolean refreshVisibility()
	{
		if(readOnly)
		{
			// Read-only buttons are not tracked in the buttons list, so they are refreshed by a
			// separate call.
			refreshAll();
			return true;
		}
		
		for(JRadioButton button : buttons) 
		{
			String command = button.getActionCommand();
			// Each matching prefix overwrites this value, so when several prefixes match, the last
			// check decides.
			boolean visible = true;
			
			/* Hide cloud segmentation button if the feature is not enabled */
			if(command.startsWith(strings[9]))
			{
				visible = CheckItem.CloudSegmentation.isEnabled();
			}
			
			/* Only shown when volume object creation is enabled */
			if(command.startsWith(strings[52]))
			{
				visible = CheckItem.VolumeObjectCreation.isEnabled();
			}
			
			if(command.startsWith(strings[60]))
			{
				visible = CheckItem.VolumeObjectCreation.isEnabled();
			}
			
			if(command.startsWith(strings[26]))
			{
				visible = CheckItem.VolumeObjectCreation.isEnabled();
			}
			
			/* Only shown when previews are available */
			if(command.startsWith(strings[20]))
			{
				visible = getController().isPreviewAvailable();
			}
			
			if(command.startsWith(strings[17]))
			{
				visible = getController().isPreviewAvailable();
			}
			
			button.setVisible(visible);
			// Hidden buttons are also disabled so they cannot be triggered.
			button.setEnabled(visible);
		}
			
		return true;
	}
	
	@Deprecated
	public void setSelectedCommand(String command)
	{
		Selection sel = getController().getSelection();
		int current = sel != null ? sel.getModeId() : -1;
		for(int i = 0; i < buttons.size(); i++) {
			JRadioButton button = buttons.get(i);
			
			if(command != null && command.equals(button.getActionCommand())) 
			{
				// A rejected apply, such as re-clicking the active mode, falls back to the default
				// command for the selection update below.
				if(!applyButton(current, i, button)) {
					command = strings[48];
				}
			}
		}
		
		updateSelection(command);
		
		if(command != null && !command.equals(strings[48])) {
			// The default command is never remembered here, so selectedCommand keeps the last real
			// choice.
			selectedCommand = command;
		}		
	}
	
	@Deprecated
	public boolean applyButton(int current, int index, JRadioButton button)
	{
		button.setSelected(true);
		
		// Looks up the mode and extra for this button by its index in the parallel lists.
		return applyOption(current, modeValues.get(index), extraValues.get(index));
	}
	
	public boolean applyOption(int current, final int modeValue, final String extra) {
		// Positive mode values already active are not reapplied; for example current 3105 and
		// modeValue 3105 returns false, while modeValue 0 always goes to the controller.
		if(modeValue > 0 && modeValue == current) {
			return false;
		}

		return getController().applyMode(modeValue, extra);
	}
	
	public void updateSelection(String selected) 
	{
		if(readOnly)
		{
			// In read-only mode only a return to the default command changes the buttons; any
			// other value leaves them as they are.
			if(strings[48].equals(selected))
			{
				selectDefaultButton();
			}
			
			return;
		}
		
		MeasurementOverlay overlay = MeasurementOverlay.getInstance();
		
		boolean canglobalOnly = Application.getCurrent() != null ? true : false; 
		
		boolean cuttingPlaneOnly = false;
		boolean zoomParamsOnly = false;
		
		if(overlay != null)
		{
			// The translate and rotate overlay modes each set one restriction flag, and only when
			// a current application exists.
			switch (overlay.mode)
			{
			case TRANSLATE: 
				cuttingPlaneOnly = canglobalOnly; 
				break;
			case ROTATE: 
				zoomParamsOnly = canglobalOnly;
				break;
			case DEFAULT:
				break;
			}
		}
		
		if(selected == null) {
			return;
		}
		
		// Free choice of any button is allowed only when the controller is idle, neither overlay
		// restriction is set, and the default command is selected.
		boolean canglobalParams = 
				!getController().isBusy() 
				&& !zoomParamsOnly 
				&& !cuttingPlaneOnly 
				&& selected.equals(strings[48]);
		
		for(JRadioButton button : buttons) 
		{
			button.setSelected(button.getActionCommand().equals(selected));
			
			if(button.getActionCommand().equals(strings[48])) 
			{
				button.setEnabled(true);
			} 
			else
			{
				// For example, with a non-default command selected canglobalParams is false, so
				// only that button and the default button stay enabled.
				button.setEnabled(canglobalParams
						|| button.getActionCommand().equals(selected)); // enabled if selected
			}
		}
	}
	
	@Deprecated
	public void clearSelection() 
	{
		for(JRadioButton button : buttons) 
		{
			// The default command stays selected
			if(button.getActionCommand().equals(strings[48])) 
			{
				// The default button is re-selected but its enabled state is left unchanged.
				button.setSelected(true);
				continue;
			}
			
			button.setSelected(false);	
			button.setEnabled(true);			
		}
	}
	
	private static final String[] strings;
	static
	{
		// Every slot starts as an empty string so indexes the data never reaches are not null.
		String[] values = new String[62];
		int count = 0;
		String data = "";
		int length = data.length();
		// Length of the first part; each later part's length is the character stored just before
		// it.
		int partLength = '\u0015';
		int key = 84;
		int index = -1;
		boolean secondChunk = false;
		java.util.Arrays.fill(values, "");
		while(length > 0)
		{
			// Steps past the length character, or from -1 to 0 for the first part.
			index++;
			char[] chars = data.substring(index, index + partLength).toCharArray();
			int pos = 0;
			do
			{
				int mask = 0;
				// The mask cycles through seven values by position within the part and is combined
				// with the current chunk's key before the XOR.
				switch(pos % 7)
				{
				case 0: mask = 'z'; break;
				case 1: mask = '_'; break;
				case 2: mask = 'Q'; break;
				case 3: mask = 'q'; break;
				case 4: mask = '('; break;
				case 5: mask = 'F'; break;
				default: mask = 'M';
				}

				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			}
			while(pos < chars.length);
			// count advances once per decoded part, so strings keep the order they appear in the
			// data.
			values[count++] = new String(chars).intern();

			// each further part is prefixed by its length
			index += partLength;
			if(index < length)
			{
				partLength = data.charAt(index);
				continue;
			}
			if(secondChunk)
			{
				break;
			}
			secondChunk = true;
			// Switches to the second chunk with its own key and first part length, then restarts
			// the index at -1.
			data = "";
			length = data.length();
			partLength = '\u0012';
			key = 27;
			index = -1;
		}
		strings = values;
	}

}
