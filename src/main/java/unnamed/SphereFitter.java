/*
 * Fits spheres to 3D samples and runs a seed-driven detection that turns a fit into a document
 * shape. There are three fitting routes. Two eigenvector-based algebraic fits work on packed x,y,z
 * arrays and return centre, radius and RMS error in a Context2. fitPoints solves four samples
 * exactly, or more samples by mean-centred least squares, and stores the result on the model.
 * fitCandidate gathers samples around a seed, finds a plane and a depth along its normal, fits
 * either shell-sampled points or a growing sample set refined by refineStep, and rejects fits with
 * too little surface coverage. runPipeline wraps fitCandidate with property overrides, progress
 * and scan-state posts, and adds the accepted sphere to the project.
 */
package unnamed;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import geom.Matrix4;
import geom.Point3;
import geom.Point32;
import geom.Vec3;
import geom.Vector3;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.jogamp.vecmath.Tuple3d;

/**
 * Sphere model whose parameters are the centre {@code x, y, z} and the radius.
 *
 * <p>Provides algebraic sphere fits on packed coordinate arrays, a least-squares
 * fit on sample lists, ray/sphere helpers and a seed-based detection pipeline.
 */
public class SphereFitter extends ShapeModel
{

	// ── Constants ─────────────────────────────────────────────────────────

	public static final double TOLERANCE      = 0.1;

	/**
	 * Iteration cap reported by getMaxIterations; fitCandidate uses its own local limits instead.
	 */
	public static final int MAX_ITERATIONS    = 100003;

	// ── Configuration flags (setFlags(flags)) ────────────────────────────
	public static final int FLAG_BIT1 = 1; // bit 0
	public static final int FLAG_BIT2 = 2; // bit 1
	public static final int FLAG_BIT4 = 4; // bit 2

	// ── Parameter indices ─────────────────────────────────────────────────
	public static final int AXIS_X      = 0;
	public static final int AXIS_Y      = 1;
	public static final int AXIS_Z      = 2;
	public static final int AXIS_RADIUS = 3;

	/**
	 * Table of text decoded once at class load; methods here read it only by fixed index, so each
	 * call site's index must match the order in which the blocks are decoded.
	 */
	private static final String[] strings;

	static
	{
		// The table has 68 slots whatever the blocks contain; every slot is filled before
		// decoding, so an index the blocks do not reach never reads null.
		final String[] decoded = new String[ 68 ];
		java.util.Arrays.fill( decoded, "" );
		// The second block starts writing at the count the first one returns, so the two calls
		// must run in this order.
		final int count = decodeBlock( "", '\r', 14, decoded, 0 );
		decodeBlock( "", '\u001f', 17, decoded, count );
		strings = decoded;
	}

	/**
	 * Decodes one block of masked strings into {@code out}, starting at index {@code count}.
	 * Each string is followed by a character holding the length of the next one.
	 */
	private static int decodeBlock ( final String data, final int firstLength, final int key,
			final String[] out, int count )
	{
		// The first string's length comes from the caller; every later length is read from the
		// character that follows the previous string.
		int length = firstLength;
		int pos = 0;
		// With empty data nothing is decoded and the starting count is returned unchanged.
		while( !data.isEmpty() )
		{
			final char[] chars = data.substring( pos, pos + length ).toCharArray();
			int j = 0;
			do
			{
				// Each character is XOR-ed with the block key combined with a position mask that
				// repeats every seven characters, so applying the same step twice restores the
				// input.
				chars[ j ] = (char)( chars[ j ] ^ ( key ^ mask( j ) ) );
				j++;
			}
			while( j < chars.length );
			// Interning makes equal decoded strings share one instance.
			out[ count++ ] = new String( chars ).intern();
			pos += length;
			// Ending exactly after a string returns the count; otherwise the next character is
			// consumed as the length of the following string.
			if( pos >= data.length() )
				return count;
			length = data.charAt( pos );
			pos++;
		}
		return count;
	}

	/**
	 * Per-position mask for decodeBlock, cycling through seven fixed values by index modulo 7.
	 */
	private static int mask ( final int index )
	{
		switch( index % 7 )
		{
		case 0: return 21;
		case 1: return 73;
		case 2: return 23;
		case 3: return 26;
		case 4: return 5;
		case 5: return 7;
		default: return 110;
		}
	}

	// ── Constructor ───────────────────────────────────────────────────────

	public SphereFitter()
	{
		super();
	
		// Every model starts with the FLAG_BIT4 value passed to setFlags.
		setFlags( FLAG_BIT4 );
	}

	// ── Shape class interface ─────────────────────────────────────────────

	@Override
	public int getParameterCount ( )
	{
		// Four parameters, in the order given by AXIS_X, AXIS_Y, AXIS_Z and AXIS_RADIUS.
		return 4;
	}

	@Override
	public int getMaxIterations ( )
	{
		return MAX_ITERATIONS;
	}

	/**
	 * Only length and the radius enter the result; x, y, z and derivatives are ignored. When
	 * length is the centre distance from distance(), the result is the signed surface distance.
	 * For radius 3, length 5 gives 2 for a point outside and length 1 gives -2 for a point inside.
	 */
	@Override
	public double residual ( final double x, final double y, final double z, final double[] param,
			double[] derivatives, final double length )
	{
		// Distance from the centre minus the radius.
		return length - param[ AXIS_RADIUS ];
	}

	/**
	 * Returns the Euclidean distance from the point to the centre, not to the surface; the radius
	 * parameter and derivatives are not read.
	 */
	@Override
	public double distance ( final double x, final double y, final double z, final double[] param,
			double[] derivatives )
	{
		final double cx = param[ AXIS_X ];
		final double cy = param[ AXIS_Y ];
		final double cz = param[ AXIS_Z ];
		return Math.sqrt( ( x - cx ) * ( x - cx ) + ( y - cy ) * ( y - cy ) + ( z - cz ) * ( z - cz ) );
	}

	/**
	 * Per-component derivative of the residual.
	 *
	 * <pre>
	 *   X: (cx - x) / length
	 *   Y: (cy - y) / length
	 *   Z: (cz - z) / length
	 *   R: -1
	 * </pre>
	 */
	@Override
	public double evaluateComponent ( final int component, final double x, final double y,
			final double z, final double[] param, final double[] optional, final double length )
	{
		// These are the partial derivatives of length minus radius with respect to each parameter.
		// Moving the centre toward the point shortens the distance, hence the (c - p)/length sign,
		// and the radius enters with slope -1.
		final double cx = param[ AXIS_X ];
		final double cy = param[ AXIS_Y ];
		final double cz = param[ AXIS_Z ];
		final double r  = param[ AXIS_RADIUS ];

		// Component indices follow the AXIS_ constants, and any other index yields 0. Components 0
		// to 2 divide by length, so a point exactly at the centre (length 0) gives an infinite or
		// NaN value.
		switch( component )
		{
		case 0: return derivX( x, y, z, cx, cy, cz, r, length );
		case 1: return derivY( x, y, z, cx, cy, cz, r, length );
		case 2: return derivZ( x, y, z, cx, cy, cz, r, length );
		case 3: return derivW( x, y, z, cx, cy, cz, r );
		default: return 0;
		}
	}

	// Per-component gradients
	private static double derivX ( double x, double y, double z, double cx, double cy, double cz, double r, double len )
	{
		// Example: point x = 4, centre x = 1 and length 3 give (1 - 4) / 3 = -1.
		return ( cx - x ) / len;
	}

	private static double derivY ( double x, double y, double z, double cx, double cy, double cz, double r, double len )
	{
		return ( cy - y ) / len;
	}

	private static double derivZ ( double x, double y, double z, double cx, double cy, double cz, double r, double len )
	{
		return ( cz - z ) / len;
	}

	private static double derivW ( double x, double y, double z, double cx, double cy, double cz, double r )
	{
		// The residual falls by exactly one for each unit the radius grows, whatever the point.
		return -1.0;
	}

	// ── Algebraic fit helpers ─────────────────────────────────────────────

	/**
	 * Writes {@code [x, y, z, x²+y²+z²]} into {@code dat}.
	 * Pass {@code additive=true} to accumulate into an existing vector.
	 */
	private static void accumulateMoment ( double x, double y, double z, boolean additive, double[] dat )
	{
		// The fourth entry is the squared norm that makes the sphere equation linear in its
		// coefficients; the overwrite mode lets buildScatterMatrix reuse one vector per point.
		if( additive )
		{
			dat[ 0 ] += x; dat[ 1 ] += y; dat[ 2 ] += z;
			dat[ 3 ] += x * x + y * y + z * z;
		}
		else
		{
			dat[ 0 ] = x; dat[ 1 ] = y; dat[ 2 ] = z;
			dat[ 3 ] = x * x + y * y + z * z;
		}
	}

	/**
	 * Computes the mean {@code [x̄, ȳ, z̄, mean(x²+y²+z²)]} of the first {@code n3} packed points.
	 */
	private static void averageMoments ( final double[] dat3, int n3, double[] dat4 )
	{
		// The output is zeroed first so callers may pass a reused array.
		for( int i = 0; i < dat4.length; i++ ) dat4[ i ] = 0;
		// With no points the result stays all zeros rather than dividing by zero.
		if( n3 == 0 ) return;
		for( int i = 0; i < n3; i++ )
			accumulateMoment( dat3[3 * i], dat3[3 * i + 1], dat3[3 * i + 2], true, dat4 );
		// Dividing by n3 turns the sums into means; for example, points (0,0,0) and (2,0,0) give
		// [1, 0, 0, 2].
		for( int i = 0; i < dat4.length; i++ )
			dat4[ i ] /= n3;
	}

	/**
	 * Builds the 4×4 covariance matrix of {@code [x, y, z, x²+y²+z²]} over the first
	 * {@code n3} packed points.
	 */
	private static Matrix buildScatterMatrix ( final double[] dat, int n3 )
	{
		// The means are computed in a first pass so the second pass can centre each moment vector
		// before forming products.
		final double[] moments = new double[ 4 ];
		averageMoments( dat, n3, moments );

		final double[][] scatter = new double[ 4 ][ 4 ];
		for( int r = 0; r < 4; r++ )
			for( int c = 0; c < 4; c++ )
				scatter[ r ][ c ] = 0;

		final double[] d = new double[ 4 ];
		final double[] moment = new double[ 4 ];
		// Second pass: for each point, the centred moment vector d is added as the outer product d
		// dᵀ.
		for( int i = 0; i < n3; i++ )
		{
			accumulateMoment( dat[3 * i], dat[3 * i + 1], dat[3 * i + 2], false, moment );
			for( int c = 0; c < moment.length; c++ )
				d[ c ] = moment[ c ] - moments[ c ];

			scatter[ 0 ][ 0 ] += d[ 0 ] * d[ 0 ];
			// Only the upper triangle is accumulated; each mirror assignment copies the running
			// sum, so after the last point both halves hold the same totals.
			scatter[ 0 ][ 1 ] += d[ 0 ] * d[ 1 ]; scatter[ 1 ][ 0 ] = scatter[ 0 ][ 1 ];
			scatter[ 0 ][ 2 ] += d[ 0 ] * d[ 2 ]; scatter[ 2 ][ 0 ] = scatter[ 0 ][ 2 ];
			scatter[ 0 ][ 3 ] += d[ 0 ] * d[ 3 ]; scatter[ 3 ][ 0 ] = scatter[ 0 ][ 3 ];

			scatter[ 1 ][ 1 ] += d[ 1 ] * d[ 1 ];
			scatter[ 1 ][ 2 ] += d[ 1 ] * d[ 2 ]; scatter[ 2 ][ 1 ] = scatter[ 1 ][ 2 ];
			scatter[ 1 ][ 3 ] += d[ 1 ] * d[ 3 ]; scatter[ 3 ][ 1 ] = scatter[ 1 ][ 3 ];

			scatter[ 2 ][ 2 ] += d[ 2 ] * d[ 2 ];
			scatter[ 2 ][ 3 ] += d[ 2 ] * d[ 3 ]; scatter[ 3 ][ 2 ] = scatter[ 2 ][ 3 ];

			scatter[ 3 ][ 3 ] += d[ 3 ] * d[ 3 ];
		}
		// Dividing by n3 gives the population covariance, the same normalisation that
		// averageMoments uses.
		for( int r = 0; r < 4; r++ )
			for( int c = 0; c < 4; c++ )
				scatter[ r ][ c ] /= n3;

		return new Matrix( scatter );
	}

	/**
	 * Returns the RMS distance of the first {@code n3} packed points from the sphere surface.
	 */
	public static double rmsError ( Point3 centre, double radius, double[] dat, int n3 )
	{
		// Distances are taken to the surface, |p - centre| - radius, so a point 1.1 from the
		// centre of a unit sphere adds 0.01 to the sum of squares.
		double ssq = 0;
		for( int i = 0; i < n3; i++ )
		{
			final double dx = dat[3 * i]     - centre.x;
			final double dy = dat[3 * i + 1] - centre.y;
			final double dz = dat[3 * i + 2] - centre.z;
			final double diff = Math.sqrt( dx * dx + dy * dy + dz * dz ) - radius;
			ssq += diff * diff;
		}
		return Math.sqrt( ssq / n3 );
	}

	/**
	 * Fits a sphere to the first {@code n3} packed {@code x,y,z} points using the
	 * eigenvector of the smallest eigenvalue of the {@link #buildScatterMatrix scatter matrix}.
	 * Returns {@code null} if the decomposition fails or the solution is degenerate.
	 */
	public static Context2 fitSphereAlgebraic ( final double[] dat, int n3 )
	{
		// The sphere is written as a·[x, y, z, x²+y²+z²] plus a constant. The covariance
		// eigenvector with the smallest eigenvalue is the unit coefficient vector that minimises
		// the variance of that algebraic value over the points.
		final Matrix s = buildScatterMatrix( dat, n3 );
		final EigenvalueDecomposition eig = s.eig();
		if( eig == null ) return null;

		final Matrix d = eig.getD();
		if( d == null ) return null;

		final double[] diag = new double[ 4 ];
		// Only the diagonal of D is read. For the symmetric scatter matrix its entries are the
		// real eigenvalues, and the columns of V are the matching eigenvectors.
		for( int i = 0; i < 4; i++ ) diag[ i ] = d.get( i, i );

		// Find the index of the smallest eigenvalue
		double min = Double.POSITIVE_INFINITY;
		int v = -1;
		for( int i = 0; i < 4; i++ )
		{
			if( diag[ i ] < min ) { min = diag[ i ]; v = i; }
		}

		final double[] a = new double[ 4 ];
		final Matrix va = eig.getV();
		for( int i = 0; i < 4; i++ ) a[ i ] = va.get( i, v );

		// w is the coefficient of the squared norm; dividing the equation by w gives x²+y²+z² +
		// (x, y, z)·(a/w) + const = 0.
		final double x = a[ 0 ], y = a[ 1 ], z = a[ 2 ], w = a[ 3 ];
		final double aw = Math.abs( w );
		// A near-zero w means the best algebraic surface is nearly a plane, which has no finite
		// centre, so no result is returned.
		if( aw < Settings3.epsilon ) return null;

		final double[] avg = new double[ 4 ];
		averageMoments( dat, n3, avg );
		// e is the mean of a·moment over the points; because the eigenvector was found on centred
		// moments, the constant term of the fitted equation is -e.
		double e = 0;
		for( int i = 0; i < 4; i++ ) e += avg[ i ] * a[ i ];

		// Completing the square gives centre = -(x, y, z) / (2w) and radius² = (x²+y²+z² + 4ew) /
		// (4w²). Example: the unit sphere about (1,0,0) is x²+y²+z² - 2x = 0, so a ∝ (-2, 0, 0, 1)
		// and e = 0. That gives centre (1, 0, 0) and radius √4 / 2 = 1, and any scaling of a
		// cancels out.
		final double aw2 = -1.0 / ( 2 * w );
		final Point3 centre = new Point3( x * aw2, y * aw2, z * aw2 );
		final double radius = Math.sqrt( x * x + y * y + z * z + 4 * e * w ) / ( 2 * aw );

		// The result holds a true flag, the centre, the radius and the RMS surface error under
		// keys from the string table. fitSphereConstrained uses the same four keys, so callers
		// read either result the same way.
		final Context2 res = new Context2();
		res.put( strings[8], Boolean.valueOf( true ) );
		res.put( strings[15], centre );
		res.put( strings[61], Double.valueOf( radius ) );
		res.put( strings[33], Double.valueOf( rmsError( centre, radius, dat, n3 ) ) );
		return res;
	}

	// ── Constrained algebraic fit ─────────────────────────────────────────

	/**
	 * Builds the 5×5 matrix for the constrained algebraic sphere fit on the
	 * vector {@code [x, y, z, 1, (x²+y²+z²)/2]}: the moment matrix multiplied by the
	 * constraint matrix {@code S}, divided by the point count.
	 *
	 * <p>{@code S} is the identity on the first three entries and has
	 * {@code s[3][4] = s[4][3] = -1}.
	 */
	private static Matrix buildSphere5Matrix ( final double[] dat, int n3 )
	{
		// One pass accumulates every sum needed for the symmetric 5×5 moment matrix of [x, y, z,
		// 1, w], where w is half the squared norm.
		double sxx = 0, syy = 0, szz = 0;
		double sxy = 0, sxz = 0, syz = 0;
		double sx  = 0, sy  = 0, sz  = 0;
		double sxw = 0, syw = 0, szw = 0;
		double sw  = 0, sww = 0;

		for( int i = 0; i < n3; i++ )
		{
			final double x = dat[3 * i], y = dat[3 * i + 1], z = dat[3 * i + 2];
			final double xx = x * x, yy = y * y, zz = z * z;
			final double w = ( xx + yy + zz ) / 2;
			sxx += xx; syy += yy; szz += zz;
			sxy += x * y; sxz += x * z; syz += y * z;
			sx += x; sy += y; sz += z;
			sxw += w * x; syw += w * y; szw += w * z;
			sw += w; sww += w * w;
		}

		// moment matrix of [x, y, z, 1, w]
		final double[][] a = new double[ 5 ][ 5 ];
		a[ 0 ][ 0 ] = sxx;  a[ 0 ][ 1 ] = sxy;  a[ 0 ][ 2 ] = sxz;  a[ 0 ][ 3 ] = sx;  a[ 0 ][ 4 ] = sxw;
		a[ 1 ][ 0 ] = sxy;  a[ 1 ][ 1 ] = syy;  a[ 1 ][ 2 ] = syz;  a[ 1 ][ 3 ] = sy;  a[ 1 ][ 4 ] = syw;
		a[ 2 ][ 0 ] = sxz;  a[ 2 ][ 1 ] = syz;  a[ 2 ][ 2 ] = szz;  a[ 2 ][ 3 ] = sz;  a[ 2 ][ 4 ] = szw;
		// The diagonal entry for the constant term is the point count, since 1·1 summed over n3
		// points is n3.
		a[ 3 ][ 0 ] = sx;   a[ 3 ][ 1 ] = sy;   a[ 3 ][ 2 ] = sz;   a[ 3 ][ 3 ] = n3; a[ 3 ][ 4 ] = sw;
		a[ 4 ][ 0 ] = sxw;  a[ 4 ][ 1 ] = syw;  a[ 4 ][ 2 ] = szw;  a[ 4 ][ 3 ] = sw; a[ 4 ][ 4 ] = sww;

		// s = constraint matrix
		final double[][] s = new double[ 5 ][ 5 ];
		// For a coefficient vector a, aᵀSa = a0² + a1² + a2² - 2·a3·a4; fitSphereConstrained later
		// takes the square root of this quantity as the radius.
		s[ 0 ][ 0 ] = 1; s[ 1 ][ 1 ] = 1; s[ 2 ][ 2 ] = 1; s[ 3 ][ 4 ] = -1; s[ 4 ][ 3 ] = -1;
		// k = a * s / n3
		final double[][] k = new double[ 5 ][ 5 ];
		// Every entry of A·S is divided by n3; this scales the eigenvalues but leaves the
		// eigenvectors unchanged.
		for( int r = 0; r < 5; r++ )
			for( int c = 0; c < 5; c++ )
			{
				k[ r ][ c ] = 0;
				for( int m = 0; m < 5; m++ )
					k[ r ][ c ] += a[ r ][ m ] * s[ m ][ c ];
				k[ r ][ c ] /= n3;
			}

		return new Matrix( k );
	}

	/**
	 * Fits a sphere to the first {@code n3} packed points using the constrained
	 * 5-parameter algebraic formulation.
	 *
	 * <p>Returns {@code null} if the eigendecomposition fails or the chosen eigenvector
	 * has a near-zero fourth component.
	 */
	public static Context2 fitSphereConstrained ( final double[] dat, int n3 )
	{
		// A·S is not symmetric in general, so the decomposition may produce complex pairs; only
		// the diagonal of D, which holds the real parts, is read.
		final Matrix s = buildSphere5Matrix( dat, n3 );
		final EigenvalueDecomposition eig = s.eig();
		if( eig == null ) return null;

		final Matrix d = eig.getD();
		if( d == null ) return null;

		final double[] diag = new double[ 5 ];
		for( int i = 0; i < 5; i++ ) diag[ i ] = d.get( i, i );

		double min = Double.POSITIVE_INFINITY;
		int v = -1;
		for( int i = 0; i < 5; i++ )
		{
			// The eigenvalue closest to zero is chosen by absolute value, unlike in the algebraic
			// fit, because eigenvalues of A·S can be negative.
			if( Math.abs( diag[ i ] ) < min ) { min = Math.abs( diag[ i ] ); v = i; }
		}

		final double[] a = new double[ 5 ];
		final Matrix va = eig.getV();
		for( int i = 0; i < 5; i++ ) a[ i ] = va.get( i, v );

		// The eigenvector is rescaled so its constant entry becomes 1; a near-zero constant entry
		// would make that division blow up, so the fit is abandoned.
		if( Math.abs( a[ 3 ] ) < Settings3.epsilon ) return null;

		// After this step a3 = 1, and the first three entries are read directly as the centre.
		a[ 0 ] /= a[ 3 ];
		a[ 1 ] /= a[ 3 ];
		a[ 2 ] /= a[ 3 ];
		a[ 4 ] /= a[ 3 ];
		a[ 3 ] = 1;

		final Point3 centre = new Point3( a[ 0 ], a[ 1 ], a[ 2 ] );
		// With a3 = 1 this is √(aᵀSa); for example, centre (1, 2, 2) and a4 = 2 give √(9 - 4) =
		// √5.
		final double radius = Math.sqrt( a[ 0 ] * a[ 0 ] + a[ 1 ] * a[ 1 ] + a[ 2 ] * a[ 2 ] - 2 * a[ 4 ] );

		final Context2 res = new Context2();
		res.put( strings[8], Boolean.valueOf( true ) );
		res.put( strings[15], centre );
		res.put( strings[61], Double.valueOf( radius ) );
		res.put( strings[33], Double.valueOf( rmsError( centre, radius, dat, n3 ) ) );
		return res;
	}

	// ── createFromSeed ────────────────────────────────────────────────────

	/**
	 * Creates a {@code SphereFitter} with the given centre and radius and assigns it the samples.
	 *
	 * @param centre Sphere centre.
	 * @param radius Sphere radius.
	 * @param points Sample list.
	 * @param flag   Optional per-sample flag array, or {@code null}.
	 * @return       The model, or {@code null} if {@code centre} is null or {@code points} is empty.
	 */
	public static ShapeModel createFromSeed ( final Point3 centre, final double radius,
			final List<Sample> points, final short[] flag )
	{
		// Either check failing returns null before any model is built, so refineStep's caller sees
		// null for an empty filtered list.
		if( centre == null || Checks.isEmpty( (Collection<?>)points ) ) return null;

		final SphereFitter sh = new SphereFitter();
		sh.setParameters( toVector4( centre.x, centre.y, centre.z, radius ) );
		// The third argument is a fresh array with one slot per sample.
		sh.setSamples( points, flag, new double[ points.size() ] );
		return sh;
	}

	// ── toVector4 helper ─────────────────────────────────────────────────

	/** Packs {@code x,y,z,w} into a {@code double[4]} parameter vector. */
	public static double[] toVector4 ( double x, double y, double z, double w )
	{
		return new double[] { x, y, z, w };
	}

	// ── Standalone detection pipeline ─────────────────────────────────────

	/**
	 * Detects a sphere around {@code rootSeed}, reporting progress and the scan state,
	 * and on success adds the resulting sphere to the project.
	 *
	 * <p>If {@code primaryHolder} is a property string, its entries override the
	 * display options, the radius range and the size estimate.
	 *
	 * @return {@code null}, or on failure a marker string when the corresponding property was set.
	 */
	public static String runPipeline ( final List<SourceLayer> samples,
			final Point3 rootSeed,
			final Vec3 targetDir,
			final BaseDocument doc,
			final int uHeight,
			final boolean restrictFit,
            final int scanType,
			final Path exportDir,
			final Object primaryHolder,
			final ModelSource isolate,
			final int scanId )
	{
		// The radius range starts from the global settings; properties below may override it
		// before it is written back into the fit context.
		boolean rangeEnabled = Settings3.radiusRangeEnabled;
		double minRadius = Settings3.minRadius;
		double maxRadius = Settings3.maxRadius;
		final FitContext fit = new FitContext( rangeEnabled, minRadius, maxRadius );
		// The seed is stored with its document; fitCandidate later transforms it from that
		// document into the working document.
		fit.setSeed( rootSeed, doc );
		fit.direction = targetDir;
		fit.setLayers( samples );
		fit.exportDir = exportDir;
		// Progress goes to the application task panel when an application context exists.
		fit.progress = AppContext2.getInstance() != null ? AppContext2.getInstance().getTaskPanel() : null;
		ProgressPanel.startTask( fit.progress, Messages.get( strings[56], new Object[ 0 ] ) );
		fit.progressMax = 100f;
		fit.progress.setIndeterminate( true );

		// Defaults for the property-controlled options; removePercent becomes the size estimate
		// handed to fitCandidate.
		boolean markFailure			= false;
		boolean applyBlur				= true;
		boolean preserveIsolation	= false;
		boolean allowDeform			= false;
		double removePercent		= 2;
		boolean showAdded				= false;

		// A holder of any other type leaves all defaults untouched.
		if( primaryHolder instanceof String )
		{
			Context2 props = PropertyParser.parse( (String)primaryHolder );
			if( props != null )
			{
				for( final Object item : props.entries() )
				{
					final Map.Entry e = (Map.Entry)item;
					final String propName  = (String)e.getKey();
					final String propValue = (String)e.getValue();
					// Keys are matched case-insensitively by lowercasing them; values are used as
					// given.
					final String key = propName.toLowerCase();
					// For the boolean options, a key present with no value or an empty value
					// switches the option on, and any other value switches it off.
					if( key.equals( strings[ 62 ] ) )
						applyBlur = propValue == null || "".equals( propValue );
					else if( key.equals( strings[ 67 ] ) )
						preserveIsolation = propValue == null || "".equals( propValue );
					else if( key.equals( strings[ 0 ] ) )
						allowDeform = propValue == null || "".equals( propValue );
					else if( key.equals( strings[ 24 ] ) )
						removePercent = Double.parseDouble( propValue.trim() );
					else if( key.equals( strings[ 10 ] ) )
					{
						// Setting either radius bound also enables the range; a value
						// Double.parseDouble cannot read throws NumberFormatException out of this
						// method.
						rangeEnabled = true;
						minRadius = Double.parseDouble( propValue.trim() );
					}
					else if( key.equals( strings[ 45 ] ) )
					{
						rangeEnabled = true;
						maxRadius = Double.parseDouble( propValue.trim() );
					}
					else if( key.equals( strings[ 27 ] ) )
						showAdded = propValue == null || "".equals( propValue );
					else if( key.equals( strings[ 17 ] ) )
						markFailure = propValue == null || "".equals( propValue );
				}
				// The range is written to the fit context only when enabled; otherwise the context
				// keeps the values it was constructed with.
				if( rangeEnabled )
					fit.radiusRange.set( rangeEnabled, minRadius, maxRadius );
			}
		}

		// An ONGOING detection state is posted before the fit starts; the failure path then posts
		// DONE_FAIL and the success path DONE_SUCCESS.
		final ScanResult res = new ScanResult();
		res.setMode( ScanMode.DETECT );
		res.setState( ScanState.ONGOING );
		TaskScheduler.post( new ScanTask( res ) );

		// The mapper collects nodes created while sampling. Its values are disposed right after
		// fitCandidate returns, whichever way it ends.
		final Map<Node2,Node2> mapper = new HashMap<>();
		final List applyDepth = null;
		// The shape name is the table prefix followed by scanId.
		String name = new StringBuilder( strings[21] ).append( scanId ).toString();
		// Detection always takes the iterative refinement path (type 2), with removePercent as the
		// size estimate and no region list.
		final ShapeModel fitted = fitCandidate( fit, applyDepth, restrictFit, scanType, isolate, (float) removePercent, 2, mapper, uHeight );
		for( final Map.Entry<Node2,Node2> entry : mapper.entrySet() )
		{
			final Node2 sn = entry.getValue();
			if( sn != null ) sn.dispose();
		}

		if( fitted == null )
		{
			final ScanResult result = new ScanResult();
			result.setMode( ScanMode.DETECT );
			result.setState( ScanState.DONE_FAIL );
			TaskScheduler.post( new ScanTask( result ) );
			Log.logger.error( strings[37] );
			ProgressPanel.hideParts( fit.progress );
			// The marker string is returned only when the property asked for it; otherwise a
			// failure returns null, just as a success does.
			return markFailure ? strings[ 1 ] : null;
		}

		{
			// The shape lives in the isolate's document when one is given, the same document
			// fitCandidate worked in.
			final BaseDocument workDoc = isolate != null ? isolate.getProject() : fit.document;
            final SphereShape sp = new SphereShape( null, workDoc );
			// The fitted parameters give the shape's position and radius, and rebuild is called
			// only after both are set.
			final double[] p = fitted.getParameters();
			sp.placeAt( new Point32( new Point3( p[ AXIS_X ], p[ AXIS_Y ], p[ AXIS_Z ] ) ) );
			sp.setSize( p[ AXIS_RADIUS ], false );
			sp.rebuild();
			sp.setName( name, false );
			sp.setDate( new Date() );
			final boolean notify = true;
			// The placed shape is fitted again against the full layer list; when that yields a
			// model, its text form is stored as a property.
			final ShapeModel g = sp.fitModel( samples, applyDepth, restrictFit, scanType, mapper, uHeight );
			if( g != null )
			{
				sp.setProperty( strings[63],
						g.toString(), false );
			}
            // The isolate's project is preferred, with the current project as the fallback.
            Project2 proj = AppContext4.getProject( isolate );
            if( proj == null ) proj = App.getCurrentProject();
            ChangeCheck  cm = proj.getChangeCheck();
            ChangeNotifier hub = proj.getNotifier();
			// The shape is added with render options built from the three property flags, and with
			// notify set to true.
			cm.add( sp, isolate, new RenderOptions( applyBlur, preserveIsolation, allowDeform ), notify, -1, null );
			if( showAdded ) App.getInstance().select( sp );
			final ScanResult result = new ScanResult();
			result.setMode( ScanMode.DETECT );
			result.setState( ScanState.DONE_SUCCESS );
			// The reported level is twice the value radiusValue(false) returns.
			result.setLevel( 2.0F * sp.radiusValue( false ) );
			TaskScheduler.post( new ScanTask( result ) );
			ProgressPanel.hideParts( fit.progress );
			Log.logger.debug( new StringBuilder( strings[38] ).append( sp.describeAttributes() ).toString() );
			// Listeners hear of the addition only after the success state is posted and the
			// progress parts are hidden.
			hub.fire( ChangeType.ITEM_ADDED,
					isolate,
					false, sp );
			return null;
		}
	}

	// ── fitCandidate ──────────────────────────────────────────────────────

	/**
	 * Fits a sphere around the seed of {@code fit}: collects samples near the seed,
	 * finds a surface plane and the depth behind it, then either fits the points of
	 * a shell scan ({@code type == 1}) or refines an initial fit iteratively.
	 * The result is rejected when too few samples lie on its surface.
	 *
	 * @param source      Optional region list passed to the sample builder; may be {@code null}.
	 * @param restrictFit Flag forwarded to the sample builder.
	 * @param scanType    Scan type forwarded to the sample builder.
	 * @param isolate     Model source whose document is used, or {@code null}.
	 * @param estimate    Approximate sphere radius.
	 * @param type        1 for the shell scan path, otherwise the iterative refinement.
	 * @param mapper      Node map forwarded to the sample builder.
	 * @param depth       Depth parameter forwarded to the sample builder.
	 * @return            Fitted {@link ShapeModel}, or {@code null} on failure.
	 */
	public static ShapeModel fitCandidate ( final FitContext fit,
			final List<Region> source,
			final boolean restrictFit,
            final int scanType,
            final ModelSource isolate,
			final float estimate,
			final int type,
            final Map<Node2,Node2> mapper,
			final int depth
			)
	{
		// All sample collection and shape construction happen in this working document, and the
		// seed is transformed into it from the fit context's document.
		final BaseDocument workDoc = isolate != null ? isolate.getProject() : fit.document;
		final Point3 seed = (fit.getSeed() != null) ? AppContext4.transform( fit.getSeed(), fit.document, workDoc ) : null;
		if( seed == null )
		{
			Log.logger.debug( strings[65] );
			return null;
		}

		// The seed sphere's size ends up equal to estimate, since scaling is twice estimate and
		// half of it is used; for example, estimate 2 gives a collecting sphere of size 2 around
		// the seed.
		double scaling	= 2F * estimate;
		final SphereShape seedSph = new SphereShape( null, workDoc );
		seedSph.placeAt( new Point32( seed ) );
		seedSph.setSize( 0.5 * scaling, false );
		seedSph.rebuild();

		final List restrict = new ArrayList<>();
		restrict.add( new ShapeEntry( seedSph ) );

		// Samples are collected only inside the seed sphere; the region list, depth, restrict
		// flag, scan type and mapper pass straight through.
		final List<Sample> es = SampleBuilder.collect( restrict, fit.getData(), source, workDoc, depth, restrictFit, scanType, null, 0, CollectedSample::new, mapper );
		if( Checks.isEmpty( (Collection<?>)es ) )
		{
			Log.logger.debug( strings[16] );
			return null;
		}

		final int DOWNSAMPLING_FACTOR = 100;
		final SpatialGrid grid = new SpatialGrid( DOWNSAMPLING_FACTOR, 0.01F, es, workDoc );
		// The grid indexes the collected samples, and the search for a start point is limited to
		// half the estimate around the seed.
		final GridHit start = grid.findNearest( seed.x, seed.y, seed.z, 0.5 * estimate );
		if( start == null )
		{
			Log.logger.error( strings[50] );
			return null;
		}

		// The candidate search starts from the nearest grid hit. It supplies both the plane points
		// here and the growing sample pool that refineStep uses later.
		final CandidateSearch sc = new CandidateSearch( grid, start );
		final List isect = sc.findIntersections( Settings3.planeTolerance );
		if( isect == null )
		{
			Log.logger.error( strings[66] );
			return null;
		}

		// A plane fitted to the search points gives the local surface normal; without a normal
		// there is no direction in which to probe for depth.
		final PlaneResult eq = PlaneResult.fit( isect, Settings3.planeTolerance,
				false );
		if( eq == null || eq.normal == null )
		{
			Log.logger.debug( strings[52] );
			return null;
		}
		// The search is capped before its samples are read as the pool for ray casting and
		// fitting.
		final int typeShift = 1000;
		sc.setLimit( typeShift );
		final List<Sample> searchPool = sc.getSamples();
		if( searchPool == null )
		{
			Log.logger.error( strings[53] );
			return null;
		}

		final Vec3 p = new Vec3( eq.normal );
		// The pool is probed along the normal from the seed. When the hit's x and y classify as
		// side 2, the normal is flipped and the cast is repeated.
		Vec3 pt = RayIntersector.cast( seed, p, searchPool );
		final int side = RayIntersector.classify( pt.x, pt.y );
		if( side == 2 )
		{
			p.negate();
			pt = RayIntersector.cast( seed, p, searchPool );
		}
		// The z value of the cast result serves as the depth step for all later sizes; zero means
		// no usable depth, so the search ends.
		final double stepSize = pt.z;
		if( stepSize == 0 )
		{
			Log.logger.error( strings[28] );
			return null;
		}

		// Example: step 0.5 gives a spread of 1.5, and the step is rejected only when a third of
		// it exceeds the maximum radius, here when that maximum is below about 0.167.
		final double spread = 3.0 * stepSize;
		if( stepSize / 3D > fit.radiusRange.getMax() )
		{
			Log.logger.error( new StringBuilder( strings[44] ).append( stepSize ).append( strings[59] ).toString() );
			return null;
		}

		// The probing ray starts at the seed and runs opposite the final normal.
		final Vec3 s = new Vec3( p );
		s.negate();
		final Ray ray = new Ray();
		ray.setOrigin( (Tuple3d) seed );
		ray.setDirection( new Vector3( s ), false );

		final ShapeModel fitted;
		final List<Sample> fitPts;

		// Type 1 either places a sphere directly or fits shell-sampled points; any other type
		// refines a fit of the search pool.
		if( type == 1 )
		{
			// ── Shell scan path ──────────────────────────────────────────────────
			if( stepSize <= 0.1 )
			{
				// Small depth: place the sphere directly behind the seed.
                final Point3 or = ColorMath.offset( seed, p, -stepSize );
				// The shallow sphere takes its centre from ColorMath.offset and has radius
				// stepSize; returning here skips the coverage check at the end.
				final double[] par = new double[] { or.x, or.y, or.z, stepSize };
				final ShapeModel shallow = new SphereFitter();
				shallow.setParameters( par );
				return shallow;
			}

			// Deep case: scan the shell along the ray and fit the clustered points.
			final String clusterType = strings[7];
			final double depthOverRemoval = ColorMath.SPREAD_FACTOR * spread / 2.0;
			final int numBins = 12;
			final double binStart = 0.0;
			final double searchRadius = spread;
			// Sampling resolutions scale with the depth. With 12 bins the shell step is
			// stepSize/6, for example 0.05 for a step of 0.3, and the xy step is 0.3 of that,
			// 0.015.
			final double shellResolution = 2.0 * stepSize / numBins;
			final double xyResolution = 0.3 * shellResolution;
			final double binSpread = spread;
			final double searchDepth = 0.001;
			final int searchHeight = numBins;
			final double xySpread = depthOverRemoval;
			final double xyResolutionFloor = 0.0;

			final List windows = SphereSampler.sample( ray, searchRadius, binSpread,
					es, clusterType, binStart, xySpread, null, null, xyResolutionFloor,
					fit.exportDir, Settings3.shellSamplingMode,
					shellResolution, xyResolution,
					searchDepth, searchHeight, 0.0,
					Double.POSITIVE_INFINITY, Settings3.shellSamplingLimit );

			// An empty sampling result ends the search before any point is gathered.
			if( Checks.isEmpty( (Collection<?>)windows ) )
			{
				Log.logger.debug( strings[51] );
				return null;
			}

			// Collect the samples of all clusters within the spread into a single point set.
			final List<Sample> dirPts = new ArrayList<>();
			// Each window is a list of clusters. Null windows, null clusters, clusters wider than
			// the spread and clusters without indices are skipped; the remaining indices address
			// samples in es, the seed-sphere collection.
			for( final Object binItem : windows )
			{
				final List bin = (List)binItem;
				if( bin == null ) continue;
				for( final Object clusterItem : bin )
				{
					final SampleCluster cluster = (SampleCluster)clusterItem;
					if( cluster == null || cluster.extent > spread ) continue;
					if( Checks.isEmpty( (Collection<?>)cluster.indices ) ) continue;
					for( final Object idx : cluster.indices )
						dirPts.add( (Sample)es.get( ( (Integer)idx ).intValue() ) );
				}
			}

			if( Checks.isEmpty( (Collection<?>)dirPts ) )
			{
				Log.logger.debug( strings[18] );
				return null;
			}

			ColorMath.offset( seed, p, -stepSize );
			final SphereFitter dirF = new SphereFitter();
			// A failed fit, including one with fewer than four gathered points, ends the search.
			if( !dirF.fitPoints( dirPts ) )
				return null;
			fitted = dirF;
			fitPts = dirPts;
		}
		else
		{
			// ── Iterative refinement path ─────────────────────────────────────────
			final int maxIterations = 100000;
			final int convergenceThreshold = 10;
			final double discardDistance = 0.005;

			// The search pool is both the initial fit set and the list that refineStep appends new
			// samples to, so the coverage check later also counts every appended sample.
			fitPts = searchPool;

			final Point3 starter = seed;

			SphereFitter initFitter = new SphereFitter();
			if( !initFitter.fitPoints( fitPts ) )
			{
				Log.logger.debug( strings[18] );
				return null;
			}
			double[] initParams = initFitter.getParameters();
			initFitter.computeError();
			double initRadius = initParams[ AXIS_RADIUS ];
			// initGap is how far the seed lies off the fitted surface, | |seed - centre| - radius
			// |. A fit is accepted only within 0.5% of the radius, for example at most 0.01 for
			// radius 2.
			double initGap = Math.abs( Math.sqrt(
					( starter.x - initParams[ AXIS_X ] ) * ( starter.x - initParams[ AXIS_X ] )
					+ ( starter.y - initParams[ AXIS_Y ] ) * ( starter.y - initParams[ AXIS_Y ] )
					+ ( starter.z - initParams[ AXIS_Z ] ) * ( starter.z - initParams[ AXIS_Z ] ) )
					- initRadius );
			if( initGap > discardDistance * initRadius )
			{
				Log.logger.debug( strings[18] );
				return null;
			}

			ShapeModel best = initFitter;
			int attempts = 0;

			// Grow the sample set until it is exhausted or the fit stops improving;
			// a candidate replaces the best one only if the seed stays on its surface.
			while( true )
			{
				// Each step grows the pool and returns a model with the best sphere's parameters
				// and the samples in its 0.8 to 1.2 radius shell. Null means the search is
				// exhausted or nothing usable was added, which ends refinement.
				ShapeModel candidate = refineStep( sc, maxIterations, fitPts, best, workDoc );
				if( candidate == null ) break;
				// A candidate with higher error than the best counts as a failed attempt; attempts
				// never reset, so the twelfth such candidate ends the loop.
				if( candidate.computeError() > best.computeError() )
				{
					if( attempts > convergenceThreshold ) break;
					attempts++;
					continue;
				}
				double[] cp = candidate.getParameters();
				initRadius = cp[ AXIS_RADIUS ];
				initGap = Math.abs( Math.sqrt(
						( starter.x - cp[ AXIS_X ] ) * ( starter.x - cp[ AXIS_X ] )
						+ ( starter.y - cp[ AXIS_Y ] ) * ( starter.y - cp[ AXIS_Y ] )
						+ ( starter.z - cp[ AXIS_Z ] ) * ( starter.z - cp[ AXIS_Z ] ) )
						- initRadius );
				// A candidate that leaves the seed too far off its surface is skipped without
				// counting as an attempt.
				if( initGap > discardDistance * initRadius ) continue;
				best = candidate;
			}

			fitted = best;
			if( fitted == null ) return null;
		}

		// Coverage check: reject the fit when fewer than 5% of the samples expected
		// on its surface (area / sample spacing²) lie within the surface tolerance.
		{
			// The coverage test uses the fitted parameters and the samples behind the fit: the
			// clustered shell points for type 1, the grown pool otherwise.
			final SphereShape fittedSphere = new SphereShape( null, workDoc );
			final double[] cd = fitted.getParameters();
			fittedSphere.placeAt( new Point32( new Point3( cd[0], cd[1], cd[2] ) ) );
			final double radius = cd[ AXIS_RADIUS ];
			fittedSphere.setSize( radius, false );
			fittedSphere.rebuild();

			// Example: radius 1 and sample spacing 0.01 give 4π / 0.0001 ≈ 125663 expected
			// samples, so at least 6284 must lie within the surface tolerance.
			final int numSamples = (int)( 4.0 * Math.PI * radius * radius / ( Settings3.sampleSpacing * Settings3.sampleSpacing ) );
			int above = 0;
			for( final Sample sample : fitPts )
			{
				if( Math.abs( fittedSphere.surfaceDistance( sample.getPosition() ) ) < Settings3.surfaceTolerance )
					above++;
			}

			// If the expected count truncates to 0, the ratio is infinite or NaN; neither compares
			// below 0.05, so the fit is kept.
			if( (double)above / numSamples < 0.05 )
			{
				Log.logger.debug( strings[34] );
				return null;
			}
		}

		return fitted;
	}

	/**
	 * Adds the next batch of samples to {@code cloud} and refits the sphere to the samples
	 * between 0.8 and 1.2 times the current radius. Returns {@code null} when no more
	 * samples are available.
	 */
	private static ShapeModel refineStep ( final CandidateSearch sc,
			final int maxPoints,
			final List<Sample> cloud,
			ShapeModel current, final BaseDocument workDoc )
	{
		// The exhaustion check comes before growing, so a search that has run out returns null
		// without touching the cloud.
		if( sc.isExhausted() )
			return null;

		// The search grows with maxPoints as its limit, and only the newly found samples are read
		// back.
		sc.grow( maxPoints );
		final List<Sample> samples = sc.getNewSamples();
		if( Checks.isEmpty( (Collection<?>)samples ) )
			return null;

		// New samples are appended to the caller's list, so the cloud only grows from one call to
		// the next.
		cloud.addAll( samples );
		final double[] cur = current.getParameters();
		final Point3 ct = new Point3( cur[ AXIS_X ], cur[ AXIS_Y ], cur[ AXIS_Z ] );
		final double radius = cur[ AXIS_RADIUS ];
		// Two spheres about the current centre, sized 1.2 and 0.8 times the radius, bound the
		// shell; for radius 10 the sizes are 12 and 8.
		final SphereShape bb = new SphereShape( null, workDoc );
		bb.placeAt( new Point32( ct ) );
		bb.setSize( 1.2 * radius, false );
		bb.rebuild();
		final SphereShape bbs = new SphereShape( null, workDoc );
		bbs.placeAt( new Point32( ct ) );
		bbs.setSize( 0.8 * radius, false );
		bbs.rebuild();
		final List<Sample> filtered = new ArrayList<>();
		for( final Sample s : cloud )
		{
			final double x = s.getX();
			final double y = s.getY();
			final double z = s.getZ();
			// A sample is kept only when the outer sphere contains it and the inner one does not.
			if( !bb.containsPoint( x, y, z ) || bbs.containsPoint( x, y, z ) )
				continue;
			filtered.add( s );
		}

		// The returned model keeps the current centre and radius and carries only the filtered
		// samples. An empty filtered list makes createFromSeed return null, which ends the
		// caller's loop.
		return createFromSeed( ct, radius, filtered, null );
	}

	/**
	 * Self-test: builds noisy points on a unit sphere about (100, 0, 0) and reports the results of
	 * the algebraic, constrained, least-squares and four-point fits. It then stresses the exact
	 * fit with random spheres and finally runs fitCandidate on the synthetic data.
	 */
	public static void main ( String[] ubah )
	{
		int nPts 			= 0;
		final double rho 	= 0.005;
		final Random rand	= new Random( 0 );
		final Point3 truth	= new Point3( 100, 0, 0);
		final double radMu	= 1.0;
		final double cArea	= 4 * Math.PI * radMu * radMu;
		// The point count is the sphere's area divided by the squared spacing: 4π / 0.000025 ≈
		// 502654 points.
		double mu			= cArea / ( rho * rho );

		nPts = (int)mu;

		final double noise = 0.001;

		final double[] dat = new double[ 3 * nPts ];
		final double angScaling = 1.0;

		int pt = 0;
		for( int i = 0; i < nPts; i++ )
		{
			// Angles are drawn uniformly in longitude and latitude, and each point's radius is
			// perturbed by up to ±0.001.
			final double theta = ( -0.5 + rand.nextDouble() ) * angScaling * 2 * Math.PI;
			final double phi   = ( -0.5 + rand.nextDouble() ) * angScaling * Math.PI;
			final double rl 	= noise * ( -0.5 + rand.nextDouble() ) * 2;
			dat[ pt + 0 ] = truth.x + ( radMu + rl ) * Math.cos( theta ) * Math.cos( phi );
			dat[ pt + 1 ] = truth.y + ( radMu + rl ) * Math.sin( theta ) * Math.cos( phi );
			dat[ pt + 2 ] = truth.z + ( radMu + rl ) * Math.sin( phi );
			pt += 3;
		}

		System.out.println( strings[54] );
		// The packed array holds 3·nPts values, and nPts is passed as the point count, as both
		// algebraic fits expect.
		Context2 m = fitSphereAlgebraic( dat, nPts );
		if( m == null )
			System.out.println( strings[30] );
		if( m != null )
		{
			m.getBoolean( strings[8], false );
			Point3 ct = m.get( strings[15] ) instanceof Point3 ? (Point3)m.get( strings[15] ) : null;
			double r = m.getDouble( strings[61], 0.0 );
			double re = m.getDouble( strings[33], 0.0 );
			System.out.println( new StringBuilder( strings[41] ).append( ct ).append( strings[39] ).append( r ).append( strings[43] ).append( re ).toString() );
		}

		System.out.println( strings[20] );
		m = fitSphereConstrained( dat, nPts );
		if( m == null )
			System.out.println( strings[57] );
		if( m != null )
		{
			m.getBoolean( strings[8], false );
			Point3 ct = m.get( strings[15] ) instanceof Point3 ? (Point3)m.get( strings[15] ) : null;
			double r = m.getDouble( strings[61], 0.0 );
			double re = m.getDouble( strings[33], 0.0 );
			System.out.println( new StringBuilder( strings[35] ).append( ct ).append( strings[12] ).append( r ).append( strings[2] ).append( re ).toString() );
		}

		System.out.println( strings[47] );

		final List<Sample> pts = new ArrayList<>();
		for( int i = 0; i < nPts; i++ )
			pts.add( new SamplePoint( dat[ 3*i + 0 ], dat[ 3*i + 1 ], dat[ 3*i + 2 ] ) );
		{
			System.out.println( strings[55] );
			// Four points take the exact sphereThroughPoints route in fitPoints; the result is
			// then rebuilt through createFromSeed.
			final List<Sample> fewerPts = new ArrayList<>();
			fewerPts.add( pts.get( 0 ) );
			fewerPts.add( pts.get( 1 ) );
			fewerPts.add( pts.get( 2 ) );
			fewerPts.add( pts.get( 3 ) );

			final SphereFitter mmq = new SphereFitter();
			mmq.fitPoints( fewerPts );
			if( mmq != null )
			{
				double[] par = mmq.getParameters();
				ShapeModel msh = createFromSeed( new Point3( par[ AXIS_X ], par[ AXIS_Y ], par[ AXIS_Z ] ),
						par[ AXIS_RADIUS ], fewerPts, null );
				msh.computeError();
				double[] p = msh.getParameters();
				Log.logger.debug( new StringBuilder( strings[35] ).append( p[ AXIS_X ] ).append( strings[9] ).append( p[ AXIS_Y ] ).append( strings[3] ).append( p[ AXIS_Z ] ).append( strings[12] ).append( p[ AXIS_RADIUS ] ).append( strings[2] ).append( mmq.computeError() ).toString() );
			}
		}

		System.out.println( strings[29] );
		{
			final SphereFitter mmq = new SphereFitter();
			mmq.fitPoints( pts );
			if( mmq != null )
			{
				double[] p = mmq.getParameters();
				Log.logger.debug( new StringBuilder( strings[35] ).append( p[ AXIS_X ] ).append( strings[3] ).append( p[ AXIS_Y ] ).append( strings[3] ).append( p[ AXIS_Z ] ).append( strings[12] ).append( p[ AXIS_RADIUS ] ).append( strings[2] ).append( mmq.computeError() ).toString() );
			}
		}

		System.out.println( strings[42] );
		{
			// Four fixed points check the exact fit; output appears only if some point lies more
			// than 0.001 off the fitted sphere.
			final List<Sample> fpts = new ArrayList<>();
			fpts.add( new SamplePoint( -20.933936501996442, 0.9287282470814026, 6.548711827855398 ) );
			fpts.add( new SamplePoint( -21.51858421167419, 0.011133721687282216, 6.598995239586808 ) );
			fpts.add( new SamplePoint( -19.81517871410115, 0.1546376737120947, 5.849390354664491 ) );
			fpts.add( new SamplePoint( -23.537619431789544, 0.002103257255721802, 3.064570158566127 ) );
			final SphereFitter pmmq = new SphereFitter();
			pmmq.fitPoints( fpts );
			double[] v = pmmq.parameters;
			final String vv = new StringBuilder( strings[40] ).append( v[0] ).append( strings[3] ).append( v[1] ).append( strings[3] ).append( v[2] ).append( strings[32] ).append( v[3] ).append( strings[2] ).append( pmmq.error ).toString();
			int cnt = 0;
			String ge = strings[25];
			for( final Sample p : fpts )
			{
				double e = Math.abs( ColorMath.distance( p.getX(), p.getY(), p.getZ(), v[0], v[1], v[2] ) - v[3] );
				if( e > 0.001 )
				{
					++cnt;
					ge = new StringBuilder( String.valueOf( ge ) ).append( " " ).append( e ).toString();
				}
			}
			if( cnt > 0 )
			{
				System.out.println( vv );
				System.out.println( ge );
			}
		}

		{
			final int nLimit					= 1000;
			final double drift 					= 20;
			final double VolGeometries_d_x	= -500;
			final double VolGeometries_d_y	= 1000;
			final double z					= 20;
			System.out.println( new StringBuilder( strings[13] ).append( drift ).append( strings[6] ).append( VolGeometries_d_x ).append( strings[3] ).append( VolGeometries_d_y ).append( strings[3] ).append( z ).append( "" ).toString() );
			// Runs 1000 trials, each seeded by its index so it is reproducible. Each trial draws
			// four points on a sphere of radius 20 about (-500, 1000, 20) and reports any point
			// more than 0.001 off the exact fit.
			for( int xx = 0; xx < nLimit; ++xx )
			{
				final List<Sample> fpts = new ArrayList<>( );
				final long seed = (long)xx;
				final Random r = new Random( seed );
				for( int i = 0; i < 4; ++i )
				{
					final double u1 = ( -0.5 + r.nextDouble() ) * 2 * Math.PI;
					final double u2 = ( -0.5 + r.nextDouble() ) * Math.PI;
					final double xr = VolGeometries_d_x + drift * Math.cos( u1 ) * Math.cos( u2 );
					final double yr = VolGeometries_d_y + drift * Math.sin( u1 ) * Math.cos( u2 );
					final double zr = z + drift * Math.sin( u2 );
					fpts.add( new SamplePoint( xr, yr, zr ) );
				}

				final SphereFitter mmq = new SphereFitter();
				mmq.fitPoints( fpts );
				double[] v = mmq.parameters;
				final double xr = v[0];
				final double yr = v[1];
				final double zr = v[2];
				final double radius = v[3];
				final String vv = new StringBuilder( strings[60] ).append( seed ).append( strings[23] ).append( xr ).append( strings[3] ).append( yr ).append( strings[3] ).append( zr ).append( strings[49] ).append( radius ).append( strings[2] ).append( mmq.error ).toString();
				int cnt = 0;
				String ge = strings[26];
				for( final Sample p : fpts )
				{
					double e = Math.abs( ColorMath.distance( p.getX(), p.getY(), p.getZ(), xr, yr, zr ) - radius );
					if( e > 0.001 )
					{
						++cnt;
						ge = new StringBuilder( String.valueOf( ge ) ).append( " " ).append( e ).toString();
					}
				}
				if( cnt > 0 )
				{
					System.out.println( vv );
					System.out.println( ge );
				}
			}
		}

		System.out.println( strings[58] );
		{
			// The seed (101, 0, 0) lies on the true sphere's surface; the first model only wraps
			// all samples with radius 0.01 so that its error can be computed.
			final Point3 ve = new Point3( truth.x + radMu, truth.y, truth.z );
			final double vRad 		= 0.01;
			System.out.println( strings[64] );
			ShapeModel vm = createFromSeed( ve, vRad, pts, null );
			double vE = vm.computeError();
			double[] vp = vm.getParameters();
			System.out.println( new StringBuilder( strings[35] ).append( vp[ AXIS_X ] ).append( strings[3] ).append( vp[ AXIS_Y ] ).append( strings[3] ).append( vp[ AXIS_Z ] ).append( strings[12] ).append( vp[ AXIS_RADIUS ] ).append( strings[2] ).append( vE ).toString() );
			System.out.println( strings[36] );
			// Runs fitCandidate on the synthetic points with a radius range of 0 to 2 and an
			// estimate of 2, first on the shell path (type 1) and then on the iterative path (type
			// 2).
			final SpatialGrid gv = new SpatialGrid( 100, 0.05, pts, null );
			final FitContext fit = new FitContext( true, 0, 2 );
            fit.setGrid( gv );
			fit.setSeed( new Point3( truth.x + radMu, truth.y, truth.z ), null );
			fit.direction = null;
			fit.exportDir = Paths.get( strings[5], strings[4], strings[19] );
            double doFit = 2;

			vm = fitCandidate( fit, null, false, 0,
					null, (float) doFit, 1, null, 0 );
			if( vm != null )
			{
				vp = vm.getParameters();
				Log.logger.debug( new StringBuilder( strings[35] ).append( vp[ AXIS_X ] ).append( strings[3] ).append( vp[ AXIS_Y ] ).append( strings[3] ).append( vp[ AXIS_Z ] ).append( strings[12] ).append( vp[ AXIS_RADIUS ] ).append( strings[2] ).append( vm.computeError() ).toString() );
			}

			System.out.println( strings[22] );
			vm = fitCandidate( fit, null, false, 0,
								null, (float) doFit, 2, null, 0 );
			if( vm != null )
			{
				vp = vm.getParameters();
				Log.logger.debug( new StringBuilder( strings[35] ).append( vp[ AXIS_X ] ).append( strings[3] ).append( vp[ AXIS_Y ] ).append( strings[3] ).append( vp[ AXIS_Z ] ).append( strings[12] ).append( vp[ AXIS_RADIUS ] ).append( strings[2] ).append( vm.computeError() ).toString() );
			}
		}

		System.out.println( strings[11] );
	}

	// ── Least-squares fit on samples ──────────────────────────────────────

	/**
	 * Fits the sphere to {@code list}: exactly through the points when there are four,
	 * otherwise by linear least squares on the mean-centred equations.
	 * On success sets the parameters and the samples.
	 *
	 * @return {@code false} if there are fewer than four samples or the fit is degenerate.
	 */
	public boolean fitPoints ( final List<Sample> list )
	{
		// Fewer than four samples cannot determine a sphere, so they are rejected up front.
		if( Checks.isEmpty( (Collection<?>)list ) || list.size() < 4 )
			return false;

		final double[] par;
		if( list.size() != 4 )
		{
			// The sample mean, used to centre the linear system.
			double sx = 0, sy = 0, sz = 0;
			int n = 0;
			for( final Sample s : list )
			{
				sx += s.getX();
				sy += s.getY();
				sz += s.getZ();
				n++;
			}
			final double mx = sx / n, my = sy / n, mz = sz / n;

			// Subtracting the mean of |p - c|² = r² over all points removes r² and leaves 2·cov·c
			// = mean(|p|²(p - mean)). a accumulates Σ p(p - mean)ᵀ, which equals the covariance
			// sum because Σ(p - mean) = 0, and b accumulates the right-hand side.
			final double[][] a = new double[ 3 ][ 3 ];
			final double[][] b = new double[ 3 ][ 1 ];
			for( final Sample s : list )
			{
				final double x = s.getX();
				final double y = s.getY();
				final double z = s.getZ();
				final double sq = x * x + y * y + z * z;
				a[ 0 ][ 0 ] += x * ( x - mx ); a[ 0 ][ 1 ] += x * ( y - my ); a[ 0 ][ 2 ] += x * ( z - mz );
				a[ 1 ][ 0 ] += y * ( x - mx ); a[ 1 ][ 1 ] += y * ( y - my ); a[ 1 ][ 2 ] += y * ( z - mz );
				a[ 2 ][ 0 ] += z * ( x - mx ); a[ 2 ][ 1 ] += z * ( y - my ); a[ 2 ][ 2 ] += z * ( z - mz );
				b[ 0 ][ 0 ] += sq * ( x - mx );
				b[ 1 ][ 0 ] += sq * ( y - my );
				b[ 2 ][ 0 ] += sq * ( z - mz );
			}

			// Scaling a by 2/n and b by 1/n gives exactly the 3×3 system 2·cov·c = b.
			final double scale = 2.0 / n;
			for( int r = 0; r < 3; r++ )
				for( int c = 0; c < 3; c++ )
					a[ r ][ c ] *= scale;
			for( int r = 0; r < 3; r++ )
				b[ r ][ 0 ] /= n;

			final Matrix ma = new Matrix( a );
			final Matrix mt = ma.transpose();
			// For this square system, the normal-equation form (AᵀA)⁻¹Aᵀb equals A⁻¹b when A is
			// invertible.
			final Matrix sol = mt.times( ma ).inverse().times( mt ).times( new Matrix( b ) );
			final double cx = sol.get( 0, 0 );
			final double cy = sol.get( 1, 0 );
			final double cz = sol.get( 2, 0 );

			// The radius is the RMS distance of the samples from the solved centre; for example,
			// distances 1 and 3 give √5 ≈ 2.236.
			double ssq = 0;
			for( final Sample s : list )
			{
				final double x = s.getX();
				final double y = s.getY();
				final double z = s.getZ();
				ssq += ( x - cx ) * ( x - cx ) + ( y - cy ) * ( y - cy ) + ( z - cz ) * ( z - cz );
			}
			par = toVector4( cx, cy, cz, Math.sqrt( ssq / n ) );
		}
		else
		{
			// Exactly four samples use the closed-form sphere through them, so the fit passes
			// through each point.
			par = sphereThroughPoints( list.get( 0 ).getPosition(), list.get( 1 ).getPosition(),
					list.get( 2 ).getPosition(), list.get( 3 ).getPosition() );
		}

		// Only the four-point route can return null here.
		if( par == null )
			return false;

		// Parameters and samples are stored only after a successful fit, so a failed call leaves
		// the model's parameters as they were.
		setParameters( par );
		setSamples( list, null );
		return true;
	}

	/**
	 * Returns the sphere through four points as {@code [cx, cy, cz, r]}, or {@code null}
	 * if the points are coplanar or the solution is not real.
	 */
	private static double[] sphereThroughPoints ( final Point3 p1, final Point3 p2, final Point3 p3, final Point3 p4 )
	{
		final double x1 = p1.x, y1 = p1.y, z1 = p1.z;
		final double x2 = p2.x, y2 = p2.y, z2 = p2.z;
		final double x3 = p3.x, y3 = p3.y, z3 = p3.z;
		final double x4 = p4.x, y4 = p4.y, z4 = p4.z;
		// The s values are the squared norms that make the sphere equation s + Dx + Ey + Fz + G =
		// 0 linear in its coefficients.
		final double s1 = x1 * x1 + y1 * y1 + z1 * z1;
		final double s2 = x2 * x2 + y2 * y2 + z2 * z2;
		final double s3 = x3 * x3 + y3 * y3 + z3 * z3;
		final double s4 = x4 * x4 + y4 * y4 + z4 * z4;

		// ma is the coefficient matrix of [x, y, z, 1]; mx, my, mz and mc each put the squared
		// norms in place of one of its columns, reordered.
		final Matrix4 ma = new Matrix4();
		ma.m00 = x1; ma.m01 = y1; ma.m02 = z1; ma.m03 = 1.0;
		ma.m10 = x2; ma.m11 = y2; ma.m12 = z2; ma.m13 = 1.0;
		ma.m20 = x3; ma.m21 = y3; ma.m22 = z3; ma.m23 = 1.0;
		ma.m30 = x4; ma.m31 = y4; ma.m32 = z4; ma.m33 = 1.0;

		final Matrix4 mx = new Matrix4();
		mx.m00 = s1; mx.m01 = y1; mx.m02 = z1; mx.m03 = 1.0;
		mx.m10 = s2; mx.m11 = y2; mx.m12 = z2; mx.m13 = 1.0;
		mx.m20 = s3; mx.m21 = y3; mx.m22 = z3; mx.m23 = 1.0;
		mx.m30 = s4; mx.m31 = y4; mx.m32 = z4; mx.m33 = 1.0;

		final Matrix4 my = new Matrix4();
		my.m00 = s1; my.m01 = x1; my.m02 = z1; my.m03 = 1.0;
		my.m10 = s2; my.m11 = x2; my.m12 = z2; my.m13 = 1.0;
		my.m20 = s3; my.m21 = x3; my.m22 = z3; my.m23 = 1.0;
		my.m30 = s4; my.m31 = x4; my.m32 = z4; my.m33 = 1.0;

		final Matrix4 mz = new Matrix4();
		mz.m00 = s1; mz.m01 = x1; mz.m02 = y1; mz.m03 = 1.0;
		mz.m10 = s2; mz.m11 = x2; mz.m12 = y2; mz.m13 = 1.0;
		mz.m20 = s3; mz.m21 = x3; mz.m22 = y3; mz.m23 = 1.0;
		mz.m30 = s4; mz.m31 = x4; mz.m32 = y4; mz.m33 = 1.0;

		final Matrix4 mc = new Matrix4();
		mc.m00 = s1; mc.m01 = x1; mc.m02 = y1; mc.m03 = z1;
		mc.m10 = s2; mc.m11 = x2; mc.m12 = y2; mc.m13 = z2;
		mc.m20 = s3; mc.m21 = x3; mc.m22 = y3; mc.m23 = z3;
		mc.m30 = s4; mc.m31 = x4; mc.m32 = y4; mc.m33 = z4;

		// Solving for the four points by Cramer's rule, with the column swaps and signs used here,
		// gives D = dx/det, E = dy/det, F = dz/det and G = dc/det.
		final double det = ma.determinant();
		final double dx = -mx.determinant();
		final double dy = my.determinant();
		final double dz = -mz.determinant();
		final double dc = mc.determinant();
		// A near-zero coefficient determinant means the four points are coplanar or nearly so, and
		// no unique sphere passes through them.
		if( Math.abs( det ) < Settings3.epsilon )
			return null;

		// Centre = -(D, E, F)/2 and r² = |centre|² - G = |centre|² - dc/det, written over the
		// common denominator 4·det².
		final double cx = -dx / ( 2.0 * det );
		final double cy = -dy / ( 2.0 * det );
		final double cz = -dz / ( 2.0 * det );
		final double r2 = ( dx * dx + dy * dy + dz * dz - 4.0 * det * dc ) / ( 4.0 * det * det );
		// A negative r² has no real radius, so null is returned.
		if( r2 < 0.0 )
			return null;
		return toVector4( cx, cy, cz, Math.sqrt( r2 ) );
	}

	// ── Ray / box helpers ─────────────────────────────────────────────────

	/**
	 * Intersects the ray {@code origin + t·dir} with the sphere and returns the nearest hit
	 * in front of the origin with its encoded surface normal, or {@code null} if there is none.
	 */
	public static SurfacePoint intersectRay ( final Point3 origin, final Vec3 dir, final Point3 centre, final double radius )
	{
		// The hit point lies on the sphere only when dir is unit length, because
		// rayIntersectionDistance assumes that.
		final double t = rayIntersectionDistance( origin.x, origin.y, origin.z, dir.x, dir.y, dir.z,
				centre.x, centre.y, centre.z, radius );
		if( t == Double.POSITIVE_INFINITY )
			return null;

		final double px = origin.x + t * dir.x;
		final double py = origin.y + t * dir.y;
		final double pz = origin.z + t * dir.z;
		// Dividing by the radius turns the offset from the centre into a unit normal, since the
		// hit lies at distance radius from the centre.
		final double nx = ( px - centre.x ) / radius;
		final double ny = ( py - centre.y ) / radius;
		final double nz = ( pz - centre.z ) / radius;
		final SurfacePoint hit = new BasicSurfacePoint();
		// The position is stored at float precision.
		hit.setPosition( (float)px, (float)py, (float)pz, 0 );
		hit.setNormal( NormalEncoder.encode( nx, ny, nz, 10 ) );
		return hit;
	}

	/**
	 * Returns the smallest non-negative ray parameter at which the ray (origin {@code ox,oy,oz},
	 * direction {@code dx,dy,dz}) meets the sphere, or {@link Double#POSITIVE_INFINITY}.
	 */
	public static double rayIntersectionDistance ( double ox, double oy, double oz, double dx, double dy, double dz,
			double cx, double cy, double cz, double radius )
	{
		// Solves |l + t·d|² = r² with l = origin - centre, taking the quadratic's leading term
		// dx²+dy²+dz² as 1, so the direction must be unit length for t to be the hit parameter.
		final double lx = ox - cx;
		final double ly = oy - cy;
		final double lz = oz - cz;
		final double b = dx * lx + dy * ly + dz * lz;
		// disc is the quarter discriminant b² - (|l|² - r²); a negative value means the line
		// misses the sphere.
		final double disc = b * b - ( lx * lx + ly * ly + lz * lz - radius * radius );
		if( disc < 0.0 )
			return Double.POSITIVE_INFINITY;

		final double sqrt = Math.sqrt( disc );
		// Roots behind the origin are replaced by infinity, so an origin inside the sphere yields
		// the exit point. Example: origin (0,0,-5), direction (0,0,1) and the unit sphere at the
		// origin give b = -5, disc = 1, roots 4 and 6, result 4.
		double t1 = -b - sqrt;
		if( t1 < 0.0 )
			t1 = Double.POSITIVE_INFINITY;
		double t2 = -b + sqrt;
		if( t2 < 0.0 )
			t2 = Double.POSITIVE_INFINITY;
		final double min = Math.min( t1, t2 );
		if( min == Double.POSITIVE_INFINITY )
			return Double.POSITIVE_INFINITY;
		return min;
	}

	/** Returns whether the sphere at {@code x,y,z} with {@code radius} touches the box. */
	public static boolean boxIntersectsSphere ( final BoundingBox box, double x, double y, double z, double radius )
	{
		// Clamp test: the squared distance from the centre to the nearest box point is summed per
		// axis; axes on which the centre lies inside the box add nothing.
		final Point3 lo = new Point3();
		final Point3 hi = new Point3();
		box.getBounds( lo, hi );
		final double r2 = radius * radius;
		double dist2 = 0.0;
		final double[] p = new double[] { x, y, z };
		// The bounds are rounded to float precision before the comparison.
		final double[] min = new double[] { (float)lo.x, (float)lo.y, (float)lo.z };
		final double[] max = new double[] { (float)hi.x, (float)hi.y, (float)hi.z };
		for( int i = 0; i < 3; i++ )
		{
			if( p[ i ] < min[ i ] )
				dist2 += ( p[ i ] - min[ i ] ) * ( p[ i ] - min[ i ] );
			else if( p[ i ] > max[ i ] )
				dist2 += ( p[ i ] - max[ i ] ) * ( p[ i ] - max[ i ] );
		}
		// Touching counts: a box from 0 to 1 on every axis and a sphere at (2, 0.5, 0.5) with
		// radius 1 give dist2 = 1, which is accepted.
		return dist2 <= r2;
	}
}
