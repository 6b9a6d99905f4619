package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

public class ColorChooserDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	private JFrame owner = null;
	
	/**
	 * Launch the application.
	 */
	public static void main( String[] args )
	{
		EventQueue.invokeLater( () -> {
			try
			{
				new ColorChooserDialog().setVisible( true );
			}
			catch ( Exception e )
			{
				Log.logger.error( e );
			}
		} );
	}

	public static boolean isMouseOver(Component component)
	{
		Point pointerLocation = MouseInfo.getPointerInfo().getLocation();
		
		Rectangle bounds = component.getBounds();
		bounds.setLocation( component.getLocationOnScreen() );
		
		return bounds.contains( pointerLocation );
	}
	
	JPanel contentPanel;
	
	/**
	 * Create the dialog.
	 */
	public ColorChooserDialog()
	{
		setUndecorated( true );
		setResizable( false );
		setType( Window.Type.UTILITY );
		setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
		setBounds( 100, 100, 421, 120 );
		contentPanel = new JPanel();
		contentPanel.addMouseListener( new DialogDragListener( this ) );
		contentPanel.setBorder( BorderFactory.createMatteBorder( 3, 3, 3, 3, Color.black ) );
		setContentPane( contentPanel );
		contentPanel.setLayout( new MigLayout( strings[ 2 ], strings[ 1 ], strings[ 0 ] ) );
		{
			JColorChooser colorChooser = new JColorChooser();
			
			AbstractColorChooserPanel[] chooserPanels = new AbstractColorChooserPanel[ colorChooser.getChooserPanels().length ];
			chooserPanels[ 0 ] = findChooserPanel( colorChooser, strings[ 3 ] );
				
			colorChooser.getSelectionModel().addChangeListener( (ChangeEvent e) -> {} );
			if ( chooserPanels[ 0 ] != null )
				contentPanel.add( chooserPanels[ 0 ], strings[ 4 ] );
		}
	}
	
	public static AbstractColorChooserPanel findChooserPanel( JColorChooser colorChooser, String toFind )
	{
		String[] token = ColorPicker.flowToken();
		
		AbstractColorChooserPanel[] chooserPanels = colorChooser.getChooserPanels();
		
		for (
			int index = 0,
			count = chooserPanels.length;
			index < count;
			index++
		)
		{
			AbstractColorChooserPanel chooserPanel = chooserPanels[ index ];
			if ( chooserPanel.getClass().getName().equals( toFind ) )
			{
				return chooserPanel;
			}
		}
		
		return null;
	}
	
	private static final String[] strings;
	
	static
	{
		String[] decoded = new String[ 5 ];
		java.util.Arrays.fill( decoded, "" );
		int count = unpack( decoded, 0, "", '\u0002', 93 );
		unpack( decoded, count, "", '2', 90 );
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
					mask = 41;
					break;
				case 1:
					mask = 112;
					break;
				case 2:
					mask = 65;
					break;
				case 3:
					mask = 114;
					break;
				case 4:
					mask = 10;
					break;
				case 5:
					mask = 34;
					break;
				default:
					mask = 71;
					break;
			}
			chars[ index ] = (char)( chars[ index ] ^ ( key ^ mask ) );
			index++;
		}
		while ( index < chars.length );
		
		return new String( chars ).intern();
	}
}
