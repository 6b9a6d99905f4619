/*
 * Aligns a set of camera images against poses recorded in a text file and logs how well the two
 * agree. alignAll reads the recorded poses, then estimates a pose for each image in a fixed
 * shuffled order until at least five reliable estimates yield an inlier set with error below 0.6.
 * From two inliers it derives a uniform scale factor and a midpoint transform between the
 * estimated and recorded frames. It then re-estimates every image and logs position and rotation
 * errors against that transform. The static string table supplies the paths, patterns and log
 * fragments used throughout, so it must be filled before alignAll runs.
 */
package app.align;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;

import geom.Matrix4;
import unnamed.Checks;
import unnamed.Defaults;
import unnamed.Detail;
import unnamed.ImageFiles;
import unnamed.ImageFormat;
import unnamed.ImageWriter;
import unnamed.Log;
import unnamed.Project2;

public class ImageAligner {
    /**
     * Decoded text constants, indexed by position; filled once by the static initializer and then
     * only read.
     */
    private static final String[] strings;

    static {
        // The string table is kept as two xor-masked blobs of length-prefixed segments
        String[] table = new String[31];
        // Slots that no segment reaches keep this fill value instead of staying null.
        java.util.Arrays.fill(table, "");
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        // Each segment is preceded by one char holding its length, so the first segment's length
        // is seeded here and the following ones are read from the blob.
        char segmentLength = '!';
        int position = -1;
        int key = 23;
        boolean lastBlob = false;
        // Walks the current blob segment by segment; position points at a length char and is
        // advanced past it before the segment is read.
        while (blobLength > 0) {
            ++ position;
            char[] chars =
                    blob.substring(position, position + segmentLength).toCharArray();
            int k = 0;
            do {
                int mask;
                // The mask cycles through seven values by char index within the segment, combined
                // with the per-blob key, so the same char decodes differently at different
                // offsets.
                switch (k % 7) {
                    case 0:
                        mask = 48;
                        break;
                    case 1:
                        mask = 68;
                        break;
                    case 2:
                        mask = 51;
                        break;
                    case 3:
                        mask = 75;
                        break;
                    case 4:
                        mask = 83;
                        break;
                    case 5:
                        mask = 31;
                        break;
                    default:
                        mask = 115;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (key ^ mask));
                ++ k;
            } while (k < chars.length);
            // Segments fill table slots in the order they appear, first blob then second, so a
            // string's index is its order across both blobs.
            table[count++] = new String(chars).intern();
            // Skips over the segment just decoded; if the blob has more, the char there is the
            // next segment's length.
            if ((position += segmentLength) < blobLength) {
                segmentLength = blob.charAt(position);
                continue;
            }
            if (lastBlob) {
                break;
            }
            // Switches to the second blob with its own first length and key; lastBlob makes the
            // loop stop when that blob is used up.
            blob = "";
            blobLength = blob.length();
            segmentLength = '\u0013';
            position = -1;
            key = 93;
            lastBlob = true;
        }
        strings = table;
    }

    /**
     * Control runs in three phases: a search over shuffled images that stops at the first inlier
     * set good enough, a one-off scale and midpoint computation from two inliers, and a validation
     * pass over every recorded pose. Returns quietly if the pose file gives nothing or no inlier
     * set is accepted.
     */
    public static void alignAll() {
        ImageFiles.init();
        final java.nio.file.Path poseFile =
                java.nio.file.Paths.get(strings[6]);

        Map<Integer, PoseRecord> poses =
                readPoses(poseFile);
        if (Checks.isNullOrEmpty(poses)) {
            return;
        }

        List<Integer> imageNumbers =
                new ArrayList<Integer>(poses.keySet());
        // A seeded Random makes the shuffle, and so which images are tried first and where the
        // search stops, the same on every run.
        Collections.shuffle(
                imageNumbers, new Random(0));

        java.nio.file.Path matD =
                java.nio.file.Paths.get(strings[12]);
        String matchPattern =
                strings[0];
        java.nio.file.Path imageD =
                java.nio.file.Paths.get(strings[16]);
        String imageFormat =
                ImageFormat.JPG.getExtension();
        String imageTemplate =
                strings[10] + imageFormat;

        // Four distortion coefficients passed with the camera matrix and the FISHEYE model to
        // every pose estimate.
        MatOfFloat distCoeffs = new MatOfFloat(0.054477718f, 0.023057126f, -0.021910382f, 0.0056422194f);
        // Type 5 is OpenCV's single-channel 32-bit float; put fills the nine entries row by row.
        Mat cameraMatrix = new Mat(3, 3, 5);
        cameraMatrix.put(0, 0, 847f, 0f, 959.5f, 0f, 847f, 719.5f, 0f, 0f, 1f);

        CameraMetadata metadata = new CameraMetadata(
                cameraMatrix, distCoeffs, CameraModel.FISHEYE);

        // Passed to every estimatePose call together with scales; both arrays are shared by the
        // search and the validation pass.
        int[] imageScales = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};
        float[] scales = new float[] {1f, 2f, 4f};

        FeatureType type =
                FeatureType.SIFT;

        org.opencv.features2d.Feature2D detector =
                AlignSupport.createDetector(type);
        org.opencv.features2d.DescriptorMatcher matcher =
                AlignSupport.createMatcher(type);

        List
                <app.align.Pose> preprocessed =
                new ArrayList<Pose>();
        List
                <app.align.Pose> postprocessed =
                new ArrayList<Pose>();
        Set<Integer> inliers =
                null;
        int i = 0;
        // The label lets the inlier check break out of the loop with i left at the image that
        // completed the set; i is reused below as a plain counter.
        found: while (
                i < imageNumbers.size()
        ) {
            int imageNumber =
                    imageNumbers.get(i);
            Mat currentImage =
                    AlignSupport.loadImage(imageD,
                            String.format(imageTemplate, imageNumber),
                            imageNumber);

            // getImageNumber on the result is used as the number of the matched reference, which
            // selects the result file written next.
            app.align.Pose intermediate =
                    AlignSupport.estimatePose(
                            matD,
                            matchPattern,
                            imageScales,
                            detector,
                            matcher,
                            currentImage,
                            metadata,
                            scales);
            int imageLeastScale =
                    intermediate.getImageNumber();

            java.nio.file.Path resultPath =
                    matD.resolve(String.format(strings[17], imageLeastScale));
            ImageWriter writer =
                    new ImageWriter(resultPath);
            writer.write((Detail) null, (Project2) null, (Map) null);

            // Images whose estimate fails the reliability check are logged and add nothing to
            // either list, so the inlier search only ever sees reliable estimates.
            if (
                !intermediate.isReliable(5, -1.0)) {
                Log.LOGGER.info(strings[7] +
                        imageNumber + strings[27]);
            } else {
                Matrix4 intermediatePose =
                        intermediate.toMatrix();
                // Combines the pose held by the writer with the inverse of the estimated pose to
                // get this image's camera pose.
                Matrix4 currentPose =
                        Defaults.multiply(new Matrix4[] {
                                writer.getPose(),
                                Defaults.invert(
                                        intermediatePose)});
                Matrix4 imageSpherePose =
                        new app.align.Pose(poses.get(imageNumber).toTransform()).toMatrix();
                // Relates the estimated camera pose to the recorded pose for this image; these
                // transforms are what the inlier search compares.
                Matrix4 measureSphereTransform =
                        Defaults.multiply(new Matrix4[] {
                                currentPose,
                                Defaults.invert(
                                    imageSpherePose)});
                Log.LOGGER.info(strings[1] +
                        imageNumber + strings[11] +
                        intermediate.getImageNumber() + strings[14] +
                        intermediate.getScore() + strings[9] +
                        measureSphereTransform.toString());

                // Both poses are appended together, so index k in preprocessed and postprocessed
                // always refers to the same image; the filtering below depends on that pairing.
                app.align.Pose preprocessedCurrent =
                        new Pose(currentPose);
                preprocessedCurrent.setImageNumber(imageNumber);
                preprocessedCurrent.setScore(intermediate.getScore());

                app.align.Pose intermediateCurrent =
                        new Pose(measureSphereTransform);
                intermediateCurrent.setImageNumber(imageNumber);
                intermediateCurrent.setScore(intermediate.getScore());

                preprocessed.add(preprocessedCurrent);
                postprocessed.add(intermediateCurrent);
            }

            // The inlier search runs only once five reliable estimates exist and is repeated after
            // each further reliable image until its error falls below 0.6.
            if (postprocessed.size() >= 5) {
                InlierSet distro = AlignSupport.findInliers(
                        postprocessed, 5);
                Log.LOGGER.info(strings[2] +
                        distro.error);
                if (distro.error < 0.6) {
                    inliers = distro.inliers;
                    break found;
                }
            }
            ++ i;
        }
        // Null here means every image was tried without an accepted inlier set.
        if (inliers == null) {
            return;
        }
        List
                <app.align.Pose> preprocessedIn =
                new ArrayList<Pose>();
        List
                <app.align.Pose> postprocessedIn =
                new ArrayList<Pose>();
        // Keeps the two lists index-aligned by copying the same positions from both for each image
        // in the inlier set.
        for (
                i = 0;
                i < postprocessed.size();
                ++ i) {
            if (
            inliers.contains(postprocessed.get(i).getImageNumber())) {
                preprocessedIn.add(preprocessed.get(i));
                postprocessedIn.add(postprocessed.get(i));
            }
        }

        // Two indices into the inlier lists; both the estimated and recorded poses of the pair are
        // taken from those positions.
        int[] inIdx =
                AlignSupport.pickPair(
                        postprocessedIn);

        int inImageNumber0 =
                postprocessedIn.get(inIdx[0]).getImageNumber();
        int inImageNumber1 =
                postprocessedIn.get(inIdx[1]).getImageNumber();

        app.align.Pose preprocessedIn0 =
                preprocessedIn.get(inIdx[0]);
        app.align.Pose preprocessedIn1 =
                preprocessedIn.get(inIdx[1]);
        // The recorded poses of the pair, rebuilt from the pose file by their image numbers.
        app.align.Pose postprocessedIn0 =
                new Pose(poses.get(inImageNumber0).toTransform());
        app.align.Pose postprocessedIn1 =
                new Pose(poses.get(inImageNumber1).toTransform());

        // Scale between the estimated and the recorded distance of the chosen pair
        double preprocessedD =
                AlignSupport.distance(
                        postprocessedIn0,
                        postprocessedIn1, -1);
        double postprocessedD =
                AlignSupport.distance(
                        preprocessedIn0,
                        preprocessedIn1, -1);
        // For example, an estimated pair distance of 2.0 against a recorded distance of 4.0 gives
        // a factor of 0.5.
        double factor =
                postprocessedD / preprocessedD;
        // Uniform scaling by factor on all three axes with translation and the homogeneous term
        // unchanged.
        Matrix4 scalePose =
                new Matrix4(new double[] {
                        factor, 0, 0, 0,
                        0, factor, 0, 0,
                        0, 0, factor, 0,
                        0, 0, 0, 1});

        Matrix4 imageSpherePose0 =
                postprocessedIn0.toMatrix();
        Matrix4 imageSpherePose1 =
                postprocessedIn1.toMatrix();

        // Each pair member gives its own estimate of the scaled transform between its estimated
        // and recorded frames; the midpoint below blends the two.
        Matrix4 preprocessedIn0Transform =
                Defaults.multiply(new Matrix4[] {
                        preprocessedIn0.toMatrix(),
                        scalePose,
                        Defaults.invert(
                            imageSpherePose0)});
        Matrix4 preprocessedIn1Transform =
                Defaults.multiply(new Matrix4[] {
                        preprocessedIn1.toMatrix(),
                        scalePose,
                        Defaults.invert(
                            imageSpherePose1)});
        // The single transform used to predict every image's pose in the validation pass.
        Matrix4 midpointTransform =
                app.align.Pose.midpoint(
                        preprocessedIn0Transform,
                        preprocessedIn1Transform);

        app.align.Pose preprocessedIn0Result =
                new Pose(preprocessedIn0Transform);
        app.align.Pose preprocessedIn1Result =
                new Pose(preprocessedIn1Transform);
        app.align.Pose midpointResult =
                new Pose(midpointTransform);

        Log.LOGGER.info(strings[28] +
                inImageNumber0 + strings[15] +
                preprocessedIn0Result.describe());
        Log.LOGGER.info(strings[26] +
                inImageNumber1 + strings[20] +
                preprocessedIn1Result.describe());
        Log.LOGGER.info(strings[4] +
                midpointResult.describe());

        // Visits every recorded pose key in ascending order, because readPoses returns a TreeMap,
        // whether or not the image was used in the search.
        for (
                int match : poses.keySet()) {
            int imageNumber =
                    match;
            Mat currentImage =
                    AlignSupport.loadImage(imageD,
                            String.format(imageTemplate, imageNumber),
                            imageNumber);

            app.align.Pose intermediate =
                    AlignSupport.estimatePose(
                            matD,
                            matchPattern,
                            imageScales,
                            detector,
                            matcher,
                            currentImage,
                            metadata,
                            scales);
            int imageLeastScale =
                    intermediate.getImageNumber();

            java.nio.file.Path resultPath =
                    matD.resolve(
                            String.format(strings[5], imageLeastScale));
            ImageWriter writer =
                    new ImageWriter(resultPath);
            writer.write((Detail) null, (Project2) null, (Map) null);
            // Only reliable estimates are compared; the others are logged with 999999 in place of
            // both errors.
            if (
            intermediate.isReliable(5, -1.0)) {
                Matrix4 intermediatePose =
                        intermediate.toMatrix();
                Matrix4 currentPose =
                        Defaults.multiply(new Matrix4[] {
                                writer.getPose(),
                                Defaults.invert(
                                        intermediatePose)});
                Matrix4 imageSpherePose =
                        new app.align.Pose(poses.get(imageNumber).toTransform()).toMatrix();
                // Predicts the camera pose from the recorded pose through the midpoint transform,
                // undoing the scale applied when the midpoint was built.
                Matrix4 measureSphereTransform =
                        Defaults.multiply(new Matrix4[] {
                                midpointTransform,
                                imageSpherePose,
                                Defaults.invert(
                                        scalePose)});
                // Position and rotation differences between the estimated camera pose and the one
                // predicted from the recorded pose.
                double r0 =
                        AlignSupport.positionError(currentPose,
                        measureSphereTransform);
                double r1 =
                        AlignSupport.rotationError(currentPose,
                        measureSphereTransform);
                Log.LOGGER.info(strings[25] +
                        imageNumber + strings[22] +
                        intermediate.getImageNumber() + strings[21] +
                        intermediate.getScore() + strings[8] +
                        r0 + strings[18] +
                        r1);
            } else {
                Log.LOGGER.info(strings[29] +
                        imageNumber + strings[22] +
                        intermediate.getImageNumber() + strings[21] +
                        intermediate.getScore() + strings[30] +
                        999999 + strings[13] +
                        999999);
            }
        }
    }

    /**
     * Builds a map from the number captured on each image's photo line to a record holding the
     * info-line number, nine pose values and three coordinates. Returns null if the file cannot be
     * read. A later record with the same match number replaces an earlier one.
     */
    private static Map<Integer, PoseRecord> readPoses(
            java.nio.file.Path poseFile) {
        Map<Integer, PoseRecord> assignments =
                new TreeMap<Integer, PoseRecord>();
        String pack =
                null;
        try {
            // The bytes are decoded with the platform default charset.
            pack = new String(
                    java.nio.file.Files.readAllBytes(poseFile));
        } catch (java.io.IOException e) {
            Log.LOGGER.error(Log.stackTrace(e));
            return null;
        }
        // Normalizes one separator sequence to newlines so the line patterns below can match.
        pack = pack.replace(strings[23], "\n");

        java.util.regex.Pattern pattern =
                java.util.regex.Pattern.compile(strings[3]);

        java.util.regex.Matcher infoLines =
                pattern.matcher(pack);
        // Each match of the info pattern is one image record; group 1 is its number.
        while (
            infoLines.find()) {
            int imageNumber =
                    Integer.parseInt(infoLines.group(1));
            double[] poseSeed =
                    new double[9];
            for (
                    int i = 0; i < poseSeed.length; ++ i) {
                // Groups 2 to 10 hold the nine pose values, in order.
                poseSeed[i] = Double.parseDouble(infoLines.group(2 + i));
            }
            double[] coordSeed =
                    new double[3];
            for (
                    int i = 0; i < coordSeed.length; ++ i) {
                // Groups 11 to 13 hold the three coordinates.
                coordSeed[i] = Double.parseDouble(infoLines.group(11 + i));
            }

            // The photo-line pattern is built around this image's number and searched from the
            // start of the text, so the first photo line for that number is used.
            java.util.regex.Matcher photoLine =
                    java.util.regex.Pattern.
                            compile(strings[24] + imageNumber + strings[19]).
                            matcher(pack);
            photoLine.find();
            int matchNumber =
                    Integer.parseInt(photoLine.group(2));
            // The key is the photo-line number, not the info-line number; alignAll uses these keys
            // as image numbers for loading and lookup.
            assignments.put(
                    matchNumber, new PoseRecord(
                            imageNumber, matchNumber, poseSeed, coordSeed));
        }
        return assignments;
    }
}
