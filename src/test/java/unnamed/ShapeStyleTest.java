/*
 * Checks that a ShapeStyle survives a round trip through the text it writes. The written helper
 * renders a style into a string, and the string constructor builds a new style from that string.
 * Comparing the two renderings checks every written field at once. A few getters and the
 * translucent preset colours are also checked, the colours through the copy constructor as well.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

class ShapeStyleTest {

	/**
	 * The PrintWriter flushes on each line, so the StringWriter holds everything write produced,
	 * and that text is what the string constructor reads.
	 */
	private static String written(ShapeStyle style) {
		StringWriter text = new StringWriter();
		style.write(new PrintWriter(text, true));
		return text.toString();
	}

	@Test
	void writtenStyleReadsBack() {
		ShapeStyle style = new ShapeStyle(PatchMode.DEMO_PATCH).setKind((byte) 3).setThickness(42.5f).setOpacity(0.75f)
				.setFillColor(new Color(10, 20, 30)).setStrokeColor(new Color(200, 100, 0)).setOffsetX(-0.5f)
				.setOffsetY(2.5f).setRadius(3.5f).setAnchor((byte) 1).setPivot((byte) 99);

		ShapeStyle read = new ShapeStyle(PatchMode.DEMO_PATCH, written(style));

		// Comparing the written forms covers every setter above, including the negative x offset
		// and the pivot of 99.
		assertEquals(written(style), written(read));
		assertEquals(new Color(200, 100, 0), read.getStrokeColor());
		assertEquals(3.5f, read.getRadius());
		assertEquals(99, read.getPivot());
	}

	/** The preset colours are translucent: read back from the written line, or copied, they keep their transparency. */
	@Test
	void translucentColoursKeepTheirTransparency() {
		ShapeStyle style = new ShapeStyle(PatchMode.DEMO_PATCH);

		assertEquals(style.getFillColor(), new ShapeStyle(PatchMode.DEMO_PATCH, written(style)).getFillColor());
		assertEquals(style.getStrokeColor(), new ShapeStyle(style).getStrokeColor());
	}
}
