/*
 * Walks a CAD model scene graph as a visitor and writes it as a nested element stream to a
 * DataWriter. Each assembly and part opens a Document2 element through beginNamedElement and
 * closes it with endElement, so the output nesting follows the graph. Three stacks run in step:
 * stack holds composed transformations (pushed on instance entry, popped on leave), sceneStack
 * holds the open ItemPair elements under a root opened by the constructor, and assemblyStack
 * checks that assembly leaves pair with their enters. Parts hand geometry to PartVisitor, and
 * texture paths collect in texturePaths for getTexturePath.
 */
package unnamed;

import cadex.Base_UTF16String;
import cadex.ModelData_Appearance;
import cadex.ModelData_Assembly;
import cadex.ModelData_Color;
import cadex.ModelData_Instance;
import cadex.ModelData_Model;
import cadex.ModelData_Part;
import cadex.ModelData_PropertyTable;
import cadex.ModelData_SceneGraphElement;
import cadex.ModelData_Texture;
import cadex.ModelData_TextureSet;
import cadex.ModelData_Transformation;

import annotations.Nullable2;

import java.awt.Color;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class ModelExportVisitor extends ModelData_Model.VoidElementVisitor {
    @Override
    public boolean VisitEnter(ModelData_Assembly assembly) {
        logElement(assembly);

        AssemblyFrame assemblyFrame = new AssemblyFrame(assembly);
        this.assemblyStack.add(assemblyFrame);

        String name = assembly.Name().toString();
        beginNamedElement(name, assemblyFrame.color);
        return true;
    }

    @Override
    public boolean VisitEnter(ModelData_Instance instance) {
        // Depth rises before logging so this instance's log lines sit one indent level below its
        // parent; VisitLeave lowers it again.
        this.state.depth++;

        logElement(instance);

        // An instance without its own transformation gets a default-constructed one, the same kind
        // the constructor pushes as the root unit.
        ModelData_Transformation transformation = new ModelData_Transformation();
        if (instance.HasTransformation())
            transformation = instance.Transformation();
        ModelData_Transformation parentTransformation = currentTransformation();
        // Parent times local composes outer to inner, e.g. a parent translating by (10,0,0) and an
        // instance by (0,5,0) push a translation of (10,5,0).
        ModelData_Transformation result = parentTransformation.Multiplied(transformation);
        this.stack.push(result);
        return true;
    }

    /**
     * Undoes exactly what VisitEnter for an instance did, so the next sibling sees its parent's
     * transformation and depth.
     */
    public void VisitLeave(ModelData_Instance instance) {
        this.stack.pop();
        this.state.depth--;
    }

    @Override
    public void Apply(ModelData_Part part) {
        // Pre-increment makes the reported count 1-based: the first part reports 1, the third
        // reports 3.
        this.progressListener.onProgress(++this.partIndex);
        this.state.depth++;

        // The part uses the transformation of its nearest enclosing instance, or the root unit if
        // it sits directly under assemblies.
        ModelData_Transformation transformation = currentTransformation();

        logElement(part);

        Color color = getColor(part);
        ModelData_Appearance appearance = loadAppearance(part);

        String name = part.Name().toString();
        // A null color here makes beginNamedElement fall back to a color inherited from ancestor
        // documents.
        beginNamedElement(name, color);

        PartVisitor partVisitor = new PartVisitor(transformation, this.withAppearance, this.withTransforms, this.progressListener, appearance);
        part.Accept(partVisitor);

        // Parts are closed here rather than in a leave callback, so each part element is opened
        // and closed within this one call.
        endElement();

        this.state.depth--;
    }

    /**
     * Logs one line for the element's type and name and one for its color, indented by the current
     * depth, after dumping its property table when properties were requested.
     */
    protected void logElement(ModelData_SceneGraphElement element) {
        if (this.withProperties) {
            ModelData_PropertyTable properties = element.Properties();
            if (properties != null) {
                PropertyDumpVisitor propertyVisitor = new PropertyDumpVisitor(this.state.depth);
                properties.Accept(propertyVisitor);
            }
        }

        String name = element.Name().toString();
        String typeName = strings[7];

        // Type ids are compared against values cached in the static initializer; elements of any
        // other type keep the default label.
        if (element.TypeId() == assemblyTypeId) {
            typeName = strings[5];
        } else if (element.TypeId() == instanceTypeId) {
            typeName = strings[11];
            ModelData_Instance instance = ModelData_Instance.Cast(element);
            ModelData_SceneGraphElement reference = instance.Reference();
            Base_UTF16String referenceName = (reference != null) ? reference.Name() : null;
            // For an instance the logged name is its referenced element's name, copied into a new
            // string, or empty when there is no reference or no name.
            name = (referenceName != null) ? new Base_UTF16String(referenceName).toString() : "";
        } else if (element.TypeId() == partTypeId) {
            typeName = strings[0];
        }

        Log.logger.debug(this.state.indent() + strings[20] + typeName + " " + name);
        Color color = getColor(element);
        Log.logger.debug(this.state.indent() + strings[17] + color);
    }

    /**
     * Returns null when the element has no appearance or the appearance cannot be turned into a
     * color; otherwise builds an AWT color from the model color's R, G and B.
     */
    static Color getColor(ModelData_SceneGraphElement element) {
        ModelData_Appearance appearance = element.Appearance();
        Color color = null;
        ModelData_Color modelColor = new ModelData_Color();
        if (appearance != null && appearance.ToColor(modelColor)) {
            color = new Color(modelColor.R(), modelColor.G(), modelColor.B());
        }
        return color;
    }

    @Nullable2
    public ModelData_Appearance loadAppearance(ModelData_SceneGraphElement element) {
        ModelData_Appearance res;
        if ((res = element.Appearance()) == null) {
            return null;
        }

        ModelData_TextureSet tex;
        if ((tex = res.TextureSet()) == null) {
            return res;
        }

        ModelData_TextureSet.TextureIterator i = new ModelData_TextureSet.TextureIterator(tex);
        int c = 0;
        while (i.HasNext()) {
            ModelData_Texture t = i.Next();
            Log.logger.debug(strings[4] + t.Name());
            // A failing texture is logged and skipped so the remaining textures are still visited;
            // the counter still includes it.
            try {
                TextureVisitor tv = new TextureVisitor(res, this.texturePaths);
                t.Accept(tv);
            } catch (Exception ex) {
                Log.logger.error(strings[15]);
                Log.logger.error(Log.stackTrace(ex));
            }
            c++;
        }

        // Two or more textures, failed ones included, only produce an error log; the appearance is
        // still returned.
        if (c > 1) {
            Log.logger.error(strings[3]);
        }
        return res;
    }

    /**
     * Stack.peek throws EmptyStackException on an empty stack; the constructor's unit and the
     * balanced push and pop per instance keep an entry here during traversal.
     */
    protected ModelData_Transformation currentTransformation() {
        return this.stack.peek();
    }

    public void VisitLeave(ModelData_Assembly assembly) {
        AssemblyFrame frame = this.assemblyStack.peek();
        // On a mismatch the frame stays pushed and the element stays open, so later leaves compare
        // against this same frame.
        if (!frame.matches(assembly)) {
            Log.logger.error(Checks.format(strings[23], new Object[] { assembly.Name().toString(), frame.assembly }));
            return;
        }
        this.assemblyStack.pop();
        endElement();
    }

    /**
     * Advances the traversal state, then logs the message with the name, or with a fixed
     * placeholder when the name is empty.
     */
    protected void logElementName(String message, Base_UTF16String name) {
        this.state.step();
        if (!name.IsEmpty()) {
            Log.logger.debug(message + strings[2] + name.toString());
        } else {
            Log.logger.debug(message + strings[21]);
        }
    }

    private void beginNamedElement(String name, Color color) {
        // The parent is read before the new element is pushed, so inheritance starts from the
        // enclosing element.
        ItemPair parentItem = currentElement();

        synchronized (this.lock()) {
            // Created and changed share one timestamp so a new document reads as unmodified.
            Date creationDate = new Date();
            Document2 newDocument = new Document2(this.context);
            newDocument.setName(name, false);
            newDocument.setCreated(creationDate);
            newDocument.setChanged(creationDate);
            if (color != null) {
                newDocument.setColor(color);
            } else {
                Color inheritedColor = findInheritedColor(parentItem, 0);
                if (inheritedColor != null)
                    newDocument.setColor(inheritedColor);
            }
            ItemPair newItem = new ItemPair(newDocument);
            beginElement(newItem);
        }
    }

    /**
     * Climbs through document parents and returns the first non-null color, or null at the top; i
     * only feeds the debug log, e.g. when the first parent has no color but the next one is red,
     * the inner call returns red and the log shows depth 1.
     */
    public Color findInheritedColor(ItemPair item, int i) {
        if (item == null || item.getDocument() == null || item.getDocument().getParent() == null) {
            return null;
        }

        ItemPair inherited = new ItemPair(item.getDocument().getParent());
        Color color = inherited.getColor();
        if (color == null) {
            color = findInheritedColor(inherited, ++i);
            Log.logger.debug(strings[14] + color + " " + i);
            return color;
        }

        return color;
    }

    /**
     * Fills the sink with color and timestamps, attaches it to the current open element when it
     * has no parent id, then writes it with children between two markers, with textures off; an
     * IOException is logged and not rethrown.
     */
    public void writeElement(ElementSink sink, Color attribute) {
        Document2 document = (Document2) currentElement().getKey();
        if (attribute != null)
            sink.setColor(attribute, false, false);
        Date creationDate = new Date();
        sink.setCreated(creationDate);
        sink.setModified(creationDate, false);
        sink.prepare();
        if (sink.getParentId() == null || sink.getParentId().equals(""))
            sink.setParentId(document.getId(), false);
        try {
            this.output.writeUTF(strings[22]);
            ElementWriter writer = new ElementWriter()
                    .output(this.output)
                    .fileName(this.fileName)
                    .label(this.label)
                    .includeTextures(false)
                    .textureDirectory((Path) null)
                    .texturePaths((Map) null);
            sink.write(writer);
            sink.writeChildren();
            sink.finish();
            this.output.writeUTF(strings[18]);
        } catch (IOException ex) {
            Log.logger.error(strings[1]);
            Log.logger.error(Log.stackTrace(ex));
        }
    }

    private void beginElement(ItemPair newItem) {
        // Pushing before writing makes currentElement return the new item; a failed marker write
        // is only logged and the document is still written.
        this.sceneStack.add(newItem);

        try {
            this.output.writeUTF(strings[24]);
        } catch (IOException ex) {
            Log.logger.error(strings[25]);
            Log.logger.error(Log.stackTrace(ex));
        }

        ((Document2) newItem.getKey()).write(new ElementWriter()
                .output(this.output)
                .fileName(this.fileName)
                .label(this.label));
    }

    private void endElement() {
        // Popping comes before the closing marker so the parent becomes current again even if the
        // write fails.
        this.sceneStack.pop();

        try {
            this.output.writeUTF(strings[12]);
        } catch (IOException ex) {
            Log.logger.error(strings[9]);
            Log.logger.error(Log.stackTrace(ex));
        }
    }

    /**
     * One lock keyed on the context and this visitor guards every Document2 creation, here and in
     * the constructor.
     */
    private Object lock() {
        return Checks.lockFor(this.context, this);
    }

    private ItemPair currentElement() {
        return this.sceneStack.peek();
    }

    /**
     * Writes the header record and opening marker, seeds the transformation stack and opens the
     * root document; this must finish before any visit, since the visit methods peek both stacks.
     */
    public ModelExportVisitor(final String rootAssemblyName,
            final boolean withProperties, final ModelSource source,
            final boolean allowEmptyModels, final boolean withAppearances,
            final boolean withTransformations, final Placement goTo,
            final AppContext2 context, ProgressListener progressListener,
            boolean hideProgressBar, boolean waitWithGo, boolean compressed, DataWriter output, String fileName, String file, boolean includeTextures) {
        this.context = context;
        this.withProperties = withProperties;
        this.withAppearance = withAppearances;
        this.withTransforms = withTransformations;
        this.state = new TraversalState(0);
        this.progressListener = progressListener;
        this.compressed = compressed;
        this.output = output;
        this.fileName = fileName;
        this.label = fileName;
        this.includeTextures = includeTextures;

        StringBuilder attributes = new StringBuilder();
        // The label attribute is added only for a non-empty file name, and the texture attribute
        // only when textures are included.
        if (this.label != null && !this.label.equals(""))
            attributes.append(!Checks.isEmpty(attributes.toString()) ? "" : "").append(strings[19]).append(this.label);
        if (0 != 0)
            attributes.append(!Checks.isEmpty(attributes.toString()) ? "" : "").append(strings[13]);
        if (0 != 0)
            attributes.append(!Checks.isEmpty(attributes.toString()) ? "" : "").append(strings[10]);
        if (this.includeTextures)
            attributes.append(!Checks.isEmpty(attributes.toString()) ? "" : "").append(strings[6]);
        ElementRecorder.record("", "", 0, "", null, "", attributes.toString(), this.context, this.output, this.fileName);

        try {
            this.output.writeUTF(strings[16]);
        } catch (IOException ex) {
            Log.logger.error(strings[8]);
            Log.logger.error(Log.stackTrace(ex));
        }

        ModelData_Transformation unit = new ModelData_Transformation();

        this.stack = new Stack<>();
        this.stack.push(unit);

        // The root document is named after rootAssemblyName and becomes the element that all
        // top-level output nests under.
        synchronized (lock()) {
            Date creationDate = new Date();
            Document2 rootDocument = new Document2(this.context);
            rootDocument.setName(rootAssemblyName, false);
            rootDocument.setCreated(creationDate);
            rootDocument.setModified(creationDate, false);
            ItemPair rootItem = new ItemPair(rootDocument);
            beginElement(rootItem);
        }
    }

    private final Stack<ModelData_Transformation> stack;
    private final Stack<ItemPair> sceneStack = new Stack<>();
    private final TraversalState state;
    private final boolean withProperties;
    private final boolean withAppearance;
    private final boolean withTransforms;
    private AppContext2 context;
    /**
     * Filled by TextureVisitor during loadAppearance and keyed by appearance object; lookups for
     * appearances without a recorded path return null.
     */
    private Map<ModelData_Appearance, Path> texturePaths = new HashMap<>();

    public Path getTexturePath(ModelData_Appearance appearance) {
        return this.texturePaths.get(appearance);
    }

    private final ProgressListener progressListener;
    private boolean compressed;
    private DataWriter output;
    private String fileName;
    private String label;
    private boolean includeTextures;
    /**
     * Counts parts across the whole traversal and feeds the progress listener.
     */
    private int partIndex = 0;
    private Stack<AssemblyFrame> assemblyStack = new Stack<>();

	// XORs each character of an encoded chunk with the key and a position-dependent mask
	private static String decrypt(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			// The mask repeats every 7 positions; XOR with key^mask is its own inverse, so the
			// same call with the same key restores the input.
			switch (index % 7) {
			case 0:
				mask = 116;
				break;
			case 1:
				mask = 28;
				break;
			case 2:
				mask = 1;
				break;
			case 3:
				mask = 82;
				break;
			case 4:
				mask = 97;
				break;
			case 5:
				mask = 76;
				break;
			default:
				mask = 65;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		// Interning returns the canonical instance of each decoded string.
		return new String(chars).intern();
	}
	static final int assemblyTypeId;
	static final int instanceTypeId;
	static final int partTypeId;
	private static final String[] strings;
	static {
		// Decodes the string table from two length-prefixed encoded blocks
		String[] decoded = new String[26];
		int id = 0;
		String data = "";
		// The first block starts with chunk length 4 and key 92, the second with 11 and 15; after
		// each chunk the next character gives the following chunk's length, and offset++ skips it.
		int dataLength = data.length();
		int chunkLength = 4;
		int offset = -1;
		int key = 92;
		boolean secondBlock = false;
		// Slots that no chunk fills read as empty strings instead of null.
		java.util.Arrays.fill(decoded, "");
		while (dataLength > 0) {
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			decoded[id++] = decrypt(chunk, key);
			if ((offset += chunkLength) < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			if (secondBlock)
				break;
			data = "";
			dataLength = data.length();
			chunkLength = 11;
			offset = -1;
			key = 15;
			secondBlock = true;
		}
		strings = decoded;
		// Type ids are cached once so logElement can classify elements with integer comparisons.
		assemblyTypeId = ModelData_Assembly.GetTypeId();
		instanceTypeId = ModelData_Instance.GetTypeId();
		partTypeId = ModelData_Part.GetTypeId();
	}

}
