package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import coords.Coordinate;
import coords.Point3;
import net.miginfocom.swing.MigLayout;

public class SettingsPanel4 extends JPanel {
	
	private static final long serialVersionUID = 1L;
	private JTextField valueField;
	private JTextField searchField;
	private JTextField nameField;
	
	SettingsPanel4 self;
	private static int counter;
	private JTextField codeField;
	private JTable table;
	
	private static final String[] texts;

	public SettingsPanel4() {
		
		self = this;
		
		setLayout(new MigLayout(texts[36], texts[78], texts[22]));
		
		JPanel p = new JPanel();
		add(p, texts[67]);
		p.setLayout(new MigLayout(texts[10], texts[9], texts[18]));
		
		JPanel toggleHolder = new JPanel();
		p.add(toggleHolder, texts[19]);
		toggleHolder.add(new JToggleButton(""));
		
		JPanel buttonBar = new JPanel();
		p.add(buttonBar, texts[57]);
		buttonBar.setLayout(new MigLayout("", texts[27], texts[80]));
		buttonBar.add(new JToggleButton(""), texts[50]);
		buttonBar.add(new JToggleButton(""), texts[28]);
		buttonBar.add(new JToggleButton(""), texts[79]);
		buttonBar.add(new JButton(""), texts[62]);
		
		p.add(new JCheckBox(texts[72]), texts[53]);
		
		JPanel formPanel = new JPanel();
		String[] entries = ResourceLoader.getEntries();
		formPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		add(formPanel, texts[25]);
		formPanel.setLayout(new MigLayout("", texts[75], texts[31]));
		
		JPanel namePanel = new JPanel();
		formPanel.add(namePanel, texts[68]);
		namePanel.setLayout(new MigLayout(texts[10], texts[37], texts[66]));
		
		namePanel.add(new JLabel(texts[63]), texts[14]);
		nameField = new JTextField();
		namePanel.add(nameField, texts[24]);
		nameField.setColumns(10);
		
		JPanel panel_1 = new JPanel();
		formPanel.add(panel_1, texts[56]);
		panel_1.setLayout(new MigLayout(texts[10], texts[13], texts[30]));
		
		panel_1.add(new JLabel(texts[0]), texts[58]);
		codeField = new JTextField();
		panel_1.add(codeField, texts[11]);
		codeField.setColumns(10);
		
		JPanel panel_2 = new JPanel();
		formPanel.add(panel_2, texts[54]);
		panel_2.setLayout(new MigLayout(texts[10], texts[13], texts[20]));
		
		JPanel panel_5 = new JPanel();
		panel_2.add(panel_5, texts[49]);
		panel_5.setLayout(new MigLayout(texts[10], texts[12], texts[29]));
		
		panel_5.add(new JLabel(texts[2]), texts[82]);
		
		JToggleButton button0 = new JToggleButton("");
		panel_5.add(button0, texts[81]);
		button0.setHorizontalTextPosition(SwingConstants.LEFT);
		button0.setHorizontalAlignment(SwingConstants.RIGHT);
		button0.setMargin(new Insets(0, 0, 0, 0));
		button0.setBorderPainted(false);
		button0.setFocusPainted(false);
		button0.setContentAreaFilled(false);
		button0.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		button0.setIcon(IconLoader.loadIcon(texts[71], texts[21], 16));
		button0.setSelectedIcon(IconLoader.loadIcon(texts[5], texts[34], 16));
		
		valueField = new JTextField();
		panel_2.add(valueField, texts[26]);
		valueField.setColumns(10);
		
		JPanel panel_3 = new JPanel();
		formPanel.add(panel_3, texts[23]);
		panel_3.setLayout(new MigLayout(texts[10], texts[13], texts[55]));
		
		JPanel panel_6 = new JPanel();
		panel_3.add(panel_6, texts[49]);
		panel_6.setLayout(new MigLayout(texts[10], texts[70], texts[6]));
		
		JLabel lblOptionDescription = new JLabel(texts[60]);
		lblOptionDescription.setHorizontalAlignment(SwingConstants.LEFT);
		panel_6.add(lblOptionDescription, texts[16]);
		
		JToggleButton button = new JToggleButton("");
		panel_6.add(button, texts[52]);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setHorizontalTextPosition(SwingConstants.LEFT);
		button.setHorizontalAlignment(SwingConstants.RIGHT);
		button.setFocusPainted(false);
		button.setContentAreaFilled(false);
		button.setBorderPainted(false);
		button.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		button.setIcon(IconLoader.loadIcon(texts[5], texts[43], 16));
		button.setSelectedIcon(IconLoader.loadIcon(texts[5], texts[7], 16));
		
		JTextArea textArea = new JTextArea();
		textArea.setText(texts[8]);
		textArea.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		panel_3.add(textArea, texts[26]);
		
		JPanel panel_4 = new JPanel();
		formPanel.add(panel_4, texts[41]);
		panel_4.setLayout(new MigLayout(texts[10], texts[13], texts[33]));
		
		panel_4.add(new JLabel(texts[15]), texts[4]);
		searchField = new JTextField();
		panel_4.add(searchField, texts[76]);
		searchField.setColumns(10);
		
		panel_4.add(new JButton(texts[3]), texts[17]);
		
		JPanel coordinatePanel = new JPanel();
		add(coordinatePanel, texts[51]);
		coordinatePanel.setLayout(new MigLayout("", texts[13], texts[30]));
		
		coordinatePanel.add(new JLabel(texts[77]), texts[61]);
		
		CoordinateEditor coordinateEditor = new CoordinateEditor(Messages.DEFAULT, false, Context3.POSITION3, EditState.ENABLED, null);
		coordinatePanel.add(coordinateEditor, texts[26]);
		coordinateEditor.setCoordinate((Coordinate) new Point3(500480.123, 600879.345, 7000.678));
		
		JPanel tablePanel = new JPanel();
		add(tablePanel, texts[47]);
		tablePanel.setLayout(new MigLayout("", texts[75], texts[75]));
		
		JScrollPane scrollPane = new JScrollPane();
		tablePanel.add(scrollPane, texts[49]);
		
		this.table = new JTable();
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setBackground(SystemColor.controlLtHighlight);
		table.setBorder(null);
		table.setCellSelectionEnabled(true);
		
		this.table.setModel(new SettingsTableModel(this,
			new Object[][] {
				{null, null, null, null, ""},
				{null, null, null, null, null},
				{null, null, null, null, null},
				{null, null, null, null, null},
			},
			new String[] {
				texts[42], texts[38], texts[35], texts[59], texts[65]
			}
		));
		
		this.table.getColumnModel().getColumn(0).setPreferredWidth(25);
		this.table.getColumnModel().getColumn(0).setMinWidth(25);
		this.table.getColumnModel().getColumn(0).setMaxWidth(25);
		this.table.getColumnModel().getColumn(1).setPreferredWidth(60);
		this.table.getColumnModel().getColumn(2).setPreferredWidth(150);
		this.table.getColumnModel().getColumn(2).setMinWidth(60);
		this.table.getColumnModel().getColumn(4).setResizable(false);
		this.table.getColumnModel().getColumn(4).setPreferredWidth(40);
		this.table.getColumnModel().getColumn(4).setMinWidth(25);
		this.table.getColumnModel().getColumn(4).setMaxWidth(40);
		
		scrollPane.setViewportView(this.table);
		
		JPanel statusPanel = new JPanel();
		add(statusPanel, texts[45]);
		statusPanel.setLayout(new MigLayout("", texts[46], texts[1]));
		
		statusPanel.add(new JLabel(texts[73]), texts[61]);
		statusPanel.add(new JLabel(texts[40]), texts[48]);
		statusPanel.add(new JLabel(texts[69]), texts[74]);
		statusPanel.add(new JLabel(texts[44]), texts[32]);
		statusPanel.add(new JLabel(texts[39]), texts[64]);
		
		if (entries != null)
			Console2.print("");
	}
	
	public static void main(String[] args) {
		EventQueue.invokeLater(new SettingsPanelLauncher());
	}

	// Decodes the layout constraints and UI texts from the encoded string tables.
	static {

		String[] decoded = new String[83];
		int count = 0;
		String source = "";
		int sourceLength = "".length();
		char chunkLength = '\u0007';
		int position = -1;
		
		java.util.Arrays.fill(decoded, "");
		outer:
		while (true) {
			if (sourceLength == 0) {
				texts = decoded;
				counter = 400;
				break;
			}
			
			int key = 59;
			position++;
			String chunk = source.substring(position, position + chunkLength);
			int mode = -1;
			
			while (true) {
				
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				
				do {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 26;
							break;
						case 1:
							mask = 39;
							break;
						case 2:
							mask = 123;
							break;
						case 3:
							mask = 81;
							break;
						case 4:
							mask = 87;
							break;
						case 5:
							mask = 38;
							break;
						default:
							mask = 126;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < charCount);
				
				String value = new String(chars).intern();
				
				switch (mode) {
					
					case 0:
						decoded[count++] = value;
						if ((position += chunkLength) < sourceLength) {
							chunkLength = source.charAt(position);
							break;
						}
						texts = decoded;
						counter = 400;
						break outer;
					
					default:
						decoded[count++] = value;
						if ((position += chunkLength) < sourceLength) {
							chunkLength = source.charAt(position);
							continue outer;
						}
						source = "";
						sourceLength = "".length();
						chunkLength = '#';
						position = -1;
						break;
				}
				
				key = 52;
				position++;
				chunk = source.substring(position, position + chunkLength);
				mode = 0;
			}
		}
	}
}
