package unnamed;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class FontComboBox extends JComboBox<Object> implements ItemListener
{
	private static final long serialVersionUID = 1L;
	private static final String defaultFontName = decode( "", 115 );
	
	String defaultFont = defaultFontName;
	int fontSize;
	
	private int maxRecent = 5;
	
	// ------------------------------------------------------------------------
	
	private boolean updating;
		
	// Stores the reference to the font list which is retrieved from the
	// os and never changed.
	List<String> fontNames;
	
	// Stores FontItem items assigned to the available font names.
	// - The map makes the retrieval of item for a given font name
	// for updates easier and faster.
	private HashMap<String, FontItem> availableItems = new HashMap<>();

	// ------------------------------------------------------------------------
	
	// Queue entries represent the (last) recently selected font names,
	// which are added to the top automatically in #itemStateChanged()
	// method and committed to the combo box in #rebuildItems() method.
	private LinkedList<String> recentFonts;
	
	// Stores FontItem items assigned to the recently selected font names.
	private HashMap<String, FontItem> recentItems = new HashMap<>();
	
	public FontComboBox()
	{
		// Init font name data
		String[] availableNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		Arrays.sort( availableNames );
		fontNames = Arrays.asList( availableNames );
		
		// Init most recently used list
		recentFonts = new LinkedList<String>();
		
		// Init font size to the system default size
		JLabel sysLabel = new JLabel();
		fontSize = sysLabel.getFont().getSize();
		
		// Init items
		rebuildItems( null );

		// Set font name editor
		setEditable( true );
		setEditor( new FontEditor( this ) );
		
		// Set combo box item renderer
		setRenderer( new FontRenderer( this ) );
		
		// Monitor selection changes to update the recently selected
		// fonts in the combo box.
		addItemListener( this );
	}
	
	private boolean isFontAvailable( String fontName )
	{
		return FontLookup.find( fontName ) != null;
	}
	
	public int getFontSize()
	{
		return fontSize;
	}

	public void setFontSize( int size )
	{
		this.fontSize = size;
		
		rebuildItems( getSelectedFontName() );
	}
	
	public String getDefaultFont()
	{
		return defaultFont;
	}
	
	public void setDefaultFont( String fontName )
	{
		this.defaultFont = ( fontName != null && fontName.length() > 0 ) ? fontName : null;
		
		rebuildItems( getSelectedFontName() );
	}

	public int getMaxRecent()
	{
		return maxRecent;
	}

	public void setMaxRecent( int maxRecent )
	{
		boolean token = FlowGuard.flowToken();
		
		this.maxRecent = maxRecent;
		boolean invalidList = false;
		
		// Trim the font name queue (cut off any part beyond the end of the list)
		while ( recentFonts.size() > maxRecent )
		{
			recentFonts.removeLast();
			invalidList = true;
		}
		
		if ( invalidList )
		{
			rebuildItems( getSelectedFontName() );
		}
	}
	
	@Override
	public void itemStateChanged( ItemEvent event )
	{
		String name = getSelectedFontName();
		if ( name != null )
		{
			if ( maxRecent > 0 )
			{
				boolean same = ( recentFonts.size() > 0
					&& recentFonts.getFirst().equals( name ) );
				
				if ( !same )
				{
					recentFonts.remove( name );
					recentFonts.addFirst( name );
					if ( recentFonts.size() > maxRecent )
					{
						recentFonts.removeLast();
					}
					
					rebuildItems( name );
				}
			}
		}
	}
	
	private void rebuildItems( String selectedFontName )
	{
		// Begin rebuild
		removeAllItems();
		
		availableItems.clear();
		
		boolean token = FlowGuard.flowToken();
		
		recentItems.clear();
		
		if ( recentFonts.size() > 0 )
		{
			for(
				String name : recentFonts
			)
			{
				FontItem item = new FontItem( this, name );
				addItem( item );
				recentItems.put( name, item );
			}
			
			// Add separator to recently selected block
			addItem( new FontItem( this, null ) );
		}
		
		for(
			String name : fontNames
		)
		{
			if ( isFontAvailable( name ) )
			{
				FontItem item = new FontItem( this, name );
				addItem( item );
				
				availableItems.put( name, item );
			}
		}
		
		// Restore previously selected item
		if ( selectedFontName != null )
		{
			selectFont( selectedFontName );
		}
	}
	
	public String getSelectedFontName() {
		return ( getSelectedItem() != null ) ?
			((FontItem)getSelectedItem()).font.getFamily() :
			null;
	}
	
	@Override
	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
	
		JComboBox<?> sysCB = new JComboBox<>();
		return new Dimension( size.width, sysCB.getPreferredSize().height );
	}
	
	// ------------------------------------------------------------------------
	
	public void selectFont( String name )
	{
		// Event-driven updating block
		if ( !updating )
		{
			updating = true;
			
			// Verify selected font name
			// - Must be an item in the combo box
			FontItem item = recentItems.get( name );
			if ( item == null )
			{
				item = availableItems.get( name );
			}
			
			// Unless the item is already selected, select it
			if ( item != null && item.equals( getSelectedItem() ) )
			{
				updating = false;
				return;
			}
			
			if ( item != null )
			{
				setSelectedItem( item );
			}
		}
		
		// Terminate flag update
		updating = false;
	}
	
	// Reverses the XOR mask; the first character is always processed.
	private static String decode( String text, int key )
	{
		if ( text.isEmpty() ) return "";
		char[] chars = text.toCharArray();
		int index = 0;
		do
		{
			int mask;
			switch ( index % 7 )
			{
				case 0:
					mask = 35;
					break;
				case 1:
					mask = 121;
					break;
				case 2:
					mask = 6;
					break;
				case 3:
					mask = 1;
					break;
				case 4:
					mask = 77;
					break;
				case 5:
					mask = 127;
					break;
				default:
					mask = 9;
					break;
			}
			chars[ index ] = (char)( chars[ index ] ^ ( key ^ mask ) );
			index++;
		}
		while ( index < chars.length );
		
		return new String( chars ).intern();
	}
}
