/*
 * Builds an always-on-top Swing window that shows one route's waypoints as a table, one row per
 * waypoint: index, x, y, z, rotation in degrees, level, formatted time and dialog. The constructor
 * stores the project and route, lays out a name label, a scrolling table and two buttons with
 * MigLayout, then fills the table model from the route's waypoint iterator. A static ready flag,
 * set in the static initializer, decides how that fill loop starts. The labels array supplies the
 * title, column names and layout constraints, and is built in the static initializer before any
 * instance exists.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class RouteFrame extends JFrame implements KeyHandler, MouseListener {

	private JPanel contentPane;
	private JTextField searchField;
	private JTable table;
	
	private Project3 project = null;
	private Route route = null;
 
	private DefaultTableModel tableModel;
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new RouteFrameLauncher());
	}
	
	public Project3 getProject() {
		return project;
	}
	
	public void setProject(Project3 map) {
		this.project = map;
	}
	
	/**
	 * Both maps start empty, and their getters hand out the live maps, so callers change the
	 * frame's own copies.
	 */
	private HashMap<String,Overlay> overlaysByName = new HashMap<String,Overlay>();
	private HashMap<String,Route> routesByName = new HashMap<String,Route>();
	
	public HashMap<String, Overlay> getOverlaysByName() {
		return overlaysByName;
	}
	
	public HashMap<String, Route> getRoutesByName() {
		return routesByName;
	}
	
	/**
	 * Delegates to the project, so it needs a non-null project or it throws NullPointerException.
	 */
	public ArrayList<Entry> getLayers() {
		return project.getEntries();
	}	
	
	/**
	 * Create the frame.
	 */
	public RouteFrame(Project3 map, Route r) {
		setTitle(labels[5]);
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(new MigLayout("", labels[22], labels[2]));
		
		addWindowFocusListener(new FocusRefresher(this,map));	

		JPanel panel_2 = new JPanel();
		contentPane.add(panel_2, labels[13]);
		panel_2.setLayout(new MigLayout("", labels[7], labels[21]));
		
		this.project = map;
		this.route = r;
		
		// The route must be non-null, since its name is read right away.
		String lvlName = this.route.getName();
		JLabel lblNaam = new JLabel(lvlName);
		panel_2.add(lblNaam, labels[11]);
		
		// Takes a snapshot of the shared static flag; while it is false, the first pass of the
		// fill loop runs without a hasNext check.
		boolean allow = isReady();

		JScrollPane scrollPane = new JScrollPane();
		contentPane.add(scrollPane, labels[15]);
		contentPane.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), "", TitledBorder.CENTER, TitledBorder.TOP, null, null));

		Object[] columns = {labels[17],labels[19],labels[18],labels[6],labels[9],labels[3],labels[0],labels[12]};
		// The model starts with no data and eight column labels, whose order must match the row
		// array built in the loop.
		tableModel = new RouteTableModel(this,null,columns);
		
		table = new RouteTable2(this,tableModel);
		
		Iterator<Waypoint> temp = this.route.getWaypoints().iterator();
		
		// while not ready, the first waypoint is read without checking that one exists
		while(!allow || temp.hasNext()) {
			// After the first pass, the loop continues only while the iterator has more waypoints.
			allow = true;
			Waypoint p = temp.next();
			
			int i = p.getIndex();
			double x = p.getPosition().x;
			double y = p.getPosition().y;
			double z = p.getPosition().z;
			double rot = p.getRotation();
			String level = p.getLevel();
			long time =  p.getTime();
			String timeString = TimeFormat.formatDuration(time);
			String dialog = p.getDialog();
			
		    // Rotation is converted from radians to degrees, so π/2 becomes 90.0, and the time
		    // column holds the formatted string, not the raw long.
		    Object[] rows = {i, x, y, z, rot * 180/Math.PI, level, timeString, dialog};
			tableModel.addRow(rows);			
		}
				
		scrollPane.setViewportView(table);
		
		// Clicks on the table go to this separate listener; the frame's own MouseListener methods
		// are empty.
		table.addMouseListener(new TableMouseListener(this));
		
		JPanel panel_3 = new JPanel();
		contentPane.add(panel_3, labels[4]);
		
		JButton btnOk = new JButton(labels[14]);
		// OK and Cancel do the same thing: they hide the frame without disposing it, so it can be
		// shown again with its rows intact.
		btnOk.addActionListener(e -> {
			setVisible(false);	
		});
		panel_3.setLayout(new MigLayout("", labels[16], labels[20]));
		panel_3.add(btnOk, labels[10]);
		
		JButton btnCancel = new JButton(labels[8]);
		btnCancel.addActionListener(e -> {
			setVisible(false);
		});
		panel_3.add(btnCancel, labels[1]);
	
	}

	@Override
 	public boolean handleKeyEvent(KeyEvent e) {
		switch(e.getKeyCode()) {
		case KeyEvent.VK_CONTROL: return true;
		}
		
		return true;
	}
	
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

	/**
	 * The flag is shared by all frames, and the static initializer sets it to true.
	 */
	private static boolean ready;
	
	public static void setReady(boolean ready) {

		RouteFrame.ready = ready;
	}

	public static boolean isReady() {
		
		return ready;
	}

	public static boolean isIdle() {
		
		// The loop never repeats, because both branches return, so this simply returns the
		// opposite of ready.
		while(true) {
			
			if(isReady() == false) return true;
			
			return false;
		}
		
	}

	private static final String[] labels;

	// labels are stored as length-prefixed, XOR-masked segments in two blobs
	static {
		// There are 23 slots, covering indexes up to labels[22] used above.
		String[] decoded = new String[23];
		// Slots start as non-null strings, so an index that is never written still yields a usable
		// label.
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		int segmentLength = 5;
		int mask = 119;
		boolean secondBlob = false;
		setReady(true);
		int pos = -1;
		while(blobLength > 0) {
			pos++;
			char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
			int k = 0;
			do {
				int key;
				switch(k % 7) {
				case 0: key = 111; break;
				case 1: key = 50; break;
				case 2: key = 119; break;
				case 3: key = 125; break;
				case 4: key = 40; break;
				case 5: key = 93; break;
				default: key = 29; break;
				}
				// Each char is XORed with the blob's mask combined with one of seven keys, picked
				// by the char's position in its segment.
				chars[k] = (char) (chars[k] ^ (mask ^ key));
				k++;
			} while(k < chars.length);
			decoded[count++] = new String(chars).intern();
			// The char after each segment gives the next segment's length, and the pos++ at the
			// top of the loop steps past that char.
			if((pos += segmentLength) < blobLength) {
				segmentLength = blob.charAt(pos);
				continue;
			}
			// When the first blob runs out, the loop switches to the second blob with segment
			// length 2 and mask 124, and it stops after that blob.
			if(secondBlob) break;
			blob = "";
			blobLength = "".length();
			segmentLength = 2;
			mask = 124;
			secondBlob = true;
			pos = -1;
		}
		labels = decoded;
	}
}
