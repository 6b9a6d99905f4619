package unnamed;

import annotations.Nullable2;
import geom.Point2;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jogamp.java3d.Texture;

public class LayerNode implements PropertySource, TreeExportable, Matchable {
  
  private static final String defaultTextureKey;

  private static final render.ResourceOwner<Texture> textureCache;

  private Metadata store = new Metadata();

  private String name;
  private String path;
  private Point2 position;
  private String relativePath;
  private Owner container;
  private LayerNode parent;
  private List<LayerNode> children;

  private render.TextureHandle textureHandle;
  
  private BufferedImage image;

  // Set once a node is created while a console instance exists; changes some branches below
  private static int[] flowFlags;

  public Metadata getStore() {
    return store;
  }

  public Object getValue(String key) {
    return this.store.get(key);
  }

  public String getString(String key) {
    return this.store.getText(key);
  }

  public void setValue(String key, Object value) {
    this.store.put(key, value);
  }

  public Owner getContainer() {
    return this.container;
  }

  public Object resolve2(String expression) {
    return Resolver.evaluate(expression, this);
  }

  public String getTypeName() {
    return strings[8];
  }

  public String getName() {
    return this.name;
  }

  @Override
  public Object getProperty(String key, String... args) {
    // 3355 and 3373707 are the hash codes of the two supported keys
    switch(key.hashCode()) {
    case 3355:
        if (!key.equals(strings[12])) {
          break;
        }
        return getName();
    case 3373707:
        if (!key.equals(strings[2])) {
          break;
        }
        return getPath();
    default:
        break;
    }
    return null;
  }

  public String getPath() {
    return this.path;
  }

  public Path getFullPath() {
    return getParent() == null
            ? Paths.get("")
            : getParent().getFullPath().resolve(getParent().getPath());
  }

  public render.TextureHandle getTexture() {
    if(!this.textureHandle.isLoaded()) {
      textureHandle.acquire(textureCache).load();
    }
    return this.textureHandle;
  }

  public String getLabel() {
    return this.relativePath;
  }

  public LayerNode getParent() {
    return this.parent;
  }

  public List<LayerNode> getChildren() {
    return this.children;
  }

  public Icon getIcon() {
    return this.image == null ? null:new ImageIcon(this.image);
  }

  public Icon getScaledIcon(int size) {
    return this.image == null ? null:(this.image.getHeight() <= size ? getIcon():new ImageIcon(this.image.getScaledInstance(size, size, 4)));
  }

  public Point2 getPosition() {
    return this.position;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setRelativePath(String relativePath) {
    this.relativePath = relativePath;
  }

  public void setParent(LayerNode parent) {
    int[] flags = getFlowFlags();
    this.parent = parent;
    if(this.parent != null) {
      this.relativePath = this.parent.name;
      if(flags == null) {
        return;
      }
    }
    this.relativePath = "";
  }

  public void setPosition(double x, double y) {
    this.position.x = Checks.clamp(x, 0.0D, 1.0D);
    this.position.y = Checks.clamp(y, 0.0D, 1.0D);
  }

  public boolean hasChildren() {
    return Checks.hasElements(this.children);
  }

  public void setPath(String path, boolean notify) {
    this.path = path;
    if(notify) {
      ChildVisitor visitor = null;
      Visitable[] visitables;
      int count = (visitables = this.container.getVisitables()).length;

      for(int index = 0; index < count; ++index) {
        Visitable visitable = visitables[index];
        if(visitor == null) {
          visitor = new ChildVisitor(this, null);
        }

        visitable.visitPath(visitor);
      }

    }
  }

  public void setImage(render.ImageSource source, boolean notify) {
    this.image = source.getImage();
    if(this.textureHandle != null) {
      this.textureHandle.release(textureCache);
    }

    this.textureHandle = render.TextureFactory.INSTANCE.createHandle(source).acquire(textureCache);
    this.textureHandle.upload();
    if(notify) {
      ChildVisitor visitor = null;
      Visitable[] visitables;
      int count = (visitables = this.container.getVisitables()).length;

      for(int index = 0; index < count; ++index) {
        Visitable visitable = visitables[index];
        if(visitor == null) {
          visitor = new ChildVisitor(this, null);
        }

        visitable.visitImage(visitor);
      }
    }
  }

  public LayerNode(Owner container) {
    this.path = strings[7];
    this.position = new Point2(0.5D, 0.5D);
    this.children = null;
    this.parent = null;
    this.container = container;
    if(Console2.getInstance() != null) {
      setFlowFlags(new int[3]);
    }
  }

  public void addChild(LayerNode child) {
    if(this.children == null) {
      this.children = new ArrayList<>();
    }

    this.children.add(child);
    child.setParent(this);
  }

  public boolean matchesName(String fileName) {
    if(Checks.isBlank(this.name)) {
      return Checks.isBlank(fileName);
    } else {
      return this.normalizePath(this.name).compareToIgnoreCase(this.normalizePath(fileName)) == 0;
    }
  }

  private String normalizePath(String fileName) {
    File file = new File(fileName);
    if(!Checks.isBlank(Preferences.extensionOf(file))) {
      file = Preferences.stripExtension(file);
    }
    return Preferences.normalizeName(file.getName()).toString();
  }

  @Nullable2
  public LayerNode findChild(String fileName) {
    if(this.children == null) return null;
    if(this.children.isEmpty()) return null;
    for(LayerNode child : this.children) {
      if(child.matchesName(fileName)) {
        return child;
      }
      LayerNode match = child.findChild(fileName);
      if(match != null) {
        return match;
      }
    }
    return null;
  }
  
  public static JPanel createPanel(Context2 context, FilterPanelBase panelBase) {
    JPanel panel = (JPanel)(new Resolver(strings[11], panelBase)).execute(context);
    if(panel != null) return panel;

    panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, 3));
    panel.setOpaque(true);
    panel.setPreferredSize(new Dimension(300, 100));
    JPanel form = null;
    form = new JPanel(new GridBagLayout());
    form.setOpaque(true);
    panel.add(form);
    form.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(strings[9]), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    GridBagConstraints constraints = null;
    int column = 0;
    constraints = Colors.createConstraints(column, 0);
    form.add(new JLabel(strings[1], 2), constraints);
    constraints = Colors.createConstraints(++column, 0);
    JTextField field = new JTextField(15);
    form.add(field, constraints);
    context.put(strings[2], field);
    return panel;
  }

  public void load(Context2 context) {
    int[] flags = getFlowFlags();
    Context2 scope = new Context2();
    scope.put(strings[6], context);
    scope.put(strings[13], this);
    FilterPanelBase panelBase = (FilterPanelBase)context.get(strings[5]);
    Resolver resolver = new Resolver(strings[4], panelBase);
    if(resolver.prepare(panelBase, scope) != null) {
      resolver.execute(scope);
    } else {
      ((JTextField)context.get(strings[3])).setText(this.getPath());
      if(flags != null) {
        Console2.print("");
      }
    }
  }

  @Override
  public TreeModel toTreeModel(boolean complete) {
    try {
      int[] flags = getFlowFlags();
      TreeModel model = new TreeModel();
      model.addEntry(new ArchiveEntry(this));
      if(this.children != null) {
        Iterator<LayerNode> iterator = this.children.iterator();
        // with flags set, the first element is taken without asking the iterator
        boolean checkNext = flags == null;

        while(true) {
          if(checkNext && !iterator.hasNext()) {
            break;
          }
          checkNext = true;
          LayerNode child = iterator.next();

          try {
            model.addSubtree(child.toTreeModel(false));
          } catch (Exception e) {
            Log.LOGGER.error(strings[0]);
            Log.LOGGER.error(Log.stackTrace(e));
          }
        }
      }

      if(complete) {
        model.complete();
      }

      return model;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean accepts(Matchable other) {
    return other instanceof LayerNode;
  }

  @Override
  public boolean isAcceptedBy(Matchable other) {
    return other instanceof LayerNode;
  }

  public static void setFlowFlags(int[] flags) {
    LayerNode.flowFlags = flags;
  }

  public static int[] getFlowFlags() {
    return flowFlags;
  }

  // Rethrows any throwable, checked or not, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final String[] strings;
  // Decodes the string table from two blobs of length-prefixed segments
  static {
    String[] decoded = new String[14];
    java.util.Arrays.fill(decoded, "");
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    int segmentLength = '\'';
    int key = 52;
    boolean lastBlob = false;
    int[] mask = {20, 36, 75, 48, 38, 30, 31};
    setFlowFlags(null);
    int pos = -1;

    while (blobLength > 0) {
      char[] chars = blob.substring(++pos, pos + segmentLength).toCharArray();
      int index = 0;
      do {
        chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += segmentLength) < blobLength) {
        segmentLength = blob.charAt(pos);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      segmentLength = '\u0002';
      key = 38;
      lastBlob = true;
      pos = -1;
    }

    strings = decoded;
    defaultTextureKey = strings[10];
    textureCache = render.ResourceOwner.newOwner();
  }
}
