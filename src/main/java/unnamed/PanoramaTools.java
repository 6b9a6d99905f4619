/*
 * Runs one of several panorama tasks selected by a mode string: resizing an image, rendering an
 * equirectangular panorama, or drawing a projected line path into a flat image. main picks the
 * task by comparing a mode string against entries of a shared string table that a static
 * initializer fills before any method runs. Each rendering routine builds a Placement, makes an
 * inverted copy, hands both to Projections helpers and writes the result through ImageFiles. A tag
 * read from Helpers.getTag gates whether later steps run. logBounds and logAngles only log
 * projected values.
 */
package unnamed;

import geom.PixelPoint;
import unnamed.Placement;
import geom.Point2;
import geom.Point3;
import geom.Vec3;
import geom.Vec4;
import smoothBox.LoadMode;
import smoothBox.SamplingMode;
import smoothBox.SamplingScheme;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;

/**
 * Abstract with only static members, so nothing here needs an instance.
 */
public abstract class PanoramaTools {
	public static void main(String[] args) throws IOException {
		String f = Helpers.getTag();
		Log.info(PanoramaTools.strings[3]);
		String mode = strings[18];
		// Matches on hashCode and then confirms with equals, so a different string with the same
		// hash returns without doing anything.
		switch (mode.hashCode()) {
		case -2018876143: {
			if (!mode.equals(strings[6])) {
				return;
			}
			BufferedImage bi = ImageFiles.readImage(Paths.get(strings[19]).toFile());
			// Stops only when both the image is missing and no tag is set.
			if (bi == null && f == null) {
				return;
			}
			// Rescales the loaded image with a target size of 2048, writes it as PNG, then
			// continues to rendering and path drawing only when a tag is set.
			SamplingScheme scaled = SamplingScheme.of(bi, SamplingMode.DEFAULT).scaled(2048, false);
			File file = Paths.get(strings[31]).toFile();
			ImageFiles.write(scaled.toImage(), file, ImageFormat.PNG);
			if (f == null) {
				return;
			}
			renderPanorama();
			if (f == null) {
				return;
			}
			drawPath();
			return;
		}
		case 36504624:
			if (!mode.equals(strings[14])) {
				return;
			}
			drawPath();
			return;
		case 1960229431:
			if (!mode.equals(strings[37])) {
				return;
			}
			renderPanorama();
			if (f == null) {
				return;
			}
			drawPath();
			return;
		default:
			return;
		}
	}

	/**
	 * Projects a square in front of the writer's camera onto sample points, fills a 2000×1000
	 * panorama from the color image, marks each returned sample in red, and writes the result as
	 * JPG.
	 */
	public static void renderPanorama() {
		String f = Helpers.getTag();
		ImageWriter wr = new ImageWriter(Paths.get(strings[30]), null);
		OutputTarget ot = wr.getOutputTarget();

		// Without an output target there are no color or depth images to load, so it logs the
		// writer name and stops.
		if (ot == null) {
			Log.logger.error(strings[29] + wr.getName());
			return;
		}

		BufferedImage colorImage = ot.load(FileKinds.COLOR, LoadMode.PRELOAD).getImage();
		BufferedImage depthImage = ot.load(FileKinds.DEPTH, LoadMode.PRELOAD).getImage();
		int kernelWidth = ot.getKernelWidth();
		Placement placement = wr.getPlacement();
		Placement invPlacement = new Placement(placement);
		invPlacement.invert();

		ViewCamera camera2 = new ViewCamera();
		camera2.setPosition((Tuple3d) wr.getPosition());
		camera2.setView(wr.getViewDirection(), wr.getViewUp(), false, false);
		double dx = 0.0;
		double dy = 0.0;
		double distance = 2;
		double xPlane = 1;
		double yPlane = 1;
		// With offsets of zero, a distance of 2 and a plane size of 1, the four corners span a
		// unit square centred on the view axis, in the order top-left, top-right, bottom-right,
		// bottom-left.
		Point3 tl = camera2.cornerAt(-0.5 * xPlane + dx, -0.5 * yPlane + dy, distance);
		Point3 tr = camera2.cornerAt(+0.5 * xPlane + dx, -0.5 * yPlane + dy, distance);
		Point3 br = camera2.cornerAt(+0.5 * xPlane + dx, +0.5 * yPlane + dy, distance);
		Point3 bl = camera2.cornerAt(-0.5 * xPlane + dx, +0.5 * yPlane + dy, distance);

		List<Point3> targetBounc = new ArrayList<>();
		targetBounc.add(tl);
		targetBounc.add(tr);
		targetBounc.add(br);
		targetBounc.add(bl);

		Log.logger.debug(strings[21]);
		SamplingScheme sscheme = SamplingScheme.of(colorImage, SamplingMode.DEFAULT);

		if (sscheme == null) {
			Log.logger.error(strings[25]);
			return;
		}

		int jitter = 1;
		Log.logger.debug(strings[15]);
		List<Point3> samples = new ArrayList<>();
		// Each corner is copied before being moved by the inverse placement, so the corner list
		// itself keeps the camera-space points.
		for (Point3 targetPoint : targetBounc) {
			Point3 translated = new Point3(targetPoint);
			invPlacement.transform(translated);
			samples.add(translated);
		}

		List<Sample> interSamples = sscheme.sample(depthImage, kernelWidth, null, null, samples, jitter, true, strings[36], null);
		Log.logger.debug(strings[23]);

		int flatWidth = colorImage.getWidth(), flatHeight = colorImage.getHeight();
		// Height is half the width, which gives the 2:1 shape of an equirectangular image.
		int imageWidth = 2000;
		int imageHeight = imageWidth / 2;
		BufferedImage result = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);

		Vec3 direction = new Vec3();
		Point3 angles = new Point3();
		for (int kx = 0; kx < imageWidth; kx++) {
			for (int ky = 0; ky < imageHeight; ky++) {
				// Angles snap to the source image's columns and rows. With flatWidth 4000, kx=0
				// gives 2π, kx=1000 gives π, and kx=1999 gives 2π·2/4000. In yAngle, ky=0 gives
				// π/2, ky=500 gives 0, and the last rows approach −π/2.
				double xAngle = 2 * Math.PI * (int) ((double) (imageWidth - kx) * flatWidth / imageWidth) / flatWidth;
				double yAngle = Math.PI * ((int) ((double) (imageHeight - ky) * flatHeight / imageHeight) - flatHeight / 2.0) / flatHeight;
				Defaults.sphericalToCartesian(xAngle, yAngle, angles);
				// Swaps axes and negates x when building the lookup direction from the spherical
				// result.
				direction.set(-angles.x, angles.z, angles.y);
				int rgb = Projections.sampleColor(direction, colorImage, kernelWidth, null).getRGB();
				result.setRGB(kx % imageWidth, ky % imageHeight, rgb);
			}
		}

		Graphics2D g = result.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		if (interSamples != null) {
			Iterator<Sample> sampleIterator = interSamples.iterator();
			// with a tag set, the first element is taken without checking hasNext
			boolean skipCheck = f != null;
			while (skipCheck || sampleIterator.hasNext()) {
				skipCheck = false;
				Sample vsample = sampleIterator.next();
				Point2 pp = Projections.toEquirect(vsample.getX(), vsample.getY(), vsample.getZ(), flatWidth, flatHeight);
				int px = (int) pp.x;
				int py = (int) pp.y;
				// Scales flat-image pixel coordinates to the panorama. For example, px=2000 on a
				// 4000-wide image maps to x1=1000; the modulo wraps px=flatWidth back to column 0.
				int x1 = (int) ((double) px * imageWidth / flatWidth);
				int y1 = (int) ((double) py * imageHeight / flatHeight);
				Color fromColor = new Color(vsample.getColor());
				// Keeps green and blue from the sample colour but forces red to 255, so samples
				// stand out.
				result.setRGB(x1 % imageWidth, y1 % imageHeight, ColorUtil.rgb(255, fromColor.getGreen(), fromColor.getBlue()));
			}
		}

		g.dispose();

		ImageFiles.write(result, Paths.get(strings[12]), ImageFormat.JPG);
		Log.logger.debug(strings[26]);
	}

	/**
	 * Projects a segment between two fixed points onto a 1000×500 flat image and draws the
	 * projected polyline in white on black, shifted left so that the second of the first two
	 * projected points sits at x=0.
	 */
	public static void drawPath() {
		Placement placement = new Placement();
		placement.setIdentity();
		// The angle argument is written in degrees times π/180; here it is 0.
		Placement rotation = Defaults.buildRotation(new Vec3(0.0, 1.0, 0.0), 0.0 * Math.PI / 180.0, new Vec3(1.0, 0.0, 0.0),
				new Vec3(0.0, 1.0, 0.0), new Vec3(0.0, 0.0, 1.0));

		Point3 startPoint = new Point3(+100.0, -10.0, 0.5);
		Point3 endPoint = new Point3(-100.0, -10.0, 0.5);
		rotation.transform(startPoint);
		rotation.transform(endPoint);

		int flatWidth = 1000, flatHeight = 500;

		String f = Helpers.getTag();
		Placement invPlacement = new Placement(placement);
		invPlacement.invert();
		Context2 context2 = Projections.buildContext(flatWidth, flatHeight, placement, invPlacement, startPoint, endPoint);

		// The context stores angles in radians; they are converted to degrees here.
		double startAngle = (double) context2.get(strings[8]) * 180 / Math.PI;
		double endAngle = (double) context2.get(strings[1]) * 180 / Math.PI;
		Point2[] firstTwoPoints = (Point2[]) context2.get(strings[13]);
		Point3 srcObject = (Point3) context2.get(strings[16]);
		ArrayList<?> judgePointList = (ArrayList<?>) context2.get(strings[9]);

		double x1 = firstTwoPoints[0].x;
		double x2 = firstTwoPoints[1].x;
		double y1 = firstTwoPoints[0].y;
		double y2 = firstTwoPoints[1].y;

		PixelPoint point = Projections.toPixel(firstTwoPoints[0], flatWidth, flatHeight);
		int rawX1 = point.x;
		int rawX2 = Projections.toPixel(firstTwoPoints[1], flatWidth, flatHeight).x;

		int height = 0;
		if (rawX1 < rawX2) {
			rawX1 += flatWidth;
		}

		BufferedImage result = new BufferedImage(flatWidth, flatHeight, BufferedImage.TYPE_INT_RGB);

		Graphics2D gr = result.createGraphics();
		gr.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		gr.setColor(Color.WHITE);

		// with a tag set, the first segment is drawn without checking the bound
		boolean skipCheck = false;
		if (f != null) {
			Console2.print("");
			skipCheck = true;
		}
		// A list of n points yields n−1 segments, each joining point i to point i+1.
		for (int i = 0; skipCheck || i < judgePointList.size() - 1; i++) {
			skipCheck = false;
			Point2 p1 = (Point2) judgePointList.get(i);
			Point2 p2 = (Point2) judgePointList.get(i + 1);
			PixelPoint qw = Projections.toPixel(p1, flatWidth, flatHeight);
			int xx1 = qw.x;
			int yy1 = qw.y;
			qw = Projections.toPixel(p2, flatWidth, flatHeight);
			int xx2 = qw.x;
			int yy2 = qw.y;
			// Each x is shifted left by rawX2. Because height is 0, y is drawn unshifted.
			gr.draw(new Line2D.Double(xx1 - rawX2, yy1 - height, xx2 - rawX2, yy2 - height));
		}
		gr.dispose();
		ImageFiles.write(result, Paths.get(strings[2]), ImageFormat.JPG);
		result = null;
	}

	/**
	 * Rotates a 2×1 rectangle at z=1 about the y axis and logs the four components of the bounds
	 * computed for a 10000×5000 flat image.
	 */
	public static void logBounds() {
		Placement placement = new Placement();
		placement.setIdentity();
		// rotation of -55 degrees, in radians
		Placement rotation = Defaults.buildRotation(new Vec3(0.0, 1.0, 0.0), -0.9599310885968813, new Vec3(1.0, 0.0, 0.0),
				new Vec3(0.0, 1.0, 0.0), new Vec3(0.0, 0.0, 1.0));
		Point3 p1 = new Point3(-1, 0, 1);
		Point3 p2 = new Point3(1, 0, 1);
		Point3 p3 = new Point3(1, 1, 1);
		Point3 p4 = new Point3(-1, 1, 1);

		rotation.transform(p1);
		rotation.transform(p2);
		rotation.transform(p3);
		rotation.transform(p4);

		List<Point3> pointSet = new ArrayList<>();
		pointSet.add(p1);
		pointSet.add(p2);
		pointSet.add(p3);
		pointSet.add(p4);

		int flatWidth = 10000;
		int flatHeight = 5000;

		Placement invPlacement = new Placement(placement);
		invPlacement.invert();
		Vec4 bounds = Projections.computeBounds(flatWidth, flatHeight, placement, invPlacement, pointSet);

		// Logged in the order x, z, y, w, not the component order.
		Log.logger.debug(strings[0] + bounds.x);
		Log.logger.debug(strings[20] + bounds.z);
		Log.logger.debug(strings[5] + bounds.y);
		Log.logger.debug(strings[27] + bounds.w);
	}

	/**
	 * Projects a vertical edge that has been rotated by 1 degree and logs its first two projected
	 * points and its start and end angles in degrees, then waits for a line of console input.
	 */
	public static void logAngles() {
		Placement placement = new Placement();
		placement.setIdentity();

		Placement invPlacement = new Placement(placement);
		invPlacement.invert();

		Placement rotation = Defaults.buildRotation(new Vec3(0.0, 1.0, 0.0), 1 * Math.PI / 180, new Vec3(1.0, 0.0, 0.0),
				new Vec3(0.0, 1.0, 0.0), new Vec3(0.0, 0.0, 1.0));
		// Both points share x=−1 and z=1, so before rotation they differ only in y.
		Point3 p1 = new Point3(-1, +1, 1);
		Point3 p2 = new Point3(-1, -1, 1);
		rotation.transform(p1);
		rotation.transform(p2);

		int flatWidth = 10000;
		int flatHeight = 5000;

		Context2 context = Projections.buildContext(flatWidth, flatHeight, placement, invPlacement, p1, p2);
		double startAngle = (double) context.get(strings[24]);
		double endAngle = (double) context.get(strings[11]);
		Point2[] firstTwoPoints = (Point2[]) context.get(strings[22]);
		Point3 srcObject = (Point3) context.get(strings[10]);

		// The projected point coordinates are treated as radians and converted to degrees for
		// logging.
		Log.logger.debug(strings[28] + firstTwoPoints[0].x * 180 / Math.PI);
		String f = Helpers.getTag();
		Log.logger.debug(strings[32] + firstTwoPoints[1].x * 180 / Math.PI);
		Log.logger.debug(strings[7] + firstTwoPoints[0].y * 180 / Math.PI);
		Log.logger.debug(strings[34] + firstTwoPoints[1].y * 180 / Math.PI);

		Log.logger.debug(strings[4] + startAngle * 180 / Math.PI);
		Log.logger.debug(strings[35] + endAngle * 180 / Math.PI);

		// Compares references, which tells whether the context returned the very p1 object as its
		// source rather than an equal copy.
		if (srcObject == p1) {
			Log.logger.debug(strings[17]);
			if (f != null) {
				Log.logger.debug(strings[33]);
			}
		} else {
			Log.logger.debug(strings[33]);
		}

		// Any non-null input line calls setTag.
		String line = Console2.takeInput();
		if (line != null) {
			Helpers.setTag("");
		}
	}

	/**
	 * Message and mode strings indexed by fixed positions; assigned once, in the static
	 * initializer.
	 */
	private static final String[] strings;
	// decodes the string table from two encoded blocks of length-prefixed segments
	static {
		// Prefilled so that every entry the loop does not reach is a non-null string.
		String[] str = new String[38];
		java.util.Arrays.fill(str, "");
		int order = 0;
		String s = "";
		int n = "".length();
		char ch = '\t';
		int pos = -1;
		int key = 70;
		boolean secondBlock = false;

		// Processes one length-prefixed segment per pass: ch holds the segment length and pos
		// points just before the segment's first character.
		while (n > 0) {
			pos++;
			char[] ch2 = s.substring(pos, pos + ch).toCharArray();
			int npos = 0;
			do {
				int r;
				switch (npos % 7) {
				case 0:
					r = 20;
					break;
				case 1:
					r = 24;
					break;
				case 2:
					r = 67;
					break;
				case 3:
					r = 54;
					break;
				case 4:
					r = 3;
					break;
				case 5:
					r = 119;
					break;
				default:
					r = 107;
					break;
				}
				// Each character is XORed with the block key combined with a value that cycles
				// every 7 positions.
				ch2[npos] = (char) (ch2[npos] ^ (key ^ r));
				npos++;
			} while (npos < ch2.length);

			String val = new String(ch2).intern();
			str[order++] = val;
			pos += ch;
			// The character right after a segment gives the next segment's length.
			if (pos < n) {
				ch = s.charAt(pos);
				continue;
			}
			// After the first block is used up, the state is reset with a new key, initial length
			// and block string, and the loop runs once more; ending the second block exits.
			if (secondBlock) {
				break;
			}
			s = "";
			n = "".length();
			ch = '#';
			pos = -1;
			key = 95;
			secondBlock = true;
		}
		strings = str;
	}

	/**
	 * Returns the given exception unchanged.
	 */
	private static IOException wrapException(IOException error) {
		return error;
	}
}
