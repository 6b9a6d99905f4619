/*
 * Dock title that paints a horizontal gradient whose colour depends on how its text starts, and
 * that tells registered listeners when its active state changes. paintBackground compares the
 * title text against four localized prefixes from the static string table and picks a colour pair
 * from Colors2. setActive passes each change to the listeners held by the ObservableTitleFactory
 * given at construction, then repaints so the new colours show.
 */
package unnamed;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.title.AbstractDockTitle;
import bibliothek.gui.dock.title.DockTitleVersion;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

public class DockTitle extends AbstractDockTitle{

	private static final long serialVersionUID = 1L;
	
	public String getTitleText(){
		return this.getText();
	}
	
	/**
	 * May stay null, in which case setActive notifies no one.
	 */
	private ObservableTitleFactory handlers = null;

	private static final String[] strings;

	// decodes the string table
	static{
		String[] table = new String[4];
		java.util.Arrays.fill(table, "");
		int count = 0;
		String source = "";
		int sourceLength = ""
				.length();
		int chunkLength = '\u0018';
		int base = 96;
		boolean lastPart = false;
		int pos = -1;
		while(sourceLength > 0){
			pos++;
			char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			do{
				int mix;
				switch(k % 7){
					case 0:
						mix = 74;
						break;
					case 1:
						mix = 122;
						break;
					case 2:
						mix = 110;
						break;
					case 3:
						mix = 112;
						break;
					case 4:
						mix = 108;
						break;
					case 5:
						mix = 18;
						break;
					default:
						mix = 89;
						break;
				}
				chars[k] = (char)(chars[k] ^ (base ^ mix));
				k++;
			}while(k < chars.length);
			table[count++] = new String(chars).intern();
			pos += chunkLength;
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
				chunkLength = '\u001b';
				pos = -1;
				base = 86;
			}
		}
		strings = table;
	}
	
	public DockTitle(Dockable dockable, DockTitleVersion origin, ObservableTitleFactory handlers){
		super(dockable, origin);
		this.handlers = handlers;
	}
	
	/**
	 * The gradient runs from the component background at x = 0 to the chosen colour at the right
	 * edge.
	 */
	protected void paintBackground(Graphics g, JComponent component){
		// A non-zero state makes the first matching prefix win through the labelled break; with
		// zero, later matches override earlier ones, so the last match in the order A, D, C, B
		// sets the colour.
		int i = ObservableTitleFactory.checkState();
		Color cFront = this.getBackground();
		String sT = this.getText();
		if(sT == null){
			sT = "";
		}
		// Defaults for a title that matches no prefix.
		Color cBack = Colors2.cActive;
		Color cBorder = Color.gray;
		String sA = Localizer.get(strings[0]);
		String sD = Localizer.get(strings[3]);
		String sC = Localizer.get(strings[2]);
		String sB = Localizer.get(strings[1]);

		colors:{
			if(sT.startsWith(sA)){
				cBack = Colors2.aActive;
				cBorder = Colors2.aInactive;
				if(i != 0){
					break colors;
				}
				Console2.print("");
			}
			if(sT.startsWith(sD)){
				cBack = Colors2.dActive;
				cBorder = Colors2.dInactive;
				if(i != 0){
					break colors;
				}
			}

			if(sT.startsWith(sC)){
				cBack = Colors2.cActive;
				cBorder = Colors2.cInactive;
				if(i != 0){
					break colors;
				}
			}
			
			if(sT.startsWith(sB)){
				cBack = Colors2.bActive;
				cBorder = Colors2.bInactive;
			}
		}
		// An inactive title uses the softer border colour. For example, text starting with sD
		// gives dActive while active and dInactive otherwise.
		if(this.isActive() == false){
			cBack = cBorder;
		}

		GradientPaint paint = new GradientPaint((float)0, (float)0, cFront, (float)getWidth(), (float)0, cBack);
		Graphics2D g2d = (Graphics2D)g;
		g2d.setPaint(paint);
		g2d.fillRect(0, 0, getWidth(), getHeight());		
	}

	
	/**
	 * Creates at most one DockTarget per call, lazily, and hands the same instance to every
	 * listener; none is created when there are no listeners.
	 */
	@Override
	public void setActive(boolean active){
		super.setActive(active);
		DockTarget t = null;
		if(handlers != null){
			for(TitleListener item : handlers.getListeners()){
				if(t == null){
					t = new DockTarget(this);
				}
				item.handle(t);
			}
		}
		// Repainting is needed so paintBackground picks up the colour for the new active state.
		this.repaint();
	}
}
