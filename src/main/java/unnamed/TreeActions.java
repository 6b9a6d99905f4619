/*
 * Static helpers behind tree actions in the main window. Each takes the window and an entry,
 * placement or node, checks read-only state where needed, then opens a dialog, editor or file
 * chooser, or changes selection, visibility or scroll position through the controller and timer.
 * The static initializer fills the text table once at class load, and the methods read it by fixed
 * index. Read-only entries get an information dialog in place of the editor.
 */
package unnamed;

import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTreeTable;

public class TreeActions {
	/**
	 * Holds 37 slots that the methods read by position; the static initializer assigns it.
	 */
	private static final String[] messages;

	static {
		// Decodes the message table
		String[] table = new String[37];
		// Index of the next free slot; each decoded chunk is stored in order.
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		// Length of the current chunk. Later values are read from the packed text at the position
		// just before each chunk, and position++ then steps past that length character.
		char chunkLength = '.';
		int position = -1;
		// Prefilling means a slot that is never decoded holds an empty string rather than null.
		java.util.Arrays.fill(table, "");
		// With a zero packed length there is nothing to decode, so the prefilled table is
		// published directly.
		if (packedLength == 0) messages = table; else
		outer: while (true) {
			// XOR seed for the first stream; the second stream restarts with 81.
			int seed = 42;
			position++;
			String chunk = packed.substring(position, position + chunkLength);
			int pass = -1;
			while (true) {
				int passCopy = pass;
				int passSpare = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int cursor = 0;
				int limit = charCount;
				char[] buffer = chars;
				int seedCopy = seed;
				int state;
				// State 1 checks whether the chunk is finished, and state 0 transforms the
				// character at cursor.
				if (charCount <= 1) {
					state = 0;
				} else {
					state = 1;
				}
				while (true) {
					if (state != 0) {
						int savedLimit = limit;
						char[] savedBuffer = buffer;
						int savedSeed = seedCopy;
						limit = savedLimit;
						// Once cursor reaches limit, every character of the chunk has been
						// transformed and the buffer becomes one table entry.
						if (savedLimit <= cursor) {
							String decoded = new String(buffer).intern();
							int finalLimit = limit;
							// passCopy is -1 while reading the first stream and 0 for the second.
							// Case 0 publishes the table when its data runs out. The default case
							// moves on to the next chunk, and after its last chunk it reloads the
							// stream variables and falls through to start the second pass.
							switch (passCopy) {
								case 0:
									table[count++] = decoded;
									if ((position += chunkLength) < packedLength) {
										chunkLength = packed.charAt(position);
										break;
									}
									messages = table;
									break outer;
								default:
									table[count++] = decoded;
									if ((position += chunkLength) < packedLength) {
										chunkLength = packed.charAt(position);
										continue outer;
									}
									packed = "";
									packedLength = ""
											.length();
									chunkLength = '\u001b';
									position = -1;
									break;
							}
							seed = 81;
							position++;
							chunk = packed.substring(position, position + chunkLength);
							pass = 0;
							break;
						}
						state = 0;
						continue;
					}
					int maskSeed = seedCopy;
					char[] target = buffer;
					int targetIndex = cursor;
					while (true) {
						char[] targetChars = target;
						int slot = targetIndex;
						int mask = maskSeed;
						char original = target[targetIndex];
						int pad;
						// The pad cycles with cursor modulo 7. For example, cursor 9 gives 9 % 7 =
						// 2 and pad 67, and each character is XORed with seed ^ pad.
						switch (cursor % 7) {
							case 0:
								pad = 109;
								break;
							case 1:
								pad = 100;
								break;
							case 2:
								pad = 67;
								break;
							case 3:
								pad = 63;
								break;
							case 4:
								pad = 77;
								break;
							case 5:
								pad = 86;
								break;
							default:
								pad = 62;
								break;
						}
						targetChars[slot] = (char) (original ^ (mask ^ pad));
						cursor++;
						// A nonzero seed returns to the check state after every character.
						if (seedCopy != 0) {
							state = 1;
							break;
						}
						maskSeed = seedCopy;
						target = buffer;
						targetIndex = seedCopy;
					}
				}
			}
		}
	}

	/**
	 * Builds a check tree with one node per selectable leaf and a child per selectable item. Items
	 * whose entries contain this entry start checked, and the last of them becomes currParent for
	 * the mouse handler. Read-only entries are refused before any model is built.
	 */
	public static void showMoveDialog(MainFrame3 jf, Entry entry) {
		Project3 c = jf.getController();
		if (entry.isReadOnly()) {
			JOptionPane dialog = new JOptionPane();
			JOptionPane.showMessageDialog(jf, messages[29], messages[32], 1);
			return;
		}
		// Create model
		CheckTreeModel model = new CheckTreeModel(new CheckNode(new NodeValue(), false, false));
		CheckNode root = model.getRootNode();
		// Build the model of selectable parents
		CheckableItem currParent = null;
		for (int i = 0; i < c.getLeaves().size(); i++) {
			LeafItem ni = (LeafItem)c.getLeaves().get(i);
			if (!ni.isSelectable()) continue;
			CheckNode candidate = new CheckNode(ni, false, false);
			for (int j = 0; j < ni.getItems().size(); j++) {
				CheckableItem n = (CheckableItem)ni.getItems().get(j);
				if (!n.isSelectable()) continue;
				boolean selected = false;
				if (n.getEntries().contains(entry)) {
					selected = true;
					currParent = n;
				}
				candidate.getChildNodes().add(new CheckNode(n, selected, true));
			}

			root.getChildNodes().add(candidate);
		}
		// Create window to display the model
		JFrame frame = AppContext3.getInstance() != null ? AppContext3.getInstance().getContext() : null;
		EventDispatcher dialog = new EventDispatcher(frame, model, messages[13]);
		JXTreeTable table = dialog.getTable();
		table.addMouseListener(new TreeTableMouseHandler(table, entry, c, currParent, dialog));
		// ...and decorate
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true);
	}

	/**
	 * Creating the editor is the whole action here, and read-only entries get an information
	 * dialog instead.
	 */
	public static void openEditor(MainFrame3 jf, Entry entry) {
		Project3 c = jf.getController();
		if (entry.isReadOnly() == false) {
			new EntryEditor(c, entry);
		} else {
			JOptionPane dialog = new JOptionPane();
			JOptionPane.showMessageDialog(jf, messages[33], messages[32], 1);
		}
	}

	/**
	 * An ElementSink target is deselected and then reselected under the active selection, and
	 * nothing more happens when there is none. A Document2 target is stored in the context and
	 * selected only if a selection is active.
	 */
	public static void copyItem(MainFrame3 jf, Placement p) {
		Project3 c = jf.getController();
		Context2 clip = new Context2();
		Editable n = p.getTarget();
		if (n instanceof ElementSink) {
			Feature entry = (Feature)n;
			c.getSelection().deselect(entry);
			if (c.getSelection().getActive()==null) return;
			c.getSelection().select((ElementSink)entry, c.getSelection().getActive(), null);
			return;
		}
		if (n instanceof Document2) {
			clip.put(messages[2], n);
			if (c.getSelection().getActive()!=null) {
				c.getSelection().select((Document2)n, c.getSelection().getActive());
			}
		}
	}

	/**
	 * The dialog is registered with the controller before it is shown.
	 */
	public static void showRenameDialog(MainFrame3 jf, Entry entry) {
		if (entry.isReadOnly()==false) {
			SceneCameraDialog dialog = new SceneCameraDialog(messages[9], jf, entry);
			jf.getController().track(dialog);
			dialog.setVisible(true);
			dialog.pack();
		} else {
			JOptionPane dialog = new JOptionPane();
			JOptionPane.showMessageDialog(jf, messages[27], messages[32], 1);
		}
	}

	public static void showEditDialog(MainFrame3 jf, Placement placement) {
		Project3 c = jf.getController();
		Entry parent = (Entry)placement.getParent();
		if (!parent.isReadOnly()) {
			PlacementEditor dialog = new PlacementEditor(messages[18], jf, placement);
			jf.getController().track(dialog);
			c.track(dialog);
			dialog.setVisible(true);
			dialog.pack();
		} else {
			JOptionPane dialog = new JOptionPane();
			JOptionPane.showMessageDialog(jf, messages[36], messages[32], 1);
		}
	}

	public static void confirmRemoveItem(MainFrame3 jf, Placement placement) {
		Project3 c = jf.getController();
		Entry parent = (Entry)placement.getParent();
		if (parent.isReadOnly()) {
			JOptionPane dialog = new JOptionPane();
			JOptionPane.showMessageDialog(jf, messages[34], messages[32], 1);
		} else {
			// showConfirmDialog returns 0 for YES, so removal happens only on an explicit yes.
			if (JOptionPane.showConfirmDialog(jf, messages[14], messages[20], JOptionPane.YES_NO_OPTION)==0)
				c.remove(placement);
		}
	}

	/**
	 * Unlike removal, this path does not check the read-only flag before deleting.
	 */
	public static void confirmDeleteItem(MainFrame3 jf, Placement placement) {
		Project3 c = jf.getController();
		if (JOptionPane.showConfirmDialog(jf, messages[0], messages[24], JOptionPane.YES_NO_OPTION)==0) c.delete(placement);
	}

	/**
	 * No read-only check here, since the info dialog is opened for any placement.
	 */
	public static void showInfoDialog(MainFrame3 jf, Placement placement) {
		Entry entry = (Entry)placement.getParent();
		SessionPanel dialog = new SessionPanel(messages[19], jf, placement);
		dialog.setVisible(true);
		dialog.pack();
	}

	public static void showFindDialog(MainFrame3 jf, Placement placement) {
		EntryListFrame dialog = new EntryListFrame(messages[3], jf, placement);
		dialog.initialize();
		dialog.setVisible(true);
		dialog.pack();
	}

	public static void showPreviewDialog(MainFrame3 jf, Placement placement) {
		PreviewDialog dialog = new PreviewDialog(messages[4], jf, placement);
		dialog.setVisible(true);
		dialog.pack();
	}

	/**
	 * Reloads the node that the controller resolves for this entry, then fires a change for that
	 * same node so listeners refresh.
	 */
	public static void refreshNode(Project3 c, Entry entry) {
		Entry rootNode = (Entry)c.resolveNode(entry);
		c.reload(rootNode, false);
		c.fireChanged(rootNode);
	}

	/**
	 * Starts from the entry's own path, with the filter limited to the video filter.
	 */
	public static void exportToFile(MainFrame3 jf, Entry dir) {
		FileChooser fc = new FileChooser();
		fc.setDialogTitle(Localizer.localize(messages[23], new Object[0]));
		fc.setFileSelectionMode(0);
		fc.setAcceptAllFileFilterUsed(false);
		fc.addChoosableFileFilter(MainFrame3.videoFilter);
		fc.setFileFilter(MainFrame3.videoFilter);
		fc.setSelectedFile(new File(dir.getFilePath()).getAbsoluteFile());
		switch (fc.showDialog(jf, Localizer.localize(messages[35], new Object[0]))) {
			// Only result 0 writes a file. The table suffix is appended to the chosen path, and
			// try-with-resources closes the stream even when export throws; failures are logged,
			// not rethrown.
			case 0 : {
				String fileName = fc.getSelectedFile().getAbsolutePath() + messages[21];
				try (FileOutputStream fos = new FileOutputStream(fileName);){
					DataWriter out = new DataWriter(fos);
					dir.export(out, messages[26], messages[16], null, false, null);
					System.out.println(messages[7]);
				}
				catch (Exception e) {
					Log.logger.error(messages[1] + Log.stackTrace(e));
				}
				fc.setVisible(true);
			}
		}
	}

	public static void confirmDeleteFolder(MainFrame3 jf, Entry dir) {
		Project3 c = jf.getController();
		if (dir.isReadOnly()==false) {
			if (JOptionPane.showConfirmDialog(jf, messages[17], messages[28], JOptionPane.YES_NO_OPTION)==0)
				c.delete(dir);
		} else {
			JOptionPane dialog = new JOptionPane();
			JOptionPane.showMessageDialog(jf, messages[11], messages[31], 1);
		}
	}

	/**
	 * Hiding is bracketed by beginUpdate and endUpdate on the timer, and every item is cast to
	 * Placement. notifyChanged runs after the bracket closes.
	 */
	public static void collapseFolder(MainFrame3 jf, Entry e) {
		e.setExpanded(false);
		TimerControl tl = jf.getTimer();
		tl.beginUpdate(e);
		for (Node2 c : e.getItems())
			((Placement)c).setShown(false);
		tl.endUpdate(e);
		e.notifyChanged();
	}

	/**
	 * Each placement refreshes its state before being shown, so shown items reflect current data.
	 */
	public static void expandFolder(MainFrame3 jf, Entry e) {
		e.setExpanded(true);
		TimerControl tl = jf.getTimer();
		tl.beginUpdate(e);
		for (Node2 c : e.getItems()) {
			Placement placement = (Placement)c;
			placement.refreshState();
			placement.setShown(true);
		}
		tl.endUpdate(e);
		e.notifyChanged();
	}

	/**
	 * Works only while the timer is active. Unchecking always collapses. Checking is refused if
	 * the folder has dependents or any placement lacks a target or content, and only then expands.
	 * Both paths update the time range afterwards.
	 */
	public static void moveFolder(MainFrame3 jf, Entry e, boolean selected) {
		TimerControl tl = jf.getTimer();
		if (tl.isActive() || tl.isActive()) {
			Project3 c = jf.getController();
			if (selected == false) {
				collapseFolder(jf, e);
				jf.updateTimeRange();
				return;
			}
			if (!c.getDependents(e).isEmpty()) {
				JOptionPane dialog = new JOptionPane();
				JOptionPane.showMessageDialog(jf, messages[25], messages[32], 1);
				return;
			}
			for (Node2 n : e.getItems()) {
				Placement placement = (Placement)n;
				if (placement.getTarget() == null || placement.getContent() == null) {
					JOptionPane dialog = new JOptionPane();
					JOptionPane.showMessageDialog(jf, messages[6], messages[32], 1);
					return;
				}
			}
			expandFolder(jf, e);
			jf.updateTimeRange();
			return;
		}
		JOptionPane dialog = new JOptionPane();
		// With an inactive timer, the message is built from three table parts, and the first part
		// depends on the requested state.
		String message = (selected ? messages[5] : messages[10]) + messages[12] + messages[22];
		JOptionPane.showMessageDialog(jf, message, messages[32], 1);
	}

	/**
	 * Does nothing for a null node.
	 */
	public static void scrollToNode(MainFrame3 jf, Node2 n) {
		jf.getController();
		OverviewPanel g = jf.getOverview();
		Calendar cal = g.getCalendar();
		ViewportInfo vi = g.getViewport();
		OverviewState gi = (OverviewState)g.getState();
		if (n != null) {
			// Centers the node vertically. A node at y 900 with header offset 100 in a 600-high
			// window scrolls to 800 - 300 = 500.
			int y = n.getY() - TimelineMetrics.headerOffset;
			int half = jf.getHeight()/2;
			jf.getMainScroll().getVerticalScrollBar().setValue(y - half);
			cal.setTime(n.getDate().getTime());
			vi.origin = Dates.fromMillis(TimeFormat.largestUnit((long)n.getMillis()));
			g.scrollTo(cal, vi.origin, - vi.width/2);
			// Selects the tab stored under the table key, falling back to the tab that holds the
			// main scroll pane.
			int index = jf.getTabIndexByKey().getOrDefault(messages[30], jf.getTabbedPane().indexOfComponent(jf.getMainScroll()));
			jf.getTabbedPane().setSelectedIndex(index);
			gi.node = n;
		}
	}

	/**
	 * Activates the folder in the controller before building its overview panel.
	 */
	public static void showFolderWindow(MainFrame3 jf, Entry dir) {
		Project3 c = jf.getController();
		c.activate(dir);
		OverviewPanel content = new OverviewPanel(jf, dir);
		JScrollPane scroller = new JScrollPane(content);
		// 31 and 22 are the ScrollPaneConstants values for never showing a horizontal bar and
		// always showing a vertical one.
		scroller.setHorizontalScrollBarPolicy(31);
		scroller.setVerticalScrollBarPolicy(22);
		content.attach(scroller);
		// The preferred size uses the main window's width and the height the content computes, and
		// the frame uses it too.
		int height = content.computeHeight();
		Dimension dim = new Dimension(jf.getWidth(), height);
		scroller.getVerticalScrollBar().setUnitIncrement(MainFrame3.scrollIncrement);
		content.setPreferredSize(dim);
		JFrame frame = new JFrame(messages[8] + dir.getFilePath());
		// 2 is DISPOSE_ON_CLOSE, so closing this window does not exit the application.
		frame.setDefaultCloseOperation(2);
		// An empty layout key is passed as null, so the content pane uses its default constraint.
		frame.getContentPane().add(scroller, messages[15].isEmpty() ? null : messages[15]);
		frame.setPreferredSize(dim);
		frame.pack();
		frame.setVisible(true);
	}

}
