/*
 * Reads a packet-encoded model stream into a Document2. The load method reads a header and its
 * option flags, then takes one of two paths. In the first, it reads a node table, links the nodes
 * under a synthetic root, and builds one document per node with buildTree. It then streams
 * elements through loadEntry, which routes each element to its node's document. In the second,
 * single-document path, it checks format and version tokens and hands the rest of the stream to
 * Document2.read. Both paths share the loaded and error counters, which load resets and the
 * readers increment, and the strings table, which the static initializer fills before any method
 * runs.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;
import unnamed.Placement;
import lombok.SneakyThrows;

import java.awt.Color;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class TreeLoader extends AbstractModelConverter {
   /**
    * Setting keys and message texts, looked up by position; filled once in the static initializer
    * and never changed afterwards.
    */
   private static final String[] strings;
   public static final String KEY_TITLE_A;
   public static final String KEY_TITLE_B;
   public static final String KEY_TITLE_C;
   public static final String KEY_TITLE_D;
   public static final String KEY_TITLE_E;
   /**
    * The same AtomicInteger objects are handed to loadEntry and Document2.read, so their
    * increments land directly in this loader's totals.
    */
   private AtomicInteger loadedCount = new AtomicInteger(0);
   private AtomicInteger errorCount = new AtomicInteger(0);
   public int[] counts;
   public int index = 0;
   private AppContext2 session;
   /**
    * Synthetic root created by each constructor; load attaches the top-level nodes, and any node
    * whose parent is unknown, beneath it.
    */
   protected TreeNode root;
   private BaseDocument options;
   private String title = "";
   /**
    * Set only by the second constructor: true when there are no options or the options have no
    * handler.
    */
   private boolean ignoreTarget;
   /**
    * Replaced by a new empty list at the start of every load.
    */
   private List<Context2> entries = new ArrayList<>();

   @Override
   public TreeNode getRoot() {
      return this.root;
   }

   public List<Context2> getEntries() {
      return this.entries;
   }

   public TreeNode getRootNode() {
      return this.root;
   }

   public int getLoadedCount() {
      return this.loadedCount.get();
   }

   public int getErrorCount() {
      return this.errorCount.get();
   }

   /** The number of elements read and of those that failed. */
   public int[] getStatistics() {
      return new int[] { getLoadedCount(), getErrorCount() };
   }

   public ProgressLog getDiagnostics() {
      return getLog();
   }

   /**
    * Uses the superclass constructor that takes no log. The ElementRecorder state is raised by one
    * from the value read on entry, but only when a console is active.
    */
   public TreeLoader(AppContext2 session, BaseDocument options) {
      int state = ElementRecorder.getState();
      this.counts = new int[12];
      this.index = 0;
      this.root = new TreeNode();
      this.title = "";
      this.entries = new ArrayList<>();

      for (int i = 0; i < this.counts.length; i++) {
         this.counts[i] = 0;
      }

      this.session = session;
      this.options = options;
      if (Console2.getActive() != null) {
         ElementRecorder.setState(state + 1);
      }
   }

   /**
    * Passes the log to the superclass and resets its stage to 0 before any loading; the given
    * title later drives the title comparison and, optionally, node names.
    */
   public TreeLoader(AppContext2 session, BaseDocument options, boolean flag, String title, @NonNull ProgressLog log) {
      super(log);
      int mode = ElementRecorder.getMode();
      this.counts = new int[12];

      this.index = 0;
      this.root = new TreeNode();
      this.title = "";
      this.entries = new ArrayList<>();
      this.title = title;
      log.setStage(0);
      Arrays.fill(this.counts, 0);
      this.session = session;
      this.options = options;
      // The short-circuiting || keeps getHandler from being called on null options.
      this.ignoreTarget = this.options == null || this.options.getHandler() == null;
      if (mode == 0) {
         Console2.print("");
      }
   }

   @Override
   public Document2 load(InputPacket packet) throws Exception {
      ElementRecorder.getState();
      ModelSource source = this.settings.get(strings[47], ModelSource.class);
      if (source == null) {
         this.getLog().warning(strings[46]);
         return null;
      }

      if (!AppContext4.supports(source, this.options)) {
         this.getLog().warning(strings[39]);
         return null;
      }

      long startTime = System.currentTimeMillis();
      // Captured once before anything is read and used as the fixed denominator for progress
      // percentages.
      int available = packet.available();
      this.entries = new ArrayList<>();
      // Reset here so the statistics describe only this call.
      this.loadedCount.set(0);
      this.errorCount.set(0);
      Context2 typeCounts = new Context2();
      // loadEntry adds nanoseconds to slots 0 to 5, one slot per processing phase.
      long[] timings = new long[10];
      Context2 header = ElementRecorder.readHeader(packet, this.getLog());
      if (header == null) {
         return null;
      }

      this.sourceName = header.getString(strings[62], null);
      boolean skipTitleCheck = false;
      boolean useTitle = false;
      boolean singleDocument = false;
      // Each option is a name with an optional value. The name is trimmed and lower-cased before
      // matching, and a source type is taken only when the option splits into exactly two parts.
      String optionText = (String) header.get(strings[31]);
      if (optionText != null) {
         String[] optionList = optionText.split("");

         for (String option : optionList) {
            String[] parts = option.trim().split("");
            String name = parts[0].trim().toLowerCase();
            if (name.equals(strings[56])) {
               skipTitleCheck = true;
            } else if (name.equals(strings[8])) {
               if (parts.length == 2) {
                  this.sourceType = parts[1].trim();
               }
            } else if (name.equals(strings[1])) {
               useTitle = true;
            } else if (name.equals(strings[12])) {
               singleDocument = true;
               this.getLog().info(strings[44]);
            }
         }
      }

      boolean titleChanged;
      if (skipTitleCheck) {
         titleChanged = false;
      } else {
         // Compares trimmed, lower-cased titles, so " Tree" and "tree" count as unchanged. The
         // header must hold a title entry here; a missing one throws a NullPointerException.
         titleChanged = !((String) header.get(strings[13])).toLowerCase().trim().equals(this.title.toLowerCase().trim());
      }

      Document2 parentDocument = this.settings.get(strings[38], Document2.class);
      boolean recolor = this.settings.getBoolean(strings[23], false);
      Color color = this.settings.get(strings[54], Color.class);
      RenderOptions renderOptions = this.settings.get(strings[9], RenderOptions.class);
      File textureDir = this.settings.get(strings[4], File.class);
      // The default is one below Integer.MAX_VALUE, so the strict test in the loop can still
      // become true before the counter overflows.
      int maxElements = this.settings.getInt(strings[14], 2147483646);
      boolean legacy = this.settings.getBoolean(strings[65], true);
      boolean oldFormat = this.settings.getBoolean(strings[21], true);
      Document2 document;
      if (!singleDocument) {
         this.root.setContext(new Context2());
         this.root.setName(this.title);
         Context2 rootContext = this.root.getContext();
         rootContext.put(strings[20], header);
         Context2 headerInfo = new Context2();
         headerInfo.put(strings[6], header.get(strings[49]));
         rootContext.put(strings[25], headerInfo);
         // Stored as the collapse flag that buildTree reads: an unchanged title lets the root with
         // a single child be skipped.
         rootContext.put(strings[60], !titleChanged);

         List<TreeNode> nodes = new ArrayList<>();
         List<TreeNode> topLevelNodes = new ArrayList<>();
         Map<Integer, TreeNode> nodesById = new HashMap<>();
         // The node table is prefixed by its entry count.
         int nodeCount = packet.readInt();

         for (int n = 0; n < nodeCount; n++) {
            Context2 nodeInfo = Document2.readNodeInfo(packet, this.sourceName, this.sourceType);
            // Entries that readNodeInfo returns as null are skipped and do not enter the id map.
            if (nodeInfo != null) {
               int id = (Integer) nodeInfo.get(strings[52]);
               String name = (String) nodeInfo.get(strings[43]);
               // Integer.MIN_VALUE marks "no parent", so that value cannot serve as a real parent
               // id.
               int parentId = nodeInfo.containsKey(strings[11]) ? (Integer) nodeInfo.get(strings[11]) : Integer.MIN_VALUE;
               TreeNode node = new TreeNode();
               nodes.add(node);
               node.setContext(new Context2());
               node.getContext().put(strings[45], nodeInfo);
               node.setName(useTitle ? this.title : name);
               // With duplicate ids, the later node replaces the earlier one in the map, but both
               // stay in the nodes list and both get attached below.
               nodesById.put(id, node);
               if (parentId == Integer.MIN_VALUE) {
                  this.getLog().info(strings[29] + node.getName() + strings[53] + id);
                  topLevelNodes.add(node);
               }
            }
         }

         // Parents are linked only after every node is known, so a child with id 5 can name a
         // parent with id 9 that appears later in the table.
         for (TreeNode node : nodes) {
            Context2 nodeInfo = (Context2) node.getContext().get(strings[45]);
            // the id entry must be present and an Integer
            ((Integer) nodeInfo.get(strings[22])).intValue();
            int parentId = nodeInfo.containsKey(strings[11]) ? (Integer) nodeInfo.get(strings[11]) : Integer.MIN_VALUE;
            TreeNode parent = parentId != Integer.MIN_VALUE ? nodesById.get(parentId) : null;
            if (parent != null) {
               parent.addChild(node);
            } else {
               this.root.addChild(node);
            }
         }

         this.getLog().info(strings[61]);
         Context2 nodeDocuments = new Context2();
         // Creates a document for each node and records it in nodeDocuments; loadEntry later reads
         // that map to route elements. The returned document belongs to the root, or to the first
         // node kept after collapsing.
         document = buildTree(parentDocument, this.root, this.session, source, color, legacy, recolor, this.getLog(), nodeDocuments);
         if (document != null) {
            document.setConverter(this);
         }

         this.context.put(strings[33], document);
         this.root.setLoaded(true);
         this.getLog().info(strings[10]);
         // When the count flag is set, exactly declaredCount elements are read. Otherwise reading
         // continues while the packet reports available bytes.
         boolean counted = packet.readBoolean();
         int declaredCount = counted ? packet.readInt() : 0;
         int remaining = declaredCount;
         if (counted) {
            this.getLog().detail(Detail.CATEGORY, new Messages(strings[32], declaredCount));
         }

         int lastPercent = 0;

         while (counted ? remaining-- > 0 : packet.available() > 0) {
            // Filtered and failed elements do not raise loadedCount. With a limit of 10, the loop
            // stops at the check that follows the eleventh added element.
            if (this.loadedCount.get() > maxElements) {
               break;
            }

            try {
               // Probes the stream; if it throws, the loop ends with a warning instead of letting
               // the exception escape.
               packet.available();
            } catch (Exception e) {
               this.getLog().warning(strings[59]);
               break;
            }

            long position = packet.getPosition();
            float percent = 100.0F * position / available;
            // Progress is pushed only when the whole-number percent changes. Going from 12.3 to
            // 12.9 sends nothing, and reaching 13.0 sends one update.
            if (Math.floor(percent) != lastPercent) {
               lastPercent = (int) Math.floor(percent);
               this.getLog().setProgress(percent);
               this.onProgress(position, (long) available);
            }

            ElementSink element = loadEntry(
               packet,
               this.sourceName,
               this.sourceType,
               oldFormat,
               this.transform,
               renderOptions,
               textureDir,
               legacy,
               recolor,
               null,
               this.options,
               nodesById,
               this.root,
               nodeDocuments,
               this.getLog(),
               timings,
               typeCounts,
               this.loadedCount,
               this.errorCount
            );

            // loadEntry returns null only when the read fails or yields nothing; invalid or
            // filtered elements come back non-null and the loop goes on.
            if (element == null) {
               break;
            }
         }

         this.getLog().detail(Detail.CATEGORY, new Messages(strings[17], this.loadedCount));

         // typeCounts maps each element type code to the number of elements of that type added.
         for (Iterator iterator = typeCounts.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            int type = (Integer) entry.getKey();
            int count = (Integer) entry.getValue();
            this.getLog().detail(Detail.CATEGORY, new Messages(strings[63], ElementSink.getTypeName(type), count));
         }

         this.getLog().detail(Detail.CATEGORY, new Messages(strings[35], this.getErrorCount()));
         long seconds = (System.currentTimeMillis() - startTime) / 1000L;
         // Elapsed seconds are split into minutes and seconds, so 135 seconds is reported as 2 and
         // 15.
         long minutes = seconds / 60L;
         long remainder = seconds - 60L * minutes;
         String timingText = new StringBuilder(strings[26])
            .append((int) (timings[0] / 1.0E9))
            .append(strings[37])
            .append((int) (timings[1] / 1.0E9))
            .append(strings[16])
            .append((int) (timings[2] / 1.0E9))
            .append(strings[40])
            .append((int) (timings[3] / 1.0E9))
            .append(strings[0])
            .append((int) (timings[4] / 1.0E9))
            .append(strings[42])
            .append((int) (timings[5] / 1.0E9))
            .toString();
         this.getLog()
            .log(
               EventKind.INFO,
               Messages.format(
                  strings[18],
                  minutes,
                  remainder,
                  timingText
               )
            );
      } else {
         String format = packet.readUTF();
         // Format and version tokens are compared case-insensitively; a mismatch returns null
         // without logging anything.
         if (!strings[2].equalsIgnoreCase(format)) {
            return null;
         }

         String version = packet.readUTF();
         if (!strings[48].equalsIgnoreCase(version)) {
            return null;
         }

         // Receives the same timings, type counts and counters, so the statistics work the same
         // way in both modes.
         document = Document2.read(
            packet,
            this.sourceName,
            this.sourceType,
            parentDocument,
            useTitle ? this.title : null,
            this.root.getPath(),
            color,
            source,
            legacy,
            recolor,
            skipTitleCheck,
            oldFormat,
            this.transform,
            renderOptions,
            textureDir,
            this.getLog(),
            timings,
            typeCounts,
            this.loadedCount,
            this.errorCount
         );

         if (document != null) {
            document.setConverter(this);
         }

         this.context.put(strings[33], document);
      }

      // Reached by both paths, even when tree mode produced a null document.
      this.info = new DocumentPart();
      this.info.format = ImportType.MSZ.toString();
      this.info.sourceName = this.sourceName;
      this.info.sourceType = this.sourceType;
      this.info.singleDocument = singleDocument;
      return document;
   }

   @Nullable2
   @SneakyThrows
   public static ElementSink loadEntry(
      InputPacket packet,
      String srcName,
      String srcType,
      boolean oldFormat,
      Placement transform,
      RenderOptions opts,
      File texDir,
      boolean legacy,
      boolean recolor,
      ModelSource source,
      BaseDocument doc,
      Map<Integer, TreeNode> lookup,
      TreeNode parent,
      Context2 nodeCtx,
      @NonNull ProgressLog log,
      long[] timings,
      Context2 typeCounts,
      @NonNull AtomicInteger loaded,
      @NonNull AtomicInteger failed
   ) {
      ElementRecorder.getState();
      long start = System.nanoTime();
      int logInterval = 1000;
      ElementSink element;

      try {
         element = ElementReader.read(packet, doc, srcName, srcType, oldFormat);
      } catch (Exception e) {
         log.error(e);
         return null;
      }

      if (element == null) {
         log.message(EventKind.ERROR, strings[55]);
         failed.incrementAndGet();
         return element;
      }

      if (!element.isValid()) {
         log.report(new Messages(strings[27], element.toString()));
         failed.incrementAndGet();
         return element;
      }

      // Elements whose type is outside the allowed set are reported but counted neither as loaded
      // nor as failed.
      if (AppContext2.allowedTypes != null && !AppContext2.allowedTypes.contains(element.getType())) {
         log.report(new Messages(strings[5], element.getType(), element));
         return element;
      }

      if (timings != null) {
         timings[0] += System.nanoTime() - start;
      }

      start = System.nanoTime();
      if (transform != null) {
         element.applyTransform(transform);
      }

      if (timings != null) {
         timings[1] += System.nanoTime() - start;
      }

      start = System.nanoTime();
      Document2 document;
      ModelSource elementSource;
      // With an explicit source, every element goes to that source's document, and timing slots 2
      // and 3 are not updated.
      if (source != null) {
         elementSource = source;
         document = elementSource.getDocument();
      } else {
         // An unknown parent id falls back to the given parent node, or to its first child when
         // the parent's context holds the marker key and the node has children.
         TreeNode node = lookup.get((int) element.getParentId());
         if (node == null) {
            node = parent;
            Context2 parentContext = parent.getContext();
            if (parentContext != null && parentContext.containsKey(strings[15]) && parent.hasChildren()) {
               node = parent.getChild(0);
            }
         }

         if (timings != null) {
            timings[2] += System.nanoTime() - start;
         }

         start = System.nanoTime();
         // Reads the document and source that buildTree stored for this node through
         // ctx2.put(node, document, source).
         document = (Document2) nodeCtx.get(node);
         elementSource = (ModelSource) nodeCtx.getExtra(node);
         if (timings != null) {
            timings[3] += System.nanoTime() - start;
         }

         start = System.nanoTime();
         String prefix = node.getContext().getString(strings[30], "");
         String group = node.getContext().getString(strings[64], "");
         if (!Checks.isEmpty(prefix)) {
            // The node's prefix is joined to the element label; neither attribute is set when its
            // node value is empty.
            element.setAttribute(strings[57], prefix + "" + element.getLabel(), false);
         }

         if (!Checks.isEmpty(group)) {
            element.setAttribute(strings[51], group, false);
         }
      }

      if (timings != null) {
         timings[4] += System.nanoTime() - start;
      }

      start = System.nanoTime();
      int size = (int) element.getSize();

      // Counted before the add or handler call, so an element whose handling throws is still
      // counted as loaded.
      loaded.incrementAndGet();
      // In legacy mode with a handler available, the handler takes the element in place of a
      // direct add to the document.
      if (legacy && doc != null && doc.getHandler() != null) {
         doc.getHandler().handle(element, elementSource, opts, recolor, size, texDir);
      } else {
         document.add(element);
      }

      element.finish();
      if (timings != null) {
         timings[5] += System.nanoTime() - start;
      }

      if (typeCounts != null) {
         typeCounts.put(element.getType(), typeCounts.getInt(element.getType(), 0) + 1);
      }

      // Writes a debug line every 10 × 1000 elements.
      if (loaded.get() % (10 * logInterval) == 0) {
         Log.logger.debug(strings[58] + loaded.get());
      }

      return element;
   }

   @Override
   public void readFrom(InputStreamReader reader) throws Exception {

   }

   /**
    * Walks the tree depth-first and creates a ModelSource and document for each node visited,
    * registering both in ctx2. Returns null when the node or source is null. A node marked for
    * collapse with a single child is skipped: its child is processed in its place with the same
    * description and source. Each child is built with a null description and with its parent's new
    * source, so the sources form a chain that follows the tree.
    */
   public static Document2 buildTree(
      Document2 desc,
      TreeNode sceneNode,
      AppContext2 session,
      ModelSource source,
      Color style,
      boolean fresh,
      boolean visible,
      @NonNull ProgressLog view,
      Context2 ctx2
   ) {
      ElementRecorder.getState();

      if (sceneNode != null && source != null) {
         boolean collapse = sceneNode.getContext().getBoolean(strings[60], false);
         boolean singleChild = sceneNode.hasSingleChild();
         if (collapse && singleChild) {
            return buildTree(
               desc, (TreeNode) sceneNode.getChildren().get(0), session, source, style, fresh, visible, view, ctx2
            );
         }

         // Only for a parentless node with one child: text taken from the child's info has a fixed
         // entry appended and is written back into that info.
         if (singleChild && sceneNode.getParent() == null) {
            Context2 childInfo = ((TreeNode) sceneNode.getChildren().get(0)).getContext().get(strings[45], Context2.class);
            String text = childInfo != null ? (String) childInfo.get(strings[7]) : null;
            Metadata metadata = new Metadata();
            if (text != null) {
               metadata.setText(text);
            }

            metadata.add(strings[36]);
            if (childInfo != null) {
               childInfo.put(strings[24], metadata.getText());
            }
         }

         ModelSource nodeSource = ModelSource.create(
            desc, sceneNode.getContext().get(strings[45], Context2.class), session, sceneNode.getName(), sceneNode.getPath(), style, source,
            fresh, visible, view
         );
         Document2 document = nodeSource.getDocument();
         ctx2.put(sceneNode, document, nodeSource);
         if (sceneNode.getChildren() != null) {
            for (Object child : sceneNode.getChildren()) {
               buildTree(null, (TreeNode) child, session, nodeSource, style, fresh, visible, view, ctx2);
            }
         }

         return document;
      } else {
         return null;
      }
   }

   // Decodes one section of length-prefixed, XOR-masked strings into out, starting at count.
   private static int decode(String data, int firstLength, int key, String[] out, int count) {
      // The first string's length is passed in. Each later length is the character that follows
      // the previous string.
      int length = firstLength;
      int pos = -1;
      if (data.isEmpty()) {
         return count;
      }

      while (true) {
         pos++;
         char[] chars = data.substring(pos, pos + length).toCharArray();
         int i = 0;
         do {
            // The mask index restarts at 0 for every string because i is local to each string.
            chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
            i++;
         } while (i < chars.length);

         out[count++] = new String(chars).intern();
         pos += length;
         if (pos >= data.length()) {
            return count;
         }

         length = data.charAt(pos);
      }
   }

   /**
    * Gives one of seven values, cycling with index modulo 7.
    */
   private static int mask(int index) {
      switch (index % 7) {
         case 0:
            return 62;
         case 1:
            return 43;
         case 2:
            return 28;
         case 3:
            return 123;
         case 4:
            return 56;
         case 5:
            return 67;
         default:
            return 66;
      }
   }

   static {
      // Pre-filled so that no slot is ever null, whatever the decode calls write.
      String[] decoded = new String[66];
      java.util.Arrays.fill(decoded, "");
      int count = decode("", 21, 122, decoded, 0);
      // The second section starts at the index returned by the first call, so its strings follow
      // the first section's.
      decode("", 2, 57, decoded, count);
      strings = decoded;
      // The public key constants are aliases of fixed table entries and are set only after
      // decoding.
      KEY_TITLE_D = strings[28];
      KEY_TITLE_C = strings[19];
      KEY_TITLE_E = strings[41];
      KEY_TITLE_A = strings[50];
      KEY_TITLE_B = strings[3];
   }
}
