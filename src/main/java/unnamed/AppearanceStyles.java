/*
 * Supplies shared Java 3D rendering styles: named colours, 2D text and alpha-composite settings,
 * and cached attribute objects that are combined into Appearance instances. The static
 * loadSettings method copies optional numeric and colour properties into static fields, and each
 * constructor reads those fields while filling the per-instance attribute caches and the static
 * colour maps under keys taken from the decoded lookup table. getAppearance turns a selection
 * state and key parts into a string key through AppearanceSpec, builds the Appearance from the
 * caches once, and reuses it. getStateAppearance adds per-call transparency or wireframe on a
 * clone. Call loadSettings before constructing an instance, or the constructor uses the default
 * field values and null axis colours.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TextureAttributes;
import org.jogamp.java3d.TransparencyAttributes;
import geom.RgbColor;

/**
 * Every cached Appearance is shared by all callers that ask for the same key, so callers must
 * clone one before changing it, as getStateAppearance does.
 */
public class AppearanceStyles {

	/** Decoded lookup strings. */
	private static final String[] lookupStrings;

	static {
		// The table has 105 slots, filled with "" first so that any slot the decode loop does not
		// reach holds an empty string rather than null.
		String[] strings = new String[105];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// The first segment length comes from this char value; after that, each segment's length
		// is read from the packed character just past the previous segment.
		int segmentLength = '\u0011';
		int key = 100;
		boolean lastPart = false;
		int index = -1;
		java.util.Arrays.fill(strings, "");
		// Decoding runs in two parts, each with its own packed text, first segment length and key;
		// lastPart stops the loop after the second part runs out.
		while (packedLength > 0) {
			index++;
			// The index is incremented before slicing because the loop reserves one length
			// character in front of each segment; at the end of a part, index is reset to -1 for
			// this reason.
			char[] chars = packed.substring(index, index + segmentLength).toCharArray();
			int i = 0;
			// XOR each character with the part key and a rotating seven-value mask.
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 16;
					break;
				case 1:
					mask = 40;
					break;
				case 2:
					mask = 73;
					break;
				case 3:
					mask = 28;
					break;
				case 4:
					mask = 88;
					break;
				case 5:
					mask = 109;
					break;
				default:
					mask = 28;
					break;
				}
				// The key and the mask are combined before the XOR, so each character is flipped
				// by key ^ mask for its position modulo 7.
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			// Interning makes every decoded entry the canonical String instance, so later lookups
			// can compare it with equals or by identity at no extra cost.
			strings[count++] = new String(chars).intern();
			index += segmentLength;
			// If a length character remains inside the current part, it becomes the next segment
			// length. Otherwise the loop switches to the second part, or ends if that part is
			// already done.
			if (index < packedLength) {
				segmentLength = packed.charAt(index);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = "".length();
			segmentLength = '\u001d';
			key = 89;
			lastPart = true;
			index = -1;
		}
		// The table is published only after both parts are decoded, so every later static
		// initializer and method sees the complete array.
		lookupStrings = strings;
	}

	/**
	 * Each colour is available both as an AWT Color for 2D drawing and as an RgbColor vector for
	 * Java 3D materials, and both are taken from the same NamedColor constant.
	 */
	public static final Color whiteColor = NamedColor.COLOR_WHITE.getColor();
	public static final RgbColor whiteVector = NamedColor.COLOR_WHITE.getVector();
	public static final Color redColor = NamedColor.COLOR_RED.getColor();
	public static final RgbColor redVector = NamedColor.COLOR_RED.getVector();
	public static final Color greenColor = NamedColor.COLOR_GREEN.getColor();
	public static final RgbColor greenVector = NamedColor.COLOR_GREEN.getVector();
	public static final Color blueColor = NamedColor.COLOR_BLUE.getColor();
	public static final RgbColor blueVector = NamedColor.COLOR_BLUE.getVector();
	public static final Color yellowColor = NamedColor.COLOR_YELLOW.getColor();
	public static final RgbColor yellowVector = NamedColor.COLOR_YELLOW.getVector();
	public static final Color lightGrayColor = NamedColor.COLOR_LIGHT_GRAY.getColor();
	public static final RgbColor lightGrayVector = NamedColor.COLOR_LIGHT_GRAY.getVector();
	public static final Color darkGrayColor = NamedColor.COLOR_DARK_GRAY.getColor();
	public static final RgbColor darkGrayVector = NamedColor.COLOR_DARK_GRAY.getVector();
	public static final Color blackColor = NamedColor.COLOR_BLACK.getColor();
	public static final RgbColor blackVector = NamedColor.COLOR_BLACK.getVector();

	/**
	 * Built once per instance in the constructor, for the unselected state, and stored outside
	 * appearanceCache.
	 */
	public Appearance defaultAppearance;

	/** Text attributes for creating text images. */
	public static final Hashtable<TextAttribute, Object> textAttributes = new Hashtable<>();
	static {
		// The font family comes from the decoded table; the foreground and size are fixed at white
		// and 15 points.
		textAttributes.put(TextAttribute.FAMILY, lookupStrings[11]);
		textAttributes.put(TextAttribute.FOREGROUND, Color.WHITE);
		textAttributes.put(TextAttribute.SIZE, Float.valueOf(15.0f));
	}

	/**
	 * Public level constants for callers; no method shown here reads them.
	 */
	public static final int HIGHLIGHT_LEVEL = 5;

	public static final int BASE_LEVEL = 0;

	/** Alpha composite at 50% opacity. */
	public static final Composite halfAlphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);

	/** Alpha composite at 20% opacity. */
	public static final Composite lowAlphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f);

	/** The composites of markers drawn plain (half see-through) and strong (opaque). */
	public static final Composite plainComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
	public static final Composite strongComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f);

	/** Alpha composite at 10% opacity. */
	public static final Composite faintAlphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1f);

	public static final int LABEL_SIZE = 12;

	public static final int SMALL_SIZE = 6;

	public static final int ICON_SIZE = 4;

	public static final int LARGE_SIZE = 12;

	/**
	 * Per-instance attribute objects created by the constructor; lineAttributes and
	 * renderingAttributes are the ones passed into every buildAppearance call.
	 */
	private LineAttributes lineAttributes = null;
	private Material material = null;
	private ColoringAttributes coloringAttributes = null;
	private RenderingAttributes renderingAttributes = null;
	private TextureAttributes textureAttributes = null;
	/**
	 * Static rendering defaults that loadSettings may overwrite. The constructor reads shininess
	 * and the alpha-test values when it runs, and buildAppearance reads the width fields and
	 * shininess on every call.
	 */
	private static float maxWidth = 1.0f;
	private static int alphaTestFunction = 2;
	private static float alphaTestValue = 1.0f;
	/**
	 * Public, mutable scale factors that any caller can change.
	 */
	public static float selectionScale = 1.0f;
	public static float hoverScale = 2.0f;
	public static float maxScale = 5.0f;

	/** Application properties map. */
	private Context2 properties = new Context2();

	// Default color
	public static Color selectedColor = whiteColor;
	public static RgbColor selectedVector = whiteVector;
	/**
	 * Returned by resolveDefaultVector when it finds no override, the state is not
	 * SELECTED_VERTEX, and no default colour is given.
	 */
	public static RgbColor defaultVector = blueVector;
	private static float ambientIntensity = 1.0f;
	private static float diffuseIntensity = 1.0f;
	private static float specularIntensity = 1.0f;
	private static float emissiveIntensity = 1.0f;
	private static float baseWidth = 1.0f;
	private static float defaultWidth = 1.0f;
	private static float shininess = 64.0f;

	/** Cache of transparency attributes for reuse. */
	private Map<String, TransparencyAttributes> transparencyCache = new HashMap<>();
	/**
	 * Attribute caches keyed by the decoded style strings. Each value is a deep clone made by the
	 * cache methods below, and a repeated key replaces the earlier entry.
	 */
	private Map<String, PolygonAttributes> polygonCache = new HashMap<>();
	private Map<String, LineAttributes> lineCache = new HashMap<>();
	private Map<String, PointAttributes> pointCache = new HashMap<>();
	private Map<String, Material> materialCache = new HashMap<>();
	private Map<String, Appearance> appearanceCache = new HashMap<>();

	/**
	 * Returns a new, empty Appearance with no attributes set.
	 */
	public static Appearance createAppearance() {
		return new Appearance();
	}

	/**
	 * Prefers the exact NamedColor whose vector equals the input, so standard colours come back as
	 * their canonical Color objects rather than as new instances.
	 */
	public static Color findNamedColor(RgbColor vector) {
		for (NamedColor color : NamedColor.values()) {
			if (color.getVector().equals(vector))
				return color.getColor();
		}
		// Components are scaled by 255 and truncated, not rounded, so 0.5 becomes 127. A component
		// outside 0..1 gives a value outside 0..255, and the Color constructor then throws
		// IllegalArgumentException.
		int r = (int) (vector.x * 0xFF);
		int g = (int) (vector.y * 0xFF);
		int b = (int) (vector.z * 0xFF);
		return new Color(r, g, b);
	}

	/**
	 * Cache material attributes by their string key.
	 *
	 * @param source
	 *            material attributes to cache
	 * @param key
	 *            string key for caching
	 */
	private void cacheMaterial(Material source, String key) {
		// The deep clone lets the constructor reuse and keep changing one source object while
		// caching it under several keys; each key gets its own independent copy.
		Material copy = (Material) source.cloneNodeComponent(true);
		materialCache.put(key, copy);
	}

	/**
	 * Cache point attributes by their string key.
	 *
	 * @param source
	 *            point attributes to cache
	 * @param key
	 *            string key for caching
	 */
	private void cachePointAttributes(PointAttributes source, String key) {
		PointAttributes copy = (PointAttributes) source.cloneNodeComponent(true);
		pointCache.put(key, copy);
	}

	/**
	 * Cache line attributes by their string key.
	 *
	 * @param source
	 *            line attributes to cache
	 * @param key
	 *            string key for caching
	 */
	private void cacheLineAttributes(LineAttributes source, String key) {
		LineAttributes copy = (LineAttributes) source.cloneNodeComponent(true);
		lineCache.put(key, copy);
	}

	/**
	 * Cache transparency attributes by their string key.
	 *
	 * @param source
	 *            transparency attributes to cache
	 * @param key
	 *            string key for caching
	 */
	private void cacheTransparency(TransparencyAttributes source, String key) {
		TransparencyAttributes copy = (TransparencyAttributes) source.cloneNodeComponent(true);
		transparencyCache.put(key, copy);
	}

	/**
	 * Cache polygon attributes by their string key.
	 *
	 * @param source
	 *            polygon attributes to cache
	 * @param key
	 *            string key for caching
	 */
	private void cachePolygonAttributes(PolygonAttributes source, String key) {
		PolygonAttributes copy = (PolygonAttributes) source.cloneNodeComponent(true);
		polygonCache.put(key, copy);
	}

	/**
	 * Changes the cached TransparencyAttributes in place, so every key in transparencyCache
	 * receives the same value; null entries are skipped.
	 */
	private void setAllTransparency(float transparency) {
		for (Map.Entry<String, TransparencyAttributes> entry : transparencyCache.entrySet()) {
			TransparencyAttributes attributes = entry.getValue();
			if (attributes == null) {
				continue;
			}

			attributes.setTransparency(transparency);
		}
	}

	/**
	 * Static maps that every constructor call writes into, so all instances share them.
	 * namedVectors feeds resolveSelectedVector and resolveColor, diffuseOverrides feeds
	 * resolveDiffuseVector, and colorOverrides feeds resolveDefaultVector.
	 */
	public static Map<String, RgbColor> namedVectors = new HashMap<>();
	public static Map<String, RgbColor> diffuseOverrides = new HashMap<>();
	public static Map<String, RgbColor> colorOverrides = new HashMap<>();

	/**
	 * A later put with the same key replaces the earlier vector.
	 */
	private static void putNamedVector(RgbColor vector, String key) {
		namedVectors.put(key, vector);
	}

	public static void putOverrideVector(RgbColor vector, String key) {
		diffuseOverrides.put(key, vector);
	}

	/**
	 * Checks the sources in this order: the appearance's material diffuse colour, then
	 * diffuseOverrides for the key, then defaultColor scaled to 0..1. The state argument does not
	 * affect the result.
	 */
	public static RgbColor resolveDiffuseVector(SelectionState state, String additionalKey, Color defaultColor,
			Appearance appearance) {
		// Reading the diffuse colour writes into a new vector, so the material is never handed out
		// to the caller.
		if (appearance != null) {
			Material mat = appearance.getMaterial();
			if (mat != null) {
				RgbColor vec = new RgbColor();
				mat.getDiffuseColor(vec);
				return vec;
			}
		}
		RgbColor vec = null;
		// A key mapped to null falls through to the default colour, the same as a missing key.
		if (diffuseOverrides.containsKey(additionalKey)) {
			vec = diffuseOverrides.get(additionalKey);
		}
		if (vec != null) {
			return vec;
		}
		// defaultColor must be non-null whenever the material and the override both miss. For
		// example, Color(255, 128, 0) gives (1.0, 0.50196, 0.0).
		return new RgbColor(defaultColor.getRed() / 255.0f, defaultColor.getGreen() / 255.0f,
				defaultColor.getBlue() / 255.0f);
	}

	/**
	 * Same lookup order as resolveDiffuseVector, with two differences: SELECTED_VERTEX returns the
	 * shared selectedVector before anything else, and the key lookup uses namedVectors.
	 */
	public static RgbColor resolveSelectedVector(SelectionState state, String additionalKey, Color defaultColor,
			Appearance appearance) {
		// The shared selectedVector instance is returned, not a copy, so a caller that changes it
		// changes the selection colour for everyone.
		if (state == SelectionState.SELECTED_VERTEX) {
			return selectedVector;
		}
		if (appearance != null) {
			Material mat = appearance.getMaterial();
			if (mat != null) {
				RgbColor vec = new RgbColor();
				mat.getDiffuseColor(vec);
				return vec;
			}
		}
		RgbColor vec = null;
		if (namedVectors.containsKey(additionalKey)) {
			vec = namedVectors.get(additionalKey);
		}
		if (vec != null) {
			return vec;
		}
		return new RgbColor(defaultColor.getRed() / 255.0f, defaultColor.getGreen() / 255.0f,
				defaultColor.getBlue() / 255.0f);
	}

	/**
	 * The AWT counterpart of resolveSelectedVector. Vectors from a material or from namedVectors
	 * go through findNamedColor, so standard colours map back to their NamedColor constants.
	 */
	public static Color resolveColor(SelectionState state, String additionalKey, Color defaultColor,
			Appearance appearance) {
		if (state == SelectionState.SELECTED_VERTEX) {
			return selectedColor;
		}
		if (appearance != null) {
			Material mat = appearance.getMaterial();
			if (mat != null) {
				RgbColor vec = new RgbColor();
				mat.getDiffuseColor(vec);
				return findNamedColor(vec);
			}
		}
		RgbColor vec = null;
		if (namedVectors.containsKey(additionalKey)) {
			vec = namedVectors.get(additionalKey);
		}
		if (vec != null) {
			return findNamedColor(vec);
		}
		// Unlike the vector resolvers, this returns defaultColor unchanged, so a null default here
		// yields null rather than an exception.
		return defaultColor;
	}

	private static void putColorOverride(RgbColor vector, String key) {
		colorOverrides.put(key, vector);
	}

	/**
	 * Uses the same truncating scale as the fallback in findNamedColor but skips the NamedColor
	 * search, so it always allocates a new Color.
	 */
	public static Color toColor(RgbColor vec) {
		int r = (int) (vec.x * 0xFF);
		int g = (int) (vec.y * 0xFF);
		int b = (int) (vec.z * 0xFF);
		return new Color(r, g, b);
	}

	/**
	 * Inverse of toColor, up to truncation. For example, Color(0, 255, 51) gives (0.0, 1.0, 0.2).
	 */
	public static RgbColor toVector(Color color) {
		return new RgbColor(color.getRed() / 255.0f, color.getGreen() / 255.0f, color.getBlue() / 255.0f);
	}

	/**
	 * These stay null until loadSettings runs. The constructor stores them in colorOverrides, and
	 * a null entry there makes resolveDefaultVector fall through to its later sources.
	 */
	private static RgbColor redAxisVector;
	private static RgbColor greenAxisVector;
	private static RgbColor blueAxisVector;

	/**
	 * Each setting is applied only when its property is present, and values are cast directly:
	 * numeric ones must be Double, and the alpha-test function must be Integer, or a
	 * ClassCastException is thrown.
	 */
	public static void loadSettings(AppContext2 context) {
		// A null context is treated as an empty property set, which keeps every numeric default
		// and sets the axis colours to plain red, green and blue.
		Context2 props = context == null ? new Context2() : context.getProperties();
		if (props.containsKey(lookupStrings[48])) {
			Object oV = props.get(lookupStrings[29]);
			// shininess is read by the constructor and by buildAppearance, so only instances built
			// and appearances resolved after this call use the new value.
			shininess = (float) ((Double) oV).doubleValue();
		}
		if (props.containsKey(lookupStrings[6])) {
			Object oV = props.get(lookupStrings[31]);
			selectedVector = (RgbColor) oV;
			selectedColor = AppearanceStyles.findNamedColor(selectedVector);
		}
		// The width settings cascade in order: the base width sets all three widths, the max width
		// then resets the max and the default, and the default width sets only itself.
		if (props.containsKey(lookupStrings[56])) {
			Object oV = props.get(lookupStrings[19]);
			baseWidth = (float) ((Double) oV).doubleValue();
			maxWidth = baseWidth;
			defaultWidth = baseWidth;
		}
		if (props.containsKey(lookupStrings[30])) {
			Object oV = props.get(lookupStrings[97]);
			maxWidth = (float) ((Double) oV).doubleValue();
			defaultWidth = maxWidth;
		}
		if (props.containsKey(lookupStrings[76])) {
			Object oV = props.get(lookupStrings[61]);
			defaultWidth = (float) ((Double) oV).doubleValue();
		}
		// maxWidth is always recomputed from defaultWidth here, whatever the earlier width
		// properties set. For example, a base width of 1.5 alone gives defaultWidth 1.5 and
		// maxWidth 3.0.
		maxWidth = 2.0f * defaultWidth;
		if (props.containsKey(lookupStrings[87])) {
			Object oV = props.get(lookupStrings[16]);
			// The intensity settings also cascade: this one sets all four, the next sets every
			// intensity except ambient, and the last two adjust only diffuse and emissive.
			specularIntensity = ambientIntensity = (float) ((Double) oV).doubleValue();
			emissiveIntensity = specularIntensity;
			diffuseIntensity = specularIntensity;
		}
		if (props.containsKey(lookupStrings[62])) {
			Object oV = props.get(lookupStrings[94]);
			emissiveIntensity = diffuseIntensity = specularIntensity = (float) ((Double) oV).doubleValue();
		}
		if (props.containsKey(lookupStrings[28])) {
			Object oV = props.get(lookupStrings[5]);
			diffuseIntensity = (float) ((Double) oV).doubleValue();
		}
		if (props.containsKey(lookupStrings[64])) {
			Object oV = props.get(lookupStrings[10]);
			emissiveIntensity = (float) ((Double) oV).doubleValue();
		}
		if (props.containsKey(lookupStrings[86])) {
			Object oV = props.get(lookupStrings[40]);
			// The alpha-test function and value are applied in the constructor, so they affect
			// only instances created after this call.
			alphaTestFunction = (Integer) oV;
		}
		if (props.containsKey(lookupStrings[72])) {
			Object oV = props.get(lookupStrings[53]);
			alphaTestValue = (float) ((Double) oV).doubleValue();
		}

		// Axis colors, with defaults when unset.
		redAxisVector = (RgbColor) props.get(lookupStrings[58]);
		// A missing axis property gives null from get, and the null checks below replace it with
		// the matching pure AWT colour.
		greenAxisVector = (RgbColor) props.get(lookupStrings[80]);
		blueAxisVector = (RgbColor) props.get(lookupStrings[35]);

		if (redAxisVector == null) {
			redAxisVector = new RgbColor(Color.red);
		}
		if (greenAxisVector == null) {
			greenAxisVector = new RgbColor(Color.green);
		}
		if (blueAxisVector == null) {
			blueAxisVector = new RgbColor(Color.blue);
		}

	}

	/**
	 * Constructs an attributes instance and fills the attribute caches.
	 */
	public AppearanceStyles() {
		// Initialize line attributes with defaults.
		lineAttributes = new LineAttributes(1.0f, LineAttributes.PATTERN_SOLID, true);
		// A new instance's line attributes start at width 1, solid and antialiased, and the
		// capability bit is set before the object is used in any scene graph.
		lineAttributes.setLineAntialiasingEnable(true);
		lineAttributes.setCapability(1);

		// Initialize material attributes.
		material = new Material();
		material.setCapability(Material.ALLOW_COMPONENT_READ);
		material.setCapability(Material.ALLOW_COMPONENT_WRITE);
		material.setLightingEnable(true);
		// Uses whatever shininess loadSettings has set so far.
		material.setShininess(shininess);

		// Initialize coloring attributes.
		coloringAttributes = new ColoringAttributes();
		coloringAttributes.setShadeModel(ColoringAttributes.NICEST);

		// Initialize rendering attributes.
		renderingAttributes = new RenderingAttributes();
		renderingAttributes.setCapability(3);
		renderingAttributes.setCapability(11);
		renderingAttributes.setCapability(1);
		renderingAttributes.setCapability(13);
		renderingAttributes.setCapability(10);
		// The alpha-test function and value come from the static fields at construction time;
		// changing them later does not update existing instances.
		renderingAttributes.setAlphaTestFunction(alphaTestFunction);
		renderingAttributes.setAlphaTestValue(alphaTestValue);

		// Initialize texture attributes.
		textureAttributes = new TextureAttributes();
		textureAttributes.setTextureMode(5);

		// The point attributes are cached once, at size 20 without antialiasing.
		PointAttributes pointAttr = new PointAttributes();
		pointAttr.setPointSize(20.0f);
		pointAttr.setPointAntialiasingEnable(false);

		cachePointAttributes(pointAttr, lookupStrings[49]);
		putNamedVector(redVector, lookupStrings[14]);

		// Each line style below is one LineAttributes object set up once and cached under one or
		// more keys. Because caching clones it, keys sharing a style still end up with separate
		// objects.
		LineAttributes cacheValue = new LineAttributes();
		cacheValue.setLineAntialiasingEnable(true);
		cacheValue.setLineWidth(2.0f);
		cacheValue.setLinePattern(LineAttributes.PATTERN_DOT);
		cacheLineAttributes(cacheValue, lookupStrings[59]);

		// No pattern is set here, so this style keeps the LineAttributes default pattern.
		cacheValue = new LineAttributes();
		cacheValue.setLineAntialiasingEnable(true);
		cacheValue.setLineWidth(1.5f);
		cacheLineAttributes(cacheValue, lookupStrings[66]);
		cacheLineAttributes(cacheValue, lookupStrings[84]);
		cacheLineAttributes(cacheValue, lookupStrings[83]);

		cacheValue = new LineAttributes();
		cacheValue.setLineAntialiasingEnable(true);
		cacheValue.setLineWidth(1.0f);
		cacheValue.setLinePattern(LineAttributes.PATTERN_SOLID);
		cacheLineAttributes(cacheValue, lookupStrings[47]);
		cacheLineAttributes(cacheValue, lookupStrings[100]);
		cacheLineAttributes(cacheValue, lookupStrings[3]);
		cacheLineAttributes(cacheValue, lookupStrings[22]);

		cacheValue = new LineAttributes();
		cacheValue.setLineAntialiasingEnable(true);
		cacheValue.setLineWidth(2.0f);
		cacheValue.setLinePattern(LineAttributes.PATTERN_SOLID);
		cacheLineAttributes(cacheValue, lookupStrings[9]);

		cacheValue = new LineAttributes();
		cacheValue.setLineAntialiasingEnable(true);
		cacheValue.setLineWidth(2.0f);
		cacheValue.setLinePattern(LineAttributes.PATTERN_DOT);
		cacheLineAttributes(cacheValue, lookupStrings[71]);
		cacheLineAttributes(cacheValue, lookupStrings[32]);

		cacheValue = new LineAttributes();
		cacheValue.setLineAntialiasingEnable(true);
		cacheValue.setLineWidth(1.0f);
		cacheValue.setLinePattern(LineAttributes.PATTERN_DOT);
		cacheLineAttributes(cacheValue, lookupStrings[85]);
		cacheLineAttributes(cacheValue, lookupStrings[81]);

		cacheValue = new LineAttributes();
		cacheValue.setLineAntialiasingEnable(true);
		cacheValue.setLineWidth(1.0f);
		cacheLineAttributes(cacheValue, lookupStrings[88]);
		cacheLineAttributes(cacheValue, lookupStrings[50]);
		cacheLineAttributes(cacheValue, lookupStrings[51]);
		cacheLineAttributes(cacheValue, lookupStrings[77]);

		cacheValue = new LineAttributes();
		cacheValue.setLineAntialiasingEnable(true);
		cacheValue.setLineWidth(3.0f);
		cacheLineAttributes(cacheValue, lookupStrings[18]);
		cacheLineAttributes(cacheValue, lookupStrings[67]);
		cacheLineAttributes(cacheValue, lookupStrings[93]);
		cacheLineAttributes(cacheValue, lookupStrings[65]);

		cacheValue = new LineAttributes();
		cacheValue.setLineAntialiasingEnable(true);
		cacheValue.setLineWidth(2.0f);
		cacheLineAttributes(cacheValue, lookupStrings[78]);

		cacheValue = new LineAttributes();
		cacheValue.setLineAntialiasingEnable(true);
		cacheValue.setLineWidth(6.0f);
		cacheLineAttributes(cacheValue, lookupStrings[26]);

		cacheValue = new LineAttributes();
		cacheValue.setLineAntialiasingEnable(true);
		cacheValue.setLineWidth(2.0f);
		cacheLineAttributes(cacheValue, lookupStrings[68]);
		cacheLineAttributes(cacheValue, lookupStrings[82]);

		// Eight keys share filled polygons with no culling and back-face normal flipping, so both
		// faces are drawn and lit.
		PolygonAttributes pa = new PolygonAttributes();
		pa.setPolygonMode(PolygonAttributes.POLYGON_FILL);
		pa.setCullFace(PolygonAttributes.CULL_NONE);
		pa.setBackFaceNormalFlip(true);
		cachePolygonAttributes(pa, lookupStrings[54]);
		cachePolygonAttributes(pa, lookupStrings[12]);
		cachePolygonAttributes(pa, lookupStrings[39]);
		cachePolygonAttributes(pa, lookupStrings[101]);
		cachePolygonAttributes(pa, lookupStrings[34]);
		cachePolygonAttributes(pa, lookupStrings[33]);
		cachePolygonAttributes(pa, lookupStrings[73]);
		cachePolygonAttributes(pa, lookupStrings[90]);

		// Filled polygons with back faces culled, for three keys.
		pa = new PolygonAttributes();
		pa.setPolygonMode(PolygonAttributes.POLYGON_FILL);
		pa.setCullFace(PolygonAttributes.CULL_BACK);
		cachePolygonAttributes(pa, lookupStrings[23]);
		cachePolygonAttributes(pa, lookupStrings[60]);
		cachePolygonAttributes(pa, lookupStrings[98]);

		pa = new PolygonAttributes();
		pa.setPolygonMode(PolygonAttributes.POLYGON_LINE);
		pa.setCullFace(PolygonAttributes.CULL_NONE);
		cachePolygonAttributes(pa, lookupStrings[69]);

		// Transparency entries use the FASTEST mode. Values run from 0.1 through 1.0, where 1.0 in
		// Java 3D means fully transparent.
		TransparencyAttributes ta = new TransparencyAttributes();
		ta.setTransparencyMode(TransparencyAttributes.FASTEST);
		ta.setTransparency(0.1f);
		cacheTransparency(ta, lookupStrings[24]);

		ta = new TransparencyAttributes();
		ta.setTransparencyMode(TransparencyAttributes.FASTEST);
		ta.setTransparency(0.3f);
		cacheTransparency(ta, lookupStrings[91]);
		cacheTransparency(ta, lookupStrings[37]);
		cacheTransparency(ta, lookupStrings[102]);
		cacheTransparency(ta, lookupStrings[75]);
		cacheTransparency(ta, lookupStrings[7]);
		cacheTransparency(ta, lookupStrings[103]);
		cacheTransparency(ta, lookupStrings[55]);
		cacheTransparency(ta, lookupStrings[70]);
		cacheTransparency(ta, lookupStrings[101]);
		cacheTransparency(ta, lookupStrings[34]);
		cacheTransparency(ta, lookupStrings[33]);
		cacheTransparency(ta, lookupStrings[2]);
		cacheTransparency(ta, lookupStrings[44]);
		cacheTransparency(ta, lookupStrings[25]);
		cacheTransparency(ta, lookupStrings[104]);
		cacheTransparency(ta, lookupStrings[41]);
		cacheTransparency(ta, lookupStrings[95]);
		cacheTransparency(ta, lookupStrings[45]);
		cacheTransparency(ta, lookupStrings[20]);
		cacheTransparency(ta, lookupStrings[89]);
		cacheTransparency(ta, lookupStrings[36]);
		cacheTransparency(ta, lookupStrings[79]);

		ta = new TransparencyAttributes();
		ta.setTransparencyMode(TransparencyAttributes.FASTEST);
		ta.setTransparency(0.7f);
		cacheTransparency(ta, lookupStrings[1]);

		ta = new TransparencyAttributes();
		ta.setTransparencyMode(TransparencyAttributes.FASTEST);
		ta.setTransparency(1.0f);
		cacheTransparency(ta, lookupStrings[57]);
		cacheTransparency(ta, lookupStrings[12]);
		cacheTransparency(ta, lookupStrings[4]);
		cacheTransparency(ta, lookupStrings[99]);

		// Set color overrides.
		putColorOverride(whiteVector, lookupStrings[24]);
		// These entries go into the shared static colorOverrides map, so each new instance writes
		// them again and replaces any earlier values for the same keys.
		putColorOverride(whiteVector, lookupStrings[21]);
		putColorOverride(whiteVector, lookupStrings[63]);
		// The axis vectors come from loadSettings; if it has not run, these keys hold null and
		// resolveDefaultVector skips them.
		putColorOverride(redAxisVector, lookupStrings[27]);
		putColorOverride(greenAxisVector, lookupStrings[74]);
		putColorOverride(blueAxisVector, lookupStrings[8]);
		putColorOverride(redVector, lookupStrings[96]);
		putColorOverride(blueVector, lookupStrings[42]);
		putColorOverride(greenVector, lookupStrings[38]);
		putColorOverride(redVector, lookupStrings[13]);
		putColorOverride(yellowVector, lookupStrings[52]);
		putColorOverride(yellowVector, lookupStrings[15]);
		putColorOverride(yellowVector, lookupStrings[12]);
		putColorOverride(greenVector, lookupStrings[101]);
		putColorOverride(greenVector, lookupStrings[34]);
		putColorOverride(redVector, lookupStrings[33]);
		putColorOverride(whiteVector, lookupStrings[46]);
		putColorOverride(redVector, lookupStrings[92]);

		// Initialize the default appearance used for unselected items.
		String key = buildAppearanceKey(SelectionState.UNSELECTED, lookupStrings[17], "", "", yellowColor, null, false);
		// The default appearance is built directly, not through getAppearance, so a later
		// getAppearance call with the same arguments builds and caches a separate object.
		this.defaultAppearance = buildAppearance(key);
	}

	/**
	 * colorOverrides is checked before the state, so a key with an override keeps its colour even
	 * for SELECTED_VERTEX. The sources are the override, then selectedVector, then defaultVector
	 * when defaultColor is null, then defaultColor scaled to 0..1.
	 */
	public static RgbColor resolveDefaultVector(SelectionState state, String additionalKey, Color defaultColor) {
		RgbColor vec = null;
		// A key mapped to null, such as an axis colour before loadSettings, is treated like a
		// missing key.
		if (colorOverrides.containsKey(additionalKey)) {
			vec = colorOverrides.get(additionalKey);
		}
		if (vec != null) {
			return vec;
		}
		switch (state) {
		case SELECTED_VERTEX:
			return selectedVector;
		default:
			break;
		}
		// A null default colour falls back to the static defaultVector, which starts as blue.
		if (defaultColor == null) {
			return defaultVector;
		}
		return new RgbColor(defaultColor.getRed() / 255.0f, defaultColor.getGreen() / 255.0f,
				defaultColor.getBlue() / 255.0f);
	}

	/**
	 * Composes a key string for an appearance configuration.
	 *
	 * @param state
	 *            selection state
	 * @param renderLevel
	 *            first appearance key part
	 * @param polyMode
	 *            second appearance key part
	 * @param lineWidth
	 *            third appearance key part
	 * @param componentColor
	 *            component color
	 * @param nodeKey
	 *            node key
	 * @param iconLabel
	 *            icon label flag
	 * @return string key identifying the appearance configuration
	 */
	private String buildAppearanceKey(SelectionState state, String renderLevel, String polyMode, String lineWidth,
			Color componentColor, NodeKey nodeKey, boolean iconLabel) {
		// The key depends on the state, the three text parts, the colour, the node key, the icon
		// flag and all five caches. getAppearance uses it as the appearanceCache key.
		return AppearanceSpec.serializeAppearance(state, renderLevel, polyMode, lineWidth, componentColor, nodeKey, iconLabel,
				transparencyCache, polygonCache, lineCache, pointCache, materialCache);
	}

	/**
	 * Builds a Java3D appearance for the given key from the cached attributes.
	 *
	 * @param specKey
	 *            string key specifying appearance composition
	 * @return appearance for the key
	 */
	private Appearance buildAppearance(String specKey) {
		// The width fields and shininess are read at call time, so appearances built after
		// loadSettings use the new values, while ones already in appearanceCache keep the old
		// ones.
		return AppearanceSpec.parseAppearance(specKey, transparencyCache, polygonCache, lineCache, pointCache, materialCache,
				lineAttributes, renderingAttributes, baseWidth, defaultWidth, maxWidth, shininess);
	}

	/**
	 * Creates a new material with specified diffuse color and shininess.
	 *
	 * @param r
	 *            red component (0-255)
	 * @param g
	 *            green component (0-255)
	 * @param b
	 *            blue component (0-255)
	 * @param s
	 *            shininess factor
	 * @return material with specified properties
	 */
	public static Material createMaterial(int r, int g, int b, float s) {
		// Each 0..255 component is divided by 255. For example, (255, 128, 0) gives a diffuse
		// colour of (1.0, 0.50196, 0.0).
		RgbColor d = new RgbColor(r / 255.0f, g / 255.0f, b / 255.0f);
		Material m = new Material();
		m.setCapability(Material.ALLOW_COMPONENT_READ);
		m.setCapability(Material.ALLOW_COMPONENT_WRITE);
		m.setLightingEnable(true);
		m.setShininess(s);
		m.setDiffuseColor(d);
		// The ambient colour is black and the specular colour is mid-grey 0.5 whatever the diffuse
		// input, so only the diffuse colour and shininess vary between calls.
		RgbColor ambient = new RgbColor(0.0f, 0.0f, 0.0f);
		m.setAmbientColor(ambient);
		RgbColor sp = new RgbColor(0.5f, 0.5f, 0.5f);
		m.setSpecularColor(sp);
		return m;
	}

	/**
	 * Returns the cached appearance for the generated key, creating and caching a
	 * new appearance if not found. The cache size is logged every ten entries.
	 *
	 * @param state
	 *            selection state
	 * @param renderLevel
	 *            first appearance key part
	 * @param polyMode
	 *            second appearance key part
	 * @param lineWidth
	 *            third appearance key part
	 * @param componentColor
	 *            component color
	 * @param nodeKey
	 *            node key
	 * @param iconLabel
	 *            icon label flag
	 * @return appearance object
	 */
	public Appearance getAppearance(SelectionState state, String renderLevel, String polyMode, String lineWidth,
			Color componentColor, NodeKey nodeKey, boolean iconLabel) {
		// Two calls with equal arguments produce the same key, so they get back the very same
		// Appearance object.
		String key = buildAppearanceKey(state, renderLevel, polyMode, lineWidth, componentColor, nodeKey, iconLabel);
		Appearance a = appearanceCache.get(key);
		// A miss builds the appearance and stores it. The cache never evicts, so it grows by one
		// entry for each distinct key.
		if (a == null) {
			a = buildAppearance(key);
			appearanceCache.put(key, a);
			// Logging happens only when a new entry brings the size to a multiple of ten (10, 20,
			// 30 and so on); hits never log.
			if (appearanceCache.size() % 10 == 0)
				Log.logger.debug(new StringBuilder(lookupStrings[0]).append(appearanceCache.size()).toString());
		}
		return a;
	}

	/**
	 * Returns a Java3D Appearance object for the given state parameters.
	 *
	 * @param frozenLabel
	 *            first appearance key part
	 * @param isSelected
	 *            true if the item is selected
	 * @param isHovering
	 *            true if the item is being hovered over
	 * @param ct
	 *            transparency value, or -1 for none
	 * @param polyMode
	 *            second appearance key part
	 * @param extra
	 *            unused identifier
	 * @param componentColor
	 *            component color
	 * @param nodeKey
	 *            node key
	 * @param iconLabel
	 *            icon label flag
	 * @return An Appearance object customized for the given state
	 */
	public Appearance getStateAppearance(String frozenLabel, boolean isSelected, boolean isHovering, float ct,
			String polyMode, String extra, Color componentColor, NodeKey nodeKey, boolean iconLabel) {
		// Selection wins over hovering: if both flags are true, the state is SELECTED.
		SelectionState state = SelectionState.UNSELECTED;
		// Determine selection state based on user interaction.
		if (isSelected) {
			state = SelectionState.SELECTED;
		} else if (isHovering) {
			state = SelectionState.HOVERED;
		}

		// The line-width key part is always null here, so all of these appearances share whatever
		// default AppearanceSpec gives a missing width.
		Appearance appearance = getAppearance(state, frozenLabel, polyMode, null, componentColor, nodeKey, iconLabel);
		// Apply transparency if not selected or hovering.
		if (!(lookupStrings[43].equals(polyMode))) {
			// Transparency is applied only when the style key differs from the decoded entry at
			// index 43, the item is neither selected nor hovered, and ct is not exactly -1.
			if (!isSelected && !isHovering) {
				// The comparison is exact on a float, so only the value -1 itself means no
				// transparency; -1.0001 would be applied as a transparency.
				if (ct != -1) {
					// Clone so the cached appearance stays unchanged.
					Appearance ca = (Appearance) appearance.cloneNodeComponent(true);
					TransparencyAttributes inst = new TransparencyAttributes();
					inst.setTransparencyMode(TransparencyAttributes.FASTEST);
					inst.setTransparency(ct);
					ca.setTransparencyAttributes(inst);
					appearance = ca;
				}
			}
		}
		// Wireframe comes from the global application context. It is checked after transparency,
		// so when both apply, the result is a clone of the transparency clone and keeps its
		// transparency.
		if (AppContext2.getInstance() != null && AppContext2.getInstance().isWireframe()) {
			Appearance ca = (Appearance) appearance.cloneNodeComponent(true);
			PolygonAttributes inst = new PolygonAttributes();
			inst.setPolygonMode(PolygonAttributes.POLYGON_LINE);
			ca.setPolygonAttributes(inst);
			appearance = ca;
		}
		// Only the plain case returns the shared cached object. Transparency or wireframe returns
		// a new clone on every call, and these clones are not cached.
		return appearance;
	}

}
