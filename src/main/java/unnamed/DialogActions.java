/*
 * Static helpers behind the route actions of the main window: open an editor or a view for a
 * route, delete it, or export it to a file. Each takes the route plus either the main frame or its
 * controller, and asks the controller before acting. Every dialog text, title and file suffix
 * comes from the shared dialogStrings table, which the static block fills once when the class
 * loads.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JOptionPane;

public class DialogActions{

	/**
	 * Opens a WaypointEditor on the route unless the controller reports matches for it, in which
	 * case only an information message is shown.
	 */
	public static void openEditor(MainFrame3 mainFrame, Route route){
		Project3 B = mainFrame.getController();
		// Any non-empty result from find with both flags set blocks editing, and the method
		// returns before any editor is created.
		if(B.find(route, true, true).size() > 0){
			JOptionPane dialog = new JOptionPane();
			JOptionPane.showMessageDialog(mainFrame, dialogStrings[8], dialogStrings[11], 
				JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		WaypointEditor editor = new WaypointEditor(B, route);
		editor.setVisible(true);
		editor.pack();
	}

	/**
	 * Opens a separate RouteFrame window showing the given route.
	 */
	public static void showFrame(Project3 B, Route route){
		RouteFrame routeView = new RouteFrame(B, route);
		routeView.setVisible(true);
		routeView.pack();
	}

	/**
	 * Deletes by position, so the route must be known to the controller for indexOf to give a
	 * usable index.
	 */
	public static void removeEntry(Project3 B, Route route){
		B.delete(B.indexOf(route), true);
	}

	/**
	 * Lets the user pick a target file and writes the route through a DataWriter; the chooser
	 * shows only the image filter and starts at the route's own path.
	 */
	public static void exportToFile(MainFrame3 mainFrame, Route route){
		FileChooser fc = new FileChooser();
		fc.setDialogTitle(Messages.get(dialogStrings[7]));
		fc.setFileSelectionMode(FileChooser.FILES_ONLY);
		boolean isReadonly = Route.isReadOnly();
		fc.setAcceptAllFileFilterUsed(false);
		fc.addChoosableFileFilter(MainFrame3.imageFilter);
		fc.setFileFilter(MainFrame3.imageFilter);
		fc.setSelectedFile(new File(route.getPath()).getAbsoluteFile());
		if(fc.showDialog(mainFrame, Messages.get(dialogStrings[10])) 
				== FileChooser.APPROVE_OPTION){
			// A fixed suffix from the table is appended to whatever the user picked, so the
			// written name always carries it.
			String fileN = fc.getSelectedFile().getAbsolutePath() + 
							dialogStrings[12];
			try{
				// The try-with-resources closes the stream even when export throws, and the outer
				// catch then logs the error instead of passing it to the caller.
				try(
					FileOutputStream fos = 
					new FileOutputStream(fileN);
				){
					route.export(new DataWriter(fos), dialogStrings[9], 
					dialogStrings[13], null, false, null);
					System.out.println(dialogStrings[16]);
				}
			}
			catch(Exception e){
				Log.logger.error(dialogStrings[4] + Log.stackTrace(e));
			}
			fc.setVisible(true);
		}
	}
	
	/**
	 * Deletion passes up to three gates: a blocking find result, a yes/no confirmation, and a
	 * second confirmation that names the route's path when another kind of match exists.
	 */
	public static void confirmDelete(MainFrame3 mainFrame, Route entry){
		Project3 project = mainFrame.getController();
		// Matches found with the second flag true stop the deletion outright with only a message.
		if(project.find(entry, true, false).size() > 0){
			JOptionPane dialog = new JOptionPane();
			JOptionPane.showMessageDialog(mainFrame, dialogStrings[1], dialogStrings[14], 
				JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		else if(JOptionPane.showConfirmDialog(mainFrame, dialogStrings[5],
			dialogStrings[6], JOptionPane.YES_NO_OPTION) 
				== JOptionPane.YES_OPTION){					
			// Matches found with both flags false do not block, but need an explicit yes; any
			// other answer returns without removing.
			if(project.find(entry, false, false).size() > 0){
				if(JOptionPane.showConfirmDialog(mainFrame, dialogStrings[3] + entry.getPath() +
					dialogStrings[2] + dialogStrings[15],
					dialogStrings[0], JOptionPane.YES_NO_OPTION) 
						!= JOptionPane.YES_OPTION){
					return;
				}
			}
			// Reached only after every confirmation shown has been answered yes.
			project.remove(entry);
		}
	}

	/**
	 * Indexed directly by the methods above, so the table size set in the static block must cover
	 * every index they use.
	 */
	private static final String[] dialogStrings;

	// decodes the string table
	static{
		String[] table = new String[17];
		java.util.Arrays.fill(table, "");
		int count = 0;
		String source = "";
		int sourceLength = ""
				.length();
		int chunkLength = '\u0017';
		int base = 42;
		boolean lastPart = false;
		int pos = -1;
		// Walks the source in chunks: each chunk's length is given by the character right after
		// the previous chunk, and pos starts at -1 so the first increment lands on 0.
		while(sourceLength > 0){
			pos++;
			char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			do{
				int mix;
				switch(k % 7){
					case 0:
						mix = 64;
						break;
					case 1:
						mix = 96;
						break;
					case 2:
						mix = 67;
						break;
					case 3:
						mix = 36;
						break;
					case 4:
						mix = 119;
						break;
					case 5:
						mix = 5;
						break;
					default:
						mix = 103;
						break;
				}
				// Each character is XORed with base combined with one of seven values, chosen by
				// the character's position modulo 7.
				chars[k] = (char)(chars[k] ^ (base ^ mix));
				k++;
			}while(k < chars.length);
			table[count++] = new String(chars).intern();
			pos += chunkLength;
			// When the first source runs out, the loop switches once to a second source with a new
			// base and start length; lastPart makes the second exhaustion end the loop.
			if(pos < sourceLength){
				chunkLength = source.charAt(pos);
			}
			else if(lastPart){
				break;
			}
			else{
				lastPart = true;
				source = "";
				sourceLength = ""
						.length();
				chunkLength = 'P';
				pos = -1;
				base = 118;
			}
		}
		dialogStrings = table;
	}
}
