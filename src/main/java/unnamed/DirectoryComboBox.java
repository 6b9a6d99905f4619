package unnamed;

import java.io.File;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class DirectoryComboBox extends JComboBox<Object>
{
	private static final long serialVersionUID = 1L;
	
	private ComboBoxModel<Object> model;
	private List<ProjectDocument> files = new java.util.ArrayList<>();
	
	public DirectoryComboBox()
	{
		model = new DefaultComboBoxModel<>();
		setModel( model );
		
		setRenderer( new FileRenderer() );

		addFiles( files );
	}

	public void addFiles( List<ProjectDocument> files )
	{
		Console2[] token = DocumentState.flowToken();

		for (
			ProjectDocument file : files
		)
		{
			((DefaultComboBoxModel<Object>)model).addElement( file );
		}
	}

	public void selectByKey( String key )
	{
		Console2[] token = DocumentState.flowToken();
		
		key = key.toLowerCase();
		boolean found = false;
		for (
			int index = 0, count = getItemCount();
			index < count;
			index++
		)
		{
			ProjectDocument item = (ProjectDocument)getItemAt( index );
			if ( key.equals( item.getProjectPathString().toLowerCase() ) )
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
			selectByKey( strings[ 1 ] );
		}
	}
	
	public String getSelectedKey()
	{
		return ((ProjectDocument)getSelectedItem()).getProjectPathString().toLowerCase();
	}
	
	public void loadDirectory( String path )
	{
		files.clear();
		File dir = new File( path );
		
		Console2[] token = DocumentState.flowToken();
		for (
			File file : dir.listFiles(new DirectoryFilter(this))
		)
		{
			files.add( ProjectDocument.open( file.toPath(), true ) );
		}
		addFiles( files );
	}
	
	private static final String[] strings;
	
	static
	{
		String[] decoded = new String[ 2 ];
		java.util.Arrays.fill( decoded, "" );
		unpack( decoded, 0, "", '\u0002', 4 );
		strings = decoded;
	}
	
	// Splits a packed string into length-prefixed parts and decodes each one.
	private static int unpack( String[] out, int count, String packed, int length, int key )
	{
		int position = 0;
		while ( position < packed.length() )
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
		return count;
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
					mask = 109;
					break;
				case 1:
					mask = 104;
					break;
				case 2:
					mask = 118;
					break;
				case 3:
					mask = 3;
					break;
				case 4:
					mask = 107;
					break;
				case 5:
					mask = 27;
					break;
				default:
					mask = 112;
					break;
			}
			chars[ index ] = (char)( chars[ index ] ^ ( key ^ mask ) );
			index++;
		}
		while ( index < chars.length );
		
		return new String( chars ).intern();
	}
}
