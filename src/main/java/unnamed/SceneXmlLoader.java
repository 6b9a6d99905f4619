/*
 * Reads an XML scene description into a tree of groups holding element templates, then imports
 * that tree into a scene model. parseFile turns each group element into a TreeNode indexed by id
 * and links it to its parent or to a root chosen by documentPath. It then turns each model element
 * into a template carrying a 4x4 transform and attaches it to its group. loadScene runs parseFile,
 * merges node pairs gathered by collectEntries, and walks the tree with importNodes to reuse or
 * create models and build elements. Finally it reports existing scene elements whose identifier
 * clashes with an imported one. Every tag, attribute and key name comes from the static strings
 * table, which class initialisation fills before any method runs.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import geom.Matrix4;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SceneXmlLoader {

	private AppContext2 context;
	/**
	 * Templates built by later parseFile calls hold this same object as their detail, so a later
	 * setConfig call only affects templates parsed after it.
	 */
	private Detail config = null;

	public SceneXmlLoader(AppContext2 context, Detail config) {
		Console2[] guards = getIfGuard();
		this.context = context;
		setConfig(config);
		if(guards != null) {
			Console2.print("");
		}
	}

	public void setConfig(Detail config) { this.config = config; }

	/**
	 * Returns true when the node has a null name or at least one item, or when any descendant
	 * does. A named leaf without items, or a null node, gives false.
	 */
	private static boolean isBlank(TreeNode node) {
		if(node == null) return false;

		String label = node.getName();

		if(label == null) return true;

		ElementTemplate item = null;

		List<ElementTemplate> items = node.getItems();
		if(items != null && items.size() > 0) return true;

		if(node.getChildren() != null && node.getChildren().size() != 0) {
			for(TreeNode n : node.getChildren()) {
				if(isBlank(n)) return true;
			}
		} else {
			return false;
		}

		return false;
	}

	/**
	 * Walks the tree depth first and records one entry for each node that isBlank rejects. The
	 * entry holds the node's name and the node itself, and the walk still descends into every
	 * node, recorded or not.
	 */
	private void collectEntries(TreeNode n, List<Context2> out) {
		if(n == null) return;

		if(!isBlank(n)) {
			Context2 tmp = new Context2();
			tmp.put(strings[49], n.getName());
			tmp.put(strings[10], n);
			out.add(tmp);
		}

		if(n.getChildren() != null) {
			for(TreeNode n2 : n.getChildren()) {
				collectEntries(n2, out);
			}
		}
	}

	/**
	 * Returns false only when parseFile yields no tree. The root itself is never imported: each
	 * top-level child is imported into the scene, and the recursion handles everything below it.
	 */
	public boolean loadScene(String file, ModelSource scene, String documentPath) {
		TreeNode tmp = parseFile(file, documentPath);
		if(tmp == null) return false;

		List<Context2> entries = new ArrayList<>();
		collectEntries(tmp, entries);

		for(Context2 entry : entries) {
			TreeNode n = (TreeNode)entry.get(strings[34]);
			TreeNode n2 = (TreeNode)entry.get(strings[32]);

			// The merge runs only when both entry slots hold a node; otherwise the entry is passed
			// over.
			if(n != null && n2 != null) {
				n.mergeFrom(n2);
			}
		}

		if(tmp.getChildren() != null) {
			// Collects every imported element by identifier across all top-level children, so the
			// duplicate check below covers the whole file and not just one branch.
			Map<String, ElementSink> importedIds = new HashMap<>();

			for(TreeNode n : tmp.getChildren()) {
				importNodes(n, scene, importedIds);
			}

			List<ElementSink> duplicateIds = new ArrayList<>();

			// elements already in the scene that share an id with a freshly imported one
			scene.getDocument().walk((ElementSink mm) -> {
				ElementSink match = importedIds.get(mm.getIdentifier());
				if(match != null && mm != match) {
					duplicateIds.add(mm);
				}
			});

			if(!Checks.isEmpty(duplicateIds)) {
				Context2 data = new Context2();
				data.put(strings[5], duplicateIds);
				// Duplicates are reported to the context together with a flag and are not removed
				// from the scene.
				data.put(strings[48], true);
				context.attach(data);
			}
		}

		// The cache is marked dirty and a STRUCTURE_MODIFIED event fires even when the file held
		// no groups or models.
		SettingsLoader.markCacheDirty();
		scene.getNotifier().fire(ChangeType.STRUCTURE_MODIFIED, scene, false, null);

		return true;
	}

	/**
	 * Recursively mirrors the tree into models. Each node's elements go into the model found or
	 * created for that node's name, and its children recurse with that model as their parent
	 * scene.
	 */
	public void importNodes(TreeNode node, ModelSource scene, Map<String, ElementSink> importedIds) {
		if(node == null) return;

		BaseDocument doc = scene.getProject();
		Date now = new Date();

		String name = (String)node.getContext().get(strings[30]);

		ElementTemplate item = null;

		List<ElementTemplate> items = node.getItems();

		ModelSource target = scene.findModel(name, null);

		// A new named model is created when no model is found by that name, and also when the
		// found model has no template.
		if((target != null ? target.getTemplate() : null) == null) {
			Document2 node2 = new Document2(context);

			node2.setName(name, false);
			node2.setCreated(now);
			node2.setModified(now, false);

			target = doc.getChangeCheck().attach(node2, scene, true);
		}

		if(items != null) {
			for(int i = 0; i < items.size(); i++) {
				ElementTemplate item2 = items.get(i);
				// One timestamp taken above is shared by the new model and all its elements.
				// Elements whose build returns null are skipped and not recorded.
				ElementSink m = item2.build(true, context, doc,false, false);

				if(m != null) {
					m.setCreated(now);
					m.setModified(now, false);
					doc.getChangeCheck().add(m, target, new RenderOptions(false, false, false), true, -1, null);
					// When two elements share an identifier, the later one replaces the earlier
					// one in the map.
					importedIds.put(m.getIdentifier(), m);
				}
			}
		}

		if(node.getChildren() != null) {
			for(TreeNode n : node.getChildren()) {
				importNodes(n, target, importedIds);
			}
		}
	}

	/**
	 * Returns null when the file cannot be parsed. If a later step throws, the outer handler logs
	 * it and the tree built up to that point is returned, or null if the root was not yet created.
	 */
	public TreeNode parseFile(String file, String documentPath) {
		TreeNode root = null;
		
	    try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// Secure processing limits what the parser will resolve and expand while reading the
			// file.
			dbFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
	    	DocumentBuilder dBuilder;
	    	Document doc = null;
	    	File f = new File(file);
	    	try {
		    	dBuilder = dbFactory.newDocumentBuilder();
		    	doc = dBuilder.parse(f);
	    	} catch(Exception e) {
	    		Log.logger.error(strings[18] + file);
	    	}

	    	if(doc == null) return null;

	        doc.getDocumentElement().normalize();
	        Element r = doc.getDocumentElement();

	        Context2 obsById = new Context2();

	        String id, parentId, type;
	        
	        // First pass: register every group by its id before any linking, so a group may name a
	        // parent that appears later in the file.
	        NodeList xmlObs = r.getElementsByTagName(strings[43]);

			TreeNode entityNode = null;

	        if(xmlObs != null && xmlObs.getLength() > 0) {
	        	for(int j = 0; j < xmlObs.getLength(); j++) {
	        		Element model = (Element)xmlObs.item(j);
	        		id = model.getAttribute(strings[24]);
	        		type = model.getAttribute(strings[2]);
	        		parentId = model.getAttribute(strings[39]);

					entityNode = new TreeNode();
					Context2 properties = new Context2();
					entityNode.setTag(id);
					properties.put(strings[26], type);
					properties.put(strings[15], parentId);
					entityNode.setContext(properties);

					obsById.put(id, entityNode);
	        	}
	        }

			entityNode = new TreeNode();
			Context2 prop = new Context2();
			// The root's tag and name are picked by documentPath: a null path and each known path
			// value get their own pair, and any other path falls back to the last branch.
			if(documentPath == null) {
				root = entityNode;
				entityNode.setTag(strings[35]);
				prop.put(strings[30], strings[41]);
				entityNode.setContext(prop);
			} else if(documentPath.equals(strings[7])) {
				root = entityNode;
				entityNode.setTag(strings[9]);
				prop.put(strings[30], strings[45]);
				entityNode.setContext(prop);
			} else if(documentPath.equals(strings[25])) {
				root = entityNode;
				entityNode.setTag(strings[38]);
				Context2 prop2 = new Context2();
				prop2.put(strings[30], strings[51]);
				entityNode.setContext(prop2);
			} else if(documentPath.equals(strings[1])) {
				root = entityNode;
				entityNode.setTag(strings[19]);
				prop.put(strings[30], strings[23]);
				entityNode.setContext(prop);
			} else if(documentPath.equals(strings[4])) {
				root = entityNode;
				entityNode.setTag(strings[8]);
				prop.put(strings[30], strings[29]);
				entityNode.setContext(prop);
			} else if(documentPath.equals(strings[36])) {
				root = entityNode;
				entityNode.setTag(strings[31]);
				prop.put(strings[30], strings[44]);
				entityNode.setContext(prop);
			} else {
				root = entityNode;
				entityNode.setTag(strings[41]);
				prop.put(strings[30], strings[41]);
				entityNode.setContext(prop);
			}

			// hang every group under its parent, or under the root when it has none
			for(int i = 0; i < obsById.size(); i++) {
				String key = (String)obsById.keys()[i];
				TreeNode child = ((TreeNode)obsById.get(key));
				TreeNode parent = ((TreeNode)obsById.get((String)child.getContext().get(strings[12])));

				if(parent == null) {
					root.addChild(child);
				} else {
					parent.addChild(child);
				}
			}

	        NodeList models = r.getElementsByTagName(strings[46]);

			if(models != null && models.getLength() > 0) {
				for(int m = 0; m < models.getLength(); m++) {
					Element model = (Element)models.item(m);

					id = model.getAttribute(strings[40]);
					type = model.getAttribute(strings[33]);
					parentId = model.getAttribute(strings[0]);

					ElementTemplate item = null;

	        		double x = 0, y = 0, z = 0, scale = 0;

					Matrix4 mat = new Matrix4();

					// These four strings must each hold at least three space-separated numbers.
					// Otherwise parsing throws and the outer handler stops processing the
					// remaining models.
					String o2w = XmlUtil.readString(model, strings[28]);
					String o2w2 = XmlUtil.readString(model, strings[37]);
					String o2w3 = XmlUtil.readString(model, strings[16]);
					String loc = XmlUtil.readString(model, strings[3]);

					o2w = o2w.trim();
					// Each string fills one matrix column. For example, "1 0 0" sets m00=1, m10=0
					// and m20=0. Splitting on a single space means "1  0 0" yields the tokens "1",
					// "", "0" and "0", and parsing the empty token throws.
					String[] tmp2 = o2w.split(" ");
					mat.m00 = Double.parseDouble(tmp2[0].trim());
					mat.m10 = Double.parseDouble(tmp2[1].trim());
					mat.m20 = Double.parseDouble(tmp2[2].trim());

					o2w2 = o2w2.trim();
					String[] tmp3 = o2w2.split(" ");
					mat.m01 = Double.parseDouble(tmp3[0].trim());
					mat.m11 = Double.parseDouble(tmp3[1].trim());
					mat.m21 = Double.parseDouble(tmp3[2].trim());

					o2w3 = o2w3.trim();
					String[] tmp4 = o2w3.split(" ");
					mat.m02 = Double.parseDouble(tmp4[0].trim());
					mat.m12 = Double.parseDouble(tmp4[1].trim());
					mat.m22 = Double.parseDouble(tmp4[2].trim());

					loc = loc.trim();
					String[] tmp5 = loc.split(" ");
					// The location fills the translation column. Setting m33 to 1 keeps the matrix
					// affine, which the bottom row alone would not.
					mat.m03 = Double.parseDouble(tmp5[0].trim());
					mat.m13 = Double.parseDouble(tmp5[1].trim());
					mat.m23 = Double.parseDouble(tmp5[2].trim());
					mat.m33 = 1.0;

	        		// Each of these values stays 0 when its attribute is absent.
	        		String tmp = XmlUtil.readString(model, strings[11]);
	        		if(tmp != null) x = Double.parseDouble(tmp);
	        		tmp = XmlUtil.readString(model, strings[27]);
	        		if(tmp != null) y = Double.parseDouble(tmp);
	        		tmp = XmlUtil.readString(model, strings[42]);
	        		if(tmp != null) z = Double.parseDouble(tmp);
	        		tmp = XmlUtil.readString(model, strings[50]);
	        		if(tmp != null) scale = Double.parseDouble(tmp);

					Metadata meta = new Metadata();
	        		meta.loadFrom(model);

					ElementTemplate option = null;

					// Only three groups of ids produce a template, and any other id is silently
					// skipped. A non-null documentPath limits loading to the matching kind. For
					// the middle group the path is compared with the id itself, so each of its
					// three ids is filtered separately.
					if(id.equals(strings[47])) {
						if(documentPath == null || documentPath.equals(strings[47])) {
							option = new SimpleElementTemplate();
							((SimpleElementTemplate)option).first = x;
							((SimpleElementTemplate)option).second = y;
							((SimpleElementTemplate)option).third = z;
							((SimpleElementTemplate)option).fourth = scale;
						}
					} else if(id.equals(strings[13]) || id.equals(strings[14]) || id.equals(strings[20])) {
						if(documentPath == null || documentPath.equals(id)) {
							option = new VariantElementTemplate();
							((VariantElementTemplate)option).first = x;
							((VariantElementTemplate)option).second = y;
							((VariantElementTemplate)option).third = z;
							((VariantElementTemplate)option).fourth = scale;
						}
					} else if(id.equals(strings[21]) || id.equals(strings[6])) {
						if(documentPath == null || documentPath.equals(strings[21])) {
							option = new KindElementTemplate();
							((KindElementTemplate)option).first = x;
							((KindElementTemplate)option).second = y;
							((KindElementTemplate)option).third = z;
							((KindElementTemplate)option).fourth = scale;
							((KindElementTemplate)option).kind = id;
						}
					}

					if(option != null) {
						// Spaces are stripped from the type to form the id, so "Big Tree" becomes
						// "BigTree".
						option.setId(type.replace(" ", ""));
						option.setTransform(mat);
						option.metadata.putAll(meta);
						// The element's own id is added after the copied metadata, so it overrides
						// any metadata entry stored under the same key.
						option.metadata.put(strings[17], id);
						option.detail = config;

						attachElement(option, parentId, obsById, root);
					}
	        	}
	        }	        
	    } catch(Exception e) {
	    	Log.logger.error(strings[22] + e.getMessage());
	    }

	    if(Console2.current() != null) {
	    	setIfGuard(new Console2[3]);
	    }
	    
	    return root;
	}

	/**
	 * Attaches a template to the group with the given id, or to the root when there is none. The
	 * group's item list is created on first use.
	 */
	private void attachElement(ElementTemplate option, String parent, Context2 obsById, TreeNode root) {
		TreeNode t = (TreeNode)obsById.get(parent);

		if(t == null) {
			t = root;
		}

		List<ElementTemplate> items = t.getItems();

		if(items == null) {
			items = new ArrayList<>();
			t.setItems(items);
		}

		items.add(option);
	}

/**
 * The constructor reads this value before setting its fields, and parseFile assigns it when a
 * console is current.
 */
private static Console2[] ifGuards;
public static void setIfGuard(Console2[] guards) { ifGuards = guards; }
public static Console2[] getIfGuard() { return ifGuards; }

private static final String[] strings;
static {
	// Fifty-two slots cover every index used above, the highest being 51.
	String[] decoded = new String[52];
	int decodedIndex = 0;
	String data = "";
	int dataLength = data.length();
	int offsetIndex = 7;
	int dataIndex = -1;
	setIfGuard(null);
	// Prefilling means any slot the loop does not reach holds the fill value rather than null.
	java.util.Arrays.fill(decoded, "");

	// each chunk is preceded by its length and xored with a rotating key
	lengthDecode:
	while(dataLength > 0) {
		int lengthCheck = 39;
		dataIndex += 1;
		String dataSubstring = data.substring(dataIndex, dataIndex + offsetIndex);
		int mode = -1;

		for(;;) {
			char[] dataChars = dataSubstring.toCharArray();
			int length = dataChars.length;
			int shortIndex = 0;

			do {
				int offset = 0;

				// The seven-entry key repeats every seven characters, and each key value is
				// further XORed with lengthCheck before it is applied.
				switch(shortIndex % 7) {
					case 0 -> offset = 108;
					case 1 -> offset = 46;
					case 2 -> offset = 21;
					case 3 -> offset = 55;
					case 4 -> offset = 48;
					case 5 -> offset = 29;
					default -> offset = 92;
				}

				dataChars[shortIndex] = 
					(char)(dataChars[shortIndex] ^ 
						(lengthCheck ^ offset));

				shortIndex += 1;
			} while(shortIndex < length);

			// Interning makes equal decoded names share one String instance.
			String dataSubstring2 = new String(dataChars).intern();

			switch(mode) {
				case 0 -> {
					decoded[decodedIndex++] = dataSubstring2;
					dataIndex += offsetIndex;

					if(dataIndex < dataLength) {
						// The character after a chunk gives the length of the next chunk.
						offsetIndex = data.charAt(dataIndex);
					} else {
						break lengthDecode;
					}
				}
				default -> {
					decoded[decodedIndex++] = dataSubstring2;
					dataIndex += offsetIndex;

					if(dataIndex < dataLength) {
						offsetIndex = data.charAt(dataIndex);
						continue lengthDecode;
					}

					data = "";
					dataLength = data.length();
					offsetIndex = 7;
					dataIndex = -1;
				}
			}

			// Chunks read after this point use the second lengthCheck value and are handled by the
			// first branch of the switch.
			lengthCheck = 69;
			dataIndex += 1;
			dataSubstring = data.substring(dataIndex, dataIndex + offsetIndex);
			mode = 0;
		}
	}

	strings = decoded;
}

}
