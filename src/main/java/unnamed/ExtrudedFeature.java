package unnamed;

import geom.Vector3;

import annotations.Stable;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import javax.imageio.ImageIO;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

import geom.Point2;
import geom.Point3;
import geom.Point32;
import geom.Vec3;
import geom.Matrix4;

/**
 * The <code>ExtrudedFeature</code> class represents a cylinder or box feature,
 * extruded along a local Z axis.
 */
public class ExtrudedFeature extends ModelItem
{

	public static final int TYPE_ID = 3504;

	/**
	 * The outline of the object, described as a list of parametrically
	 * ordered vertices.
	 */
	private List< Point32 > outline = new ArrayList< Point32 >(); 

	/**
	 * This provides additional points on the perimeter of a surface, that are
	 * not actual vertices of the surface
	 */
	private List< Point32 > outlinePoints = new ArrayList< Point32 >(); 	

	/**
	 * The surface model describing the surface of the object
	 */
	private SurfaceModel surfaceModel; 

	/**
	 * The lengthU and lengthV indicate the extent of the outlined representation
	 */
	private double lengthU, lengthV;

	/**
	 * The solid shape shown for the object
	 */
	private ModelItem shape = null; 


	/**
	 * A copy of the label, saved for times when the label property or title are not accessible
	 */
	private String cachedLabel = null;


	/**
	 * The outline of the object, described as a list of parametrically
	 * ordered points.
	 */
	@Override
	public List< Point32 > getOutline() {
		return outline;
	}


	/**
	 * The list of points defining the object's outline
	 */
	@Override
	public List< Point32 > getOutlinePoints() {
		return outlinePoints; 
	}

	// ==========================================================================
	// Constructors
	// ==========================================================================

	public ExtrudedFeature(){
		super();
	}


	public ExtrudedFeature( AppContext2 workspace, BaseDocument project ) {
		super( workspace, project );
	}

	@Override
	public void initialize( AppContext2 workspace, BaseDocument project ){
		super.initialize( workspace, project );
	}

	// ==========================================================================
	// Methods
	// ==========================================================================

	/**
	 * Rebuilds the object's shape and outline from its current properties.
	 *
	 * @param detail the level of detail to use in generating the shape
	 */
	@Override
	public void rebuild( Detail detail ) {

		String status = Marker.read();
		super.rebuild( detail );
		if ( metadata == null ) return;


		shape = null;

		// Update the shape to reflect the object's geometry
		Point3 basePoint = baseFrame.toWorld( 0, 0, -height );
		Point3 topPoint = baseFrame.toWorld( 0, 0, 0 );

		boolean rectangular = getProperty( stringTable[126] ).equals( stringTable[50] );
		if ( rectangular ) {
			shape = new Surface( null, getProject() );
			((Surface)shape).setBounds(
					baseFrame, -baseLengthU / 2.0, -baseLengthV / 2.0, -height, 
					baseLengthU / 2.0, baseLengthV / 2.0, 0.0 );
			boolean[] faces = new boolean[6];
			faces[0] = true;
			faces[1] = true;
			faces[3] = true;
			faces[5] = true;
			((Surface)shape).setFaces( faces );
			shape.setVisible( true );

			outline = baseFrame.corners( 0.0, 0.0, 0.0, baseLengthU, baseLengthV );
			surfaceModel = new Triangle( outline.get( 0 ), outline.get( 1 ), outline.get( 2 ) );
		}
		if ( !rectangular || status != null ) {
			shape = new Cylinder( null, getProject() );
			((Cylinder)shape).setAxis( basePoint, topPoint, 0.5 * baseLengthU );
			boolean[] caps = new boolean[2];
			((Cylinder)shape).setCaps( caps );
			shape.refresh();
			shape.setVisible( true );

			outline = Arrays.asList( Circles.sample( baseFrame, 0.5 * baseLengthU, SEGMENT_COUNT ) );
			surfaceModel = new Polygon( outline, false );
		}

		if ( shape != null ) {
			shape.setMaterial(
					stringTable[39], false );

			shape.setColor( Color.YELLOW, false, false );
			shape.setStyle( stringTable[136] );
		}
		updateBounds(); // the bounds of the shape and outline just built (see createBounds)

		// Remember the stored label value for when no label is set

		String dateString = (String)metadata.get( 
				stringTable[142] );

		if ( ( getLabel() == null ) || getLabel().isEmpty() )
			setLabel( dateString, false );
		cachedLabel = dateString;

	}




	/**
	 * Returns a new Info with name/value properties describing the length,
	 * width, position, and other attributes of this frame.
	 */
	@Override
	public Context2 buildInfo() {
		Context2 info = new Context2();
		addFrameInfo(
				info, -1, getDefaultKind(),
				baseFrame, baseLengthU, baseLengthV, localFrame, getProject() );

		ModelItem twin = SettingsLoader.findAlternate( this );
		CoordinateFrame otherFrame = twin != null ? twin.getFrame( 1 ) : null;

		if ( ( otherFrame != null ) && ( localFrame != null ) ) { 
			Point3 startPoint = isReversed() ? localFrame.getCenter() : otherFrame.getCenter();
			Point3 endPoint = isReversed() ? otherFrame.getCenter() : localFrame.getCenter();
			CoordinateFrame startFrame = isReversed() ? baseFrame : twin.baseFrame;
			Vec3 vec = VectorMath.vectorBetween( 
					startPoint, endPoint );
			Vec3 relVec = startFrame.toLocal( vec.x, vec.y, vec.z );
			double trueLength = Math.abs( relVec.x );
			double trueWidth = Math.abs( relVec.y );
			info.put( 
					PropertyKeys.create(
							stringTable[81], -1, -1, 
							false, false, false, false, false ), 
					Double.valueOf( trueLength ) ); 
			info.put( 
					PropertyKeys.create(
							stringTable[58], -1, -1, 
							false, false, false, false, false ), 
					Double.valueOf( trueWidth ) ); 
		}
		return info;
	}

	/**
	 * Returns the scaled height difference between this object and its
	 * alternate, measured in the starting frame and capped at the slope limit.
	 */
	@Override
	public double getSlopeLimit() {
		if ( ( localFrame == null ) || ( baseFrame == null ) ) return 0;
		ModelItem twin = SettingsLoader.findAlternate( this );
		if ( twin == null ) return 0;
		CoordinateFrame otherFrame = twin != null ? twin.getFrame( 1 ) : null;
		if ( otherFrame == null ) return 0;
		Point3 startPoint = isReversed() ? localFrame.getCenter() : otherFrame.getCenter();
		Point3 endPoint = isReversed() ? otherFrame.getCenter() : localFrame.getCenter();
		CoordinateFrame startFrame = isReversed() ? baseFrame : twin.baseFrame;
		Vec3 vec = VectorMath.vectorBetween( 
				startPoint, endPoint );
		Vec3 relVec = startFrame.toLocal( vec.x, vec.y, vec.z );
		double trueLength = Math.abs( relVec.z );
		double relWidth = Checks.slopeScale * trueLength;
		return Math.min( relWidth, Checks.slopeLimit );
	}


	/**
	 * Return whether this object can currently be selected.
	 */
	@Override
	public boolean canSelect( MeasurementOverlay renderer, NodeKey oc ) {
		if ( isLocked() )
			return false;
		else
			return true;
	}

	/**
	 * Picks the object with the ray through the given screen position and
	 * updates the object when the pick changed it.
	 *
	 * @return true if the pick changed the object, false otherwise
	 */
	@Override
	public boolean pickHit(
			MeasurementOverlay renderer, NodeKey oc, Event event, int shapeIndex,
			int elementIndex, Point3 proposedPoint, boolean additional, ImageWriter hit ) {

		boolean result = false;
		String status = Marker.read();
		PreviewState flow = new PreviewState( oc );
		int state = flow.state;
		CoordinateFrame coordSystem = flow.isActive() 
				? flow.geometryFor( this ) : localFrame;

		PickContext pickCondition = new PickContext( oc, 
				new Point2( shapeIndex, elementIndex ), 
				new Point2( event.x, event.y ), getProject() );
		Point3 pickRayStart = pickCondition.getStart();
		Point3 pickRayEnd = pickCondition.getEnd();

		boolean pickDefault = true;
		if ( state == 2 ) {
			if ( getProperty( stringTable[126] ).equals( stringTable[50] ) ) {
				result = pickAlong( renderer, coordSystem, pickRayStart, pickRayEnd, 
						false ); 
			}
			pickDefault = status != null;
		}
		if ( pickDefault ) {
			if ( getProperty( stringTable[126] ).equals( stringTable[50] ) ) {
				result = pickAlong( renderer, coordSystem, pickRayStart, pickRayEnd, 
						( ( renderer.constraints != null ) && renderer.constraints.snapping ) ); 
				if ( status != null ) 
					result = pickSurface( renderer, coordSystem, pickRayStart, pickRayEnd ); 
			} else {
				result = pickSurface( renderer, coordSystem, pickRayStart, pickRayEnd ); 
			}
		}
		// If the object was changed by the pick, update everything
		if ( result ) {
			markDirty();
			notifyChanged(); 
			updateGeometry();
		}
		return result;
	}

	/**
	 * Returns the handles currently defined on this object.
	 */
	@Override
	public GlobalFlags[] getHandles( NodeKey oc ) {
		return EventDispatcher.noHandles;
	}


	/**
	 * Updates the visual representation of the object.
	 */
	@Override
	public void updateGeometry() {
		String status = Marker.read();


		super.updateGeometry();

		// Clear the center frame; it is rebuilt below
		localFrame = null;

		// Clear the set of outline points; we will repopulate it below
		outlinePoints = null; 

		if ( ( controlPoints == null ) || !outlined ) return;

		Point32 localOrigin = null;

		boolean rectangular = getProperty( stringTable[126] ).equals( stringTable[50] );
		if ( rectangular ) {

			if ( controlPoints.size() != 4 ) return;

			lengthU = VectorMath.floatDistance( controlPoints.get( 0 ), controlPoints.get( 1 ) );
			lengthV = VectorMath.floatDistance( controlPoints.get( 1 ), controlPoints.get( 2 ) );
			localOrigin = VectorMath.floatMidpoint( controlPoints.get( 0 ), controlPoints.get( 2 ) );

		} else {
			if ( controlPoints.size() <= 2 ) return;
			localOrigin = new Point32(
					Circle2D.circumcenter( 
							controlPoints.get( 0 ), 
							controlPoints.get( 1 ), 
							controlPoints.get( 2 ) ) );
			lengthU = 2.0F * VectorMath.floatDistance( localOrigin, controlPoints.get( 0 ) );
			lengthV = lengthU;
		}

		// Center the local coordinate system around the midpoint
		localFrame = new CoordinateFrame();
		localFrame.setOrigin( (Tuple3f) localOrigin );

		// Project the base axes onto the plane of the control points

		Vec3 unitU = NormalCalculator.normalOf( controlPoints );
		Vec3 uAxis = VectorMath.projectOnto( baseFrame.getXAxis(), unitU, false );
		uAxis.normalize();
		Vec3 vAxis = VectorMath.projectOnto( baseFrame.getYAxis(), unitU, false );
		vAxis.normalize();

		localFrame.setAxes( uAxis, vAxis, false, false );


		// Rebuild the outline points
		if ( getProperty( stringTable[126] ).equals( stringTable[50] ) ) {

			outlinePoints = controlPoints;
			if ( status != null ) {
				outlinePoints = Arrays.asList( 
						Circles.sample( localFrame, getEffectiveLengthU() / 2.0, SEGMENT_COUNT ) );
			}

		} else {
			outlinePoints = Arrays.asList( 
					Circles.sample( localFrame, getEffectiveLengthU() / 2.0, SEGMENT_COUNT ) );
		}


		// Set the extrusion edge scale to a ratio of the surface size
		edgeScale = DEFAULT_EDGE_RATIO
				* (float)Math.max( lengthU, lengthV ); 

		updateCache();			

	}

	/**
	 * Returns the element on which the node's editor operates. If there is
	 * none, this will return null
	 */
	@Override
	public ElementSink getShape() {
		return shape;
	}

	/**
	 * Adds the node's shape and outlines to the scene.
	 */
	@Override
	public void addToScene( BranchGroup parent, NodeKey oc, RenderPass pass ) {

		String status = Marker.read();


		int labelMode = getLabelMode( true );
		String coneID = describeMode( oc.getMode() );

		PreviewState flow = new PreviewState( oc );

		if ( flow.isActive() ) {
			addOutlineGeometry(
					parent, getOutlinePoints(), getOutline(), baseFrame, oc, Checks.showSolids, false, false, true, 
					getExtraFlags(), "", true, isHighlighted(), getLabelStyle(), labelMode, getStyleKey(), -1 );
			if ( status == null ) {
				addSelectionMarkers( parent, oc );
				return;
			}
		}

		String role = labelMode == 1
				? stringTable[25] :
					labelMode == 0
					? stringTable[19] : stringTable[47];
		// the role's key is a hidden string: where it names no colour, the item's own (as FrameFeature does)
		geom.RgbColor roleColor = NodeKey.findColor( SelectionState.UNSELECTED, role, null, oc );
		Color displayColor = roleColor != null ? AppearanceStyles.findNamedColor( roleColor ) : getColor();


		if ( Checks.showSolids && ( shape != null ) ) {

			// Add the scene node rendered by the shape
			GroupNode node = shape.render( oc, this ).node; 
			if ( node != null ) parent.addChild( node );

			OutlineRenderer.drawOutline( 
					parent, getOutline(), displayColor, stringTable[139], true, false, 0.0F, false, oc, 
					isHighlighted(), getLabelStyle(), coneID );

			// Build a visual indicator for the shape's local coordinate system

			double symbolSize = 0.3 * Math.min( getHalfWidth(), getHalfHeight() );
			addAxisIndicator(
					parent, oc, baseFrame, symbolSize, 1, 
					stringTable[133], getStyleKey(), isHighlighted(), 
					getLabelStyle(), coneID );
		}

		// Show the outline of the outlined solid

		if ( outlined
				&& ( getOutlinePoints() != null ) 
				&& ( getOutlinePoints().size() >= 3 ) )
			OutlineRenderer.drawOutline( 
					parent, getOutlinePoints(), displayColor, role,
					true, false, 0.0F, false, oc, isHighlighted(), getLabelStyle(), coneID );

		addSelectionMarkers( parent, oc );

	}

	/**
	 * Highlights individual vertices of the node's boundary.
	 */
	@Override
	public void paintSelection( NodeKey oc, Graphics2D g2 ) {

		Marker.read();

		Color endpointColor = NodeKey.vertexColor( 
				SelectionState.SELECTED_VERTEX, "", getStyleKey(), null, oc );

		// If there isn't more than one point, don't paint the vertices
		List<Point3> vertices = toSnapList( controlPoints ); 
		if ( Checks.isEmpty( vertices ) || ( baseFrame == null ) || ( getCount() <= 1 ) ) {
			drawEndpoints( oc, g2 ); 
			return;
		}
		if ( new PreviewState( oc ).isActive()
				|| isHighlighted() ) {
			for ( int index = 0; index < vertices.size(); index++ ) {
				int pixelSize = index != getActiveIndex() ? 6 : 12;
				Composite alpha = index != getActiveIndex() 
						? AppearanceStyles.plainComposite : AppearanceStyles.lowAlphaComposite;
				ShapeRenderer.drawHandle( 
						vertices.get( index ), pixelSize,
						oc, g2, getStyleKey(), endpointColor, true, true, alpha, false );
			}
		}

		// Paint the object's endpoints after the vertices
		drawEndpoints( oc, g2 ); 

	}


	@Override
	public List<String> getTags () {
		return super.getTags();
	}
	@Override
	public void loadAttributes( List<String> data, FileLocator scanner ) {
		super.loadAttributes( data, scanner );

		// Build the shape based on control point and style data
		rebuild( null );

		// Calculate the geometry based on the shape and data
		updateGeometry();

		refreshCache();

	}


	// ==========================================================================
	// Queries
	// ==========================================================================

	@Override
	public int getTypeId() {
		return TYPE_ID;
	}


	/**
	 * Returns the distance from the given point to the object.
	 */
	@Override
	public double distanceTo( double x, double y, double z ) {

		String status = Marker.read();


		CoordinateFrame documentFrame = ( outlined ? localFrame : baseFrame );
		double distance = Double.POSITIVE_INFINITY;
		if ( getProperty( stringTable[126] ).equals( stringTable[50] ) ) {
			SurfaceModel toPoint = outlined && ( cachedSurface != null ) 
					? cachedSurface : surfaceModel;
			if ( ( toPoint != null ) && toPoint.isReady() ) {
				distance = toPoint.distanceTo( 
						x, y, z );
				if ( status != null ) {
					distance = Math.abs( 
							Circle2D.signedDistance( 
									documentFrame.localX( x, y, z ), 
									documentFrame.localY( x, y, z ), 0.0, 0.0, getEffectiveLengthU() / 2.0 ) );
				}
			}
		} else {
			distance = Math.abs( 
					Circle2D.signedDistance( 
							documentFrame.localX( x, y, z ), 
							documentFrame.localY( x, y, z ), 0.0, 0.0, getEffectiveLengthU() / 2.0 ) );
		}

		if ( shape != null ) {
			double check = shape.distanceTo( x, y, z );
			if ( Math.abs( check ) < Math.abs( distance ) ) 
				distance = check;		
		}

		return distance;
	}

	/**
	 * Return the bounds of the object's shape and outline.
	 */
	@Override
	public BoundingBox createBounds() {
		BoundingBox flow = new BoundingBox();
		if ( shape != null ) flow.include( shape.getBounds() );
		if ( !Checks.isEmpty( getOutlinePoints() ) )
			flow.include( BoundsBuilder.fromPoints( getOutlinePoints() ) );
		return flow;
	}


	/**
	 * Returns a list of special snap points; this object has none.
	 */
	@Override
	public List<Point3> getSnapPoints( Point3 snapPoint) {
		return null;
	}

	/**
	 * Return a label describing the frame's visible properties.
	 */
	@Override
	public String getLabel(){
		return Checks.isEmpty( names ) 
				? (cachedLabel != null ? cachedLabel : "") : names.get( 0 );
	}

	/**
	 * Returns the first priority other than 1 among the checked properties.
	 */
	@Override
	public int getPriority() {
		int priority = priorityFor( 
				PropertyKey.of(
						stringTable[135] ) );
		if ( priority != 1 ) return priority;
		priority = priorityFor( 
				PropertyKey.of(
						stringTable[60] ) );
		if ( priority != 1 ) return priority;
		priority = priorityFor( 
				PropertyKey.of(
						stringTable[83] ) );
		if ( priority != 1 ) return priority;
		priority = priorityFor( 
				PropertyKey.of(
						stringTable[84] ) );
		if ( priority != 1 ) return priority;
		priority = priorityFor( 
				PropertyKey.of(
						stringTable[77] ) );
		if ( priority != 1 ) return priority;
		priority = priorityFor( 
				PropertyKey.of(
						stringTable[92] ) );
		if ( priority != 1 ) return priority;
		priority = priorityFor( 
				PropertyKey.of(
						stringTable[82] ) );
		if ( priority != 1 ) return priority;
		return 1;
	}

	@Override
	public String getDisplayName() {
		return super.getDisplayName();
	}
	@Override
	@Deprecated
	public String getKind() {
		String type = getProperty( 
				stringTable[46] );
		if ( ( type != null ) 
				&& 
				stringTable[105].equalsIgnoreCase( 
						type ) ) return stringTable[140];
		type = getProperty( 
				stringTable[126] );
		
		if ( stringTable[21].equalsIgnoreCase( 
				type ) ) return stringTable[21];
		if ( stringTable[50].equalsIgnoreCase( 
				type ) ) return stringTable[50];
		return getDefaultKind();
	}
	@Override
	public Date getStartDate() {
		return hasDates() && isReversed() ? new Date() : null; 
	}
	@Override
	public Date getEndDate() {
		return hasDates() && !isReversed() ? new Date() : null; 
	}
	public boolean isReversed() {
		return getName().endsWith(
				stringTable[118] );
	}


	/**
	 * Returns the representation to be used for a bound property.
	 * 
	 * @param key the property definition
	 * @return the PropertyKey representing the property to be assigned to this
	 * object
	 */
	@Override
	protected PropertyKey mapProperty( PropertyKey key ) {
		if ( key == null ) return null;
		boolean backwards = isReversed();

		String seg = null;
		PropertyKey out = null;

		seg = renamedKeys.get( key.fullName );
		if ( seg != null ) {
			out = !backwards ? new PropertyKey( 
					key.source.replace( key.fullName, seg ) ) : null;
		} else if ( passThroughKeys.containsKey( key.fullName ) ) {
			out = backwards ? key : null;
		} else out = key;

		return out == null ? null : out;
	}

	/**
	 * Returns the title of the object joined with the title of its alternate.
	 */
	@Override
	public String getTitle() {
		ModelItem twin = SettingsLoader.findAlternate( this );
		String startTitle = getDefaultTitle();
		String endTitle = twin != null ? twin.getDefaultTitle() : null;
		return joinText(
				startTitle, endTitle, isReversed(), stringTable[6] );
	}

	/**
	 * Returns the collected notes of the object and its alternate.
	 * 
	 * @return the formatted notes to display
	 */
	@Override
	public String getNotes() {

		String status = Marker.read();


		String startNotes = null;
		String endNotes = null;
		boolean backwards = isReversed();
		ModelItem twin = SettingsLoader.findAlternate( this );
		if ( backwards ) { startNotes = getComment(); endNotes = twin != null ? twin.getComment() : null; }
		else { startNotes = twin != null ? twin.getComment() : null; endNotes = getComment(); }
		if ( ( startNotes == null ) && ( endNotes == null ) ) return null;
		if (  "".equals( startNotes ) && "".equals( endNotes ) ) return "";
		String totalNotes = !Checks.isBlank( startNotes ) ? startNotes : "";
		if ( !Checks.isBlank( endNotes ) ) {
			if ( !Checks.isBlank( totalNotes ) ) {
				totalNotes = totalNotes + "\n" + endNotes;
				if ( status == null ) return totalNotes;
			}
			totalNotes = endNotes;
		}
		return totalNotes;
	}

	@Override
	public String getSubtitle() {
		ModelItem twin = SettingsLoader.findAlternate( this );
		String startSubtitle = getSecondaryText();
		String endSubtitle = twin != null ? twin.getSecondaryText() : null;
		return joinText(
				startSubtitle, endSubtitle, isReversed(), 
				"" );
	}


	/**
	 * Returns an annotation combining the input strings, in the order specified, 
	 * according to the inverted flag.
	 */
	private static String joinText( String startText, String endText, boolean backwards, 
			String spacerText ) {
		String startAnnotation = null;
		String endAnnotation = null;

		startAnnotation = backwards ? startText : endText;
		endAnnotation = backwards ? endText : startText;
		if ( ( startAnnotation == null ) && ( endAnnotation == null ) ) return null;
		if (  "".equals( startAnnotation ) && "".equals( endAnnotation ) ) return "";
		startAnnotation = Checks.isBlank( startAnnotation ) ? "" : startAnnotation;
		endAnnotation = Checks.isBlank( endAnnotation ) ? "" : endAnnotation;
		String totalAnnotation = ( startAnnotation + spacerText + endAnnotation );

		return totalAnnotation;
	}


	/**
	 * A displayable name for object of a particular type and status.
	 */
	@Override
	@Stable
	public String typeName() {
		return stringTable[85];
	}

	@Override
	@Stable
	public String getIconPath() {
		String kind = getKind();
		if ( kind.equals( stringTable[73] ) ) return Localizer.get( stringTable[12] );
		if ( kind.equals( stringTable[88] ) ) return Localizer.get( stringTable[138] );
		if ( kind.equals( stringTable[50] ) ) return Localizer.get( stringTable[65] );
		return Localizer.get( stringTable[106] );
	}


	/**
	 * Fills the given parameter map with the parameters required for rendering
	 * the object.
	 */
	@Override
	public Context2 prepareRender( String uri, 
			Context2 paramList ) {
		
		if ( baseFrame == null ) return null;

		paramList = super.prepareRender( uri, paramList );
		RenderParams params = (RenderParams)paramList.get( 
				stringTable[0] );
		params.enabled = true;
		Path cacheDir = Paths.get( 
				Environment.get().getDataPath(), Long.toString( getId() ) );
		params.cacheDir = cacheDir;
		params.label = 
				stringTable[107];
		params.texturePath = cacheDir;


		// Start frame moved to half the height below the base frame
		CoordinateFrame startFrame = new CoordinateFrame( baseFrame );
		startFrame.setOrigin( (Tuple3d) baseFrame.toWorld( 0.0, 0.0, -0.5 * this.height ) );
		params.setFrame( startFrame );
		params.setFrameSize( startFrame, getProject() );
		params.setRatioA( Checks.ratioA );
		params.setRatioB( Checks.ratioB );
		params.setRatioC( Checks.ratioC );
		params.setRatioD( Checks.ratioD );
		params.primaryFlag = true;
		params.fillFlag = isFilled() ? Checks.fillDefault : false;
		
		params.count = Checks.renderCount;
		params.weight = Checks.renderWeight;
		params.size = Checks.renderSize;
		params.mode = 2;
		return paramList;

	}
	/**
	 * Sets up the object outline based on its current base frame and
	 * dimensions
	 */
	@Override
	public boolean generateOutline() {
		 
		String status = Marker.read();
		if ( baseFrame == null ) return false;

		CoordinateFrame outlineFrame = getCurrentFrame();
		if ( outlineFrame == null ) return false;

		boolean rectangular = getProperty( stringTable[126] ).equals( stringTable[50] );
		if ( rectangular ) {
			controlPoints = outlineFrame.corners( 0.0, 0.0, 0.0, baseLengthU, baseLengthV );
		}
		if ( !rectangular || status != null ) {

			double radius = 0.5 * baseLengthU;

			controlPoints = new ArrayList<>();
			controlPoints.add( new Point32( outlineFrame.toWorld( 
					radius * Math.cos( 0.0 ),
					radius * Math.sin( 0.0 ),
					0.0 ) ) );
			controlPoints.add( new Point32( outlineFrame.toWorld( 
					radius * Math.cos( 2*Math.PI/3.0 ),
					radius * Math.sin( 2*Math.PI/3.0 ),
					0.0 ) ) );
			controlPoints.add( new Point32( outlineFrame.toWorld( 
					radius * Math.cos( 4*Math.PI/3.0 ),
					radius * Math.sin( 4*Math.PI/3.0 ),
					0.0 ) ) );
		}

		outlined = true;

		updateGeometry();

		traceImageOutline();
		updateGeometry();
		lastSource = sourceShape;
		outlined = true;
		setActive( true );
		return true;

	}
	/**
	 * Attempt to fit the control points to the outline traced in the
	 * background image. If successful return true.
	 */
	@Override
	public boolean traceImageOutline() {
		
		Marker.read();
		if ( !hasDates() ) return false;
		if ( localFrame == null ) return false; 

		// If we have no image info, we can't trace anything
		ImageInfo info = getImageInfo();
		if ( info == null ) return false;

		CoordinateFrame documentFrame = getCurrentFrame();

		// Read the image
		BufferedImage image = null;
		String imagePath = info.path;
		if ( imagePath != null ) {
			try {
				image = ImageIO.read( new File( imagePath ) );
			} catch ( IOException e ) {
				Log.logger.error( 
						stringTable[132] 
						+ imagePath );
			}
		}

		if ( image == null ) return false;
		int width = image.getWidth();

		// Physical size of one image pixel
		double imageScale = info.physicalWidth / width;

		List<Point32> outline = null;
		

		if ( getProperty( stringTable[126] ).equals( stringTable[50] ) ) {
			Point2 topCorner = new Point2( baseLengthU + 2.0 * Checks.traceMargin, 
					baseLengthV + 2.0 * Checks.traceMargin ); 
			outline = ImageTracer.traceOutline( image, imageScale, documentFrame, Checks.traceThreshold, null, 
					topCorner, null );
		} else {
			double X = 0.5 * baseLengthU + Checks.traceMargin;

			outline = ImageTracer.traceOutlineFrom( image, imageScale, documentFrame, Checks.traceThreshold, null, 
					X, 0.0 );
		}

		if ( Checks.isEmpty( outline ) ) return false;

		// Approximate the outline points with a line

		LineFit fit = LineFit.fit( outline, Settings3.tolerant, true );

		// If the line doesn't fit the points, don't set it
		if ( ( fit.error > 1e-05 ) || ( fit.pivot == null ) ) return false;

		List<Point32> correctedOutline = new ArrayList<>();
		for ( Point32 point : controlPoints) {
			Point3 fittedPoint = VectorMath.projectPoint( 
					fit.basis, fit.pivot, point, fit.pivot );
			if ( fittedPoint == null ) return false;
			correctedOutline.add( new Point32( fittedPoint ) );
		}

		controlPoints = correctedOutline;
		updateGeometry();

		lastSource = sourceShape;
		outlined = true;
		setActive( true );
		notifyChanged();
		return true;
	}


	/**
	 * Determines which control point, if any, lies within the given proximity
	 * of the pick position.
	 *
	 * @return the index of the vertex hit, or -1 if no vertices lie within
	 * proximity
	 */
	@Override
	public int getHitIndex( 
			int shapeIndex, int elementIndex, NodeKey oc, 
			Point3 pickPoint, double proximity ) {
		if ( Checks.isEmpty( controlPoints ) ) return -1;
		return HitTester.findHit(
				shapeIndex, elementIndex, toSnapList( controlPoints ), null, oc, proximity ); 
	}
	// ==========================================================================
	// Modifiers
	// ==========================================================================

	/**
	 * Returns the copied state of this object, including copies of its
	 * control points.
	 */
	@Override
	public Context2 copy() {
		Context2 copy = super.copy(); 
		Marker.read();

		List< Point32 > copyVertices = new ArrayList< Point32 >( 
				controlPoints.size() ); 

		for ( Point32 vertex : controlPoints) 
			copyVertices.add( new Point32( vertex ) );

		copy.put( stringTable[119], copyVertices );

		// If the object has a bound anchor, save its relative index

		Anchor pointBond = getAnchor();
		if ( pointBond != null ) {
			copy.put( stringTable[143], 
					Integer.valueOf( indexOf( pointBond.getIndex() ) ) ); 
		}

		return copy;
	}


	/**
	 * Apply an edit to this object's control points.
	 */
	@Override
	public void applyEdit( EditRecord transform, Matrix4 start ) {
		if ( ( start == null ) || ( transform == null ) ) return;
		ArrayList< Point32 > vertices =
				(ArrayList< Point32 >)transform.get( 
						stringTable[17] );
		if ( vertices == null ) return;
		boolean requiresScaleUpdate = false;
		int coneCode = transform.getInt( 
				stringTable[97], -1 );
		Event out = transform.getEvent();
		if ( transform.getAnchors() == null ) return;

		if ( Edits.apply( 
				vertices, start, coneCode, -1, !out.modified, null, controlPoints ) ) {
			notifyChanged();
			updateGeometry();
			markDirty();
		}
	}
	@Override
	public boolean hasShape() {
		if ( baseFrame != null ) return true;
		else return false;

	}
	@Override
	public CoordinateFrame getBaseFrame() {
		return baseFrame;
	}
	@Override
	public boolean readState(
			DataInputStream input, String format, String delimiter ) {
		super.readState( input, format, delimiter );
		String formatCode = ( format != null ) 
				? format : stringTable[30];
		formatCode.trim().toLowerCase();

		try {
			rebuild( null);
			updateGeometry();
			refreshCache();
			return true;
		} catch ( Exception saveEx ) {
			Log.logger.debug( Log.format( saveEx ) );
			return false;
		}
	}

	@Override
	public Map<FilterKey, String> getDisplayNames() {
		Map<FilterKey, String> map = super.getDisplayNames();
		map.put( ShapeProperty.CENTER_X, stringTable[103] );
		map.put( ShapeProperty.CENTER_Y, stringTable[26] );
		map.put( ShapeProperty.CENTER_Z, stringTable[72] );
		map.put( ShapeProperty.LENGTH_U, stringTable[116] );
		map.put( ShapeProperty.LENGTH_V, stringTable[20] );
		map.put( ShapeProperty.DIR_X_X, stringTable[48] );
		map.put( ShapeProperty.DIR_X_Y, stringTable[127] );
		map.put( ShapeProperty.DIR_X_Z, stringTable[22] );
		map.put( ShapeProperty.DIR_Y_X, stringTable[131] );
		map.put( ShapeProperty.DIR_Y_Y, stringTable[9] );
		map.put( ShapeProperty.DIR_Y_Z, stringTable[121] );
		map.put( ShapeProperty.DIR_Z_X, stringTable[63] );
		map.put( ShapeProperty.DIR_Z_Y, stringTable[15] );
		map.put( ShapeProperty.DIR_Z_Z, stringTable[75] );
		return map;
	}

	@Override
	public Map<FilterKey, String> getPropertyValues() {
		Map<FilterKey, String> map = super.getPropertyValues();
		BaseDocument coordinates = getProject();
		CoordinateFrame frame = getFrame( 1 );
		if ( frame != null ) {
			Point3 center = coordinates.toPhysicalPoint( frame.getOrigin(), true );
			Vector3 axisX = frame.getXAxis();
			Vector3 axisY = frame.getYAxis();
			Vector3 axisZ = frame.getZAxis();
			Vec3 dirX = coordinates.toPhysicalVector( axisX, true );
			Vec3 dirY = coordinates.toPhysicalVector( axisY, true );
			Vec3 dirZ = coordinates.toPhysicalVector( axisZ, true );
			PropertyMaps.put( ShapeProperty.CENTER_X, Double.valueOf( center.x ), map );
			PropertyMaps.put( ShapeProperty.CENTER_Y, Double.valueOf( center.y ), map );
			PropertyMaps.put( ShapeProperty.CENTER_Z, Double.valueOf( center.z ), map );
			PropertyMaps.put( ShapeProperty.LENGTH_U, Double.valueOf( lengthU ), map );
			PropertyMaps.put( ShapeProperty.LENGTH_V, Double.valueOf( lengthV ), map );
			PropertyMaps.put( ShapeProperty.DIR_X_X, Double.valueOf( dirX.x ), map );
			PropertyMaps.put( ShapeProperty.DIR_X_Y, Double.valueOf( dirX.y ), map );
			PropertyMaps.put( ShapeProperty.DIR_X_Z, Double.valueOf( dirX.z ), map );
			PropertyMaps.put( ShapeProperty.DIR_Y_X, Double.valueOf( dirY.x ), map );
			PropertyMaps.put( ShapeProperty.DIR_Y_Y, Double.valueOf( dirY.y ), map );
			PropertyMaps.put( ShapeProperty.DIR_Y_Z, Double.valueOf( dirY.z ), map );
			PropertyMaps.put( ShapeProperty.DIR_Z_X, Double.valueOf( dirZ.x ), map );
			PropertyMaps.put( ShapeProperty.DIR_Z_Y, Double.valueOf( dirZ.y ), map );
			PropertyMaps.put( ShapeProperty.DIR_Z_Z, Double.valueOf( dirZ.z ), map );
		}
		return map;
	}

	@Override
	public String getOrientation() {
		Vec3 normal = getDirection();
		if ( normal == null ) return "";
		return normal.y > 0.9999 ? stringTable[11] : normal.y < -0.9999 ? stringTable[129] : stringTable[67];
	}

	@Override
	public Stream<FilterKey> getSupportedProperties() {
		return Stream.concat( super.getSupportedProperties(), Stream.of( ShapeProperty.values() ) );
	}

	@Override
	public Object getPropertyValue( FilterKey id ) {
		ShapeProperty property = id.as( ShapeProperty.class );
		if ( property == null ) return super.getPropertyValue( id );
		Log.logger.error( stringTable[117] + getClass().getSimpleName() + stringTable[52] + id + "" );
		return null;
	}

	@Override
	public boolean setPropertyValue( FilterKey id, Object value, boolean notify ) {
		ShapeProperty property = id.as( ShapeProperty.class );
		if ( property == null ) return super.setPropertyValue( id, value, notify );
		Log.logger.error( stringTable[111] + getClass().getSimpleName() + stringTable[40] + id + "" );
		return false;
	}

	@Override
	public OutlineShape createOutlineShape( boolean closed, boolean filled, double tolerance, int segments,
			double offset, boolean smooth, boolean flipped ) {
		return ShapeFactory.fromPoints( getOutlinePoints() != null ? getOutlinePoints() : getOutline(), null );
	}

	public OutlineShape createBaseShape() {
		CoordinateFrame frame = hasDates() ? getFrame( 0 ) : getDefaultFrame();
		if ( getProperty( stringTable[126] ).equals( stringTable[50] ) ) {
			return ShapeFactory.rectangle( frame, getEffectiveLengthU(), getEffectiveLengthV() );
		}
		return ShapeFactory.circle( frame, getEffectiveLengthU() / 2.0 );
	}

	public OutlineShape createJoinShape() {
		if ( !( SettingsLoader.findAlternate( this ) instanceof ExtrudedFeature other ) ) {
			return null;
		}
		CoordinateFrame frame = new CoordinateFrame( localFrame != null ? localFrame : baseFrame );
		CoordinateFrame otherFrame = new CoordinateFrame( other.localFrame != null ? other.localFrame : other.baseFrame );
		otherFrame.invert();
		if ( getProperty( stringTable[126] ).equals( stringTable[50] ) ) {
			return ShapeFactory.rectangleBetween( frame, getEffectiveLengthU(), getEffectiveLengthV(), otherFrame,
					other.getEffectiveLengthU(), other.getEffectiveLengthV(), false );
		}
		return ShapeFactory.circleBetween( frame, getEffectiveLengthU() / 2.0, otherFrame,
				other.getEffectiveLengthU() / 2.0, false );
	}

	public double getEffectiveLengthU() {
		return outlined ? lengthU : baseLengthU;
	}

	public double getEffectiveLengthV() {
		return outlined ? lengthV : baseLengthV;
	}

	@Override
	public List<Pair<String, String>> getReportRows( String scope ) {
		String status = Marker.read();
		ModelItem twin = SettingsLoader.findAlternate( this );
		getKind();
		List<Pair<String, String>> rows = new ArrayList<>();
		rows.add( new Pair<>( stringTable[100], getIdentifier() ) );
		String typeKey = stringTable[126];
		rows.add( new Pair<>( typeKey, getProperty( typeKey ) ) );
		String secondKey = stringTable[112];
		rows.add( new Pair<>( secondKey, getProperty( secondKey ) ) );
		rows.add( new Pair<>( stringTable[91], getNotes() ) );
		int heightMm = (int) ( 1000.0 * height );
		int lengthMm = (int) ( 1000.0 * baseLengthU );
		String size = String.valueOf( heightMm ) + "" + lengthMm;
		rows.add( new Pair<>( stringTable[134], size ) );
		String formatted = formatField( stringTable[32] );
		if ( !outlined && scope.equals( "" )
				|| twin != null && !twin.hasDates() && scope.equals( stringTable[74] ) ) {
			formatted = "";
		}
		rows.add( new Pair<>( stringTable[66], formatted ) );

		boolean addTwinRows = false;
		switch ( scope.hashCode() ) {
		case 80:
			if ( !scope.equals( "" ) ) return rows;
			rows.add( new Pair<>( stringTable[69], getDefaultTitle() ) );
			rows.add( new Pair<>( stringTable[4], formatField( stringTable[49] ) ) );
			rows.add( new Pair<>( stringTable[1], formatField( stringTable[70] ) ) );
			rows.add( new Pair<>( stringTable[42], formatField( stringTable[96] ) ) );
			rows.add( new Pair<>( stringTable[71], formatField( stringTable[37] ) ) );
			rows.add( new Pair<>( stringTable[101], formatField( stringTable[108] ) ) );
			rows.add( new Pair<>( stringTable[53], formatField( stringTable[18] ) ) );
			if ( status == null ) return rows;
			addTwinRows = true;
			break;
		case 2622:
			if ( !scope.equals( stringTable[33] ) ) return rows;
			addTwinRows = true;
			break;
		case 2044322:
			if ( !scope.equals( stringTable[14] ) ) return rows;
			break;
		default:
			return rows;
		}
		if ( addTwinRows ) {
			rows.add( new Pair<>( stringTable[87], twin != null ? twin.getDefaultTitle() : "" ) );
			rows.add( new Pair<>( stringTable[28], twin != null ? twin.formatField( stringTable[45] ) : "" ) );
			rows.add( new Pair<>( stringTable[2], twin != null ? twin.formatField( stringTable[90] ) : "" ) );
			rows.add( new Pair<>( stringTable[93], twin != null ? twin.formatField( stringTable[43] ) : "" ) );
			rows.add( new Pair<>( stringTable[5], twin != null ? twin.formatField( stringTable[86] ) : "" ) );
			rows.add( new Pair<>( stringTable[95], twin != null ? twin.formatField( stringTable[13] ) : "" ) );
			rows.add( new Pair<>( stringTable[98], twin != null ? twin.formatField( stringTable[34] ) : "" ) );
			if ( status == null ) return rows;
		}
		if ( SettingsLoader.isAllowedForNode( stringTable[115], this ) || SettingsLoader.isAllowedForNode( stringTable[8], this ) ) {
			rows.add( new Pair<>( stringTable[87], getTitle() ) );
			if ( SettingsLoader.isAllowedForNode( stringTable[115], this ) ) {
				rows.add( new Pair<>( stringTable[57], formatField( stringTable[61] ) ) );
			}
			if ( SettingsLoader.isAllowedForNode( stringTable[8], this ) ) {
				rows.add( new Pair<>( stringTable[123], formatField( stringTable[109] ) ) );
			}
		}
		return rows;
	}

	@Override
	public SurfacePoint intersect( Point3 origin, Vec3 direction ) {
		if ( !isPickable() ) return null;
		SurfacePoint intersection = null;
		if ( shape != null ) {
			intersection = shape.intersect( origin, direction );
		}
		return intersection;
	}

	// ==========================================================================
	// Fields
	// ==========================================================================

	// Ratio of the extrusion edge scale to the surface size
	private static final float DEFAULT_EDGE_RATIO = 0.15f;

	// Segment count for 2D shape discretization
	public static final int SEGMENT_COUNT = 32;


	// INTERIOR STRINGS
	private static final String keyTypeA;
	private static final Map<String, String> passThroughKeys;
	private static final Map<String, String> renamedKeys;
	public static final String keyTypeB;
	public static final String keyTypeC;
	private static final String[] stringTable;
	static {
		String[] block = new String[145];
		int index = 0;
		String encoded = "";
		int encodedLength = "".length();
		char partLength = '\u0006';
		int position = -1;
		int key = 37;
		boolean lastPart = false;
		// Each entry is prefixed by its length; entries are XOR-masked
		java.util.Arrays.fill(block, "");
		while (encodedLength > 0) {
			position++;
			char[] chars = encoded.substring(position, position + partLength).toCharArray();
			int charIndex = 0;
			do {
				int mask;
				switch (charIndex % 7) {
				case 0:
					mask = 58;
					break;
				case 1:
					mask = 2;
					break;
				case 2:
					mask = 93;
					break;
				case 3:
					mask = 52;
					break;
				case 4:
					mask = 51;
					break;
				case 5:
					mask = 119;
					break;
				default:
					mask = 113;
					break;
				}
				chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
				charIndex++;
			} while (charIndex < chars.length);
			block[index++] = new String(chars).intern();
			position += partLength;
			if (position < encodedLength) {
				partLength = encoded.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			partLength = '\u001a';
			position = -1;
			key = 84;
			lastPart = true;
		}
		stringTable = block;
		keyTypeC = stringTable[50];
		keyTypeA = stringTable[24];
		keyTypeB = stringTable[21];
		passThroughKeys = new HashMap<String, String>();
		passThroughKeys.put(stringTable[102], stringTable[31]);
		passThroughKeys.put(stringTable[110], stringTable[114]);
		passThroughKeys.put(stringTable[78], stringTable[137]);
		passThroughKeys.put(stringTable[76], stringTable[7]);
		passThroughKeys.put(stringTable[44], stringTable[59]);
		passThroughKeys.put(stringTable[141], stringTable[79]);
		passThroughKeys.put(stringTable[122], stringTable[128]);
		passThroughKeys.put(stringTable[130], stringTable[80]);
		passThroughKeys.put(stringTable[35], stringTable[3]);
		passThroughKeys.put(stringTable[68], stringTable[51]);
		renamedKeys = new HashMap<String, String>();
		renamedKeys.put(stringTable[104], stringTable[89]);
		renamedKeys.put(stringTable[36], stringTable[62]);
		renamedKeys.put(stringTable[56], stringTable[99]);
		renamedKeys.put(stringTable[55], stringTable[23]);
		renamedKeys.put(stringTable[29], stringTable[124]);
		renamedKeys.put(stringTable[27], stringTable[125]);
		renamedKeys.put(stringTable[10], stringTable[16]);
		renamedKeys.put(stringTable[38], stringTable[94]);
		renamedKeys.put(stringTable[113], stringTable[144]);
		renamedKeys.put(stringTable[120], stringTable[41]);
	}
}
