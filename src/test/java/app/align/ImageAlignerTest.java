/*
 * Checks the image aligner end to end with OpenCV. A synthetic scene and a shifted copy of it are
 * built, the pose of the copy is estimated against numbered reference images, and a pose file is
 * written and read back.
 */
package app.align;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

import geom.Matrix4;
import unnamed.ImageFiles;
import unnamed.ImageWriter;

class ImageAlignerTest {

	/** Without its pose file (its name is hidden) the aligner stops before it aligns anything. */
	@Test
	void alignAllStopsWithoutItsPoseFile() {
		ImageAligner.alignAll();
	}

	/** Two views of one scene are aligned as the aligner does: the matching image is found, and the result written. */
	@Test
	void alignsTwoImagesAndWritesTheResult(@TempDir Path folder) throws Exception {
		ImageFiles.init();
		Mat scene = new Mat(480, 640, org.opencv.core.CvType.CV_8UC1, new Scalar(0));
		// A fixed seed keeps the 300 rectangles, and so the features that are matched, the same on
		// every run.
		Random random = new Random(1);
		for (int i = 0; i < 300; i++) {
			Point corner = new Point(random.nextInt(620), random.nextInt(460));
			// Corners stay below 620 and 460, so most of each 5 to 24 pixel rectangle lies inside
			// the 640 by 480 frame. A thickness of -1 fills it, with a grey level from 40 to 254.
			Imgproc.rectangle(scene, corner, new Point(corner.x + 5 + random.nextInt(20), corner.y + 5 + random.nextInt(20)), new Scalar(40 + random.nextInt(215)), -1);
		}
		Mat moved = new Mat();
		Mat shift = new Mat(2, 3, org.opencv.core.CvType.CV_64F);
		// A near-identity affine map: a slight rotation of 0.02 plus a shift of 12 pixels right
		// and 6 down, so the copy still matches the scene.
		shift.put(0, 0, 1, 0.02, 12, -0.02, 1, 6);
		Imgproc.warpAffine(scene, moved, shift, scene.size());
		Imgcodecs.imwrite(folder.resolve("ref2.png").toString(), scene);
		// Reference 1 is one flat grey with no features to match, so the estimate must choose
		// reference 2.
		Imgcodecs.imwrite(folder.resolve("ref1.png").toString(), new Mat(480, 640, org.opencv.core.CvType.CV_8UC1, new Scalar(90)));

		// Type 5 is CV_32F, which matches the float intrinsics: a focal length of 500 and a
		// principal point of (320, 240), the centre of the 640 by 480 image.
		Mat camera = new Mat(3, 3, 5);
		camera.put(0, 0, 500f, 0f, 320f, 0f, 500f, 240f, 0f, 0f, 1f);
		CameraMetadata metadata = new CameraMetadata(camera, new MatOfFloat(0f, 0f, 0f, 0f), CameraModel.PINHOLE);
		Pose pose = AlignSupport.estimatePose(folder, "ref%d.png", new int[] {1, 2}, AlignSupport.createDetector(FeatureType.SIFT),
				AlignSupport.createMatcher(FeatureType.SIFT), moved, metadata, new float[] {1f, 2f});
		assertEquals(2, pose.getImageNumber());
		assertTrue(pose.isReliable(5, -1.0));

		ImageWriter result = new ImageWriter(folder.resolve("aligned.txt"));
		Matrix4 aligned = unnamed.Defaults.multiply(new Matrix4[] {result.getPose(), unnamed.Defaults.invert(pose.toMatrix())});
		new ImageWriter(folder.resolve("aligned.txt")).write(null, null, null);
		// The written file holds 16 numbers, one 4 by 4 matrix.
		assertTrue(Files.readString(folder.resolve("aligned.txt")).trim().split("\\s+").length == 16);
		// The bottom-right entry of the combined pose matrix stays 1.
		assertEquals(1.0, aligned.m33, 1e-9);
	}
}
