/*
 * Tree of nodes, each wrapping a DockSource, with parent links and a child list created only on
 * demand. Nodes are built by addChild, which also sets the child's parent. findNode searches by
 * identity below a node, removeNode detaches the match from its parent, and exportTree turns a
 * subtree into a TreeModel. resolve and resolveString read values from the wrapped source by key
 * path, through Lookup when the source supports it and otherwise through Resolver.
 */
package unnamed;

import annotations.Exposed;

import java.util.ArrayList;

import lombok.SneakyThrows;

public class DockTreeNode implements Exportable {

	private NodeType type;
	private DockSource dockable;
	/**
	 * Stays null until the first addChild, so every reader must accept null as "no children".
	 */
	private ArrayList<DockTreeNode> children;
	private DockTreeNode parent;

	private static final String[] strings;

	// decodes the string table
	static{
		String[] table = new String[2];
		java.util.Arrays.fill(table, "");
		int count = 0;
		String source = "";
		int sourceLength = ""
				.length();
		int chunkLength = '\'';
		int pos = -1;
		while(sourceLength > 0){
			pos++;
			char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			do{
				int mix;
				switch(k % 7){
					case 0:
						mix = 98;
						break;
					case 1:
						mix = 118;
						break;
					case 2:
						mix = 21;
						break;
					case 3:
						mix = 49;
						break;
					case 4:
						mix = 123;
						break;
					case 5:
						mix = 63;
						break;
					default:
						mix = 104;
						break;
				}
				chars[k] = (char)(chars[k] ^ (115 ^ mix));
				k++;
			}while(k < chars.length);
			table[count++] = new String(chars).intern();
			pos += chunkLength;
			if(pos < sourceLength){
				chunkLength = source.charAt(pos);
			}
			else{
				break;
			}
		}
		strings = table;
	}
	
	public NodeType getType(){
		return type;
	}
	
	public DockSource getDockable(){
		return this.dockable;
	}
		
	public DockSource getDockableValue(){
		return this.dockable;
	}
	
	public DockTreeNode getParent(){
		return this.parent;
	}

	public ArrayList<DockTreeNode> getChildren(){
		return this.children;
	}
	
	public void setDockable(DockSource dockable){
		this.dockable = dockable;
	}

	public void setParent(DockTreeNode parent){
		this.parent = parent;
	}
	
	public DockTreeNode(DockSource dockable){
		this.type = this.type;
		this.dockable = dockable;
		this.children = null;
		this.parent = null;
	}
	
	/**
	 * True both when no child list exists and when it exists but is empty, for example after every
	 * child has been removed.
	 */
	public boolean isLeaf(){
		if(this.children != null){
			if(this.children.size() > 0){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Wraps the data in a new node and attaches it through the node overload, which sets the
	 * parent link.
	 */
	public void addChild(DockSource data){
		DockTreeNode childNode = new DockTreeNode(data);
		childNode.setDockable(data);
		this.addChild(childNode);
	}
	
	public void addChild(DockTreeNode child){
		if(this.children == null){
			this.children = new ArrayList<DockTreeNode>();
		}
		this.children.add(child);
		child.setParent(this);
	}
	
	/**
	 * Searches only below this node, never matching the node itself: it first checks all direct
	 * children by reference, then goes into each child's subtree in list order, so a shallower
	 * match is found before a deeper one.
	 */
	public DockTreeNode findNode(DockSource dockable){
		Console2[] defaults = DockSource.defaults();
		if(this.children == null){
			return null;
		}
		for(DockTreeNode item : this.children){
			if(item.getDockableValue() == dockable){
				return item;
			}
		}
		for(DockTreeNode item : this.children){
			DockTreeNode found = item.findNode(dockable);
			if(found != null){
				return found;
			}
		}
		return null;
	}
	
	/**
	 * Removes the found node, together with its whole subtree, from its parent's list; the removed
	 * node keeps its own parent reference.
	 */
	public void removeNode(DockSource dockable){
		if(this.children == null){
			return;
		}
		DockTreeNode node = this.findNode(dockable);
		if(node != null){
			DockTreeNode parent = node.getParent();
			if(parent != null){
				if(parent.getChildren() != null){
					parent.getChildren().remove(node);
				}
			}
		}
	}
	
	/**
	 * Puts an entry for this node first, then each child's subtree model in list order.
	 */
	@Override
	@SneakyThrows
	public TreeModel exportTree(boolean seal){
		TreeModel model = new TreeModel();
		Console2[] defaults = DockSource.defaults();
		model.add(new ArchiveEntry(this));
		if(this.children != null){
			for(Exportable child : this.children){
				try{
					// Children are exported with seal false, so only the top call seals the
					// finished model; a child that throws is logged and skipped, and its siblings
					// are still exported.
					model.add(child.exportTree(false));
				}
				catch(Exception e){
					Log.logger.error(strings[0]);
					Log.logger.error(Log.stackTrace(e));
				}
			}
		}
		if(seal){
			model.seal();
		}
		return model;
	}
	
	@Exposed
	public Object resolve(String keyPath){
		if(this.dockable == null){
			return null;
		}
		if(this.dockable instanceof Lookup){
			Lookup lookup = (Lookup)this.dockable;
			return lookup.lookup(strings[1], keyPath.split(""));
		}		
		return Resolver.resolve(keyPath, this.dockable);
	}
	
	@Exposed
	public Object resolveString(String keyPath){
		Object result = this.resolve(keyPath);
		if(result == null){
			return new String("");
		}
		return result.toString();
	}
}
