/*
 * Provides a Swing window that either builds a new route or edits an existing one. The constructor
 * lays out a route-name field, a waypoint entry form, a waypoint table and action buttons, taking
 * its visible texts and MigLayout constraints from a label table that a static initialiser fills
 * once. Adding a waypoint parses the form, appends a Waypoint to the route and mirrors it as a
 * table row. The done button names and commits the route, then hands it to the project to add or
 * save. Create or edit mode follows from whether the route passed to the constructor was null.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import geom.Vec3;
import net.miginfocom.swing.MigLayout;

/**
 * WaypointEditor.
 * Window for creating a route or editing an existing one and its waypoints.
 */
public class WaypointEditor extends JFrame implements KeyHandler, MouseListener {

	/**
	 * Shows one row per waypoint; rows are added only by the constructor and the add-waypoint
	 * handler.
	 */
	JTable table;
	private Project3 project;
	DefaultTableModel tableModel;
	/**
	 * Route being edited; for a new route the constructor creates it, so after construction it is
	 * not null.
	 */
	Route route;
	private JTextField nameField;
	private JPanel panel;
	/**
	 * Maps each column name to its column position, filled from the header array before the table
	 * model is built; a repeated name keeps the later position.
	 */
	HashMap<String,Integer> columnIndexes = new HashMap<>();
	
	/**
	 * Text table read by index throughout this class; filled by the static block below.
	 */
	private static final String labels[];

	/* Decodes the label table at class initialisation */
	static {
		// Decodes two blocks of character data into the table. Each chunk is XORed character by
		// character with the current key XORed by one of seven masks, chosen by the character's
		// position modulo 7, then interned into the next free slot.
		String[] decoded = new String[91];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = 14;
		int position = -1;
		int key = 67;
		boolean secondBlock = false;
		while (dataLength > 0) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 51;
						break;
					case 1:
						mask = 54;
						break;
					case 2:
						mask = 76;
						break;
					case 3:
						mask = 81;
						break;
					case 4:
						mask = 12;
						break;
					case 5:
						mask = 6;
						break;
					default:
						mask = 56;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			// The character right after a chunk gives the next chunk's length. When a block is
			// used up, the second block starts with its own key and a first chunk length of 7, and
			// the end of the second block stops the loop.
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = 7;
			position = -1;
			key = 127;
			secondBlock = true;
		}
		labels = decoded;
	}

	/** Main application entry point. */
	public static void main(String args[]) {
		EventQueue.invokeLater(new AppLauncher4());
	}
	
	/**
	 * Constructs and opens WaypointEditor.<br>
	 * @param project the project the route belongs to.
	 * @param route the route to be edited, or null to create a new one.
	 */	
	public WaypointEditor(Project3 project, Route route) {
		// Read once here, only to decide whether to log a warning after the columns are built.
		boolean routeFrameEnabled = RouteFrame.isReady();
		
		this.project = project;
		this.route = route;
		
		this.setAlwaysOnTop(true);
		String routeType = labels[70];
		// A new route's number and default name both use the route count plus one, so with 2
		// existing routes it becomes route 3; a null route list counts as 0.
		if(this.route==null) {
			String n = labels[29] + ((getRoutes()!=null ? getRoutes().size() : 0) +1);
			this.route = new Route (project, (getRoutes()!=null ? getRoutes().size() : 0) + 1 , n);
		}
		// This test and the later create/edit choices use the constructor parameter, which stays
		// null for a new route even though this.route now holds the created one.
		this.setTitle(( route == null ? labels[58] : labels[39]) + routeType);
		this.setBounds(100, 100, 450, 300);
		setPreferredSize(new Dimension(500, 700));
		panel = new JPanel();
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(panel);
		panel.setLayout(new MigLayout("", labels[40],labels[12]));

		this.addWindowFocusListener(new FocusRefresher(this, project));
		
		if(project!=null) project.onEditorOpened();
		
		/* Assemble route properties */
		JPanel propertiesPanel = new JPanel();
		propertiesPanel.setLayout(new MigLayout("", labels[56], labels[17]));
		propertiesPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), labels[42], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		
		/* Assemble waypoint controls subpanel */
		JPanel activityPanel = new JPanel();
		activityPanel.setLayout(new MigLayout("", labels[56], labels[32]));
		activityPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), labels[82], TitledBorder.CENTER, TitledBorder.TOP, null, null));
	
		panel.add(propertiesPanel, labels[33]);
		panel.add(activityPanel, labels[6]);
		
		/* Route name configuration */
		JLabel lblNewLabel = new JLabel(labels[8]);
		propertiesPanel.add(lblNewLabel,labels[31]);
		JTextField groupName = new JTextField();
		groupName.setText(this.route.getName());
		groupName.setColumns(10);
		propertiesPanel.add(groupName, labels[0]);

		/* Add Waypoint inputs */
		activityPanel.add(new JLabel(labels[2]), labels[31]);
		
		JTextField edx = new JTextField();
		edx.setText("");
		edx.setColumns(10);
		activityPanel.add(edx, labels[28]);
		
		JTextField edy = new JTextField();
		edy.setText("");
		edy.setColumns(10);
		activityPanel.add(edy, labels[25]);
		
		JTextField edz = new JTextField();
		edz.setText("");
		edz.setColumns(10);
		activityPanel.add(edz,labels[90]);

		activityPanel.add(new JLabel(labels[10]),labels[43]);
		JTextField ergh = new JTextField();
		ergh.setText("");
		ergh.setColumns(10);
		activityPanel.add(ergh, labels[71]);

		// The action dropdown offers the three strings of this array; resetting the form selects
		// the empty string.
		String[] descrip = { "", "", "" };
		@SuppressWarnings("unchecked")
		JComboBox<String> eop = new JComboBox<String>(descrip);
		activityPanel.add(eop, labels[3]);
		
		activityPanel.add(new JLabel(labels[88]),labels[34]);

		JTextField edur = new JTextField();
		edur.setText("");
		edur.setColumns(10);
		activityPanel.add(edur, labels[5]);
		
		@SuppressWarnings("unchecked")
		JComboBox<TimeUnit2> timeUnitDropdown = new JComboBox<TimeUnit2>(TimeUnit2.values());
		timeUnitDropdown.setSelectedItem(TimeUnit2.SECONDS);
		activityPanel.add(timeUnitDropdown, labels[54]);
		
		activityPanel.add(new JLabel(labels[79]), labels[74]);
		
		JTextField txt= new JTextField();
		txt.setText("");
		txt.setColumns(10);
		activityPanel.add(txt, labels[26]);
		JButton btn = new JButton(labels[75]);
		
		btn.addActionListener((e) -> {
			/* Prepare and append new Waypoint to Route */
			int waypointIndex = tableModel.getRowCount() + 1;
			
			// The new waypoint's index is one past the current row count, e.g. 4 when three rows
			// exist. Every field is parsed before the route or table is touched, so a bad number
			// only shows the parse message and leaves the route, table and form as they were.
			try {
				double ux = Double.parseDouble(edx.getText());
				double uy = Double.parseDouble(edy.getText());
				double uz = Double.parseDouble(edz.getText());
				// The Waypoint receives the converted coordinates, while the table row below keeps
				// the values as typed.
				Vec3 xyz = CoordinateConverter.fromDisplay(ux, uy, uz);

				double h = Double.parseDouble(ergh.getText());
				// Heading is typed in degrees and stored in radians, e.g. 90 becomes about 1.5708.
				float cameraHeading = (float) ( h * Math.PI / 180);
			
				String actionType = (String) eop.getSelectedItem();
			
				double d = Double.parseDouble(edur.getText() );
				TimeUnit2 t = (TimeUnit2) timeUnitDropdown.getSelectedItem();

				// The typed amount is converted with the selected unit and truncated to whole
				// milliseconds.
				long dur = (long) TimeUnit2.toMillis((Double)d , t);
			
				String n = txt.getText();
			
				/* Create new Waypoint object instance */
				Waypoint v3 = new Waypoint(waypointIndex, this.route, (float)xyz.x, (float)xyz.y, (float)xyz.z, cameraHeading, actionType, dur, n);
				// The route is updated first and the table row follows, so both list the waypoint
				// under the same index.
				this.route.addWaypoint(v3);
			
				/* Create the row to be added to the table */		
				Object waypointEntry[] = { waypointIndex  , ux, uy, uz, h, actionType, TimeFormat.formatDuration(dur), n };
				tableModel.addRow(waypointEntry);
			
				/* Reset form */
				edx.setText("");
				edy.setText("");
				edz.setText("");
				ergh.setText("");
				eop.setSelectedItem("");
				edur.setText("");
				timeUnitDropdown.setSelectedItem(TimeUnit2.SECONDS);
				txt.setText("");
			} catch (NumberFormatException ex) {
				JOptionPane.showMessageDialog(this, ex.getMessage());
			}
		});
		
		activityPanel.add(btn, labels[86]);

		activityPanel.add(new JSeparator(), labels[73]);
		activityPanel.add(new JSeparator(), labels[55]);
		
		/* RouteWaypoint Table panel */
		JPanel tableLocationPanel = new JPanel();
		JScrollPane scroll = new JScrollPane();

		/* Set layout and border */
		tableLocationPanel.setLayout(new MigLayout("", labels[56],  labels[32]));
		tableLocationPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), labels[52], TitledBorder.CENTER, TitledBorder.TOP, null, null));

		tableLocationPanel.add(scroll, labels[13]);
		
		panel.add(tableLocationPanel, labels[61]);

		// Header order must match the order of values in the row arrays built below and in the add
		// handler.
		String columnNames[] = { labels[18], labels[84], labels[59],labels[87], labels[47], labels[78], labels[85],labels[15]};
		if(!routeFrameEnabled) {
			Log.logger.warn("");
		}
		for(int i=0;i<columnNames.length;i++) {
			columnIndexes.put(columnNames[i].toString(),i);
		}
		// The model starts empty. Existing waypoints are then appended row by row, with positions
		// converted back to display form and headings from radians to degrees.
		tableModel = new RouteTableModel(this, null, columnNames);
		if(this.route.getWaypoints().size()>0) {
			for(Waypoint wo : this.route.getWaypoints()) {
				Vec3 xyz = CoordinateConverter.toDisplay(wo.getPosition().x, wo.getPosition().y, wo.getPosition().z); 
				String op = wo.getLevel();
				double h = (double)wo.getRotation();
				Object waypointEntry[] = {wo.getIndex(), xyz.x, xyz.y, xyz.z, h * 180 / Math.PI,
									op, TimeFormat.formatDuration(wo.getTime()), wo.getDialog()};
				tableModel.addRow(waypointEntry);
			}
		}
		table = new RouteTable2(this, this.tableModel);
		scroll.setViewportView(table);
		table.addMouseListener(new TableMouseListener(this));
		
		/* Form control buttons */
		JPanel formButtons = new JPanel();
		panel.add(formButtons, labels[45]);
		JButton btnDone = new JButton( route == null ? labels[14] : labels[80] );
		
		btnDone.addActionListener((e)-> {
			boolean disabled = RouteFrame.isReady();
			// A route without waypoints is completed only after the user confirms; answering no
			// returns with the window still open.
			if(this.route.getWaypoints().size()==0) {
				String msg_confirmation = labels[63] + ( route == null ? labels[11] : labels[49]) + labels[4];
				String msg_title_confirmation =  ( route == null ? labels[16] : labels[72]) + labels[20];	
				if(JOptionPane.showConfirmDialog(this,msg_confirmation ,msg_title_confirmation, JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) return;
			}
			// The name field is copied into the route only here, before the commit.
			this.route.setName(groupName.getText());
			this.route.commit();
			
			// A new route is added to the project only when the project has a route list. It is
			// saved only when RouteFrame was not ready at this click, while an edited route is
			// always saved.
			if(route==null) {
				if(getRoutes()!=null) {
					project.addRoute(this.route);
					if(!disabled) {
						this.project.saveRoute(this.route);
					}
				}
			} else {
				this.project.saveRoute(this.route);
			}
			setVisible(false);
    	});

		formButtons.setLayout(new MigLayout("", labels[27], labels[35]));
		formButtons.add(btnDone, labels[41]);
		
		JButton btnStop = new JButton(labels[89]);
		
		// Cancelling only hides the window; waypoints already added to this.route are not undone.
		btnStop.addActionListener((e) -> { 
			/* Close the editor */
			setVisible(false);
		});
		formButtons.add(btnStop,labels[64]);
		
		String text = "", textHover="";
		int btnSize = 32;
		String t = labels[36];
		String tooltip = labels[62];
		String iconFilenameDisabled = null;

		
		// The help HTML becomes the message content passed to the info button.
		String html = buildHelpText();
		Messages localizerInfo = new Messages(null, html);

		JButton infoBtn = ButtonFactory.createButton(null, t, t, t,
				t, tooltip, iconFilenameDisabled, new CommandListener(this, ""), localizerInfo, btnSize);

		infoBtn.setSelected(false);
		formButtons.add(infoBtn, labels[30]);
	}
	
	/**
	 * Builds the help HTML by concatenating label entries in a fixed order, inserting the help
	 * link between its opening and closing parts when one is set.
	 */
	public String buildHelpText() {
		
		String helpURL = labels[46];
		String html = labels[19];
	 	html += labels[66];
		if(helpURL!=null) html += labels[53] + helpURL + labels[21];
	 	html += labels[37];
		html += labels[38];
	 	html += labels[67];
	 	html += labels[69];
	 	html += labels[50];
	 	html += labels[65];
	 	html += labels[51];
	 	html += labels[44];
	 	html += labels[7];
	 	html += labels[23];
	 	html += labels[81];
	 	html += labels[68];
	 	html += labels[44];
	 	html += labels[1];
	 	html += labels[60];
	 	html += labels[24];
	 	html += labels[22];
	 	html += labels[48];
	 	html += labels[83];
	 	html += labels[76];
	 	html += labels[57];
	 	html += labels[44];
	 	html += labels[77];
	 	html += labels[9];
	
		return html;
	}

	@Override
	public boolean handleKeyEvent(KeyEvent e) {
		switch(e.getKeyCode()) {
			case (KeyEvent.VK_CONTROL):
				return true;
			default:
				return true;
		}
	}
	
	/**
	 * The editor implements MouseListener but ignores every mouse event; table clicks go to
	 * TableMouseListener.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	public Project3 getProject() {
		return this.project;
	}
	
	public void setProject(Project3 project) {
		this.project = project;
	}

	/**
	 * Delegates to the project's route list, which the constructor and done button check for null
	 * before use.
	 */
	public ArrayList<Route> getRoutes() {
		return project.getTypes();
	}
}
