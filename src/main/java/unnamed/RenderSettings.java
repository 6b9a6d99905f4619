package unnamed;

/** How an imported scan or image is rendered: as a virtual scan, points of interest, a UHD image or a panorama. */
public enum RenderSettings {
	VIRTUAL, POI, UHD, PANO
}
