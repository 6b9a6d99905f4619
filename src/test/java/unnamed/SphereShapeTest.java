package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import geom.Point3;
import geom.Point32;
import geom.Vec3;

class SphereShapeTest {

	private static SphereShape sphere(float x, float y, float z, double radius) {
		SphereShape sphere = new SphereShape(null, null);
		sphere.placeAt(new Point32(x, y, z));
		sphere.setSize(radius, false);
		sphere.rebuild();
		return sphere;
	}

	/** Area and volume follow the radius; a volume given sets the radius; both are read-only in the tables. */
	@Test
	void areaAndVolumeFollowTheRadius() {
		SphereShape sphere = sphere(1, 2, 3, 2);
		assertEquals(4 * Math.PI * 4, sphere.getArea(false), 1e-4);
		UnitConversion<?> volume = (UnitConversion<?>) sphere.getPropertyValue(SphereProperty.VOLUME);
		assertEquals(4 * Math.PI * 8 / 3, volume.doubleValue(), 1e-4);
		assertEquals(EditState.READ_ONLY, sphere.getPropertyAccess(SphereProperty.VOLUME, null));

		sphere.setPropertyValue(SphereProperty.VOLUME, new UnitConversion<>(VolumeUnit.METRE3, 4 * Math.PI * 27 / 3), false);
		assertEquals(3f, sphere.radiusValue(false), 1e-4);
	}

	/** A point inside is contained, one outside not; a ray through the centre meets the sphere at its near side. */
	@Test
	void containsPointsAndMeetsRays() {
		SphereShape sphere = sphere(1, 2, 3, 2);
		assertTrue(sphere.containsPoint(2, 2, 3));
		assertFalse(sphere.containsPoint(3.5, 2, 3));
		assertEquals(1, sphere.distanceTo(4, 2, 3), 1e-6);

		BasicSurfacePoint hit = (BasicSurfacePoint) sphere.intersect(new Point3(-5, 2, 3), new Vec3(1, 0, 0));
		assertNotNull(hit);
		assertEquals(new Point32(-1f, 2f, 3f), hit.getPosition());
		assertNull(sphere.intersect(new Point3(-5, 10, 3), new Vec3(1, 0, 0)));
	}

	/** The attribute lines it writes hold its radius and centre. */
	@Test
	void describesRadiusAndCentre() {
		SphereShape sphere = sphere(1, 2, 3, 2);
		assertTrue(sphere.describeAttributes().contains("2.0"));
		assertTrue(sphere.describeAttributes().contains("1.0 2.0 3.0"));
	}
}
