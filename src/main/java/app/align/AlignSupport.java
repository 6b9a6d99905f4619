package app.align;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Vector3d;
import org.opencv.calib3d.Calib3d;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDMatch;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.features2d.BFMatcher;
import org.opencv.features2d.DescriptorMatcher;
import org.opencv.features2d.Feature2D;
import org.opencv.features2d.ORB;
import org.opencv.features2d.SIFT;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

import geom.Matrix4;
import unnamed.Log;

/** The OpenCV steps of the image aligner: features, matches, relative poses, and how well poses agree. */
public final class AlignSupport {

	/** The fewest matched points a relative pose is computed from. */
	private static final int MIN_MATCHES = 8;

	private AlignSupport() {
	}

	public static Feature2D createDetector(FeatureType type) {
		return type == FeatureType.ORB ? ORB.create() : SIFT.create();
	}

	public static DescriptorMatcher createMatcher(FeatureType type) {
		return BFMatcher.create(type == FeatureType.ORB ? Core.NORM_HAMMING : Core.NORM_L2, false);
	}

	/** An image of a folder, in grey; empty (with a warning) where it cannot be read. */
	public static Mat loadImage(Path dir, String name, int number) {
		Mat image = Imgcodecs.imread(dir.resolve(name).toString(), Imgcodecs.IMREAD_GRAYSCALE);
		if (image.empty()) {
			Log.logger.warn("image " + number + " cannot be read: " + dir.resolve(name));
		}
		return image;
	}

	/**
	 * The pose of an image relative to the best matching of the reference images (named by the pattern and their
	 * numbers in a folder): the reference with the most matched points (nearest-neighbour ratio test) wins, and the
	 * rotation and the direction of the translation come from the essential matrix. The image is tried at each scale
	 * in turn (divided by it) until one gives enough matches. The pose's image number is the reference's (-1 for none)
	 * and its score the number of points that agree with it.
	 */
	public static Pose estimatePose(Path dir, String pattern, int[] numbers, Feature2D detector, DescriptorMatcher matcher,
			Mat image, CameraMetadata metadata, float[] scales) {
		Pose best = new Pose(new Matrix4());
		if (image.empty()) {
			return best;
		}
		for (float scale : scales) {
			Mat scaled = new Mat();
			Imgproc.resize(image, scaled, new Size(image.cols() / scale, image.rows() / scale));
			MatOfKeyPoint keys = new MatOfKeyPoint();
			Mat descriptors = new Mat();
			detector.detectAndCompute(scaled, new Mat(), keys, descriptors);
			for (int number : numbers) {
				Mat reference = loadImage(dir, String.format(pattern, number), number);
				if (reference.empty() || descriptors.empty()) {
					continue;
				}
				Imgproc.resize(reference, reference, scaled.size());
				MatOfKeyPoint referenceKeys = new MatOfKeyPoint();
				Mat referenceDescriptors = new Mat();
				detector.detectAndCompute(reference, new Mat(), referenceKeys, referenceDescriptors);
				if (referenceDescriptors.empty()) {
					continue;
				}
				List<MatOfDMatch> pairs = new ArrayList<>();
				matcher.knnMatch(descriptors, referenceDescriptors, pairs, 2);
				List<Point> from = new ArrayList<>();
				List<Point> to = new ArrayList<>();
				org.opencv.core.KeyPoint[] k1 = keys.toArray();
				org.opencv.core.KeyPoint[] k2 = referenceKeys.toArray();
				for (MatOfDMatch pair : pairs) {
					org.opencv.core.DMatch[] m = pair.toArray();
					if (m.length == 2 && m[0].distance < 0.75f * m[1].distance) {
						from.add(scaledPoint(k1[m[0].queryIdx].pt, scale));
						to.add(scaledPoint(k2[m[0].trainIdx].pt, scale));
					}
				}
				if (from.size() < MIN_MATCHES || from.size() <= best.getScore()) {
					continue;
				}
				Pose pose = relativePose(from, to, metadata);
				if (pose != null && pose.getScore() > best.getScore()) {
					pose.setImageNumber(number);
					best = pose;
				}
			}
			if (best.getImageNumber() >= 0) {
				break;
			}
		}
		return best;
	}

	private static Point scaledPoint(Point point, float scale) {
		return new Point(point.x * scale, point.y * scale);
	}

	private static Pose relativePose(List<Point> from, List<Point> to, CameraMetadata metadata) {
		MatOfPoint2f p1 = new MatOfPoint2f(from.toArray(new Point[0]));
		MatOfPoint2f p2 = new MatOfPoint2f(to.toArray(new Point[0]));
		Mat camera = new Mat();
		metadata.getCameraMatrix().convertTo(camera, org.opencv.core.CvType.CV_64F);
		Mat mask = new Mat();
		Mat essential = Calib3d.findEssentialMat(p1, p2, camera, Calib3d.RANSAC, 0.999, 1.0, 1000, mask);
		if (essential.rows() != 3 || essential.cols() != 3) {
			return null;
		}
		Mat r = new Mat();
		Mat t = new Mat();
		int agreeing = Calib3d.recoverPose(essential, p1, p2, camera, r, t, mask);
		Matrix3d rotation = new Matrix3d();
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				rotation.setElement(row, column, r.get(row, column)[0]);
			}
		}
		Matrix4 matrix = new Matrix4();
		matrix.set(rotation, new Vector3d(t.get(0, 0)[0], t.get(1, 0)[0], t.get(2, 0)[0]), 1.0);
		Pose pose = new Pose(matrix);
		pose.setScore(agreeing);
		return pose;
	}

	/**
	 * The largest group of poses that agree: for each pose, the poses nearest to it (as many as asked); the group whose
	 * mean distance from its pose is the least wins.
	 */
	public static InlierSet findInliers(List<Pose> poses, int count) {
		double bestError = Double.MAX_VALUE;
		Set<Integer> best = new HashSet<>();
		for (Pose center : poses) {
			List<Pose> nearest = new ArrayList<>(poses);
			nearest.sort((a, b) -> Double.compare(distance(center, a, -1), distance(center, b, -1)));
			nearest = nearest.subList(0, Math.min(count, nearest.size()));
			double error = nearest.stream().mapToDouble(p -> distance(center, p, -1)).average().orElse(Double.MAX_VALUE);
			if (error < bestError) {
				bestError = error;
				best = new HashSet<>();
				for (Pose p : nearest) {
					best.add(p.getImageNumber());
				}
			}
		}
		return new InlierSet(bestError, best);
	}

	/** The indexes of the two poses farthest apart. */
	public static int[] pickPair(List<Pose> poses) {
		int[] pair = new int[] {0, Math.min(1, poses.size() - 1)};
		double farthest = -1;
		for (int i = 0; i < poses.size(); i++) {
			for (int j = i + 1; j < poses.size(); j++) {
				double d = distance(poses.get(i), poses.get(j), -1);
				if (d > farthest) {
					farthest = d;
					pair = new int[] {i, j};
				}
			}
		}
		return pair;
	}

	/** The distance between the positions of two poses, along one axis (0, 1 or 2) or (-1) in space. */
	public static double distance(Pose a, Pose b, int axis) {
		Vector3d d = a.getPosition();
		d.sub(b.getPosition());
		return axis < 0 ? d.length() : Math.abs(axis == 0 ? d.x : axis == 1 ? d.y : d.z);
	}

	public static double positionError(Matrix4 a, Matrix4 b) {
		Vector3d pa = new Vector3d();
		Vector3d pb = new Vector3d();
		a.get(pa);
		b.get(pb);
		pa.sub(pb);
		return pa.length();
	}

	/** The angle, in degrees, of the rotation from one pose's rotation to the other's. */
	public static double rotationError(Matrix4 a, Matrix4 b) {
		Matrix3d ra = new Matrix3d();
		Matrix3d rb = new Matrix3d();
		a.getRotationScale(ra);
		b.getRotationScale(rb);
		ra.transpose();
		ra.mul(rb);
		double cos = Math.max(-1, Math.min(1, (ra.m00 + ra.m11 + ra.m22 - 1) / 2));
		return Math.toDegrees(Math.acos(cos));
	}
}
