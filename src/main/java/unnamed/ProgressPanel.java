/*
 * Shows a task's progress in one row: a right-aligned status label, a 0–100 progress bar and an
 * icon button bound to a CancelAction built on this panel, with the label and button hidden at
 * first. Callers use the null-tolerant static helpers or the instance setters. Every progress
 * setter writes the float progress field while holding this panel's lock, then passes the
 * truncated value to the bar. startTask clears the cancelled flag and shows all parts, and long
 * work can then poll isCancelledFor. The panel also keeps a group and a world-space centre point.
 */
package unnamed;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class ProgressPanel extends JPanel implements ActionListener, PropertyChangeListener {
	private static final String[] STRINGS;

	// decodes the packed string table
	static {
		String[] decoded = new String[7];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Segments are length-prefixed: segmentLength holds the first segment's length, and after
		// each segment the next char of packed gives the following length.
		char segmentLength = '\u001f';
		int position = -1;
		int key = 98;
		boolean lastPart = false;
		java.util.Arrays.fill(decoded, "");
		while (packedLength > 0) {
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// Each char is XORed with key ^ mask, and mask cycles through seven values by
				// index % 7; with key 98 at index 0 that is 98 ^ 5 = 103.
				switch (index % 7) {
					case 0:
						mask = 5;
						break;
					case 1:
						mask = 75;
						break;
					case 2:
						mask = 5;
						break;
					case 3:
						mask = 23;
						break;
					case 4:
						mask = 6;
						break;
					case 5:
						mask = 99;
						break;
					default:
						mask = 50;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interning makes each entry the same instance as an equal string literal, which the
			// == test in propertyChange depends on.
			decoded[count++] = new String(chars).intern();
			// If chars remain, the char at the new position is the next length, and position++ at
			// the top of the loop steps past it.
			if ((position += segmentLength) < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			// When the first packed string is used up, a second pass runs with its own length and
			// key, and lastPart ends the loop after that pass.
			packed = "";
			packedLength = packed.length();
			segmentLength = '\b';
			position = -1;
			key = 12;
			lastPart = true;
		}
		STRINGS = decoded;
	}

 
	private JLabel statusLabel;
	private JProgressBar progressBar;
	private JButton actionButton;
	private boolean disposeOnClose = false;
	/**
	 * A float, so fractional steps from addProgress add up even though the bar shows only whole
	 * values.
	 */
	private float progress = 0;
	boolean cancelled=false;

	public void actionPerformed(ActionEvent e) {
	}

	public void setDisposeOnClose(boolean ep){
		this.disposeOnClose = ep;
	}
	public JProgressBar getProgressBar(){
		return progressBar;
	}
	public JButton getActionButton(){
		return actionButton;
		
	}
	public JLabel getStatusLabel(){
		return statusLabel;
	}


	
    public boolean isCancelled(){
    	return cancelled;
    }
	public void setButtonAction(Action a){
		if (actionButton == null) return;
		
		
		actionButton.getText();
		actionButton.getToolTipText();
		// The icon is saved first because setAction may replace it, and it is put back only if
		// there was one.
		Icon icon = actionButton.getIcon();
		actionButton.setAction(a); // this may may mess up text/tooltip/icon etc.
		
		// reset it 
		if (icon != null) actionButton.setIcon(icon);
	}
	
	/**
	 * Shows or hides the label, the progress bar and the button together.
	 *  
	 */
	public void setComponentsVisible( boolean show ){
		
		if( progressBar != null ) progressBar.setVisible(show);
		if( actionButton != null ) actionButton.setVisible(show);
		if( statusLabel != null ) statusLabel.setVisible(show);
		
		validate();
		
	}
	
	/** Helper method to turn parts of this on/off and set the progress */
	public void updateAll(boolean progressVisible,
							boolean buttonVisible, 
							boolean labelVisible, 
							String labelText,
							int progressValue){
		
		// Stored unclamped: updateAll with 150 shows 100 on the bar, but progress keeps 150 for
		// later additions.
		progress = progressValue;
		if( progressBar != null ){
			progressBar.setVisible(progressVisible);
			progressBar.setValue(progressValue);
		}
		
		if( actionButton != null ) actionButton.setVisible(buttonVisible);
		
		if( statusLabel != null ){
			statusLabel.setText(labelText);
			statusLabel.setVisible(labelVisible);
		}
		
		validate();
		
	}
	public void setStatusText( String text ){
		statusLabel.setText(text);
	}
	public void setStatusVisible( boolean vis ){
		statusLabel.setVisible(vis);
	}

	/**
	 * Make a progress status bar with a button.
	 */
	public ProgressPanel(){
		this(true);
	}
	public ProgressPanel(boolean b2){
		String altText="";
		if(!b2)
			altText=STRINGS[6];
	
		setLayout( new BoxLayout(this,BoxLayout.X_AXIS));

		statusLabel = new JLabel(STRINGS[4],SwingConstants.RIGHT);
		add(statusLabel);
		
		statusLabel.setVisible(false);

		progressBar = new JProgressBar(JProgressBar.HORIZONTAL,0,100);
		// Must come after the bar is created, because setProgressValue writes to progressBar.
		this.setProgressValue(0);
		progressBar.setStringPainted(true);
		progressBar.setForeground(ColorPalette.progressColor);

		// These are global UIManager defaults, so they reach every component that reads these
		// keys, not only this bar.
		UIManager.put(STRINGS[0],Color.black);
		UIManager.put(STRINGS[1],Color.black);

		// borders
		Border outside = BorderFactory.createEtchedBorder();
		Border inside = BorderFactory.createEmptyBorder(0, 0, 0, 5);
		Border compound = BorderFactory.createCompoundBorder(outside, inside);

		progressBar.setBorder(compound);
		add( progressBar );

		// button
		actionButton = new JButton();
		ImageIcon icon=IconLoader.loadIcon(STRINGS[3],STRINGS[2],12);
		
		actionButton.setIcon(icon);
		actionButton.setVisible(false);
		add(actionButton);
		
		// Runs after the icon is set, so setButtonAction restores that icon over anything the
		// action supplies.
		this.setButtonAction(new CancelAction(this, ""));
		setOpaque(true);

		validate();
	}

	public void disposeWindow(){
		// reset cursor
		setCursor(null);
		
		// The cursor is reset in every case, but the frame is disposed only when disposeOnClose is
		// set.
		if( disposeOnClose ){
		
			Frame f = Colors.getFrame(this);
			f.dispose();
		}
	}

	public void addProgress(float i){
		synchronized(this){
			// For example, three calls with 0.4f leave progress near 1.2 and the bar at 1.
			progress += i;
			progressBar.setValue((int)progress);
		}
	}
	public void setProgress(float i){
		synchronized(this){
			progress = i;
			progressBar.setValue((int)progress);
		}
	}
	public void setProgressValue(int i){
		synchronized(this){
			
			progress = i;
			progressBar.setValue((int)progress);
		}
	}
	
	/** Gives a percent of completed/total */ 
	public void setProgressRatio(long due, long total){
		// Multiplying by 100.0 first makes the arithmetic double, so large longs cannot overflow;
		// 3 of 8 gives 37.5, stored as 37. A total of 0 casts to 0 when due is 0, or to
		// Integer.MAX_VALUE when due is positive.
		double percent = 100.0 * due / total;
		int percentInt = (int)percent; // 0-100 percent
		synchronized(this){
			progress = percentInt;
			progressBar.setValue((int)progress);
					
			
		}
	}
	
	public float  getProgress( ){

		return progress;
		

	}
	public void propertyChange(PropertyChangeEvent evt) {
		// Matches by identity with the interned entry, and the new value must be an Integer or the
		// cast throws.
		if (STRINGS[5] == evt.getPropertyName()) {
			int progress = (Integer) evt.getNewValue();

			setProgressValue(progress);
		}
	}

	public void setIndeterminate(boolean b){
		progressBar.setIndeterminate(b);
	}

	/**
	 * Besides the panel, only the bar follows; the label and button keep their own visibility.
	 */
	public void setVisible(boolean vis){
		super.setVisible(vis);
		progressBar.setVisible(vis);
		validate();
	}
	
	public void setVisibleParts(boolean progressVisible,
			boolean buttonVisible, 
			boolean labelVisible ){
		
		// The panel stays shown while any part is shown, and is hidden when all three are false.
		super.setVisible( progressVisible | buttonVisible | labelVisible);

		if( progressBar != null ) progressBar.setVisible(progressVisible);
		if( actionButton != null ) actionButton.setVisible(buttonVisible);
		if( statusLabel != null ) statusLabel.setVisible(labelVisible);
		 
		validate();
	}



 


	/** Returns true if the given panel exists and has been cancelled. */
 	public static boolean isCancelledFor( ProgressPanel ph ){
		 // A null panel counts as not cancelled, so callers with no progress display can pass
		 // null.
		 if( ph!=null && ph.isCancelled()) return true;
		 
		 return false;
	 }
	/** Clears the cancel flag, shows all parts with the given text and resets the progress. */
 	public static void startTask( ProgressPanel ph, String name ){
		 // Clears the cancel flag before showing the parts, so a cancel left over from an earlier
		 // task does not stop this one.
		 if( ph!=null){ 
			 
			 // reset Cancel
			 ph.cancelled = false;
			 
			 // set phase name
			 ph.updateAll(true, true, true, name, 0);
			 
			 // reset progress to zero
			 ph.setProgressValue(0);
		 }
	 }

 	public static void hideParts( ProgressPanel ph ){
 		if( ph!=null) ph.setComponentsVisible(false);
 	}
 	
	public static void addProgressTo( ProgressPanel ph, double amount ){
		if( ph != null ) ph.addProgress( (float) amount);
	}
	public static void setProgressTo( ProgressPanel ph, double amount ){
 		// Truncates the amount, so 42.9 becomes 42.
 		if( ph != null ) ph.setProgressValue( (int)amount);
	}
	/** Get progress towards completion */
	public static double getProgressOf( ProgressPanel ph ){
 		if( ph != null )
 			return ph.getProgress();
 		else
 			return 0;
		
	}

	

	// as the minimap of a point-of-view window: the group shown and the point centred on
	private ProjectGroup group;
	/**
	 * Set only by centerOn, after conversion to world coordinates.
	 */
	private geom.Point3 center;

	public ProjectGroup getGroup(){
		return group;
	}

	public void setGroup(ProjectGroup group){
		this.group = group;
	}

	/** Names the group in the status line. */
	public void focusGroup(ProjectGroup group){
		// A null group clears the status text.
		setStatusText(group == null ? "" : group.getName());
	}

	/** Centres on the point (in the context's frame); the tooltip gives it, with the zoom range. */
	public void centerOn(geom.Point3 point, Context context, float minZoom, float maxZoom){
		center = ProjectContext.toWorld(point, context);
		// A centre of (1, 2, 3) with zoom 0.5 to 4 gives "1.00 2.00 3.00 (0.5-4.0)"; the decimal
		// separator follows the default locale.
		setToolTipText(String.format("%.2f %.2f %.2f (%.1f-%.1f)", center.x, center.y, center.z, minZoom, maxZoom));
	}
}
