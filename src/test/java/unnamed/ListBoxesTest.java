/*
 * Checks the language combo's fallback for an unknown code and the font combo's list of recently
 * chosen fonts, which are put ahead of the full list of font families.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.GraphicsEnvironment;

import org.junit.jupiter.api.Test;

class ListBoxesTest {

	@Test
	void languagesSelectByCodeAndRecentFontsOnTop() {
		GroupedComboBox languages = new GroupedComboBox();
		assertEquals(3, languages.getItemCount());
		// Starting from index 2 makes the fallback to index 0 visible.
		languages.setSelectedIndex(2);
		// an unknown code falls back to the default language (the first group)
		languages.selectByKey("XX");
		assertEquals(0, languages.getSelectedIndex());
		// The selected key is the third element of the item's string array.
		assertEquals(((String[]) languages.getItemAt(0))[2], languages.getSelectedKey());

		FontComboBox fonts = new FontComboBox();
		int families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames().length;
		assertEquals(families, fonts.getItemCount());
		fonts.selectFont("Serif");
		fonts.selectFont("Monospaced");
		assertEquals("Monospaced", fonts.getSelectedFontName());
		// The font chosen last comes first; the two recent fonts and an unnamed entry after them
		// add three items to the family count.
		assertEquals("Monospaced", ((FontItem) fonts.getItemAt(0)).name);
		assertEquals("Serif", ((FontItem) fonts.getItemAt(1)).name);
		assertEquals(null, ((FontItem) fonts.getItemAt(2)).name);
		assertEquals(families + 3, fonts.getItemCount());
	}
}
