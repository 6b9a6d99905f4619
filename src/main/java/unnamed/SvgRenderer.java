package unnamed;

import resources.Resource;
import resources.ResourceManager;
import resources.ResourcePath;
import resources.ResourceProvider;
import resources.ResourceRoot;
import resources.StreamSource;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.GVTBuilder;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SvgRenderer {
   private static final GlobFilter resolver;
   private static final String[] strings;

   private SvgRenderer() {
   }

   public static BufferedImage renderUrl(URL url, int width, int height, Color background, String option) {
      if (url == null) {
         return null;
      }

      try {
         if (!strings[28].isEmpty())
         System.setProperty(strings[28], strings[2]);
         SAXSVGDocumentFactory factory = createFactory();
         if (factory == null) {
            return null;
         }

         Document document = factory.createDocument(url.toString());
         String text = "";
         Node node = document.getElementsByTagName(strings[8]).item(0);
         if (node != null) {
            text = document.getElementsByTagName(strings[1]).item(0).getTextContent();
         }

         String location = LocationService.getLanguageSetting();
         if (location == null) {
            location = strings[6];
         }

         if (!location.contains(strings[21]) && !location.contains(strings[4])) {
            text = text.replace(strings[9], strings[23]).replace(strings[3], strings[17]);
         } else {
            text = text.replace(strings[26], strings[22]).replace(strings[16], strings[27]);
         }

         if (node != null) {
            document.getElementsByTagName(strings[1]).item(0).setTextContent(text);
         }

         return renderDocument(width, height, background, document);
      } catch (IOException e) {
         Log.logger.error(new StringBuilder(strings[5]).append(url).toString());
         Log.logger.error(e);
         return null;
      }
   }

   private static SAXSVGDocumentFactory createFactory() {
      String parserClassName = XMLResourceDescriptor.getXMLParserClassName();
      return new SAXSVGDocumentFactory(parserClassName);
   }

   private static BufferedImage renderDocument(int width, int height, Color background, Document document) {
      UserAgentAdapter adapter = new UserAgentAdapter();
      BridgeContext context = new BridgeContext(adapter);
      GVTBuilder builder = new GVTBuilder();
      GraphicsNode graphicsNode = builder.build(context, document);
      double documentHeight = context.getDocumentSize().getHeight();
      double documentWidth = context.getDocumentSize().getWidth();
      BufferedImage image = new BufferedImage(width, height, 2);
      Graphics2D graphics = (Graphics2D)image.getGraphics();

      if (background != null) {
         graphics.setColor(background);
         graphics.fillRect(0, 0, width, height);
      }

      graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
      graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
      graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
      graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      graphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
      double scale = Math.min((double)width / documentWidth, (double)height / documentHeight);
      graphics.scale(scale, scale);
      graphics.translate(0, 0);
      graphicsNode.paint(graphics);
      graphics.dispose();
      return image;
   }

   public static BufferedImage renderUrlSized(URL url, int width, int height) {
      return renderUrl(url, width, height, (Color)null, (String)null);
   }

   public static BufferedImage renderUrlSquare(URL url, int size) {
      return renderUrl(url, size, size, (Color)null, (String)null);
   }

   public static BufferedImage renderUrlString(String spec, int size) {
      try {
         return renderUrl(new URL(spec), size, size, (Color)null, (String)null);
      } catch (MalformedURLException e) {
         Log.logger.error(strings[12]);
         return null;
      }
   }

   public static BufferedImage renderElement(String elementId, Color color, String value) {
      return renderElementSized(elementId, color, value, 200, 200);
   }

   public static BufferedImage renderElementSized(String elementId, Color color, String value, int width, int height) {
      String flag = ShapeRenderer.getFlag();

      try {
         Path path = Paths.get(resolver.resolve(strings[19], false));
         ResourcePath location = ResourcePath.of(ResourceRoot.APP_PACKAGE, path);
         Resource resource = ResourceManager.INSTANCE.resolve(location);
         Document document = parseDocument(resource);
         if (document == null) {
            Log.logger.error(strings[15], resource);
            return null;
         }

         Element element = XmlUtil.findElement(document.getDocumentElement(), elementId);
         if (element == null) {
            Log.logger.error(strings[13], elementId);
         } else {
            element.setAttribute(strings[25], strings[11]);
            if (color != null) {
               element.setAttribute(strings[18], ArrayUtil.colorToString(color));
            }

            if (color == null || flag != null) {
               element.setAttribute(strings[24], strings[0]);
            }

            if (value != null) {
               element.setAttribute(strings[20], value);
            }

            if (value == null || flag != null) {
               element.setAttribute(strings[10], "");
               if (flag != null) {
                  Log.logger.error(strings[13], elementId);
               }
            }
         }

         return renderDocument(width, height, (Color)null, document);
      } catch (DOMException e) {
         Log.logger.error(Log.stackTrace(e));
      } catch (Exception e) {
         Log.logger.error(Log.stackTrace(e));
      }

      return null;
   }

   private static Document parseDocument(Resource resource) {
      String flag = ShapeRenderer.getFlag();

      try {
         SAXSVGDocumentFactory factory = createFactory();
         if (factory == null) {
            return null;
         } else {
            ResourcePath path = resource.getPath();
            InputStream stream;
            if (path.isTextBacked()) {
               stream = new ByteArrayInputStream(resource.getText().getBytes(StandardCharsets.UTF_8));
               if (flag != null) {
                  stream = ((StreamSource)((ResourceProvider)resource.getProvider()).lookup(path).getHandle()).openStream();
               }
            } else {
               stream = ((StreamSource)((ResourceProvider)resource.getProvider()).lookup(path).getHandle()).openStream();
            }

            Document document = factory.createDocument((String)null, stream);
            document.normalize();
            return document;
         }
      } catch (Exception e) {
         Log.logger.error(strings[14]);
         Log.logger.error(Log.stackTrace(e));
         return null;
      }
   }

   static {
      // decodes the string table from two XOR-encoded blocks of length-prefixed chunks
      String[] decoded = new String[29];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      char chunkLength = '\u0007';
      int pos = -1;
      int key = 58;
      boolean secondBlock = false;
      java.util.Arrays.fill(decoded, "");

      while(!data.isEmpty()) {
         pos++;
         char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 37;
                  break;
               case 1:
                  mask = 14;
                  break;
               case 2:
                  mask = 65;
                  break;
               case 3:
                  mask = 36;
                  break;
               case 4:
                  mask = 71;
                  break;
               case 5:
                  mask = 13;
                  break;
               default:
                  mask = 115;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);

         decoded[count++] = new String(chars).intern();
         if ((pos += chunkLength) < dataLength) {
            chunkLength = data.charAt(pos);
            continue;
         }

         if (secondBlock) {
            break;
         }

         secondBlock = true;
         data = "";
         dataLength = data.length();
         chunkLength = '\u0007';
         pos = -1;
         key = 78;
      }

      strings = decoded;
      resolver = new GlobFilter(strings[7]);
   }
}
