/*
 * Builds an always-on-top Swing window that moves and rotates the editable behind a Placement,
 * with one slider per active and enabled axis and, when the placement has a time, a time slider.
 * The constructor wires panels and listeners, then resetSliders centres every slider and calls
 * updateTransform. updateTransform composes a matrix from the pivot, angle, anchor and world scale
 * and applies it to the entity. applyTransformRecursive then carries that matrix down the
 * placement's children, asking the user before it moves locked ones. Labels and layout constraints
 * come from a static string table, which the language builds before any instance exists.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import geom.Matrix4;
import geom.Point3;
import geom.Transform;
import geom.Vec3;
import net.miginfocom.swing.MigLayout;

public class SliderDialog extends JFrame 
{
	private JPanel contentPane = null;
	private JPanel controlPanel = null;
	private JPanel actionPanel = null;
	private JPanel sliderPanel = null;
	private JPanel timePanel = null;
	/**
	 * Controller from the main frame; the apply button uses its selection to reselect the entity.
	 */
	Project3 project = null;
	Editable entity = null;
	Placement placement = null;
	/**
	 * Pivot fed to updateTransform; resetSliders sets it back to the origin.
	 */
	Vec3 pivot = new Vec3();
	/**
	 * Slider midpoints stored by createSlider when the axis name matches one of the table entries.
	 */
	double posX = 0.0;
	double posY = 0.0;
	double posZ = 0.0;
	/**
	 * Anchor passed unchanged into every composed matrix.
	 */
	Vec3 anchor = ColorMath.zero();
	/**
	 * Rotation angle fed to updateTransform; resetSliders sets it back to zero.
	 */
	double angle = 0.0;
	double rotX = 0.0;
	double rotY = 0.0;
	double rotZ = 0.0;
	/**
	 * Each slider stays null when createSlider skips its axis, so every later use checks for null
	 * first.
	 */
	private JSlider xSlider = null;
	private JSlider ySlider = null;
	private JSlider zSlider = null;
	private JSlider rxSlider = null;
	private JSlider rySlider = null;
	private JSlider rzSlider = null;
	private JSlider timeSlider = null;
	
	/**
	 * Create the frame.
	 */
	public SliderDialog(MainFrame3 mainFrame, Placement placementParam) 
	{
		// With no placement the frame is returned bare: no layout, bounds or panels are set.
		if (placementParam == null)
			return;
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 700, 300);
		setPreferredSize(new Dimension(700, 700));
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(new MigLayout("", strings[15], strings[2]));
		setAlwaysOnTop( true );
		
		// attributes
		this.project = mainFrame.getController();
		this.placement = placementParam;
		// The entity comes from the placement and must be set before nameLabel and the listeners
		// read it.
		this.entity = placement.getEditable();
		if (entity == null)
			return;
		if (this.placement == null)
			return;
		
		controlPanel = new JPanel();
		controlPanel.setLayout(new MigLayout("", strings[26], strings[4]));
		contentPane.add( controlPanel, strings[12] );
		
		// tools
		actionPanel = new JPanel();
		actionPanel.setLayout(new MigLayout("", strings[26], strings[14]));
		actionPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[9], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		controlPanel.add( actionPanel, strings[12] );
		JLabel currentlyTransforming = new JLabel( strings[27] );
		actionPanel.add( currentlyTransforming, strings[18] );
		JLabel nameLabel = new JLabel( entity.getName() );
		actionPanel.add( nameLabel, strings[7] );
		JButton applyButton = new JButton( strings[28] );
		applyButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( final ActionEvent e )
			{
				Matrix4 identity = new Matrix4();
				identity.setIdentity();
				// Applies an identity matrix under the entity's own transform state, then
				// reselects the entity so the selection reflects the result.
				entity.applyTransform(identity, entity.getTransformState(), true, true, true, true);
				
				if (entity instanceof ElementSink)
				{
					// An ElementSink is deselected first; if nothing is active it stays deselected
					// because the method returns here.
					project.getSelection().deselect((Feature) entity);
					if (project.getSelection().getActive() == null)
						return;
					project.getSelection().select((ElementSink) entity, project.getSelection().getActive(), null);
				}
				else if (entity instanceof Document2)
					if (project.getSelection().getActive() != null)
						project.getSelection().select((Document2) entity, project.getSelection().getActive());
			}
		} );
		actionPanel.add( applyButton, strings[10] );
		JButton resetButton = new JButton( strings[22] );
		resetButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( final ActionEvent e )
			{
				resetSliders();
			}
		} );
		actionPanel.add( resetButton, strings[5] );
		
		// sliders
		sliderPanel = new JPanel();
		sliderPanel.setLayout(new MigLayout("", strings[26], strings[14]));
		sliderPanel.setBorder( new TitledBorder( new EtchedBorder( EtchedBorder.LOWERED, Color.DARK_GRAY, null ), strings[0], TitledBorder.CENTER, TitledBorder.TOP, null, null ) );
		controlPanel.add( sliderPanel, strings[29] );
		AxisValue x = placement.getAxisValues().x;
		AxisValue y = placement.getAxisValues().y;
		AxisValue z = placement.getAxisValues().z;
		AxisValue rx = placement.getAxisValues().xRotation;
		AxisValue ry = placement.getAxisValues().yRotation;
		AxisValue rz = placement.getAxisValues().zRotation;
		// One counter is shared by all six calls, so only the axes that get a slider use up a row
		// and skipped axes leave no gaps.
		Counter row = new Counter( 0 );
		xSlider = createSlider( x, row );
		ySlider = createSlider( y, row );
		zSlider = createSlider( z, row );
		rxSlider = createSlider( rx, row );
		rySlider = createSlider( ry, row );
		rzSlider = createSlider( rz, row );
		
		// time slider
		timePanel = new JPanel();
		timePanel.setLayout( new MigLayout("", strings[26], strings[14] ) );
		timePanel.setBorder( new TitledBorder( new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[19], TitledBorder.CENTER, TitledBorder.TOP, null, null ) );
		controlPanel.add( timePanel, strings[20] );
		if (placement.getTime() != null)
		{
			// The placement's own state is applied before the time slider is made, so the slider
			// starts from that context.
			Context2 context = placement.getTransformState();
			placement.applyContext( context );
			timeSlider = createTimeSlider();
		}
		placement.refreshState();

		if (placement.getTime() != null)
			placement.updateGroup();

		// Centres every slider and runs the first updateTransform, so the entity is transformed
		// once as soon as the window is built.
		resetSliders();
	}
	
	private void resetSliders()
	{
		pivot.set(0f, 0f, 0f);
		angle = 0.0;
		if (xSlider != null)
			xSlider.setValue( ( xSlider.getMaximum() + xSlider.getMinimum() ) / 2 );
		if (ySlider != null)
			ySlider.setValue( ( ySlider.getMaximum() + ySlider.getMinimum() ) / 2 );
		if (zSlider != null)
			zSlider.setValue( ( zSlider.getMaximum() + zSlider.getMinimum() ) / 2 );
		if (rxSlider != null)
			rxSlider.setValue( ( rxSlider.getMaximum() + rxSlider.getMinimum() ) / 2 );
		if (rySlider != null)
			rySlider.setValue( ( rySlider.getMaximum() + rySlider.getMinimum() ) / 2 );
		if (rzSlider != null)
			rzSlider.setValue( ( rzSlider.getMaximum() + rzSlider.getMinimum() ) / 2 );
		if (timeSlider != null)
			timeSlider.setValue( 0 );
		// Runs whether or not any slider's value actually changed, so the reset is always applied
		// to the entity.
		updateTransform( true, true );
	}
	
	private JSlider createTimeSlider()
	{
		JSlider timeSlider = null;
		JLabel startLabel = new JLabel( strings[16] );
		timePanel.add(startLabel, strings[1]);
		// The slider counts whole seconds from the calendar start to the end time; a span of
		// 90,500 ms gives a range 0 to 90 and ticks every 9.
		long start = placement.getCalendar().getTimeInMillis();
		long end = placement.getEndTime().getTimeInMillis();
		long range = end - start;
		long maxSec = range / 1000;
		timeSlider = new JSlider(JSlider.HORIZONTAL, (int) 0, (int) maxSec, (int) 0);
		// The listener gets the start in milliseconds so it can turn a slider offset back into an
		// absolute time.
		timeSlider.addChangeListener( new TimeListener( this, start ) );
		timeSlider.setMajorTickSpacing((int) maxSec / 10);
		timeSlider.setPaintTicks(true);
		timeSlider.setPaintLabels(true);
		timePanel.add(timeSlider, strings[13]);
		return timeSlider;
	}
	
	private JSlider createSlider(AxisValue axisValue, Counter row)
	{
		JSlider slider = null;
		// Axes that are not both active and enabled get no label, no slider and no row, and the
		// method returns null for them.
		if ( axisValue.active && axisValue.enabled )
		{
			// label
			JLabel label = new JLabel( axisValue.name );
			sliderPanel.add(label, TimeFormat.cell(strings[23] + row.getValue() + strings[32]));
			// slider
			int mid = (int) ( axisValue.value1 + axisValue.value2 ) / 2;
			slider = new JSlider(JSlider.HORIZONTAL, (int) axisValue.value1, (int) axisValue.value2, (int) mid);
			if ( axisValue.name.equals( strings[11] ) )
			{
				posX = mid;
			}
			else if ( axisValue.name.equals( strings[3] ) )
			{
				posY = mid;
			}
			else if ( axisValue.name.equals( strings[24] ) )
			{
				posZ = mid;
			}
			else if ( axisValue.name.equals( strings[21] ) )
			{
				rotX = mid;
			}
			else if ( axisValue.name.equals( strings[6] ) )
			{
				rotY = mid;
			}
			else if ( axisValue.name.equals( strings[25] ) )
			{
				rotZ = mid;
			}
			// The listener receives the midpoint, which is also the slider's start value.
			slider.addChangeListener( new SliderListener( this, mid, axisValue ) );
			// value3 of the axis sets the major tick spacing.
			slider.setMajorTickSpacing( (int) axisValue.value3 );
			slider.setPaintTicks(true);
			slider.setPaintLabels(true);
			sliderPanel.add(slider, TimeFormat.cell(strings[17] + row.getValue() + strings[31]));
			// Row advances only here, after a slider is added.
			row.setValue( row.getValue() + 1 );
		}
		return slider;
	}

	void updateTransform( boolean maintainSpatial, boolean maintainTemporal )
	{
		Project2 project = App.getInstance().getProject();
		Vec3 world = project.toWorld( pivot, true );
		// Maps a unit vector to world space and keeps only magnitudes, so a flipped axis still
		// gives a positive scale; (2, -2, 1) becomes (2, 2, 1).
		Vec3 scale = project.toWorld( new Vec3( 1.0, 1.0, 1.0 ), true );
		scale.x = Math.abs( scale.x );
		scale.y = Math.abs( scale.y );
		scale.z = Math.abs( scale.z );
		Transform canvas = null;
		canvas = new Transform(); 
		canvas.setIdentity();
		// The translation arguments are read from a transform that has just been set to identity.
		Matrix4 matrix = Defaults.composeMatrix( world.x, world.y, world.z, angle, anchor.x, anchor.y, anchor.z, canvas.m03, canvas.m13, canvas.m23, scale.x, scale.y, scale.z );

		// maintainTemporal picks the placement's transform state; otherwise the entity's own state
		// is used.
		Context2 context = maintainTemporal ? placement.getTransformState() : entity.getTransformState();
		entity.applyTransform( matrix, context, true, true, maintainSpatial, true );
		
		// World matrix of the entity under the chosen context; the children are transformed
		// relative to it.
		Matrix4 matrix_wl = new Matrix4( TimeFormat.resolveSelection( context, entity ) );
		
		applyTransformRecursive( placement, matrix, matrix_wl, maintainSpatial );
	}
	
	private void applyTransformRecursive(Placement placement, Matrix4 matrix, Matrix4 relative, boolean maintainSpatial)
	{
		// Empty or null children lists end the recursion.
		ArrayList<Placement> children = placement.getChildren();
		if( children != null && children.size() > 0 )
		{
			// Origin of this placement's editable; locked children are measured against it.
			ColorStops stops = placement.getEditable().getStops();
			Matrix4 toApply = new Matrix4();
			
			for( Placement child : children )
			{
				// Only the first record of each child decides whether that child is locked.
				Record record = (Record) child.getRecords().get( 0 );
				boolean locked = record.isLocked();
				Editable edit = child.getEditable();
				if( locked )
				{
					ColorStops stops2 = edit.getStops();
					Point3 offset = stops2.getOrigin();
					// locked children away from this origin are left untouched
					if (stops.distance( offset.x, offset.y, offset.z ) > 0.1 )
					{
						continue;
					}
					if( record.isLocked() )
					{
						String prompt = strings[30];
						String title = strings[8];
						// A yes answer unlocks the record for good and the child is transformed; a
						// no answer skips that child and its subtree.
						int choice = JOptionPane.showConfirmDialog( this, prompt, title, JOptionPane.YES_NO_OPTION );
						if (choice == JOptionPane.YES_OPTION)
						{
							record.setLocked( false );
						}
						else
						{
							continue;
						}
					}
				}
				
				// One matrix is reused for all siblings, so it must be reset at the start of each
				// pass.
				toApply.setIdentity();
				Context2 context2 = edit.getTransformState();
				Matrix4 child_w2 = new Matrix4( TimeFormat.resolveSelection( context2, edit ) );
				
				// Multiplies in relative, then matrix, then the inverse of relative, so the change
				// is expressed in the parent's world frame.
				toApply.mul( relative );
				toApply.mul( matrix );
				
				Matrix4 w = new Matrix4( relative );
				w.invert();
				
				if (w != null)
					toApply.mul(w);
				
				// Recursion gets the matrix before the child's own world matrix is multiplied in,
				// so grandchildren receive the same relative change.
				applyTransformRecursive( child, toApply, relative, maintainSpatial );
				
				toApply.mul( child_w2 );
				// Passes false where updateTransform passes true for the entity itself.
				edit.applyTransform( toApply, context2, false, true, maintainSpatial, true );
			}
		}
	}

	final private static String[] strings;

	// Decodes the string table.
	static {
		// Holds 33 entries, each first filled with an empty string so unused slots are never null.
		String[] decoded = new String[33];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int partLength = 30;
		int position = -1;
		int key = 90;
		boolean secondBlock = false;
		// The loop runs only while the current block has data.
		while (dataLength > 0) {
			position++;
			// Each segment is partLength characters long, and the character right after it gives
			// the length of the next segment.
			char[] chars = data.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles through seven values by character position and is combined with
				// the block key before the XOR.
				switch (index % 7) {
				case 0:
					mask = 30;
					break;
				case 1:
					mask = 21;
					break;
				case 2:
					mask = 73;
					break;
				case 3:
					mask = 42;
					break;
				case 4:
					mask = 99;
					break;
				case 5:
					mask = 82;
					break;
				default:
					mask = 116;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interned so equal strings decoded here share one instance.
			decoded[count++] = new String(chars).intern();
			position += partLength;
			if (position < dataLength) {
				partLength = data.charAt(position);
				continue;
			}
			// After the first block runs out, the loop switches once to the second block, which
			// starts with key 100 and a segment length of 5, and stops after that.
			if (secondBlock)
				break;
			data = "";
			dataLength = data.length();
			partLength = 5;
			position = -1;
			key = 100;
			secondBlock = true;
		}
		strings = decoded;
	}
}
