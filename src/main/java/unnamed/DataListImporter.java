/*
 * Imports a spreadsheet-style file read by SheetTreeReader into a nested Document2 tree and
 * publishes it as a DATAL import. doImport reads the file and keeps the reader's metadata, then
 * builds without any parent-tag relinking. processChildren, addItem and prepareFrame recurse
 * through the tree. Group nodes get their own container and a combined transform, and other nodes
 * become small SphereShape objects.
 */
package unnamed;

import geom.Transform;

import java.util.Date;

public class DataListImporter extends BaseImporter
{
    public DataListImporter(ImportContext context)
    {
        super(context);
    }

    /**
     * Metadata is copied into the context even when doImport returns null.
     */
    public static Document2 runImport(ImportContext ia)
    {
        DataListImporter sti = new DataListImporter(ia);
        Document2 newDoc = sti.doImport();
        ia.setResults(sti.getPrimaryMeta(), sti.getSecondaryMeta());

        return newDoc;
    }

    @Override
    public Document2 doImport()
    {
        // The context and current application are set before the reader is created, because
        // reading and building depend on them.
        applyContext(getContext());
        Application.setCurrent(AppContext4.lookup(Application.getInstance(), BaseDocument.class));
        SheetTreeReader ttr = new SheetTreeReader(getReporter());
        ttr.setOptions(getContext().getReaderOptions());
        ttr.setValueSpinner(valueSpinner);
        try {
            ttr.read(getFile());
        } catch(Exception ex) {
            // A read failure is logged and returned as null; a null root is caught later in
            // buildResult.
            Log.logger.error(messages[1] + getFile());
            Log.logger.error(Log.formatException(ex));
            return null;
        }
        primaryMeta = ttr.getPrimaryMeta();
        secondaryMeta = ttr.getSecondaryMeta();

        prepareBuild();
        return buildResult(ttr.getRoot());
    }

    // --------------------------------------------------------------------------
    // Document build
    // --------------
    protected Document2 buildResult(SourceNode root)
    {
        if (root == null) {
            return null;
        }

        // The smoothBox setting reaches the root before building begins.
        if (this.smoothBox) {
            root.setSmoothBox(true);
        }

        // Add root frame
        Document2 result = createRootDocument(root);

        // Store data
        ImportContext c = getContext();
        ResultPublisher pub = new ResultPublisher(result, getFile(), ImportType.DATAL, c.isPreview(), c.getViewMode(),
                true, c.getOwner(), c.getCategory(), c.getRootModel(), null, c.getTags(),
                c.getDescription(), null, true, null,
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
     * Unlike AttributeImporter, the container and model source are passed in explicitly rather
     * than taken from the node. Each child is added with the model source returned for this frame.
     */
    private ModelSource processChildren(SourceNode a, Document2 cont, ModelSource ms)
    {
        ModelSource ret = prepareFrame(a, cont, ms);

        // Walk the children
        for(TreeNode b : a.getChildren()) {
            addItem(a, cont, ret, (SourceNode)b);
        }

        return ret;
    }

    /**
     * Leaves record their container and model source on the node, then become 0.2-sized spheres
     * that use their own untransformed-by-parent transform. Groups get a child container added to
     * prms and recurse with parentms as the parent model.
     */
    protected void addItem(SourceNode a, Document2 prms, ModelSource parentms, SourceNode b)
    {
        BaseDocument ctx =  getContext().getDocument();
        AppContext2 ac = getContext().getAppContext();
        if (b.isGroup()) {
            Document2 childContainer = new Document2(ac);
            prms.add(childContainer);
            processChildren(b, childContainer, parentms);
        } else {
            b.setDocument(prms);
            b.setModelSource(parentms);
            SphereShape child = new SphereShape(ac, ctx);
            child.setName(b.getName(), false);
            child.setTransform(b.getTransform());
            child.setSize(0.2, false);
            child.setDate(CryptoUtil.now(), false);
            // Preview placement writes temporary, non-persistent, non-selectable settings onto the
            // object returned by getRenderOptions. It is used only when a shape placer exists;
            // otherwise the sphere goes into the container directly.
            if (getContext().isPreview() && ctx != null && ctx.getShapePlacer() != null) {
                RenderOptions ro = getContext().getRenderOptions();
                ro.setPersistent(false);
                ro.setTemporary(true);
                ro.setSelectable(false);
                ctx.getShapePlacer().place(child, parentms, ro, getContext().getViewMode(), -1, null);
            } else {
                prms.add(child);
            }
        }
    }

    @Override
    public boolean inheritsTransforms()
    {
        return true;
    }

    /**
     * Names the container after the item and links the two. It then stamps equal start and end
     * times, so the now() fallbacks never apply, and returns a model source layered on prms that
     * is also stored on the item.
     */
    protected ModelSource prepareFrame(SourceNode item, Document2 cont, ModelSource prms)
    {
        // Data embedded
        cont.setName(item.getName(), false);
        item.setDocument(cont);

        String overrideName = null;
        ClassRef classRef = null;
        Date birth = CryptoUtil.now();
        Date death = birth;
        Transform rotSc = item.getTransform();
        // Parents are framed before their children, so the parent transform here is already
        // accumulated. Writing the result back passes the chain down to deeper groups.
        if (this.inheritsTransforms()) {
            SourceNode parent = (SourceNode)item.getParent();
            Transform parentRotSc = parent == null ? null : parent.getTransform();
            Transform newRotSc = Defaults.combine(parentRotSc, rotSc);

            item.setTransform(newRotSc);
            rotSc = newRotSc;
        }

        String rotScM = null;
        if (rotSc != null) {
            rotScM = messages[0] + Defaults.format(rotSc);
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
        // Slots are prefilled so unwritten entries are never null.
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\b';
        int pos = -1;
        java.util.Arrays.fill(decoded, "");
        while (dataLength > 0) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 36;
                        break;
                    case 1:
                        mask = 4;
                        break;
                    case 2:
                        mask = 93;
                        break;
                    case 3:
                        mask = 12;
                        break;
                    case 4:
                        mask = 54;
                        break;
                    case 5:
                        mask = 20;
                        break;
                    default:
                        mask = 96;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (21 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= dataLength) {
                break;
            }
            chunkLength = data.charAt(pos);
        }
        messages = decoded;
    }
}
