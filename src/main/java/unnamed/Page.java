package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import geom.Matrix3;
import geom.Matrix4;
import geom.Point2;
import geom.Point3;
import geom.Point32;
import geom.Rotation2;
import geom.Vector2;
import geom.Vector4;

import java.awt.Dimension;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A page with an image path, a placement given by two quads and a height range.
 */
public class Page
{
   static
   {
      String[] table = new String[51];
      int index = 0;
      String source = "";
      int length = source.length();
      int step = 13;
      int pos = -1;
      setIdentityTable(null);
      int seed = 84;
      boolean last = false;
      java.util.Arrays.fill(table, "");
      while(length > 0)
      {
         pos++;
         char[] chars = source.substring(pos, pos + step).toCharArray();
         int k = 0;
         do
         {
            int mask;
            switch(k % 7)
            {
            case 0:
               mask = 112;
               break;
            case 1:
               mask = 36;
               break;
            case 2:
               mask = 44;
               break;
            case 3:
               mask = 125;
               break;
            case 4:
               mask = 22;
               break;
            case 5:
               mask = 53;
               break;
            default:
               mask = 96;
               break;
            }
            chars[k] ^= seed ^ mask;
            k++;
         } while(k < chars.length);
         table[index++] = new String(chars).intern();
         if((pos += step) < length)
         {
            step = source.charAt(pos);
            continue;
         }
         if(last)
            break;

         // The second block is decoded with another seed
         source = "";
         length = source.length();
         step = 14;
         pos = -1;
         seed = 90;
         last = true;
      }
      strings = table;
      
      SECOND_SIZE_KEY = table[45];
      DEFAULT_TITLE = table[11];
      SECOND_ORIGIN_KEY = table[38];
      TEXT_32 = table[32];
      TITLE_KEY = table[31];
      MIN_KEY = table[28];
      SOURCE_KEY = table[10];
      MAX_KEY = table[16];
      ORIGIN_KEY = table[37];
      TEXT_2 = table[2];
      FIRST_SIZE_KEY = table[35];
      FIRST_ORIGIN_KEY = table[18];
      STATUS_KEY = table[9];
      TEXT_20 = table[20];
      PATH_KEY = table[33];
      NAME_KEY = table[26];
      PITCH_KEY = table[46];
      ORDER_KEY = table[24];
      TEXT_22 = table[22];
   }

   private static final String SOURCE_KEY;

   private static final String ORIGIN_KEY;

   private static final String SECOND_SIZE_KEY;

   private static final String SECOND_ORIGIN_KEY;

   private static final String FIRST_SIZE_KEY;

   private static final String FIRST_ORIGIN_KEY;

   private static final String TEXT_2;

   private static final String TEXT_32;

   private static final String MAX_KEY;

   private static final String MIN_KEY;

   private static final String PITCH_KEY;

   private static final String TITLE_KEY;

   private static final String NAME_KEY;

   private static final String ORDER_KEY;

   public static final String PATH_KEY;

   public static final String STATUS_KEY;

   public static final String TEXT_22;

   public static final String TEXT_20;

   /**
    * Title of a new page.
    */
   public static final String DEFAULT_TITLE;

   /**
    * Default image size [px]
    */
   public static final int DEFAULT_PIXELS = 512;
   
   /**
    * Physical extent of the page.
    */
   public static final float PHYSICAL_SIZE = 51.2F;
   
   /**
    * Default lower bound of the height range.
    */
   private static final double DEFAULT_MIN = 0;
   
   /**
    * Default upper bound of the height range.
    */
   private static final double DEFAULT_MAX = 5;
   
   /**
    * Validity flag for the page content.
    */
   private boolean valid;

   /**
    * Flag indicating that corner data has been set.
    */
   private boolean ready;

   /**
    * Name of the page.
    */
   private String name;

   /**
    * Title of the page.
    */
   private String title;

   /**
    * Internal page id.
    */
   private String id;

   /**
    * Page-to-display transform
    */
   @Nullable
   private Matrix3 transform;

   /**
    * Inverse of the transform
    */
   @Nullable
   private Matrix3 inverseTransform;

   /**
    * Image path.
    */
   @Nullable
   private Path path;
   
   /**
    * Source page path.
    */
   @Nullable
   private String source;

   /**
    * 2D rotation.
    */
   @Deprecated
   @Nullable
   private Rotation2 rotation;

   /**
    * Zoom level.
    */
   @Deprecated
   private double zoom;

   /**
    * Position of the document.
    */
   @Deprecated
   private Vector2 origin;

   /**
    * First quad.
    */
   @NonNull
   private Quad firstFrame;

   /**
    * Second quad.
    */
   @NonNull
   private Quad secondFrame;
   
   /**
    * Height of the first quad origins.
    */
   private double pitch;

   /**
    * Height range
    */
   private Range dimensions;

   /**
    * Flag indicating that a height range was read.
    */
   private boolean hasSize;

   /**
    * Display order of the element
    */
   private int order;
   
   /**
    * Page state indicator
    */
   @NonNull
   private PageStatus status;

   public void setStatus(PageStatus state)
   {
      status = state;
   }

   public PageStatus getStatus()
   {
      return status;
   }

   /**
    * Sets the valid flag.
    *
    * @param state the state
    */
   public void setValid(boolean state)
   {
      valid = state;
   }

   /**
    * Checks if the page content is valid.
    *
    * @return the valid
    */
   public boolean isValid()
   {
      return valid;
   }

   /**
    * Sets the source page path.
    *
    * @param value the source path
    */
   public void setSource(String value)
   {
      source = value;
   }

   /**
    * Checks if the corner data has been set.
    *
    * @return the ready flag
    */
   public boolean isReady()
   {
      return ready;
   }

   /**
    * Checks if the page is not ready or still incomplete.
    *
    * @return the truth value
    */
   public boolean isPending()
   {
      return !isReady() || getStatus() == PageStatus.INCOMPLETE;
   }

   /**
    * Checks if the page status is raw.
    *
    * @return the truth value
    */
   public boolean isRaw()
   {
      return getStatus() == PageStatus.RAW;
   }

   /**
    * Checks if the page status is published.
    *
    * @return the truth value
    */
   public boolean isPublished()
   {
      return getStatus() == PageStatus.PUBLISHED;
   }

   /**
    * Gets the nominal scale factor.
    *
    * @return the scale factor
    */
   public double getPixelScale()
   {
      return getScaleOf(transform);
   }

   /**
    * Gets the physical width.
    *
    * @return the physical width
    */
   public double getPhysicalWidth()
   {
      return PHYSICAL_SIZE;
   }

   /**
    * Gets the physical height.
    *
    * @return the physical height
    */
   public double getPhysicalHeight()
   {
      return PHYSICAL_SIZE;
   }

   /**
    * Gets the origin of the <b>first</b> page quad
    *
    * @return the first origin
    */
   public Point32 getFirstOrigin()
   {
      return firstFrame.origin;
   }

   /**
    * Gets the size of the <b>first</b> corner quad
    *
    * @return the first size
    */
   public Vector2 getFirstSize()
   {
      return firstFrame.size;
   }

   /**
    * Gets first 3D quad alternate origin.
    *
    * @return the second origin
    */
   public Point32 getSecondOrigin()
   {
      return firstFrame.altOrigin;
   }

   /**
    * Gets first 3D quad alternate size
    *
    * @return the second size
    */
   public Vector2 getSecondSize()
   {
      return firstFrame.altSize;
   }

   /**
    * Gets the origin of the third quad
    *
    * @return the third origin
    */
   public Point32 getThirdOrigin()
   {
      return secondFrame.origin;
   }

   /**
    * Gets the second 3D quad alternate origin.
    *
    * @return the alternate origin of the second quad
    */
   public Point32 getFourthOrigin()
   {
      return secondFrame.altOrigin;
   }

   /**
    * Gets the size of the third quad.
    *
    * @return the second quad size
    */
   public Vector2 getThirdSize()
   {
      return secondFrame.size;
   }

   /**
    * Gets the second 3D quad alternate size.
    *
    * @return the alternate size of the second quad
    */
   public Vector2 getFourthSize()
   {
      return secondFrame.altSize;
   }

   /**
    * Sets the origin of the <b>second</b> 3D quad.
    *
    * @param pos the pos
    */
   public void setThirdOrigin(Point32 pos)
   {
      secondFrame.setOrigin(pos);
   }

   /**
    * Sets the alternate origin of the <b>second</b> 3D quad.
    *
    * @param pos the pos
    */
   public void setFourthOrigin(Point32 pos)
   {
      secondFrame.setAltOrigin(pos);
   }

   /**
    * Sets the size of the <b>second</b> 3D quad.
    *
    * @param size the size
    */
   public void setThirdSize(Vector2 size)
   {
      secondFrame.setSize(size);
   }

   /**
    * Sets the alternate size of the <b>second</b> 3D quad.
    *
    * @param size the size
    */
   public void setFourthSize(Vector2 size)
   {
      secondFrame.setAltSize(size);
   }

   /**
    * Checks if the page has a path
    *
    * @return true if a path is set
    */
   public boolean hasPath()
   {
      return path != null;
   }

   /**
    * Gets the name.
    *
    * @return the name
    */
   public String getName()
   {
      return name;
   }

   /**
    * Gets the title.
    *
    * @return the title
    */
   public String getTitle()
   {
      return title;
   }

   /** The decoded string table. */
   private static final String[] strings;

   /**
    * Gets the source page path.
    *
    * @return the path
    */
   public String getSource()
   {
      return source;
   }

   /**
    * Sets the page image path.
    *
    * @param value the new path
    */
   public void setPath(Path value)
   {
      setPathWithContext(value, null);
   }

   /**
    * Sets the page image path and loads the size.
    *
    * @param value the new path
    * @param ctx the project context
    */
   public void setPathWithContext(Path value, ProjectContext ctx)
   {
      path = value;
      loadSize(ctx);
   }

   /**
    * Gets the page image path.
    *
    * @return the path
    */
   public Path getPath()
   {
      return path;
   }

   /**
    * Resolves the resource path relative to the project context.
    *
    * @param ctx the project context
    * @return the path
    */
   @Nullable
   public Path resolvePath(@Nullable ProjectContext ctx)
   {
      switch(status)
      {
         case INCOMPLETE:
            return getPath();

         case RAW:
         case PUBLISHED:
            return ctx != null ? ctx.resolve(getPath(), status) : null;

         default:
            return null;
      }
   }

   /**
    * Gets the file name.
    *
    * @return the file name
    */
   @Nullable
   public String getFileName()
   {
      return hasPath() ? path.getFileName().toString() : null;
   }

   /**
    * Gets the base name of the file.
    *
    * @return the base name
    */
   @Nullable
   public String getBaseName()
   {
      return hasPath() ? Preferences.stripExtension(path.getFileName().toString(), strings[36]) : null;
   }

   /**
    * Instantiates an empty page.
    */
   public Page()
   {
      valid = true;
      ready = true;
      name = null;
      title = null;
      id = "";
      transform = null;
      inverseTransform = null;
      path = null;
      source = null;
      rotation = null;
      zoom = 1.0f;
      origin = new Vector2(0, 0);
      firstFrame = new Quad();
      secondFrame = new Quad();
      hasSize = false;
      order = 0;
      status = PageStatus.INCOMPLETE;

      name = "";
      title = strings[11];

      rotation = new Rotation2(1, 0);
      order = 0;
      hasSize = false;

      dimensions = new Range(0, 5);
      pitch = dimensions.getMin();

      resetSize();
      if(Console2.getDebugSink() != null)
         setIdentityTable(new int[5]);
   }

   /**
    * Resets the quad to the default pixel size.
    *
    * @return true, if successful
    */
   private boolean resetSize()
   {
      return setSize(DEFAULT_PIXELS, DEFAULT_PIXELS);
   }

   /**
    * Loads the page size from the source image file and sets the quad size from the image pixel extent.
    *
    * @param ctx the project context
    * @return true if the size was loaded, false otherwise
    */
   public boolean loadSize(@Nullable ProjectContext ctx)
   {
      if(ctx == null)
         return false;

      Path resPath = resolvePath(ctx);
      if(Checks.isMissing(resPath))
         return false;

      // The page size is determined based on the image file dimension in pixels.
      Dimension size = ImageFiles.readImageSize(resPath.toFile());
      if(size == null)
         return resetSize();

      return setSize(size.width, size.height);
   }

   /**
    * Sets the size based on the pixel extent of the associated image.
    * <p>
    * Recomputes the transforms.
    * </p>
    *
    * @param px the px
    * @param py the py
    * @return true iff both sizes are positive
    */
   private boolean setSize(int px, int py)
   {
      if(px > 0 && py > 0)
      {
         double scale = 10;

         float width = px / (float) scale;
         float height = py / (float) scale;

         firstFrame.size = new Vector2(0, 0);
         firstFrame.origin = new Point32(0, (float)pitch, 0);
         firstFrame.altSize = new Vector2(px - 1f, py - 1f);
         firstFrame.altOrigin = new Point32(-width, (float) pitch, -height);

         updateTransform(true);

         return true;
      }
      else
      {
         Log.logger.error(String.format(strings[17], px, py));
         return false;
      }
   }

   /**
    * Instantiates a new page copy.
    *
    * @param page the page
    */
   public Page(Page page)
   {
      valid = true;
      ready = true;
      name = null;
      title = null;
      id = "";
      transform = null;
      inverseTransform = null;
      path = null;
      source = null;
      rotation = null;
      zoom = 1;
      origin = new Vector2(0, 0);
      firstFrame = new Quad();
      secondFrame = new Quad();
      hasSize = false;
      order = 0;

      copyFrom(page);
   }

   /**
    * Returns a copy of the given page.
    *
    * @param page the page
    * @return the page
    */
   public static Page copyOf(Page page)
   {
      Page p = new Page();
      p.copyFrom(page);
      return p;
   }

   /**
    * Copies all data from the given page.
    *
    * @param p the page
    */
   public void copyFrom(Page p)
   {
      name = p.name;
      title = p.title;
      path = p.path;
      source = p.source;
      rotation = new Rotation2(p.rotation);
      origin = new Vector2(p.origin);
      firstFrame = new Quad(p.firstFrame);
      secondFrame = new Quad(p.secondFrame);
      dimensions = new Range(p.dimensions);
      valid = p.valid;
      ready = p.ready;

      zoom = p.zoom;
      pitch = p.pitch;
      order = p.order;
      hasSize = p.hasSize;
      status = p.status;

      // Update transform
      updateTransform(true);
   }

   /**
    * Checks if a height range was read.
    *
    * @return true, if successful
    */
   public boolean hasSizeFlag()
   {
      return hasSize;
   }

   /**
    * Gets the dimensions.
    *
    * @return the dimensions
    */
   public Range getDimensions()
   {
      return dimensions;
   }

   /**
    * Get the order value
    */

   public int getOrder()
   {
      return order;
   }

   /**
    * Split tokens.
    *
    * @param expr the expr
    * @return the string[]
    */
   private String[] splitTokens(String expr)
   {
      int[] data = getIdentityTable();
      String text = expr.trim().replaceAll("", "");
      if(data != null)
         text = text.replaceAll(strings[19], " ");
      while(text.contains(strings[27]))
         text = text.replaceAll(strings[19], " ");

      // Split on tabs if present, else on spaces
      return text.contains("\t") && data == null ? text.split("\t") : text.split(" ");
   }

   /**
    * Read XML.
    *
    * @param node the node
    */
   public void readXml(Element node)
   {
            name = XmlUtil.readString(node, strings[26]);
            title = XmlUtil.readString(node, strings[31]);
            order = XmlUtil.readInt(node, strings[24]);
            String p = XmlUtil.readString(node, strings[33]);

            String status = XmlUtil.readString(node, strings[9]);
            this.status = Checks.convert(PageStatus.class, status, PageStatus.PUBLISHED);

            if(!Checks.isEmpty(p))
               setPath(Paths.get(p));

            Element item = (Element) node.getElementsByTagName(strings[33]).item(0);
            if(item != null && item.hasAttribute(strings[44]))
               if(item.getAttribute(strings[13]).equals(strings[39]))
                  if(item.hasAttribute(strings[4]))
                     setId(item.getAttribute(strings[15]));
            ready = false;
            ready = readCorners(node);

            if(ready)
               // Update transforms
               refresh();

            double min = XmlUtil.readDouble(node, strings[28], Double.NaN);
            if(Double.isNaN(min))
               min = XmlUtil.readDouble(node, strings[21], Double.NaN);

            double max = XmlUtil.readDouble(node, strings[16], Double.NaN);
            if(Double.isNaN(max))
               max = XmlUtil.readDouble(node, strings[6], Double.NaN);

            hasSize = false;
            if(Double.isFinite(min) && Double.isFinite(max))
            {
               dimensions = new Range(min, max);
               hasSize = true;
            }

            pitch = XmlUtil.readDouble(node, strings[46], Double.NaN);
            if(Double.isNaN(pitch))
            {
               if(dimensions != null)
                  pitch = dimensions.getMin();
            }

            String src = XmlUtil.readString(node, strings[10]);
            if(src != null)
               setSource(src);
   }

   public double getPitch()
   {
      return pitch;
   }

   /**
    * Recomputes the transform matrices of the page from the first quad.
    */
   public void refresh()
   {
      updateTransform(true);
   }

   /**
    * Reads page corner locations of the page from XML.
    *
    * @param node the page node
    * @return true iff the read is successful
    */
   private boolean readCorners(Element node)
   {
      int[] data = getIdentityTable();

      // Read first quad
      String d = XmlUtil.readString(node, strings[18]);
      Point32 firstOrigin = parsePoint(d);
      if(firstOrigin != null)
         firstFrame.origin = firstOrigin;
      if(firstOrigin == null || data != null)
      {
         Log.logger.error(strings[14] + name + strings[34]);
         return false;
      }

      Vector2 firstSize = parseSize(XmlUtil.readString(node, strings[35]));
      if(firstSize != null)
         firstFrame.size = firstSize;
      if(firstSize == null || data != null)
      {
         Log.logger.error(strings[48] + name + strings[50]);
         return false;
      }

      Point32 secondOrigin = parsePoint(XmlUtil.readString(node, strings[38]));
      if(secondOrigin != null)
         firstFrame.altOrigin = secondOrigin;
      if(secondOrigin == null || data != null)
      {
         Log.logger.error(strings[48] + name + strings[47]);
         return false;
      }

      Vector2 secondSize = parseSize(XmlUtil.readString(node, strings[45]));
      if(secondSize != null)
         firstFrame.altSize = secondSize;
      if(secondSize == null || data != null)
      {
         Log.logger.error(strings[48] + name + strings[5]);
         return false;
      }

      return true;
   }

   /**
    * Parses the page corner point.
    *
    * @param d the description
    * @return the vector
    */
   private Point32 parsePoint(String d)
   {
      String[] coords = d != null ? splitTokens(d) : null;
      if(!Checks.isEmpty(coords))
      {
         Point32 p = new Point32();
         p.x = Float.parseFloat(coords[0].trim());
         p.y = Float.parseFloat(coords[1].trim());
         if(coords.length > 2)
            p.z = Float.parseFloat(coords[2].trim());

         return CoordinateConverter.snap(p);
      }

      return null;
   }

   /**
    * Parses the page quad size
    *
    * @param d the description
    * @return the vector
    */
   private Vector2 parseSize(String d)
   {
      String[] coords = d != null ? splitTokens(d) : null;
      if(coords != null && coords.length > 1)
      {
         Vector2 v = new Vector2();
         v.x = Float.parseFloat(coords[0].trim());
         v.y = Float.parseFloat(coords[1].trim());
         return v;
      }

      return null;
   }

   /**
    * Writes the page as XML node
    *
    * @param document the document
    * @param node the node
    * @param index the index
    */
   public void writeXml(Document document, Element node, int index)
   {
      if(path != null || isPending())
      {
         Numbers.writeAttribute(document, node, strings[3], String.valueOf(index));
         if(!Checks.isEmpty(name))
            Numbers.writeAttribute(document, node, strings[23], name);

         Numbers.writeAttribute(document, node, strings[30], strings[29]);
         Numbers.writeAttribute(document, node, strings[41], getPath());
         if(status != PageStatus.PUBLISHED)
            Numbers.writeAttribute(document, node, strings[40], status.name());

         if(Double.isFinite(pitch))
            Numbers.writeAttribute(document, node, strings[42], String.valueOf(pitch));

         if(dimensions != null && Double.isFinite(getDimensions().getMin()))
            Numbers.writeAttribute(document, node, strings[7], String.valueOf(getDimensions().getMin()));

         if(dimensions != null && Double.isFinite(getDimensions().getMax()))
            Numbers.writeAttribute(document, node, strings[49], String.valueOf(getDimensions().getMax()));

         // Corner data is only written for pages without a source path
         if(source == null)
         {
            String position = FileLocator.format(getFirstOrigin());
            Numbers.writeAttribute(document, node, strings[25], position);

            double place = Math.pow(10d, 3d);
            float scale = (float) (Math.round(getFirstSize().x * place) / place);
            float factor = (float) (Math.round(getFirstSize().y * place) / place);
            String size = String.valueOf(scale) + " " + String.valueOf(factor);
            Numbers.writeAttribute(document, node, strings[0], size);

            position = FileLocator.format(getSecondOrigin());
            Numbers.writeAttribute(document, node, strings[43], position);

            float sc = (float) (Math.round(getSecondSize().x * place) / place);
            float f = (float) (Math.round(getSecondSize().y * place) / place);
            size = String.valueOf(sc) + " " + String.valueOf(f);
            Numbers.writeAttribute(document, node, strings[12], size);

            if(!strings[8].isEmpty())
               document.createElement(strings[8]);
            Numbers.writeAttribute(document, node, strings[37], String.valueOf((int) origin.x) + " " + (int) origin.y);
         }
      }

      if(source != null)
         Numbers.writeAttribute(document, node, strings[1], source);
   }

   /**
    * Sets page id used internally
    *
    * @param value the new id
    */
   public void setId(String value)
   {
      id = value;
   }

   /**
    * Gets the page id.
    *
    * @return the id
    */
   public String getId()
   {
      return id;
   }

   /**
    * Gets the rotation.
    *
    * @return the rotation
    */
   public double getRotation()
   {
      return (rotation.y > 0) ? Math.atan2(rotation.y, rotation.x) : Math.atan2(-rotation.y, rotation.x);
   }

   /**
    * Clears the data of the second 3D rectangle.
    */
   public void clearSecondFrame()
   {
      secondFrame.clear();
   }

   /**
    * Copies the second 3D rectangle into the first one and clears it.
    */
   public void commitSecondFrame()
   {
      firstFrame.copyFrom(secondFrame);
      clearSecondFrame();

      // Update transform
      updateTransform(true);
   }

   /**
    * Checks if two pages are same by comparing their data values.
    *
    * @param other the other
    * @return true, if successful
    */
   @Override
   public boolean equals(Object other)
   {
      if(this == other)
         return true;

      if(other == null || this.getClass() != other.getClass())
         return false;

      Page page = (Page) other;
      return sameAs(page);
   }

   /**
    * Checks if two pages are same by comparing their data values.
    *
    * @param page the other
    * @return true, if successful
    */
   public boolean sameAs(Page page)
   {
      if(page == null)
         return false;

      if(!Checks.equal(valid, page.valid))
         return false;

      if(!Checks.equal(ready, page.ready))
         return false;

      if(!Checks.equal(origin, page.origin))
         return false;

      if(!Checks.equal(name, page.name))
         return false;

      if(!Checks.equal(title, page.title))
         return false;

      if(!Checks.equal(path, page.path))
         return false;

      if(!Checks.equal(source, page.source))
         return false;

      if(!Checks.equal(rotation, page.rotation))
         return false;

      if(!Checks.equal(zoom, page.zoom))
         return false;

      if(!Checks.equal(firstFrame, page.firstFrame))
         return false;

      if(!Checks.equal(secondFrame, page.secondFrame))
         return false;

      if(!Checks.equal(pitch, page.pitch))
         return false;

      if(!Checks.equal(dimensions, page.dimensions))
         return false;

      if(!Checks.equal(order, page.order))
         return false;

      return true;
   }

   /**
    * Gets the hash code.
    *
    * @return the hash
    */
   @Override
   public int hashCode()
   {
      return Objects.hash(valid, ready, origin, name, title, path, source, rotation, zoom, firstFrame, secondFrame, pitch, dimensions, order);
   }

   /**
    * Gets the absolute path to the source image file.
    *
    * @param ctx the project context
    * @return the absolute file - if any
    */
   public Path getAbsolutePath(ProjectContext ctx)
   {
      Path resolved = resolvePath(ctx);
      if(Checks.isMissing(resolved))
         return null;

      return resolved.isAbsolute() ? resolved : ctx.getRoot().resolve(resolved);
   }

   /**
    * Deletes the page image file when present.
    *
    * @param ctx the project context
    * @return the truth value indicating success
    */
   public boolean deleteFile(ProjectContext ctx)
   {
      if(getStatus() == PageStatus.INCOMPLETE)
         return true;

      Path p = resolvePath(ctx);
      try
      {
         if(Checks.isMissing(p))
            return false;

         Files.delete(p);
      }
      catch(IOException ex)
      {
         Log.logger.error(Log.describe(ex));
         return false;
      }

      return true;
   }

   /**
    * Updates the transform.
    */
   @NonNull
   public void updateTransform(boolean force)
   {
      if(force || transform == null)
      {
         transform = computeTransform(getFirstSize(), getSecondSize(), getFirstOrigin(), getSecondOrigin());
         inverseTransform = Defaults.invert(transform);
      }
   }

   /**
    * Computes the transform matrix.
    *
    * @param firstSize the first size
    * @param secondSize the second size
    * @param firstOrigin the first origin
    * @param secondOrigin the second origin
    * @return the matrix3
    */
   @NonNull
   protected static Matrix3 computeTransform(Vector2 firstSize, Vector2 secondSize, Point32 firstOrigin, Point32 secondOrigin)
   {
      Matrix4 xform = new Matrix4();
      int[] data = Page.getIdentityTable();

      xform.m00 = firstOrigin.cos();
      xform.m01 = -firstOrigin.sin();
      xform.m02 = 1.00;

      xform.m10 = firstOrigin.sin();
      xform.m11 = firstOrigin.cos();
      xform.m13 = 1.00;

      xform.m20 = secondOrigin.cos();
      xform.m21 = -secondOrigin.sin();
      xform.m22 = 1.00;

      xform.m30 = secondOrigin.sin();
      xform.m31 = secondOrigin.cos();
      xform.m33 = 1.00;

      xform = Defaults.adjust(xform);

      Vector4 x = new Vector4(firstSize.getX(), firstSize.getY(), secondSize.getX(), secondSize.getY());
      x = new Vector4(x);

      xform.transform(x);

      Matrix3 projection = new Matrix3();
      projection.m00 = x.x;
      projection.m01 = -x.y;
      projection.m02 = x.z;

      projection.m10 = x.y;
      projection.m11 = x.x;
      projection.m12 = x.w;

      projection.m22 = 1.00;

      if(data != null)
         Console2.print("");
      return projection;
   }

   public double getScaleFactor()
   {
      return getScaleOf(transform);
   }

   /**
    * Returns the scale of an homogeneous transformation matrix.
    *
    * @param matrix the matrix
    * @return the scale of
    */
   private static double getScaleOf(Matrix3 matrix)
   {
      // Return the scale derived from the matrix
      return Math.sqrt(matrix.m00 * matrix.m00 + matrix.m10 * matrix.m10);
   }

   /**
    * Maps raw image coordinates to world coordinates.
    *
    * @param x the x coordinate
    * @param y the y coordinate
    * @return the world location
    */
   @NonNull
   public Point3 mapToWorld(double x, double y)
   {
      if(inverseTransform == null)
         return new Point3();

      Point3 p = new Point3(x, y, 1);

      updateTransform(false);
      inverseTransform.transform(p);

      // The mapped y becomes the world z, the world y is zero
      return new Point3(p.x, DEFAULT_MIN, p.y);
   }

   /**
    * Gets the screen coordinate from a world point.
    *
    * @param p the p
    * @return the screen
    */
   public Point2 toScreen(Point3 p)
   {
      Point3 text = CoordinateConverter.toDevice(p);

      if(transform != null)
         transform.transform(text);

      return new Point2(text.x, text.y);
   }

   /**
    * Gets the world point corresponding to a screen location.
    *
    * @param loc the loc
    * @return the world
    */
   public Point3 toWorld(Point2 loc)
   {
      Point3 p = new Point3(loc.x,loc.y, 1);
      if(inverseTransform != null)
         inverseTransform.transform(p);
      return CoordinateConverter.fromDevice(p);
   }

   /** The identity table. */
   private static int[] identityTable;

   /**
    * Sets the identityTable.
    *
    * @param value the value
    */
   public static void setIdentityTable(int[] value)
   {
      Page.identityTable = value;
   }

   /**
    * Gets the identityTable.
    *
    * @return the identityTable
    */
   public static int[] getIdentityTable()
   {
      return Page.identityTable;
   }
}
