package unnamed;

import java.awt.Insets;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import geom.Point3;
import net.miginfocom.swing.MigLayout;

public class VectorPanel extends JPanel {


	private static final long serialVersionUID = 1L;

	 // spinner initial setups
	 private static float stepSize = 0.5f;

	/** Create a number‐model that will call our handler on every change */
	private SpinnerNumberModel createModel() {
		SpinnerNumberModel model = new SpinnerNumberModel(0.0f, null, null, stepSize);
		model.addChangeListener(this::onModelChanged);
		return model;
	}


	private String title;
	private EmptyBorder padding;
	private TitledBorder titledBorder;
	private JSpinner xSpinner, ySpinner, zSpinner;
	private JToggleButton toggleButton;
	private JPanel spinnerPanel;
	private final List<Consumer<Point3>> listeners;
	private static final String[] STRINGS;

	// decodes the packed string table
	static {
		String[] decoded = new String[19];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '\u001b';
		int position = -1;
		int key = 8;
		boolean lastPart = false;
		while (packedLength > 0) {
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 50;
						break;
					case 1:
						mask = 3;
						break;
					case 2:
						mask = 14;
						break;
					case 3:
						mask = 103;
						break;
					case 4:
						mask = 114;
						break;
					case 5:
						mask = 85;
						break;
					default:
						mask = 13;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			segmentLength = '\u0005';
			position = -1;
			key = 16;
			lastPart = true;
		}
		STRINGS = decoded;
	}

	public VectorPanel( String title) {
			this(title,true);
	}

    public boolean addListener(Consumer<Point3> pc) {
        return listeners.add(pc);
    }

    public boolean removeListener(Consumer<Point3> pc) {
        return listeners.remove(pc);
    }

    /** Called by the model on every change, and invokes all registered listeners */
    private void onModelChanged(ChangeEvent e) {
        int flag = FloatLine.stateFlag();
        Iterator<Consumer<Point3>> iterator = listeners.iterator();
        boolean checkNext = flag != 0;
        while (true) {
            if (checkNext) {
                if (!iterator.hasNext()) {
                    return;
                }
                checkNext = false;
                continue;
            }
            iterator.next().accept(getValue());
            checkNext = true;
        }
    }
	public VectorPanel(String title,boolean showSaveMirrorButton) {
		titledBorder = new TitledBorder(null,
				STRINGS[10], TitledBorder.LEADING,
				TitledBorder.TOP, null,
				null);
		listeners=new CopyOnWriteArrayList<Consumer<Point3>>();
		padding = new EmptyBorder(0, 5, 0, 0); // Adjust the padding as needed
		int x=FloatLine.modeFlag();
				
		applyTitle(title);
		
		setLayout(new MigLayout(STRINGS[13], STRINGS[9], ""));
		
		spinnerPanel = new JPanel();
		spinnerPanel.setLayout(new MigLayout(STRINGS[17], STRINGS[3], STRINGS[5]));
		add(spinnerPanel, STRINGS[18]);
		
		JLabel lblNewLabel = new JLabel("");
		spinnerPanel.add(lblNewLabel, STRINGS[6]);
		lblNewLabel.setBorder(new CompoundBorder(lblNewLabel.getBorder(), padding));
		
		xSpinner = new JSpinner();
		spinnerPanel.add(xSpinner,STRINGS[12]);
	    xSpinner.setModel(createModel());
		
		JLabel lblNewLabel_1 = new JLabel("");
		lblNewLabel_1.setBorder(new CompoundBorder(lblNewLabel_1.getBorder(), padding));
		spinnerPanel.add(lblNewLabel_1,STRINGS[0]);
		
		ySpinner = new JSpinner();
		spinnerPanel.add(ySpinner,STRINGS[11]);
	    ySpinner.setModel(createModel());

		JLabel lblNewLabel_3 = new JLabel("");
		lblNewLabel_3.setBorder(new CompoundBorder(lblNewLabel_3.getBorder(), padding));
		spinnerPanel.add(lblNewLabel_3,STRINGS[15]);
		
		zSpinner = new JSpinner();
		spinnerPanel.add(zSpinner,STRINGS[8]);
	    zSpinner.setModel(createModel());
		
		toggleButton = new JToggleButton("");
		if(showSaveMirrorButton) {
			toggleButton.setToolTipText(STRINGS[16]);
			int cutsize=16;
			URL imageUrl = ResourceLocator.getBasedUrl(STRINGS[2] + STRINGS[1]);
			toggleButton.setIcon(ShapeRenderer.loadIcon(imageUrl, cutsize));
			imageUrl = ResourceLocator.getBasedUrl(STRINGS[2] + STRINGS[4]);
			toggleButton.setSelectedIcon(ShapeRenderer.loadIcon(imageUrl, cutsize));
			imageUrl = ResourceLocator.getBasedUrl(STRINGS[2] + STRINGS[7]);
			toggleButton.setRolloverIcon(ShapeRenderer.loadIcon(imageUrl, cutsize));
			toggleButton.setMargin(new Insets(-2, 0, -2, 0));
			spinnerPanel.add(toggleButton, STRINGS[14]);	
	     }
		 if(x!=0)
		 Console2.print("");
	}

	private void applyTitle(String title) {
		
		int x=FloatLine.modeFlag();
		this.title = title == null ? "" : title;
		if (this.title.equals("")) {
			 this.title="";
			setBorder(null);
			   if(x!=0)
			   {
				titledBorder.setTitle(this.title);
				setBorder(titledBorder);
			   }
		} else {
			titledBorder.setTitle(this.title);
			setBorder(titledBorder);
		}
		revalidate();
	}

	private float spinnerValue(JSpinner spinner) {
		return spinner == null ? 0.0f : ((Number) spinner.getValue()).floatValue();
	}

	public Point3 getValue() {
		return new Point3(spinnerValue(xSpinner), spinnerValue(ySpinner), spinnerValue(zSpinner));
	}

	public void setValue(Point3 value) {
		if (value == null)
			value = new Point3(0.0, 0.0, 0.0);
		xSpinner.setValue(value.getX());
		ySpinner.setValue(value.getY());
		zSpinner.setValue(value.getZ());
	
	}

}
