package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import geom.Point2;
import org.junit.jupiter.api.Test;

class SettingsLoaderTest {

	/** Loading the display settings keeps them as the current ones; what they leave out keeps its default. */
	@Test
	void readsDisplaySettingsWithDefaults() {
		Context2 config = new Context2();
		SettingsLoader.loadConfig(config);
		assertSame(config, SettingsLoader.currentConfig);
		assertEquals(18, SettingsLoader.getRetryCountA());
		assertEquals("50", SettingsLoader.formatRangeByKey(null));
		assertEquals("30-20", SettingsLoader.formatRange(new Point2(-0.02, 0.03)));
	}

	/** Two items of one group find each other as alternates and by their group's value; an item alone has none. */
	@Test
	void findsAlternateInGroup() {
		SphereShape first = new SphereShape();
		SphereShape second = new SphereShape();
		SphereShape alone = new SphereShape();
		first.setProperty("", "g1", false);
		second.setProperty("", "g1", false);
		alone.setProperty("", "g2", false);
		ItemGroup group = new ItemGroup();
		group.getItems().addAll(List.of(first, second, alone));
		SettingsLoader.entriesCt.add(group);
		SettingsLoader.markCacheDirty();
		try {
			assertSame(second, SettingsLoader.findAlternate(first));
			assertSame(first, SettingsLoader.findAlternate(second));
			assertNull(SettingsLoader.findAlternate(alone));
			assertEquals(List.of(first, second), SettingsLoader.findByKeyValue("g1"));
		} finally {
			SettingsLoader.entriesCt.remove(group);
			SettingsLoader.markCacheDirty();
		}
	}
}
