/*
 * Imports a file read by FileTreeReader into a nested Document2 tree and publishes it as an ATT
 * import. readSource reads the file, keeps the reader's primary and secondary metadata, and then
 * reattaches every node under the node whose tag matches its parent tag. buildResult then walks
 * the tree from the root. Group nodes become nested Document2 containers with accumulated
 * transforms, and other nodes become small SphereShape objects. ResultPublisher receives the
 * finished root document before it is returned.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import geom.Transform;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Date;
import java.util.Deque;

import org.apache.commons.io.FilenameUtils;

public class AttributeImporter extends BaseImporter
{
    public AttributeImporter(ImportContext context)
    {
        super(context);
    }

    /**
     * setResults runs even when doImport returns null, so the context receives whatever metadata
     * fields hold at that point.
     */
    public static Document2 runImport(ImportContext ia)
    {
        AttributeImporter sti = new AttributeImporter(ia);
        Document2 newDoc = sti.doImport();
        ia.setResults(sti.getPrimaryMeta(), sti.getSecondaryMeta());

        return newDoc;
    }

    /**
     * Relinking happens inside readSource, so by the time the root is fetched here the tree
     * already reflects the parent-tag links; a failed read or an empty tree yields null before any
     * build work starts.
     */
    @Override
    public Document2 doImport()
    {
        FileTreeReader reader = readSource();
        if (reader == null) {
            return null;
        }
        SourceNode root = reader.getRoot();
        if (root == null) {
            return null;
        }

        prepareBuild();
        return buildResult(root);
    }

    public FileTreeReader readSource()
    {
        // The context and current application are set before the reader exists, because the reader
        // and later build steps read from them.
        applyContext(getContext());
        Application.setCurrent(AppContext4.lookup(Application.getInstance(), BaseDocument.class));
        FileTreeReader ttr = new FileTreeReader(getReporter());
        ttr.setOptions(getContext().getReaderOptions());
        ttr.setValueSpinner(valueSpinner);
        try {
            ttr.read(getFile());
        } catch(Exception ex) {
            // Read failures are logged and reported as null rather than rethrown; callers must
            // treat null as "nothing imported".
            Log.logger.error(messages[5] + getFile());
            Log.logger.error(Log.formatException(ex));
            return null;
        }
        // The root takes the file name without directory or extension, e.g. "data/scan.txt" gives
        // "scan".
        ttr.setRootName(FilenameUtils.getBaseName(getFile().getName()));
        primaryMeta = ttr.getPrimaryMeta();
        secondaryMeta = ttr.getSecondaryMeta();

        // Build dirs structure
        processRoot(ttr.getRoot());
        return ttr;
    }

    /**
     * Always returns true; any linking problems reach callers only through the reporter.
     */
    private boolean processRoot(TreeNode root)
    {
        walkTree(root);
        return true;
    }

    // ---------------------------------------------------------------------------------------
    // Walking and linking
    // ----
    private boolean walkTree(TreeNode root)
    {
        Deque<TreeNode> stack = new ArrayDeque<>();
        stack.add(root);
        while(!stack.isEmpty()) {
            TreeNode tn = stack.pollFirst();
            linkToParent(tn, root);
            stack.addAll(tn.getChildren());
        }
        return true;
    }

    /**
     * Follows one child per path element, matching names through findChild(name, false). For
     * example, ["a","b"] returns root's child "a"'s child "b". An empty path returns root itself,
     * and a null root or any missing step returns null.
     */
    public static TreeNode findByPath(Collection<String> path, TreeNode root)
    {
        if (root == null) {
            return null;
        }
        TreeNode currNode = root;
        for(String name : path) {
            TreeNode matchingChild = currNode.findChild(name, false);
            if (matchingChild == null) {
                return null;
            }
            currNode = matchingChild;
        }
        return currNode;
    }

    /**
     * Moves t under the node in root's tree whose tag equals t's parent tag. Empty parent tags
     * fail for mandatory nodes and are skipped otherwise. A node already under a parent with that
     * tag is skipped, so repeated visits don't relink it. Returns SUCCESS only when a match was
     * found and assigned.
     */
    private ImportStatus linkToParent(@Nullable2 TreeNode t, @NonNull TreeNode root)
    {
        if (t == null) {
            getReporter().addFatal(messages[6]);
            return ImportStatus.FAIL;
        }

        String parentTag = t.getParentTag();
        if (Checks.isEmpty(parentTag)) {
            if (t.isMandatory()) {
                getReporter().addError(String.format(messages[3], t.getName()));
                return ImportStatus.FAIL;
            } else {
                getReporter().addInfo(String.format(messages[7], t.getName()));
                return ImportStatus.SKIP;
            }
        }
        final String searchTag = parentTag;

        TreeNode existingParent = t.getParent();
        // A parentless node compares as "", which can never match here because empty parent tags
        // were already handled above.
        String currentParentTag = existingParent == null ? "" : existingParent.getTag();
        if (currentParentTag.equals(searchTag)) {
            getReporter().addInfo(String.format(messages[0], t.getName(), t.getParentTag()));
            return ImportStatus.SKIP;
        }

        //  Check if item is in root
        TreeNode matchingNode = root.findNode(searchTag, true);
        if (matchingNode != null) {
            Log.logger.warn(String.format(messages[4], t.getName(), currentParentTag, matchingNode.getName()));
            t.setParent(matchingNode);
            return ImportStatus.SUCCESS;
        } else {
            // One tag held in the message table is exempt from the error report, but that case
            // still ends in FAIL.
            if (!messages[2].equals(searchTag)) {
                getReporter().addError(String.format(messages[1], t.getName(), searchTag));
            }
        }

        return ImportStatus.FAIL;
    }

    // --------------------------------------------------------------------------
    // Document build
    // --------------
    protected Document2 buildResult(SourceNode root)
    {
        if (root == null) {
            return null;
        }

        // The smoothBox setting is pushed onto the root before the document is built, so the build
        // sees it.
        if (this.smoothBox) {
            root.setSmoothBox(true);
        }

        // Add root frame
        Document2 result = createRootDocument(root);

        // Store data
        ResultPublisher pub = new ResultPublisher(result, getFile(), ImportType.ATT, getContext().isPreview(), getContext().getViewMode(),
                true, getContext().getOwner(), getContext().getCategory(), getContext().getRootModel(), null, getContext().getTags(),
                getContext().getDescription(), null, true, null,
                null, null);
        pub.publish();
        return result;
    }

    protected Document2 createRootDocument(SourceNode root)
    {
        // Create root doc
        Document2 result = new Document2(getContext().getAppContext());
        // Add root frame
        processChildren(root, result, getContext().getRootModel());
        return result;
    }

    /**
     * prepareFrame must run before the loop, because addItem reads a's model source, which
     * prepareFrame sets. The source passed in wraps the parent model and the target document, and
     * prepareFrame layers a second one on top.
     */
    private ModelSource processChildren(SourceNode a, Document2 result, ModelSource ms)
    {
        ModelSource ret = prepareFrame(a, ModelSource.create(ms, getContext().isPreview(), getContext().getViewMode(), getContext().getDocument(), result));

        // Walk the children
        for(TreeNode b : a.getChildren()) {
            addItem(a, (SourceNode)b);
        }

        return ret;
    }

    /**
     * Groups recurse with a fresh container added to the parent's document. Leaves become
     * 0.2-sized spheres that take the leaf's own transform as is; only groups get combined
     * transforms, in prepareFrame.
     */
    protected void addItem(SourceNode a, SourceNode b)
    {
        BaseDocument ctx =  getContext().getDocument();
        AppContext2 ac = getContext().getAppContext();

        ModelSource bms = a.getModelSource();

        if (b.isGroup()) {
            Document2 childContainer = new Document2(ac);
            bms.getDocument().add(childContainer);
            processChildren(b, childContainer, bms);
        } else {
            b.setModelSource(bms);
            SphereShape child = new SphereShape(ac, ctx);
            child.setName(b.getName(), false);
            child.setTransform(b.getTransform());
            child.setSize(0.2, false);
            child.setDate(CryptoUtil.now(), false);
            // In preview mode with a shape placer, the sphere is placed as a temporary,
            // non-persistent, non-selectable shape. These settings are written onto the object
            // returned by getRenderOptions. Otherwise the sphere is added straight to the
            // container.
            if (getContext().isPreview() && ctx != null && ctx.getShapePlacer() != null) {
                RenderOptions ro = getContext().getRenderOptions();
                ro.setPersistent(false);
                ro.setTemporary(true);
                ro.setSelectable(false);
                ctx.getShapePlacer().place(child, bms, ro, getContext().getViewMode(), -1, null);
            } else {
                bms.getDocument().add(child);
            }
        }
    }

    @Override
    public boolean inheritsTransforms()
    {
        return true;
    }

    /**
     * The frame reuses the document carried by prms, names it after the item and stamps its dates.
     * It ends by storing a new model source on the item, replacing the one set at the start.
     */
    protected ModelSource prepareFrame(SourceNode item, ModelSource prms)
    {
        // Data embedded
        Document2 cont = prms.getDocument();
        cont.setName(item.getName(), false);
        item.setModelSource(prms);

        String overrideName = null;
        ClassRef classRef = null;
        Date birth = CryptoUtil.now();
        // Start and end dates are the same instant, so the fallbacks to now() below never apply.
        Date death = birth;
        Transform rotSc = item.getTransform();
        // The tree is built top-down, so the parent's transform is already accumulated. Storing
        // the combination back on the item lets its own children inherit the full chain.
        if (this.inheritsTransforms()) {
            SourceNode parent = (SourceNode)item.getParent();
            Transform parentRotSc = parent == null ? null : parent.getTransform();
            Transform newRotSc = Defaults.combine(parentRotSc, rotSc);

            item.setTransform(newRotSc);
            rotSc = newRotSc;
        }

        String rotScM = null;
        if (rotSc != null) {
            // The transform label stays null when the item has no transform.
            rotScM = messages[8] + Defaults.format(rotSc);
        }

        cont.setStartDate(birth != null ? birth : CryptoUtil.now());
        cont.setEndDate(death != null ? death : CryptoUtil.now());
        if (overrideName != null) {
            cont.setDisplayName(overrideName, false);
        }
        if (classRef != null) {
            cont.setClassRef(classRef, false);
        }

        BaseObjectBuilderVisuals vis = cont.getVisuals();
        vis.setTransformText(rotScM);

        ModelSource ms = ModelSource.create(prms, getContext().isPreview(), getContext().getViewMode(), getContext().getDocument(), cont);
        item.setModelSource(ms);

        return ms;
    }

    private static final String[] messages;
    // Decodes the message table: length-prefixed chunks, each char xored with a key and a position mask
    static {
        // Every slot is prefilled, so entries the loop does not write are never null.
        String[] decoded = new String[9];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '"';
        int pos = -1;
        int key = 68;
        boolean lastPart = false;
        java.util.Arrays.fill(decoded, "");
        while (dataLength > 0) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 105;
                        break;
                    case 1:
                        mask = 91;
                        break;
                    case 2:
                        mask = 53;
                        break;
                    case 3:
                        mask = 35;
                        break;
                    case 4:
                        mask = 44;
                        break;
                    case 5:
                        mask = 39;
                        break;
                    default:
                        mask = 96;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '"';
            pos = -1;
            key = 104;
            lastPart = true;
        }
        messages = decoded;
    }
}
