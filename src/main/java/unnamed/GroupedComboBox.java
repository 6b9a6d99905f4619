package unnamed;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class GroupedComboBox extends JComboBox<Object>
{
	private static final long serialVersionUID = 1L;

	String[][] groups = {
		{ strings[ 2 ], strings[ 3 ], strings[ 6 ] },
		{ strings[ 5 ], strings[ 4 ], strings[ 1 ] },
		{ strings[ 8 ], strings[ 7 ], strings[ 9 ] }
	};
	
	private ComboBoxModel<Object> model;
	
	public GroupedComboBox()
	{
		model = new DefaultComboBoxModel<>();
		setModel( model );
		
		setRenderer( new ItemRenderer() );

		addGroups( groups );
	}
	
	public void addGroups( String[][] groups )
	{
		String[] token = ColorPicker.flowToken();

		for (
			String[] group : groups
		)
		{
			((DefaultComboBoxModel<Object>)model).addElement( group );
		}
	}
	
	public void selectByKey( String key )
	{
		String[] token = ColorPicker.flowToken();
		
		key = key.toLowerCase();
		boolean found = false;
		for (
			int index = 0, count = getItemCount();
			index < count;
			index++
		)
		{
			String[] item = (String[])getItemAt( index );
			if ( key.equals( item[ 2 ] ) )
			{
				setSelectedItem( item );
				found = true;
				break;
			}
		}
		
		if (
			!found
			&& key != strings[ 0 ]
		)
		{
			// Pick a generic default item to ensure the selected item is set.
			selectByKey( strings[ 0 ] );
		}
	}
	
	public String getSelectedKey()
	{
		return ((String[])getSelectedItem())[ 2 ];
	}
	
	private static final String[] strings;
	
	static
	{
		String[] decoded = new String[ 10 ];
		java.util.Arrays.fill( decoded, "" );
		int count = unpack( decoded, 0, "", '\u0002', 112 );
		unpack( decoded, count, "", '\b', 67 );
		strings = decoded;
	}
	
	// Splits a packed string into length-prefixed parts and decodes each one.
	private static int unpack( String[] out, int count, String packed, int length, int key )
	{
		int position = 0;
		if ( packed.isEmpty() ) return count;
		while ( true )
		{
			out[ count++ ] = decode( packed.substring( position, position + length ), key );
			position += length;
			if ( position >= packed.length() )
			{
				return count;
			}
			length = packed.charAt( position );
			position++;
		}
	}
	
	// Reverses the XOR mask; the first character is always processed.
	private static String decode( String text, int key )
	{
		char[] chars = text.toCharArray();
		int index = 0;
		do
		{
			int mask;
			switch ( index % 7 )
			{
				case 0:
					mask = 68;
					break;
				case 1:
					mask = 105;
					break;
				case 2:
					mask = 32;
					break;
				case 3:
					mask = 29;
					break;
				case 4:
					mask = 28;
					break;
				case 5:
					mask = 56;
					break;
				default:
					mask = 122;
					break;
			}
			chars[ index ] = (char)( chars[ index ] ^ ( key ^ mask ) );
			index++;
		}
		while ( index < chars.length );
		
		return new String( chars ).intern();
	}
}
