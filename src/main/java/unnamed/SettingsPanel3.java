package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel3 extends JPanel {
	
	private static final long serialVersionUID = 4624285160587398383L;
	private static final int MAX_LEVEL = 40;
	private static final int MIN_LEVEL = 1;
	@Nullable2
	protected Runnable onChange;
	@NonNull
	protected List<Section> sections = new ArrayList<>();
	@NonNull
	List<Binding> bindings = new ArrayList<>();
	
	private JCheckBox smoothBox;
	private JCheckBox reverseBox;
	private JSpinner valueSpinner;
	
	
	private JCheckBox linkBox;
	private JSpinner linkSpinner;
	
	
	private JCheckBox invertBox;
	private JSpinner offsetSpinner;
	private JCheckBox enabledBox;
	private JSpinner gainSpinner;
	@NonNull
	private CallHandler context;
	private int total;
	private static final String[] STRINGS;
	
	// Decodes the encoded string table in two parts with different keys.
	static {
		String[] strings = new String[49];
		int count = 0;
		String data = "";
		int length = "".length();
		char size = '\u001c';
		int index = -1;
		int key = 75;
		boolean secondPart = false;
		java.util.Arrays.fill(strings, "");
		while (length > 0) {
			index++;
			String part = data.substring(index, index + size);
			char[] chars = part.toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 30;
						break;
					case 1:
						mask = 68;
						break;
					case 2:
						mask = 57;
						break;
					case 3:
						mask = 110;
						break;
					case 4:
						mask = 123;
						break;
					case 5:
						mask = 113;
						break;
					default:
						mask = 19;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			strings[count++] = new String(chars).intern();
			if ((index += size) < length) {
				size = data.charAt(index);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			length = "".length();
			size = '\u000e';
			index = -1;
			key = 14;
			secondPart = true;
		}
		STRINGS = strings;
	}
	
	@NonNull
	CallHandler getContext() {
		return context;
	}
	
	@NonNull
	AppContext3 getAppContext() {
		return context.getSession();
	}
	
	
	SettingsPanel3(@NonNull CallHandler context, 
			@Nullable2 Runnable onChange) {
		this.context = Objects.requireNonNull(context);
		this.onChange = onChange;
		setLayout(new MigLayout("",
				STRINGS[42],
				STRINGS[8]));
		{
			JScrollPane scrollpane = new JScrollPane();
			add(scrollpane, STRINGS[3]);
			{
				JPanel panel = new JPanel();
				scrollpane.setViewportView(panel);
				panel.setLayout(new MigLayout(STRINGS[1], 
						STRINGS[8],
						STRINGS[5]));
				bindings.clear();
				addSections(panel);
				panel.add(buildFirstGroup());
				panel.add(buildSecondGroup());
			}
		}
		refresh();
	}
	
	protected void addSections(JPanel panel) {
		sections.clear();
		panel.add(createSection(DistanceSettings.getEntries(),
				DistanceSettings.getTitle().toString()));
		panel.add(createSection(SmoothSettings.getEntries(),
				SmoothSettings.getTitle().toString()));
		panel.add(createSection(ExtraSettings.getEntries(),
				ExtraSettings
						.getTitle()
						.toString()));
	}
	
	private void notifyChanged() {
		if (onChange != null)
			onChange.run();
		computeTotal();
	}
	
	protected int computeTotal() {
		SettingsDialog2.getOverrideFlags();
		total = 0;
		for(Section section : sections) {
			total += section.getErrorCount();
		}
		return total;
	}
	
	private Section createSection(
			@NonNull List<AppRegistry.Entry> bindings,
			@NonNull String title) {
		final Section s = new Section(bindings, title, onChange);
		sections.add(s);
		return s;
	}
	
	public boolean validateAndApply() {
		SettingsDialog2.getOverrideFlags();
		for(Section section : sections) {
			if(!section.load()) {
				return false;
			}
		}
		for(Binding binding : bindings) {
			binding.load();
		}
		return true;
	}
	
	public boolean validateAndSave() {
		SettingsDialog2.getOverrideFlags();
		for(Section section : sections) {
			if(!section.store()) {
				return false;
			}
		}
		for(Binding binding : bindings) {
			binding.store();
		}
		return true;
	}
	
	public final boolean confirmAndSave() {
		if(hasErrors()) {
			JOptionPane.showMessageDialog(getContext().getOwnerComponent(),
					Messages.localize(STRINGS[46], new Object[0]), 
					Messages.localize(STRINGS[10], new Object[0]),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return validateAndSave();
	}
	
	private boolean hasErrors() {
		final int total = computeTotal();
		return total > 0;
	}

	public final boolean refresh() {
		this.validateAndApply();
		return true;
	}
	
	public final JPanel buildFirstGroup() {
		JPanel scrollPane_1 = new JPanel();
		{
			scrollPane_1.setBorder(new TitledBorder(
					UIManager.getBorder(STRINGS[30]),
					Localizer.get(STRINGS[34]),
					TitledBorder.LEADING,
					TitledBorder.TOP, null));
			scrollPane_1.setLayout(new MigLayout("",
					STRINGS[31],
					STRINGS[32]));
			smoothBox = new JCheckBox(Localizer.get(STRINGS[11]));
			smoothBox.addActionListener(e -> {
				notifyChanged();
			});
			
			scrollPane_1.add(smoothBox, STRINGS[23]);
			
			{
				JLabel lblMaxSpeed = new JLabel(Localizer.get(STRINGS[38]));
				scrollPane_1.add(lblMaxSpeed, STRINGS[15]);
			}
			{
				valueSpinner = new JSpinner();
				valueSpinner.setToolTipText(
						Messages.localize(STRINGS[24], MIN_LEVEL, MAX_LEVEL)
				);
				valueSpinner.addChangeListener(e -> notifyChanged());
				
				valueSpinner.setModel(new SpinnerNumberModel(5, MIN_LEVEL, 
						MAX_LEVEL,
						1));
				scrollPane_1.add(valueSpinner, STRINGS[0]);
			}
			{
				reverseBox = new JCheckBox(Localizer.get(STRINGS[16]));
				reverseBox.addActionListener(e -> {
					notifyChanged();
				});
				scrollPane_1.add(reverseBox, STRINGS[12]);
			}
			{
				linkBox = new JCheckBox(Localizer.get(STRINGS[48]));
				linkBox.setEnabled(true);
				linkBox.addActionListener(e -> {
					notifyChanged();
				});
				scrollPane_1.add(linkBox, STRINGS[27]);
			}
			{
				JLabel lblLinkSpeed = new JLabel(Localizer.get(STRINGS[14]));
				scrollPane_1.add(lblLinkSpeed, STRINGS[26]);
			}
			{
				linkSpinner = new JSpinner();
				linkSpinner.setEnabled(true);
				linkSpinner.setToolTipText(Messages.localize(
						STRINGS[2], MIN_LEVEL, MAX_LEVEL)
				);
				linkSpinner.addChangeListener(e -> notifyChanged());
				linkSpinner.setModel(new SpinnerNumberModel(5, MIN_LEVEL, MAX_LEVEL,
						1));
				bindings.add(new Binding(() -> {
					smoothBox.setSelected(SmoothSettings.getSmoothMode() == SmoothMode.SMOOTH);
					int scale = resolveScale();
					reverseBox.setSelected(scale < 0);
					valueSpinner.setValue(Math.abs(scale));
					linkSpinner.setValue(Math.abs(resolveLinkSpeed()));
					linkBox.setSelected(context.linkEnabled);
				}, () -> {
					final int[] flags = SettingsDialog2.getOverrideFlags();
					// Smooth mode falls back to manual while override flags are present.
					final SmoothMode res = (smoothBox.isSelected() 
							? ((flags != null) 
									? SmoothMode.MANUAL 
									: SmoothMode.SMOOTH)
							: SmoothMode.MANUAL
					);
					SmoothSettings.setSmoothMode(res);
					SmoothSettings.setScale(getSignedValue());
					
					final int val = (int) linkSpinner.getValue();
					getAppContext().setLinkSpeed(val);
					context.linkSpeed = (val);
					context.linkEnabled = (linkBox.isSelected());
					getAppContext().setLinkEnabled(linkBox.isSelected());
					
				}));
				scrollPane_1.add(linkSpinner, STRINGS[19]);
			}
		}
		return scrollPane_1;
	}
	public final JPanel buildSecondGroup() {
		JPanel scrollPane_1b = new JPanel();
		{
			scrollPane_1b.setBorder(new TitledBorder(
					UIManager.getBorder(STRINGS[18]),
							Localizer.get(STRINGS[9]),
					TitledBorder.LEADING,
					TitledBorder.TOP, null));
			scrollPane_1b.setLayout(new MigLayout("",
					STRINGS[43],
					STRINGS[37]));
			invertBox = new JCheckBox(Localizer.get(STRINGS[7]));
			invertBox.addActionListener(e -> {
				notifyChanged();
			});
			scrollPane_1b.add(invertBox, STRINGS[22]);
			
			{
				JLabel lblMaxSpeed = new JLabel(Localizer.get(STRINGS[41]));
				scrollPane_1b.add(lblMaxSpeed, STRINGS[17]);
			}
			{
				offsetSpinner = new JSpinner();
				offsetSpinner.setToolTipText(
						Messages.localize(STRINGS[21], MIN_LEVEL, MAX_LEVEL)
				);
				offsetSpinner.addChangeListener(e -> notifyChanged());
				
				offsetSpinner.setModel(new SpinnerNumberModel(5, MIN_LEVEL, 
						MAX_LEVEL,
						1));
				scrollPane_1b.add(offsetSpinner, STRINGS[47]);
			}
			{
				enabledBox = new JCheckBox(Localizer.get(STRINGS[28]));
				enabledBox.setEnabled(true);
				enabledBox.addActionListener(e -> {
					notifyChanged();
				});
				scrollPane_1b.add(enabledBox, STRINGS[25]);
			}
			{
				JLabel lblGain = new JLabel(Localizer.get(STRINGS[4]));
				scrollPane_1b.add(lblGain, STRINGS[39]);
			}
			{
				gainSpinner = new JSpinner();
				gainSpinner.setToolTipText(Messages.localize(
						STRINGS[33], MIN_LEVEL, MAX_LEVEL)
				);
				gainSpinner.setEnabled(true);
				gainSpinner.addChangeListener(e -> notifyChanged());
				gainSpinner.setModel(new SpinnerNumberModel(5, MIN_LEVEL, 
						MAX_LEVEL,
						1));
				scrollPane_1b.add(gainSpinner, STRINGS[35]);
			}
			{
				JLabel lblRate = new JLabel(Localizer.get(STRINGS[6]));
				scrollPane_1b.add(lblRate, STRINGS[44]);
			}
			
			JSpinner spinner = new JSpinner();
			spinner.setToolTipText(Messages.localize(
					STRINGS[45], MIN_LEVEL, MAX_LEVEL)
			);
			spinner.setEnabled(true);
			spinner.addChangeListener(e -> notifyChanged());
			spinner.setModel(new SpinnerNumberModel(LocationService.getDefaultRate(), 0.001, 40.0,
					1));
			scrollPane_1b.add(spinner, STRINGS[20]);
			
			JSpinner spinner1 = new JSpinner();
			spinner1.setModel(new SpinnerNumberModel(LocationService.getDefaultFactor(), 0.10, 10.0,
					0.2));
			scrollPane_1b.add(new JLabel(Localizer.get(STRINGS[29])), STRINGS[40]);
			scrollPane_1b.add(spinner1, STRINGS[36]);
			
			spinner1.setToolTipText(Messages.localize(STRINGS[13], new Object[0]));
			spinner1.addChangeListener(e -> notifyChanged());
			
			{
				bindings.add(new Binding(() -> {
					int distance = resolveDistance();
					offsetSpinner.setValue(Math.abs(distance));
					invertBox.setSelected(distance > 0);
					gainSpinner.setValue(Math.abs(resolveOffset()));
					enabledBox.setSelected(context.timingEnabled);
					spinner.setValue(SmoothSettings.getRate());
					spinner1.setValue(context.factor != 0 ? (double) context.factor : LocationService.getDefaultFactor());
				}, () -> {
					int[] flags = SettingsDialog2.getOverrideFlags();
					int signedValue = (int) offsetSpinner.getValue();
					if(invertBox.isSelected()) {
						DistanceSettings.setDistance(signedValue);
						if(flags != null)
							DistanceSettings.setDistance(-signedValue);
					} else {
						DistanceSettings.setDistance(-signedValue);
					}
					context.gain = ((int) gainSpinner.getValue());
					getAppContext().setGain((int) gainSpinner.getValue());
					context.timingEnabled = enabledBox.isSelected();
					getAppContext().setTimingEnabled(enabledBox.isSelected());
					SmoothSettings.setRate((double) spinner.getValue());
					context.factor = (float) ((double) spinner1.getValue());
				}));
			}
		}
		return scrollPane_1b;
		
	}

	private int resolveOffset() {
		if(context.gain != 0) {
			return context.gain;
		} else 
			return LocationService.getDefaultGain();
	}

	private int resolveDistance() {
		return DistanceSettings.getDistance() != 0 
				? DistanceSettings.getDistance() 
				: LocationService.getDefaultDistance();
	}

	private int getSignedValue() {
		int res = (int) valueSpinner.getValue();
		if(reverseBox.isSelected())
			res = -res;
		return res;
	}
		
	private int resolveScale() {
		return SmoothSettings.getScale() != 0 
				? (int) SmoothSettings.getScale()
				:  LocationService.getDefaultScale();
	}

	private int resolveLinkSpeed() {
			return context.linkSpeed != 0 
					? context.linkSpeed 
					: LocationService.getDefaultLinkSpeed();
	}

	
}
