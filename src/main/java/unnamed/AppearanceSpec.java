/*
 * AppearanceSpec holds the visual settings for a Java 3D shape: line, point and polygon
 * attributes, transparency, texture and material colours, plus an optional lighting level. The
 * text constructor parses delimited key/value lines into these fields, toLines and serialize write
 * them back, and createAppearance turns them into a Java 3D Appearance with a Material. Each
 * attribute group has a presence flag and either a named style string or numeric values, and the
 * written form prefers the style string when it is non-empty. The static parseAppearance and
 * serializeAppearance work with newline-separated text and with maps of named attribute styles,
 * choosing the most specific key that a map contains. All keyword and format strings come from a
 * table decoded when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TexCoordGeneration;
import org.jogamp.java3d.Texture;
import org.jogamp.java3d.TransparencyAttributes;
import org.jogamp.vecmath.Color3f;

public class AppearanceSpec {
  /**
   * Declared before every other static field so the table exists when the keyword constants and
   * the static block below read from it, since static initialisers run in textual order.
   */
  private static final String[] strings = decodeStrings();

  public final static String nameKeyword = strings[26];
  public final static String textureKeyword = strings[18];
  public final static String transparencyKeyword = strings[34];
  public final static String polygonKeyword = strings[55];
  public final static String materialKeyword = strings[37];
  public final static String colorKeyword = strings[8];
  public final static String lineKeyword = strings[15];
  private final static String keyValueSeparator = strings[35];
  private static final Map<String, String> knownKeys = new HashMap<>();

  static {
    knownKeys.put(strings[24], "");
    knownKeys.put(strings[30], "");
    knownKeys.put(strings[9], "");
    knownKeys.put(strings[32], "");
    knownKeys.put(strings[10], "");
    knownKeys.put(strings[2], "");
    knownKeys.put(strings[44], "");
  }

  // Builds the string table from two encoded blocks of length-prefixed chunks.
  private static String[] decodeStrings() {
    // Every slot is prefilled so any index that no block reaches holds a string rather than null.
    String[] decoded = new String[62];
    java.util.Arrays.fill(decoded, "");
    // The count returned by the first block is where the second block starts writing, so the two
    // blocks fill consecutive slots.
    int count = decodeBlock("", 5, 95, decoded, 0);
    decodeBlock("", 4, 12, decoded, count);
    return decoded;
  }

  /**
   * Splits data into chunks, decodes each chunk into out starting at count, and returns the next
   * free index; firstLength gives the size of the first chunk only.
   */
  private static int decodeBlock(String data, int firstLength, int key, String[] out, int count) {
    int length = data.length();
    int chunkLength = firstLength;
    int pos = 0;
    while (length > 0) {
      // The substring bounds come from the length prefixes, so a length that runs past the end of
      // data throws StringIndexOutOfBoundsException.
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int i = 0;
      do {
        // Each char is XORed with the block key combined with a value from mask chosen by its
        // position within the chunk, so a chunk decodes only with the same key and position order
        // used to encode it.
        chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
        i++;
      } while (i < chars.length);
      // Interning lets decoded strings share one instance with equal literals elsewhere.
      out[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos >= length) {
        return count;
      }
      // After the first chunk, the char that follows each chunk holds the length of the next one,
      // and pos then steps past that length char.
      chunkLength = data.charAt(pos);
      pos++;
    }
    return count;
  }

  /**
   * The value cycles every seven positions, so index 7 gets the same mask as index 0.
   */
  private static int mask(int index) {
    switch (index % 7) {
      case 0:
        return 63;
      case 1:
        return 51;
      case 2:
        return 66;
      case 3:
        return 113;
      case 4:
        return 20;
      case 5:
        return 112;
      default:
        return 47;
    }
  }

  /**
   * When set, createAppearance adds a default TexCoordGeneration, but only if a texture is
   * actually loaded.
   */
  private boolean texCoordGeneration;
  /**
   * Null means no lighting level was given, and createAppearance then keeps lighting enabled with
   * the stored specular colour.
   */
  private Integer lightingLevel;
  private Path texturePath;
  private Path textureBasePath;
  private boolean isTextured;
  private String textureSource;
  private String name;
  private boolean hasLineAttributes;
  private float lineWidth;
  private String lineSource;
  private boolean hasPointAttributes;
  private float pointSize;
  private String pointStyle;
  private boolean hasPolygonAttributes;
  private int polygonMode = PolygonAttributes.POLYGON_FILL;
  private int cullFace = PolygonAttributes.CULL_NONE;
  private boolean backFaceNormalFlip;
  private String polygonStyle;
  private boolean hasTransparency;
  private String transparencyStyle;
  private float transparency;
  private String textureName;
  private String note;
  /**
   * These defaults are used for any colour that parsing or the setters do not replace, and they
   * are written out by toLines.
   */
  private Color ambientColor = new Color(51, 51, 51);
  private Color emissiveColor = new Color(0, 0, 0);
  private Color diffuseColor = new Color(255, 255, 255);
  private Color specularColor = new Color(255, 255, 255);
  private float shininess = 64.0f;

  public boolean isTextured() {
    return isTextured;
  }

  public void setTexCoordGeneration(boolean texCoordGeneration) {
    this.texCoordGeneration = texCoordGeneration;
  }

  public boolean isTexCoordGeneration() {
    return texCoordGeneration;
  }

  public void setLightingLevel(int lightingLevel) {
    this.lightingLevel = lightingLevel;
  }

  public boolean hasLightingLevel() {
    return lightingLevel != null;
  }

  /**
   * Unboxing throws NullPointerException when no level is set, so callers check hasLightingLevel
   * first.
   */
  public int getLightingLevel() {
    return lightingLevel;
  }

  /**
   * The named-style setters also raise their group's flag, so the group is written by toLines and
   * built by createAppearance.
   */
  public void setLineSource(String lineSource) {
    this.hasLineAttributes = true;
    this.lineSource = lineSource;
  }

  public void setPointStyle(String pointStyle) {
    this.hasPointAttributes = true;
    this.pointStyle = pointStyle;
  }


  public void setPolygonStyle(String polygonStyle) {
    this.hasPolygonAttributes = true;
    this.polygonStyle = polygonStyle;
  }

  public void setTransparencyStyle(String transparencyStyle) {
    this.hasTransparency = true;
    this.transparencyStyle = transparencyStyle;
  }

  public void setNote(String note) {
    this.note = note;
  }

  /**
   * toLines writes a non-empty texture source in place of the name and path parts.
   */
  public void setTextureSource(String textureSource) {
    this.isTextured = true;
    this.textureSource = textureSource;
  }

  public AppearanceSpec() {
  }

  /**
   * The delimiter goes to String.split and is therefore a regular expression; when text or the
   * delimiter is null, the spec keeps its defaults.
   */
  public AppearanceSpec(String text, boolean loadTextures, String linesDelimiter) {
    if (!(text == null || linesDelimiter == null)) {
      parseLines(text.split(linesDelimiter), loadTextures);
    }
  }

  /**
   * Each line is split at the key/value separator, and the value is then read either as one named
   * style or as a series of part-key/part-value pairs that fill the numeric fields and colours.
   */
  private void parseLines(List<String> lines, boolean loadTextures) {
    if (Checks.isEmpty(lines)) {
      return;
    }

    for (String line : lines) {
      line = line.trim();
      // Lines without the separator, such as blank lines, are skipped.
      if (line == null || !line.contains(keyValueSeparator)) {
        continue;
      }

      String[] keyValue = line.split(keyValueSeparator);
      // Only lines that split into exactly two pieces are used; a repeated separator, or one with
      // nothing after it (String.split drops trailing empty pieces), makes the line be skipped.
      if (keyValue.length == 2) {
        String key = keyValue[0];
        key = key.trim();

        String originalValue = keyValue[1];
        originalValue = originalValue.trim();

        String[] values = originalValue.split("");
        if (values == null || values.length == 0) {
          continue;
        }

        // This first pass only marks which attribute groups are present, with the texture flag set
        // only when loadTextures is true; the name key keeps the whole trimmed value rather than
        // its pieces.
        if (key.equals("")) {
          if (loadTextures) {
            this.isTextured = true;
          }
        } else if (key.equals("")) {
          this.hasLineAttributes = true;
        } else if (key.equals("")) {
          this.hasPointAttributes = true;
        } else if (key.equals("")) {
          this.hasPolygonAttributes = true;
        } else if (key.equals("")) {
          this.hasTransparency = true;
        } else if (key.equals(strings[60])) {
          this.name = originalValue;
        }

        // A single-piece value that passes this check is stored as its group's style source, which
        // toLines later writes back instead of numeric settings.
        if (values.length == 1 && !values[0].contains("")) {
          String value = values[0];
          if (key.equals("")) {
            if (loadTextures) {
              this.textureSource = value;
            }
          } else if (key.equals("")) {
            this.lineSource = value;
          } else if (key.equals("")) {
            this.note = value;
          } else if (key.equals("")) {
            this.pointStyle = value;
          } else if (key.equals("")) {
            polygonStyle = value;
          } else if (key.equals("")) {
            transparencyStyle = value;
          }

        } else {


          // Pieces that do not split into exactly one part key and one value are skipped, while an
          // unrecognised part key is ignored.
          for (int i = 0; i < values.length; ++i) {
            String[] valueParts = values[i].trim().split("");
            if (valueParts == null) {
              continue;
            }
            if (valueParts.length != 2) {
              continue;
            }
            String partKey = valueParts[0].trim();
            String partValue = valueParts[1].trim();

            if (partKey.equals("")) {
              // Colours need exactly three space-separated integers; Integer.parseInt throws
              // NumberFormatException on bad text and Color throws IllegalArgumentException
              // outside 0 to 255, and either exception escapes from the constructor.
              String[] ambientParts = partValue.split(" ");
              if (ambientParts != null && ambientParts.length == 3) {
                int r = Integer.parseInt(ambientParts[0].trim());
                int g = Integer.parseInt(ambientParts[1].trim());
                int b = Integer.parseInt(ambientParts[2].trim());
                ambientColor = new Color(r, g, b);
              }
            } else if (partKey.equals("")) {
              cullFace = Integer.parseInt(partValue);
            } else if (partKey.equals("")) {
              String[] diffuseParts = partValue.split(" ");
              if (diffuseParts != null && diffuseParts.length == 3) {
                int r2 = Integer.parseInt(diffuseParts[0].trim());
                int g2 = Integer.parseInt(diffuseParts[1].trim());
                int b2 = Integer.parseInt(diffuseParts[2].trim());
                diffuseColor = new Color(r2, g2, b2);
              }
            } else if (partKey.equals("")) {
              String[] emissiveParts = partValue.split(" ");
              if (emissiveParts != null && emissiveParts.length == 3) {
                int r3 = Integer.parseInt(emissiveParts[0].trim());
                int g3 = Integer.parseInt(emissiveParts[1].trim());
                int b3 = Integer.parseInt(emissiveParts[2].trim());
                emissiveColor = new Color(r3, g3, b3);
              }
            } else if (partKey.equals("")) {
              // Path-related parts are recorded only when loadTextures is true, so a spec parsed
              // without textures never loads an image in createAppearance.
              if (loadTextures) {
                texturePath = Paths.get(partValue);
              }
            } else if (partKey.equals("")) {
              polygonMode = Integer.parseInt(partValue);
            } else if (partKey.equals("")) {
              if (loadTextures) {
                textureName = partValue;
              }
            } else if (partKey.equals("")) {
              this.pointSize = Float.parseFloat(partValue);
            } else if (partKey.equals("")) {
              transparency = Float.parseFloat(partValue);
            } else if (partKey.equals("")) {
              this.lineWidth = Float.parseFloat(partValue);
            } else if (partKey.equals(strings[41])) {
              if (loadTextures) {
                textureBasePath = Paths.get(partValue);
              }
            } else if (partKey.equals(strings[25])) {
              lightingLevel = Integer.parseInt(partValue);
            } else if (partKey.equals(strings[14])) {
              // Only the exact value 1 turns back-face normal flipping on; any other integer turns
              // it off.
              backFaceNormalFlip = Integer.parseInt(partValue) == 1;
            } else if (partKey.equals(strings[3])) {
              shininess = Float.parseFloat(partValue);
            } else if (partKey.equals(strings[46])) {
              String[] specularParts = partValue.split(" ");
              if (specularParts != null && specularParts.length == 3) {
                int r4 = Integer.parseInt(specularParts[0].trim());
                int g4 = Integer.parseInt(specularParts[1].trim());
                int b4 = Integer.parseInt(specularParts[2].trim());
                specularColor = new Color(r4, g4, b4);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Array form used by the text constructor; it passes the lines on as a list.
   */
  private void parseLines(String[] lines, boolean loadTextures) {
    if (Checks.isEmpty(lines)) {
      return;
    }
    parseLines(Arrays.asList(lines), loadTextures);
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Clearing the polygon style makes toLines write these three numbers instead of a named style.
   */
  public void setPolygonSettings(boolean backFaceNormalFlip, int cullFace, int polygonMode) {
    this.hasPolygonAttributes = true;
    polygonStyle = null;
    this.backFaceNormalFlip = backFaceNormalFlip;
    this.cullFace = cullFace;
    this.polygonMode = polygonMode;
  }

  /**
   * Clearing the transparency style makes toLines write this numeric value.
   */
  public void setTransparency(float transparency) {
    this.hasTransparency = true;
    transparencyStyle = null;
    this.transparency = transparency;
  }

  /**
   * java.awt.Color's float constructor expects each component in 0 to 1 and throws
   * IllegalArgumentException otherwise; toLines writes the 0 to 255 integers that Color stores.
   */
  public void setAmbientColor(float r, float g, float b) {
    ambientColor = new Color(r, g, b);
  }

  public void setDiffuseColor(float r, float g, float b) {
    diffuseColor = new Color(r, g, b);
  }

  public void setSpecularColor(float r, float g, float b) {
    specularColor = new Color(r, g, b);
  }

  public void setShininess(float shininess) {
    this.shininess = shininess;
  }

  /**
   * This does not clear textureSource, so a non-empty source set earlier still wins in toLines.
   */
  public void setTexture(String name, Path imagePath, Path baseDirectory) {
    this.isTextured = true;

    textureName = name;
    texturePath = imagePath;
    textureBasePath = baseDirectory;
  }

  /**
   * Produces one line per present group in a fixed order: name first (empty when null), then line,
   * point, polygon, transparency and texture, and finally either the note or the colour line.
   */
  public List<String> toLines() {
    List<String> lines = new ArrayList<>();

    lines.add(strings[40] + (name != null ? name : ""));

    if (hasLineAttributes) {
      if (!Checks.isEmpty(lineSource)) {
        lines.add(strings[19] + lineSource);
      } else {
        lines.add(strings[0] + Checks.format(lineWidth));
      }
    }

    if (hasPointAttributes) {
      if (!Checks.isEmpty(pointStyle)) {
        lines.add(strings[1] + pointStyle);
      } else {
        lines.add(strings[50] + Checks.format(pointSize));
      }
    }

    if (hasPolygonAttributes) {
      if (!Checks.isEmpty(polygonStyle)) {
        lines.add(strings[45] + polygonStyle);
      } else {
        // Without a style string, the polygon line carries the flip flag as 1 or 0, then the cull
        // face and the polygon mode.
        lines.add(strings[7] +
                   (backFaceNormalFlip ? 1 : 0)
                   + strings[61] +
                   cullFace
                   + strings[57] +
                   polygonMode
        );
      }

    }

    if (hasTransparency) {
      if (!Checks.isEmpty(transparencyStyle)) {
        lines.add(strings[38] + transparencyStyle);
      } else {
        lines.add(strings[28] +
                   Checks.format(transparency));
      }
    }

    if (isTextured) {
      if (!Checks.isEmpty(textureSource)) {
        lines.add(strings[29] + textureSource);
      } else {
        // The texture line starts from a fixed prefix and adds name, path and base-path parts only
        // for fields that are non-null.
        String s = strings[56];
        boolean d = false;
        if (textureName != null) {
          s += (d ? "" : "") + strings[42] + textureName;
          d = true;
        }
        if (texturePath != null) {
          s += (d ? "" : "") + strings[51] + texturePath.toString();
          d = true;
        }
        if (textureBasePath != null) {
          s += (d ? "" : "") + strings[22] + textureBasePath.toString();
        }
        lines.add(s);
      }
    }

    // A note takes the place of the colour line: returning here means the colour and lighting
    // values are not written.
    if (note != null) {
      lines.add(strings[43] + note);
      return lines;
    }

    // Each colour is written as three 0 to 255 integers separated by spaces, followed by the
    // shininess and, when one is set, the lighting level.
    String colorString = strings[4] +
                          strings[16] + ambientColor.getRed() + " " + ambientColor.getGreen() + " " + ambientColor.getBlue() +
                          strings[20] + diffuseColor.getRed() + " " + diffuseColor.getGreen() + " " + diffuseColor.getBlue() +
                          strings[52] + emissiveColor.getRed() + " " + emissiveColor.getGreen() + " " + emissiveColor.getBlue() +
                          strings[36] + specularColor.getRed() + " " + specularColor.getGreen() + " " + specularColor.getBlue() +
                          strings[58] + Checks.format(shininess);

    if (lightingLevel != null) {
      colorString += strings[39] + lightingLevel;
    }

    lines.add(colorString);

    return lines;
  }

  /**
   * The lines are joined with linesDelimiter used literally; the text constructor instead treats
   * its delimiter as a regular expression, so one containing regex metacharacters does not read
   * back the same way.
   */
  public String serialize(String linesDelimiter) {
    List<String> lines = toLines();
    if (Checks.isEmpty(lines)) {
      return null;
    }
    return String.join(linesDelimiter, lines);
  }

  /**
   * Builds an Appearance from the numeric fields only; the style strings stay unused here, so a
   * group set only by a style name gets attributes with default or zero values.
   */
  public Appearance createAppearance(NodeKey nodeKey, Path karmaDir) {
    Appearance appearance = new Appearance();

    // The same capability list is set in parseAppearance, so both kinds of Appearance allow the
    // same runtime reads and writes.
    appearance.setCapability(0);
    appearance.setCapability(1);
    appearance.setCapability(14);
    appearance.setCapability(15);
    appearance.setCapability(8);
    appearance.setCapability(9);
    appearance.setCapability(16);
    appearance.setCapability(17);
    appearance.setCapability(18);
    appearance.setCapability(19);
    appearance.setCapability(12);
    appearance.setCapability(13);
    appearance.setCapability(10);
    appearance.setCapability(11);
    appearance.setCapability(6);
    appearance.setCapability(7);
    appearance.setCapability(2);
    appearance.setCapability(3);

    if (name != null) {
      appearance.setName(name);
    }

    if (hasLineAttributes) {
      LineAttributes lineAttributes = new LineAttributes();

      lineAttributes.setLineWidth(lineWidth);
      appearance.setLineAttributes(lineAttributes);
    }

    if (hasPointAttributes) {
      PointAttributes pointAttributes = new PointAttributes();

      pointAttributes.setPointSize(pointSize);
      appearance.setPointAttributes(pointAttributes);
    }

    if (hasPolygonAttributes) {
      PolygonAttributes polygonAttributes = new PolygonAttributes();

      polygonAttributes.setBackFaceNormalFlip(backFaceNormalFlip);
      polygonAttributes.setCullFace(cullFace);
      polygonAttributes.setPolygonMode(polygonMode);
      appearance.setPolygonAttributes(polygonAttributes);
    }

    if (hasTransparency) {
      TransparencyAttributes transparencyAttributes = new TransparencyAttributes();
      transparencyAttributes.setTransparencyMode(0);
      transparencyAttributes.setTransparency(transparency);
      appearance.setTransparencyAttributes(transparencyAttributes);
    }

    // A texture is attempted only when a path was recorded; a textured spec without a path ends up
    // with material only.
    if (isTextured && texturePath != null) {
      Texture texture = null;
      smoothBox.ImageLoader imageLoader;
      // With a base path, the image path is resolved against it and loaded through a FileSource
      // built on karmaDir; otherwise the image path is loaded directly.
      if (textureBasePath != null) {
        imageLoader = smoothBox.ImageLoader.load(new smoothBox.FileSource(karmaDir), textureBasePath.resolve(texturePath));
      } else {
        imageLoader = smoothBox.ImageLoader.load(smoothBox.ImageType.GENERIC, texturePath);
      }
      Log.logger.warn(strings[49]);
      smoothBox.TextureData textureData = smoothBox.TextureLoader.instance.load(imageLoader);

      texture = textureData.toTexture();

      // When the loaded data yields no texture, the appearance is built without one and without
      // texture-coordinate generation.
      if (texture != null) {
        if (texCoordGeneration) {
          TexCoordGeneration texCoordGeneration = new TexCoordGeneration();
          appearance.setTexCoordGeneration(texCoordGeneration);
        }
        if (textureName != null) {
          texture.setName(textureName);
        }
        appearance.setTexture(texture);
      }
    }

    // This changes the spec's own fields, so later calls to toLines also write a black specular
    // colour and shininess 1.
    if (lightingLevel != null && lightingLevel <= 1) {
      setSpecularColor(.0f, .0f, .0f);
      setShininess(1.0f);
    }

    Material material = new Material();
    material.setAmbientColor(AppearanceStyles.toVector(ambientColor));
    material.setEmissiveColor(AppearanceStyles.toVector(emissiveColor));
    material.setDiffuseColor(AppearanceStyles.toVector(diffuseColor));
    material.setSpecularColor(AppearanceStyles.toVector(specularColor));
    material.setShininess(shininess);
    // For example, no level or a level of 2 keeps lighting on, level 1 keeps it on with the
    // specular colour removed above, and level 0 or below turns it off.
    material.setLightingEnable(lightingLevel == null || lightingLevel >= 1);

    appearance.setMaterial(material);

    return appearance;
  }

  /**
   * Unlike setTexture, this leaves the textured flag alone, so the paths are used only if
   * something else marks the spec as textured.
   */
  public void setTexturePaths(Path imagePath, Path baseDirectory) {
    texturePath = imagePath;
    textureBasePath = baseDirectory;
  }

  /**
   * Copies the file into shapeDir under its own file name and returns the new path, or null when
   * the path is empty, the directory is null, the file does not exist or the copy fails; a failure
   * is logged.
   */
  public static Path copyTexture(String texturePath, Path shapeDir) {
    if (Checks.isEmpty(texturePath) || shapeDir == null) {
      return null;
    }

    File textureFile = new File(texturePath);
    if (!textureFile.exists()) {
      return null;
    }

    // The destination is computed before the directory is ensured, so the error log can name it
    // even when creating the directory fails.
    Path dest = shapeDir.resolve(textureFile.getName());
    try {
      PathConstants.ensureDirectory(shapeDir);
      FileUtils.copyFile(new File(texturePath), dest.toFile());
      return dest;
    } catch (Exception e) {
      Log.logger.error(strings[47] + texturePath +
                        strings[33] + dest);
    }

    return null;
  }

  private static Object getValue(String styleKey, Map<String, ?> styleMap) {
    return styleMap.get(styleKey);
  }

  /**
   * Returns the value for the first key that the map contains, in array order; null means either
   * no key matched or the matched key maps to null.
   */
  private static Object findValue(String[] keys, Map<String, ?> styleMap) {
    for (int i = 0; i < keys.length; ++i) {
      if (styleMap.containsKey(keys[i])) {
        return styleMap.get(keys[i]);
      }
    }
    return null;
  }

  /**
   * Same search as findValue but returns the matching key, which serializeAppearance then uses as
   * a style name.
   */
  private static String findKey(String[] keys, Map<String, ?> styleMap) {
    for (int i = 0; i < keys.length; ++i) {
      if (styleMap.containsKey(keys[i])) {
        return keys[i];
      }
    }
    return null;
  }

  /**
   * Builds an Appearance from newline-separated key/style lines, taking attributes from the given
   * style maps or deriving them from the template line attributes and widths.
   */
  public static Appearance parseAppearance(
    String spec,
    Map<String, TransparencyAttributes> tAttrStyles,
    Map<String, PolygonAttributes> pAttrStyles,
    Map<String, LineAttributes> lAttrStyles,
    Map<String, PointAttributes> pointStyles,
    Map<String, Material> materialStyles,

    LineAttributes lineAttributes,
    RenderingAttributes renderingAttributes,
    float lineWidth,
    float thinLineWidth,
    float thickLineWidth,
    float shininess) {

    Appearance appearance = new Appearance();
    appearance.setCapability(0);
    appearance.setCapability(1);
    appearance.setCapability(14);
    appearance.setCapability(15);
    appearance.setCapability(8);
    appearance.setCapability(9);
    appearance.setCapability(16);
    appearance.setCapability(17);
    appearance.setCapability(18);
    appearance.setCapability(19);
    appearance.setCapability(12);
    appearance.setCapability(13);
    appearance.setCapability(10);
    appearance.setCapability(11);
    appearance.setCapability(6);
    appearance.setCapability(7);
    appearance.setCapability(2);
    appearance.setCapability(3);

    // Only "\n" separates lines, so a carriage return before it is removed only by the trim on
    // each line.
    String[] lines = spec.split("\n");
    for (int i = 0; i < lines.length; ++i) {
      String[] parts = lines[i].trim().split(strings[31]);

      // Lines with fewer than two parts are skipped, and any parts after the second are ignored.
      if (parts == null || parts.length < 2) {
        continue;
      }

      String key = parts[0].trim();
      String style = parts[1].trim();

      if (key.equals("")) {
        if (style.equals("") || style.equals(strings[11]) || style.equals(strings[59])) {
          // A deep clone lets each appearance get its own line width without changing the shared
          // template.
          LineAttributes newAttributes = (LineAttributes) lineAttributes.cloneNodeComponent(true);

          if (style.equals(strings[12])) {
            newAttributes.setLineWidth(thinLineWidth);
          } else if (style.equals(strings[53])) {
            newAttributes.setLineWidth(thickLineWidth);
          } else {
            newAttributes.setLineWidth(lineWidth);
          }

          appearance.setLineAttributes(newAttributes);
        } else if (!style.equals("")) {
          LineAttributes attributes = (LineAttributes) getValue(style, lAttrStyles);
          if (attributes != null) {
            appearance.setLineAttributes(attributes);
          }
        }
      } else if (key.equals("")) {
        // An inline material gives three integers after the prefix, and these are passed with the
        // shininess argument to AppearanceStyles.createMaterial.
        if (style.startsWith(strings[21])) {
          parts = style.substring(strings[13].length()).trim().split("");
          appearance.setMaterial(AppearanceStyles.createMaterial(
                  Integer.parseInt(parts[0].trim()),
                  Integer.parseInt(parts[1].trim()),
                  Integer.parseInt(parts[2].trim()),
                  shininess));
        } else {
          // A style name missing from materialStyles sets a null material.
          appearance.setMaterial((Material) getValue(style, materialStyles));
        }
      } else if (key.equals("")) {
        if (!(style.equals("") || style.equals(strings[12]) || style.equals(strings[53])
                || style.equals(strings[17]))) {
          appearance.setPointAttributes((PointAttributes) getValue(style, pointStyles));
        }
      } else if (key.equals("")) {
        if (!style.equals("")) {
          appearance.setRenderingAttributes(renderingAttributes);
        }
      } else if (key.equals("")) {
        if (!style.equals("")) {
          appearance.setPolygonAttributes((PolygonAttributes) getValue(style, pAttrStyles));
        }
      } else if (key.equals("")) {
        // For one style, the looked-up transparency is applied only when its value is exactly 0 or
        // exactly 1; any other style applies the lookup result, which may be null.
        TransparencyAttributes attributes = (TransparencyAttributes) getValue(style, tAttrStyles);
        if (style.equals("")) {
          if (attributes != null && (attributes.getTransparency() == 0f || attributes.getTransparency() == 1f)) {
            appearance.setTransparencyAttributes(attributes);
          }
        } else {
          appearance.setTransparencyAttributes(attributes);
        }
      }
    }

    return appearance;
  }

  /**
   * Picks style names for each attribute group from the style maps, using the most specific key
   * they contain and falling back by selection state, then writes them as newline-joined spec
   * text.
   */
  public static String serializeAppearance(
    SelectionState selectionState,
    String primitive,
    String itemMode,
    String style,
    Color clusterColor,
    NodeKey nodeKey,
    boolean debugging,
    Map<String, TransparencyAttributes> tAttrStyles,
    Map<String, PolygonAttributes> pAttrStyles,
    Map<String, LineAttributes> lAttrStyles,
    Map<String, PointAttributes> pointStyles,
    Map<String, Material> materialStyles

  ) {
    // Keys run from most to least specific: primitive with state key and item mode, primitive with
    // state key, primitive with item mode, then primitive alone.
    String[] keys = new String[4];
    int i = 0;
    keys[i++] = primitive + "" + AppContext2.keyOf(selectionState) + "" + itemMode;
    keys[i++] = primitive + "" + AppContext2.keyOf(selectionState);
    keys[i++] = primitive + "" + itemMode;
    keys[i++] = primitive;

    AppearanceSpec spec = new AppearanceSpec();

    // When no line style matches, selected states fall back to one fixed style, hovered to
    // another, and every other state to an empty style.
    String styleValue = findKey(keys, lAttrStyles);
    if (styleValue == null) {
      switch (selectionState) {
        case SELECTED:
        case SELECTED_VERTEX:
          styleValue = strings[53];
          break;
        case HOVERED:
          styleValue = strings[12];
          break;
        default:
          styleValue = "";
      }
    }
    spec.setLineSource(styleValue);

    styleValue = findKey(keys, pointStyles);
    if (styleValue == null) {
      switch (selectionState) {
        case SELECTED:
          styleValue = strings[53];
          break;
        case SELECTED_VERTEX:
          styleValue = strings[48];
          break;
        case HOVERED:
          styleValue = strings[12];
          break;
        default:
          styleValue = "";
      }
    }
    spec.setPointStyle(styleValue);

    styleValue = findKey(keys, pAttrStyles);
    if (styleValue == null) {
      styleValue = "";
    }
    spec.setPolygonStyle(styleValue);

    // In one item mode, the transparency style depends only on whether the item is unselected;
    // otherwise it is looked up with the same keys.
    if (strings[5].equals(itemMode)) {
      styleValue = selectionState == SelectionState.UNSELECTED ? strings[54] : strings[6];
    } else {
      styleValue = findKey(keys, tAttrStyles);
    }

    // For a node key lacking a particular key, outside debugging, a matching transparency that is
    // not exactly 1 causes the style to be cleared.
    if (nodeKey != null) {
      if (!nodeKey.hasKey(strings[27])) {
        if (!debugging) {
          TransparencyAttributes attributes = (TransparencyAttributes) findValue(keys, tAttrStyles);
          if (attributes != null
                   && attributes.getTransparency() != 1f) {
            styleValue = "";
          }
        }
      }
    }


    if (styleValue == null) {
      styleValue = "";
    }
    spec.setTransparencyStyle(styleValue);

    // With no material key, or for a selected vertex, a default colour is written inline; for
    // example a component of 0.5 becomes (int) 127.5, which is 127.
    styleValue = findKey(keys, materialStyles);
    if (styleValue == null || selectionState == SelectionState.SELECTED_VERTEX) {
      Color3f color = AppearanceStyles.resolveDefaultVector(selectionState, primitive, clusterColor);
      int r = (int) (255f * color.x);
      int g = (int) (255f * color.y);
      int b = (int) (255f * color.z);
      styleValue = strings[23] + r + "" + g + "" + b;
    }
    // Stored as the note, so toLines writes the material style in place of the colour line.
    spec.setNote(styleValue);
    // This marks the spec as textured with an empty source, so toLines writes the texture line as
    // its prefix alone, with no name, path or base parts.
    spec.setTextureSource("");

    return spec.serialize("\n");
  }

  public Path getTexturePath() {
    return texturePath;
  }

  /**
   * Builds a spec for a texture image with back-face normal flipping, no culling and filled
   * polygons; forTextured also sets transparency to 1.
   */
  public static AppearanceSpec create(String textureImagePath, boolean forTextured, String textureName) {
    AppearanceSpec spec = new AppearanceSpec();

    if (forTextured) {
      spec.setTransparency(1);
    }

    spec.setPolygonSettings(true, PolygonAttributes.CULL_NONE, PolygonAttributes.POLYGON_FILL);
    spec.setName(textureName);
    Path path = Paths.get(textureImagePath);
    // The texture is named by its path string, while the textureName argument becomes the spec's
    // name.
    spec.setTexture(path.toString(), path, null);

    return spec;
  }
}
