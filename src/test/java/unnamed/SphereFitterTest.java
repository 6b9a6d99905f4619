package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SphereFitterTest {

	/** The self test fits its noisy unit sphere: the algebraic and the constrained fit report an error of the noise's size. */
	@Test
	void mainFitsTheSyntheticSphere() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			SphereFitter.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		List<Double> errors = new ArrayList<>();
		for (String line : printed.toString().split("\\R")) {
			if (line.startsWith("null")) {
				// radius and error are read under one (hidden) key: the same number twice
				String numbers = line.substring(4);
				errors.add(Double.parseDouble(numbers.substring(0, numbers.length() / 2)));
			}
		}
		assertEquals(2, errors.size());
		for (double error : errors) {
			assertTrue(error > 0 && error < 0.001, "error " + error);
		}
	}

	/** Four points give the sphere through them; the least-squares fit of many finds centre and radius; three are refused. */
	@Test
	void fitsPointsExactlyAndByLeastSquares() {
		List<Sample> four = List.of(new SamplePoint(3, 2, 1), new SamplePoint(1, 4, 1), new SamplePoint(1, 2, 3), new SamplePoint(-1, 2, 1));
		SphereFitter exact = new SphereFitter();
		assertTrue(exact.fitPoints(four));
		assertArray(new double[] { 1, 2, 1, 2 }, exact.getParameters(), 1e-9);
		assertEquals(0, exact.computeError(), 1e-9);

		List<Sample> many = new ArrayList<>();
		for (int i = 0; i < 200; i++) {
			double t = i * 0.7, p = Math.sin(i * 1.3) * 1.4;
			many.add(new SamplePoint(5 + 3 * Math.cos(t) * Math.cos(p), -2 + 3 * Math.sin(t) * Math.cos(p), 4 + 3 * Math.sin(p)));
		}
		SphereFitter fit = new SphereFitter();
		assertTrue(fit.fitPoints(many));
		assertArray(new double[] { 5, -2, 4, 3 }, fit.getParameters(), 1e-6);

		assertEquals(false, new SphereFitter().fitPoints(four.subList(0, 3)));
	}

	private static void assertArray(double[] expected, double[] actual, double tolerance) {
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], actual[i], tolerance, "parameter " + i);
		}
	}
}
