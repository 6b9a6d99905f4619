package unnamed;

import annotations.Nullable2;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class LevelFile {
   private Metadata options_ = new Metadata();
   private String label;
   private String name;
   private BaseDocument game;
   private Path directory_;
   private Level2 level = null;
   private ColorStops pAbs_;
   private boolean pivotvisible = true;
   private History history;
   private String revision;
   private int version_;
   private String history1;
   private final CompletableFuture<Void> loading;
   private float progress;
   private static String rootDirectory;
   private static final String[] STRINGS;

   // Decodes the class's string table.
   static {
      String[] decoded = new String[32];
      int count = 0;
      String data = "";
      int dataLength = ""
              .length();
      char chunkLength = '\u0007';
      setRootDirectory("");
      int offset = -1;
      java.util.Arrays.fill(decoded, "");
      outer: while (true) {
         if (dataLength == 0) { STRINGS = decoded; break; }
         int key = 4;
         offset++;
         String chunk = data.substring(offset, offset + chunkLength);
         int mode = -1;
         while (true) {
            int currentMode = mode;
            int modeCopy = mode;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int limit = charCount;
            char[] buffer = chars;
            int currentKey = key;
            int checkLimit;
            if (charCount <= 1) {
               checkLimit = 0;
            } else {
               checkLimit = 1;
            }
            while (true) {
               if (checkLimit != 0) {
                  int limitCopy = limit;
                  char[] bufferCopy = buffer;
                  int keyCopy = currentKey;
                  limit = limitCopy;
                  if (limitCopy <= index) {
                     String decodedString = new String(buffer).intern();
                     int finalLimit = limit;
                     switch (currentMode) {
                        case 0:
                           decoded[count++] = decodedString;
                           if ((offset += chunkLength) < dataLength) {
                              chunkLength = data.charAt(offset);
                              break;
                           }
                           STRINGS = decoded;
                           break outer;
                        default:
                           decoded[count++] = decodedString;
                           if ((offset += chunkLength) < dataLength) {
                              chunkLength = data.charAt(offset);
                              continue outer;
                           }
                           data = "";
                           dataLength = ""
                                   .length();
                           chunkLength = ')';
                           offset = -1;
                           break;
                     }
                     key = 125;
                     offset++;
                     chunk = data.substring(offset, offset + chunkLength);
                     mode = 0;
                     break;
                  }
                  checkLimit = 0;
                  continue;
               }
               int xorKey = currentKey;
               char[] target = buffer;
               int position = index;
               while (true) {
                  char[] targetRef = target;
                  int targetIndex = position;
                  int keyValue = xorKey;
                  char original = target[position];
                  int salt;
                  switch (index % 7) {
                     case 0:
                        salt = 10;
                        break;
                     case 1:
                        salt = 92;
                        break;
                     case 2:
                        salt = 40;
                        break;
                     case 3:
                        salt = 117;
                        break;
                     case 4:
                        salt = 81;
                        break;
                     case 5:
                        salt = 2;
                        break;
                     default:
                        salt = 37;
                        break;
                  }
                  targetRef[targetIndex] = (char) (original ^ (keyValue ^ salt));
                  index++;
                  if (currentKey != 0) {
                     checkLimit = 1;
                     break;
                  }
                  xorKey = currentKey;
                  target = buffer;
                  position = currentKey;
               }
            }
         }
      }
   }

   public Metadata getOptions() {
      return this.options_;
   }

   public BaseDocument getGame() {
      return this.game;
   }

   public Level2 getLevel() {
      return this.level;
   }

   public float getProgress() {
      return this.isLoaded() ? 1.0F : this.progress;
   }

   public History getHistory() {
      return this.history;
   }

   public String getName() {
      return this.name;
   }

   public ColorStops getPlacement() {
      return this.pAbs_;
   }

   public boolean isReady() {
      return this.getLevel() != null ? this.getLevel().isReady() : false;
   }

   @Nullable2
   public Filter getLevelModel() {
      return this.getLevel() != null ? this.getLevel().getModel() : null;
   }

   public LevelFile(BaseDocument game, Path file, Path directory) {
      String rootDir = getRootDirectory();
      this.pAbs_ = new ColorStops();
      this.pivotvisible = true;
      this.history = new History();
      this.revision = STRINGS[5];
      this.version_ = 1;
      this.history1 = STRINGS[8];
      this.game = game;
      this.directory_ = directory;
      if (this.directory_ == null) {
         Log.LOGGER.warn(STRINGS[27]);
         Log.LOGGER.warn(Log.stackTrace(new Throwable(STRINGS[28])));
      }

      if (file != null) {
         this.load(file);
      }

      Consumer<Float> progressListener = null;
      AppContext2 appContext = AppContext2.getInstance();
      if (appContext != null) {
         progressListener = (value) -> {
            this.progress = value;
            appContext.sendCommand(Command.UPDATE_3DVIEW, (Object)null);
         };
         if (rootDir == null) {
            Console2.print("");
            progressListener = null;
         }
      }

      this.createLevel();
      Consumer<Float> listener = progressListener;
      this.loading = CompletableFuture.runAsync(() -> {
         this.loadLevel(listener);
      }).exceptionally((error) -> {
         Log.LOGGER.error(STRINGS[14]);
         Log.LOGGER.error(Log.stackTrace(error));
         return null;
      });
   }

   public boolean isLoaded() {
      return this.loading.isDone();
   }

   public boolean isLoading() {
      return !this.loading.isDone();
   }

   public void refresh() {
      if (this.getLevel() != null) {
         this.getLevel().refresh();
      }
   }

   private boolean createLevel() {
      if (Filter.isValidDirectory(this.directory_)) {
         Log.LOGGER.info(STRINGS[23] + this.directory_ + STRINGS[1]);
         this.level = new FileRegistry(this.game, this.directory_, this.name, STRINGS[31], false);
      }

      return this.getLevel() != null;
   }

   private boolean loadLevel(Consumer<Float> progressConsumer) {
      if (this.level == null) {
         Log.LOGGER.error(STRINGS[21]);
         return false;
      } else {
         this.level.load(progressConsumer);
         Log.LOGGER.info(STRINGS[26] + this.directory_ + STRINGS[22]);
         return this.getLevel() != null;
      }
   }

   public void load(Path file) {

      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      String rootDir = getRootDirectory();

      Document document = null;

      File xmlFile = file.toFile();

      DocumentBuilder builder;
      try {
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
         factory.setExpandEntityReferences(false);
         builder = factory.newDocumentBuilder();
         document = builder.parse(xmlFile);
      } catch (ParserConfigurationException | SAXException | IOException e) {
         Log.LOGGER.error(Log.stackTrace(e));
      }

      if (document == null) {
         return;
      }

      document.getDocumentElement().normalize();
      Element rootElement = document.getDocumentElement();
      String value = XmlUtil.getText(rootElement, STRINGS[18]);
      if (value != null && rootDir != null) {
         this.name = (value).trim();
      } else {
         this.name = "";
      }

      value = XmlUtil.getText(rootElement, STRINGS[0]);
      if (value != null && rootDir != null) {
         this.label = (value).trim();
      } else {
         this.label = "";
      }

      value = XmlUtil.getText(rootElement, STRINGS[4]);
      if (value != null && rootDir != null) {
         this.revision = (value).trim();
      } else {
         this.revision = "";
      }

      value = XmlUtil.getText(rootElement, STRINGS[20]);
      if (value != null) {
         this.version_ = Integer.parseInt((value).trim());
      }
      if (value == null || rootDir == null) {
         this.version_ = 0;
      }

      value = XmlUtil.getText(rootElement, STRINGS[12]);
      if (value != null && rootDir != null) {
         this.history1 = value;
      } else {
         this.history1 = STRINGS[11];
      }

      value = XmlUtil.getText(rootElement, STRINGS[6]);
      if (value != null) {
         if (value.equals("") && rootDir != null) {
            this.pivotvisible = true;
         } else {
            this.pivotvisible = false;
         }
      }

      this.pAbs_ = new ColorStops();
      value = XmlUtil.getText(rootElement, STRINGS[7]);
      if (value != null) {
         String[] parts = (value).trim().split(" ");
         this.pAbs_.set(-Float.parseFloat((parts[0]).trim()), Float.parseFloat((parts[2]).trim()), Float.parseFloat((parts[1]).trim()));
      }

      value = XmlUtil.getText(rootElement, STRINGS[16]);
      if (value != null) {
         String[] parts = (value).trim().split(" ");
         this.pAbs_.getPivot().set(-Float.parseFloat((parts[0]).trim()), Float.parseFloat((parts[2]).trim()), Float.parseFloat((parts[1]).trim()));
      }
   }

   public boolean save(String path) {
      try {
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         DocumentBuilder builder = factory.newDocumentBuilder();
         Document document = builder.newDocument();
         Element rootElement = document.createElement(STRINGS[29]);
         document.appendChild(rootElement);
         Element element = document.createElement(STRINGS[24]);
         String levelName = this.name;
         if (levelName == null) {
            levelName = "";
         }
         element.appendChild(document.createTextNode(String.valueOf(levelName)));
         rootElement.appendChild(element);
         element = document.createElement(STRINGS[17]);
         element.appendChild(document.createTextNode(String.valueOf(this.label)));
         rootElement.appendChild(element);
         element = document.createElement(STRINGS[19]);
         element.appendChild(document.createTextNode(String.valueOf(this.revision)));
         rootElement.appendChild(element);
         element = document.createElement(STRINGS[2]);
         element.appendChild(document.createTextNode(String.valueOf(this.version_)));
         rootElement.appendChild(element);
         element = document.createElement(STRINGS[25]);
         element.appendChild(document.createTextNode(String.valueOf(this.history1)));
         rootElement.appendChild(element);
         element = document.createElement(STRINGS[13]);
         element.appendChild(document.createTextNode(String.valueOf(this.pivotvisible ? 1 : 0)));
         rootElement.appendChild(element);
         element = document.createElement(STRINGS[3]);
         element.appendChild(document.createTextNode(String.valueOf("" + -this.pAbs_.getPosition().x + " " + this.pAbs_.getPosition().z + " " + this.pAbs_.getPosition().y)));
         rootElement.appendChild(element);
         element = document.createElement(STRINGS[10]);
         element.appendChild(document.createTextNode(String.valueOf("" + -this.pAbs_.getPivot().x + " " + this.pAbs_.getPivot().z + " " + this.pAbs_.getPivot().y)));
         rootElement.appendChild(element);
         Transformer transformer = TransformerFactory.newInstance().newTransformer();
         transformer.setOutputProperty(STRINGS[9], STRINGS[15]);
         transformer.setOutputProperty(STRINGS[30], "");
         DOMSource source = new DOMSource(document);
         File outputFile = new File(path);
         StreamResult result = new StreamResult(outputFile);
         transformer.transform(source, result);
         return true;
      } catch (ParserConfigurationException e) {
         Log.LOGGER.error(Log.stackTrace(e));
      } catch (TransformerException e) {
         Log.LOGGER.error(Log.stackTrace(e));
      }
      return false;
   }

   public <T> CompletableFuture<T> applyAsync(Function<LevelFile, T> function) {
      return (CompletableFuture)(this.isLoaded() ? CompletableFuture.supplyAsync(() -> {
         return this;
      }).thenApply(function) : this.loading.thenApply((ignored) -> {
         return this;
      }).thenApply(function));
   }

   public boolean isEditable() {
      boolean editable;
      if (!(this.getLevel() instanceof FileRegistry) && !Filter.isValidDirectory(this.directory_)) {
         editable = false;
      } else {
         editable = true;
      }

      return editable;
   }

   public Session<Filter> getLevelSource() {
      Level2 currentLevel = this.getLevel();
      return currentLevel instanceof FileRegistry ? ((FileRegistry)currentLevel).getSession() : null;
   }

   public TreeModel createView(boolean expand) {
      if (this.getLevelModel() == null) {
         return null;
      } else {
         Filter model = this.getLevelModel();
         ViewBuilder builder = new ViewBuilder();
         builder.setModel(model);
         TreeModel view = builder.build(false);
         if (expand) {
            view.expandAll();
         }

         return view;
      }
   }

   public static void setRootDirectory(String rootdirectory) {
      rootDirectory = rootdirectory;
   }

   public static String getRootDirectory() {
      return rootDirectory;
   }

}
