package unnamed;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.nio.file.Path;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.videoio.VideoWriter;
import org.opencv.videoio.Videoio;

/**
 * Records a canvas's drawing area to a video file (Motion-JPEG in AVI) while it runs, at a fixed frame rate; when it
 * is finished the file is closed away from the event thread, and the progress (100 when done) is reported. The video
 * is written beside the target as an .avi file (the only name the writer takes) and moved to the target when done.
 */
public class RecordingSession {

	private static final double FRAME_RATE = 10;

	private Canvas canvas;

	private final Consumer<Float> reporter;

	private VideoWriter writer;

	private Path target;

	private Path written;

	private Timer timer;

	private int width;

	private int height;

	public RecordingSession(Canvas canvas, Consumer<Float> reporter) {
		this.canvas = canvas;
		this.reporter = reporter;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	/** Opens the video file at the canvas's size and starts taking frames; false where the file cannot be written. */
	public boolean start(Path path) {
		ImageFiles.init();
		DrawingArea area = canvas.getDrawingArea();
		width = Math.max(2, area.getWidth()) & ~1;
		height = Math.max(2, area.getHeight()) & ~1;
		target = path;
		written = path.resolveSibling(path.getFileName() + ".avi");
		writer = new VideoWriter(written.toString(), Videoio.CAP_OPENCV_MJPEG, VideoWriter.fourcc('M', 'J', 'P', 'G'), FRAME_RATE, new Size(width, height));
		if (!writer.isOpened()) {
			Log.logger.error("cannot write " + path);
			writer = null;
			return false;
		}
		captureFrame();
		timer = new Timer((int) (1000 / FRAME_RATE), e -> captureFrame());
		timer.start();
		return true;
	}

	private void captureFrame() {
		if (writer == null) {
			return;
		}
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g = image.createGraphics();
		DrawingArea area = canvas.getDrawingArea();
		if (area.getWidth() > 0 && area.getHeight() > 0) {
			g.scale((double) width / area.getWidth(), (double) height / area.getHeight());
		}
		area.paint(g);
		g.dispose();
		Mat frame = new Mat(height, width, CvType.CV_8UC3);
		frame.put(0, 0, ((DataBufferByte) image.getRaster().getDataBuffer()).getData());
		writer.write(frame);
		frame.release();
	}

	/** Stops taking frames and closes the file; false where no recording runs. */
	public boolean finish() {
		if (writer == null) {
			return false;
		}
		timer.stop();
		VideoWriter closing = writer;
		writer = null;
		new Thread(() -> {
			closing.release();
			try {
				if (!written.equals(target)) {
					java.nio.file.Files.move(written, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				}
			} catch (java.io.IOException e) {
				Log.logger.error(Log.describe(e));
			}
			SwingUtilities.invokeLater(() -> reporter.accept(100f));
		}, "recording").start();
		return true;
	}
}
