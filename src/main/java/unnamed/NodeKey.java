package unnamed;

import java.awt.Color;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TransparencyAttributes;
import org.jogamp.vecmath.Color3f;

/** The looks of the items drawn in the views, by selection state. */
public final class NodeKey {

	/** The keys of the render pass this key stands for. */
	private final java.util.Set<String> keys = new java.util.HashSet<>();

	/** The view the render pass draws in, or null. */
	private MeasurementOverlay view;

	private NodeKey() {
	}

	/** A render pass in the view, carrying the keys. */
	public NodeKey(MeasurementOverlay view, String... keys) {
		this.view = view;
		this.keys.addAll(java.util.List.of(keys));
	}

	public MeasurementOverlay getView() {
		return view;
	}

	/** The pass's mode: the view's transform mode, as its number (0 none). */
	public int getMode() {
		return view == null || view.mode == null ? 0 : view.mode.ordinal();
	}

	/** The colour of a vertex in the state: the selection colour for a selected one, else the style's named colour, else white. */
	public static Color vertexColor(SelectionState state, String key, String style, Appearance appearance, NodeKey pass) {
		return AppearanceStyles.resolveColor(state, style, Color.WHITE, appearance);
	}

	/** The colour named by the key for an item in the state: the selection colour for a selected vertex, else the key's named colour, or null. */
	public static geom.RgbColor findColor(SelectionState state, String key, Appearance appearance, NodeKey pass) {
		if (state == SelectionState.SELECTED_VERTEX) {
			return AppearanceStyles.selectedVector;
		}
		return AppearanceStyles.namedVectors.get(key);
	}

	/** The colour an item in the state is drawn with in the render pass (see {@link AppearanceStyles#resolveColor}). */
	public static Color resolveColor(SelectionState state, String key, Color defaultColor, Appearance appearance, NodeKey pass) {
		return AppearanceStyles.resolveColor(state, key, defaultColor, appearance);
	}

	/** Whether the render pass carries the given key. */
	public boolean hasKey(String key) {
		return keys.contains(key);
	}

	/**
	 * The appearance of a filled (see-through) area or of its outline in the base colour, lighter when hovered and
	 * more opaque when selected; the material, where given, lights the area.
	 *
	 * @param name the item's name and style, which pick no look of their own yet
	 * @param canvas the canvas the item is drawn in
	 */
	public static Appearance createAppearance(SelectionState state, String name, String style, Material material, Color base, ViewCanvas canvas, boolean filled) {
		Color color = state == SelectionState.HOVERED ? base.brighter() : base;
		Appearance appearance = new Appearance();
		appearance.setColoringAttributes(new ColoringAttributes(new Color3f(color.getRGBColorComponents(null)), ColoringAttributes.SHADE_FLAT));
		RenderingAttributes rendering = new RenderingAttributes();
		rendering.setDepthBufferWriteEnable(!filled);
		appearance.setRenderingAttributes(rendering);
		if (filled) {
			float transparency = state == SelectionState.SELECTED ? 0.3f : 0.6f;
			appearance.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.BLENDED, transparency));
			appearance.setPolygonAttributes(new PolygonAttributes(PolygonAttributes.POLYGON_FILL, PolygonAttributes.CULL_NONE, 0.0f));
			if (material != null) {
				appearance.setMaterial(material);
			}
		} else {
			appearance.setLineAttributes(new LineAttributes(state == SelectionState.SELECTED ? 2.0f : 1.0f, LineAttributes.PATTERN_SOLID, true));
		}
		return appearance;
	}
}
