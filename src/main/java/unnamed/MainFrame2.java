package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class MainFrame2 extends JFrame implements OutcomeListener, KeyHandler, StateListener, ObjectListener
{
	public final static double DEFAULT_RATIO = 0.5d;
	public static final String title;
	
	public final static int DEFAULT_MODE = 0;
    private static MainFrame2 instance = null;
    
    private SelectionEditor scanPanel;
	private ElementSink selection;
    private ElementSink secondary;    

    AppContext2 host = null;
	public Controller3 controller = null;

	private String profile = "";
    Detail prefs = new Detail();
    ProgressPanel state = new ProgressPanel();

	boolean keyNavActive = false;
	long timestamp;

	private Context2 options = new Context2();
	
	private JRadioButton scanButton = null;
	private JRadioButton uhdButton = null;
	private JRadioButton scanUhdButton = null;	
    private boolean scanEnabled = true;
    private boolean uhdEnabled = true;
    private boolean scanUhdEnabled = true;
	

	private static int mode;
  
    public static MainFrame2 getInstance() {
    	return instance;
    }
    
    public ElementSink getSelection() {
		return selection;
	}

	public ElementSink getSecondary() {
        return secondary;
    }

	public AppContext2 getHost() {
		return host;
	}

	public String getProfile() {
		return profile;
	}

	public Context2 getOptions() {
		return options;
	}
	
	 
    public boolean isScanEnabled() {
		return scanEnabled;
	}

	public boolean isUhdEnabled() {
		return uhdEnabled;
	}

	public boolean isScanUhdEnabled() {
		return scanUhdEnabled;
	}

	public void setScanEnabled(boolean scanEnabled) {
		this.scanEnabled = scanEnabled;
	}

	public void setUhdEnabled(boolean uhdEnabled) {
		this.uhdEnabled = uhdEnabled;
	}

	public void setScanUhdEnabled(boolean scanUhdEnabled) {
		this.scanUhdEnabled = scanUhdEnabled;
	}

	public MainFrame2(final AppContext2 host, final Context2 ctx, final String customProfile, final Context2 preferences) {
		super();
		
		int mode = getDefaultMode();
		ChangeCheck check = App.getContext().getChangeCheck();
		Log.logger.info(strings[14]);
		
	    MainFrame2.instance = this;
		setAlwaysOnTop(false);
	    this.host = host;
	    this.profile = customProfile;

	    this.options = preferences;
	    
	    this.addWindowFocusListener( new FocusHandler2(this) );			
		URL resource = ResourceLocator.getBasedUrl(strings[25]);		
	    this.setIconImage(Toolkit.getDefaultToolkit().getImage(resource));
		
	    controller = new Controller3 (this.host, this);
	    host.attach(controller);
	    AppContext4.getEventBus().register((EventSubscriber) controller);
		controller.setView(this);
		controller.setChangeCheck(check);
	 	    
	    DataModel treeModel = controller.getModel();	    

		final String[] folds = Config.getValues();
		String str = "";

		if (folds != null) {
			
			if (mode == DEFAULT_MODE)
				Diagnostics.check("");

            for (String fold : folds)
            	str += fold + "\n";
		}

		Log.logger.info( strings[15] + str);
				
		boolean enabled = Config.isAllowed();
		int profile = Config.getSize();		

		Context2 columns = Parser.parseColumns(folds);		
		Context2 sortKeys = Parser.parseSorts(folds);
		ArrayList<Context2> items = Config.getContextList();	
	    Context2 fields = Config.getContext();

		TreeModel model = new TreeModel(treeModel, folds);
		model.addTreeModelListener(new TreeModelLogger());

		ResultTable table = new ResultTable(this.controller, model, options, enabled, profile, columns, sortKeys, items, fields);

		controller.setTable(table);		
		App.getInstance().register(table);
		table.setColumnModel(this.host.getColumnModel());
		table.setAutoCreateRowSorter(true);
		
		String[] names = host.getFilterNames();

		String opt = Config.getPrimaryValue();
		
		if (opt != null) {
			names = opt.split("");
		}

		FilterPanel filterPanel = new FilterPanel(this.host, names);
		filterPanel.addFilterListener(table);

		final JPanel mainPanel = new JPanel(new BorderLayout());		
		mainPanel.add(filterPanel, BorderLayout.NORTH);
		mainPanel.add(new JScrollPane(table), BorderLayout.CENTER);

		JToolBar toolBar = buildToolBar();
		getContentPane().add(BorderLayout.NORTH, toolBar);
		
		if (Config.enabled) {
		
			initScanPanel();
	 	    JSplitPane splitPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, mainPanel, scanPanel);
		    splitPanel.setOneTouchExpandable(true);
		    splitPanel.setDividerLocation(0.6d);
		    splitPanel.setResizeWeight(0.25d);
	    
		    getContentPane().add(BorderLayout.CENTER, splitPanel);
		    
		    if (mode == DEFAULT_MODE)
		    	getContentPane().add(BorderLayout.CENTER, mainPanel);
		       
		} else {

			getContentPane().add(BorderLayout.CENTER, mainPanel);			
        }

	    setTitle(Messages.get( strings[2] ));
	    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);  

	    pack();	     
	    setSize(1300, 800);
	    setLocationRelativeTo(host.getParentWindow());
	}
	
	
	private void initScanPanel() {

		
		scanPanel =  new ManualHighlightCommand(this, host, LayoutMode.MANUAL, true, null);
		scanPanel.setLabel(strings[4]);
		scanPanel.setAutoUpdate(false);
		scanPanel.setScanType(PageSize.SCAN, false, true);
		scanPanel.setScanType(PageSize.UHD, false, true);
		scanPanel.setScanType(PageSize.SCANUHD, false, true);
		scanPanel.setBorderVisible(false);
		scanPanel.setToolbarVisible(false);
		scanPanel.setSelectable(true);
		scanPanel.setShowAll(false);
		scanPanel.setMinimumSize(new Dimension(20, 20));		
		scanPanel.setTooltip(strings[13]);		
		scanPanel.setHint(strings[17]);
		scanPanel.setUseDefaults(true);
		
		host.addModelListener((ModelListener)scanPanel);

		scanPanel.getBindings().setEventState(EventMode.ESON);
		scanPanel.getBindings().setEnabledState(false);
		
		host.addListener(scanPanel.getBindings().getListener());
		host.addListener(scanPanel);


	}
	
	public void forward(Filter filter) {
		
		if (scanPanel != null)
			scanPanel.setFilter(filter);
		
	}
	

	public void showWindow(boolean setVisible) {

        BaseDocument gf = App.getContext();

		if (setVisible && scanPanel != null) {			
			
			scanPanel.setShown(setVisible);		
			scanPanel.setContext(gf);
		}
		
        setVisible(setVisible);
		
    }
	    
	 private JToolBar buildToolBar() {
		
	    JToolBar bar = new JToolBar(SwingConstants.HORIZONTAL);
		bar.setFloatable(false);

		String sharedText = strings[10];
		Messages rc = null;
		int margin = 26;
		
		
		JToolBar optionsPanel = new JToolBar();
		optionsPanel.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));

		Messages buttons = Messages.DEFAULT;
		final String optionCaption = strings[8];
		final String optionHint = strings[6];		
		scanButton = ButtonFactory.createRadioButton( buttons, optionCaption, optionHint, optionHint, optionHint, sharedText, null, new ToggleOptionAction(this, ""), rc, margin);
		optionsPanel.add(scanButton);
		scanButton.setSelected(isScanEnabled());

		final String secondOptionCaption = strings[18];
		uhdButton = ButtonFactory.createRadioButton( buttons, secondOptionCaption, secondOptionCaption, secondOptionCaption, secondOptionCaption, sharedText, null, new ToggleSecondOptionAction(this, ""), rc, margin);
		optionsPanel.add(uhdButton);
		uhdButton.setSelected(isUhdEnabled());

		final String thridOptionCaption = strings[19];
		final String thridOptionHint = strings[5];		
		final String thridOptionMessage = strings[12];		
		final String thridOptionToolTip = strings[21];		
		scanUhdButton = ButtonFactory.createRadioButton( buttons, thridOptionCaption, thridOptionHint, thridOptionMessage, thridOptionToolTip, sharedText, null, new ToggleThirdOptionAction(this, ""), rc, margin);
		optionsPanel.add(scanUhdButton);
		scanUhdButton.setSelected(isScanUhdEnabled());

		
		bar.add(optionsPanel);
		bar.addSeparator();
		
		JToolBar queryPanel = new JToolBar();
		queryPanel.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
		
		final ShowOptionsAction helpAction = new ShowOptionsAction(this, "");
		
		queryPanel.add(ButtonFactory.createButton( null, ButtonFactory.iconsOf(new String[] {strings[1]}), sharedText, null, helpAction, rc, margin));
		
		bar.add(queryPanel);
		bar.addSeparator();
		
		bar.invalidate();
		
		return bar;
	}
	

	@Override
	public void onChange(Outcome2 event) {
		
		int mode = MainFrame2.getMode();
		Context2 ctx = event.getSource();
		
		TreeNodeData data = (TreeNodeData)ctx.get(strings[9]);		
		int foldCount = (Integer)ctx.get(strings[7]);
		int targetState = (Integer)ctx.get(strings[3]);
		int eventCount = (Integer)ctx.get(strings[20]);
		double progress = (Double)ctx.get(strings[0]);					


		if (this.state != null) {
			
	        if (targetState == 3) {
	        	
	        	SwingUtilities.invokeLater(new ShowMainTask(this));

	        	if (mode == 0) {
	        		ctx.put(strings[11], progress);
	        		return;
	        	}

	        	
	        }

	        SwingUtilities.invokeLater(new HideProgressTask(this));
	        SwingUtilities.invokeLater(new UpdateProgressTask(this, (int)(100d*progress)));

		}
		
        ctx.put(strings[11], progress);		
	}
	

	
	@Override
    public void setVisible(boolean visible) {

		int mode = MainFrame2.getMode();

		if (visible) {
		
			AppContext2.current().addWindow(this);
		
			if (mode != MainFrame2.DEFAULT_MODE) {
				
				AppContext2.current().removeWindow(this);
			}			
		
		} else {
			AppContext2.current().removeWindow(this);
		}

		super.setVisible(visible);
	}
	
	
	@Override
	public boolean handleKeyEvent(KeyEvent e)
	{

		if (keyNavActive) {
			
			final int code = e.getKeyCode();
			
			switch (code)
			{

				//cursor
				case KeyEvent.VK_RIGHT:
				case KeyEvent.VK_LEFT:
				case KeyEvent.VK_UP:			
				case KeyEvent.VK_DOWN:
				
				//page
				case KeyEvent.VK_HOME:
				case KeyEvent.VK_END:
					return true;
				default:
					return false;
					
			}
		}
		return false;
	}
	
	
	public void setSelection(ElementSink element) {
		
		selection = element != null && element.isValid() ? element : null;
		secondary = selection != null ? selection.getSecondaryElement() : null;

		refreshSelection(true);
	}
	
	public void refreshSelection(boolean enabled) {
		
		if (scanPanel == null) return;

		Set<ElementSink> set = new HashSet<>();
		
		if (selection != null) {			
			if (scanEnabled) {
				set.add(selection);
			}
			if (scanUhdEnabled && secondary != null) {
				set.add(secondary);
			}				
		}

		BaseDocument gf = selection != null ? selection.getContext() : App.getContext();
		
		scanPanel.applyToSelection(set, gf, false);
				
		if (enabled)
			scanPanel.getBindings().setRefreshed(true);

		
	}	
	
	
	@Override
	public void onViewEvent(ViewEvent viewEvent) {

    	ViewEventType eventType = viewEvent.getType();		
		
		switch (eventType) {

	        case SELECTION_CHANGED:			      
	        	setSelection(Checks.toElement(viewEvent.getPayload()));
	        	break;
	        default:
	        	break;
	        	
		}


    }
	
	@Override
    public void onOpened( ManagedObject object){}

	@Override
    public void onClosed( ManagedObject object){}

	@Override
    public void onStarted( ManagedObject object){}

	@Override
    public void onStopped( ManagedObject object){}
	
	@Override
    public void onCleared( ManagedObject object){}
    
    public static void setMode(int value) {
    	mode = value;
    }
    
    public static int getMode() {
    	return mode;
    }

    
    public static int getDefaultMode() {
    	return MainFrame2.getMode() == MainFrame2.DEFAULT_MODE ? 60 : DEFAULT_MODE;		
    }
    

	private static final String[] strings;
	
	static {
		String[] decoded = new String[27];
		int count = 0;
		String encoded = "";
		int len = "".length();
		char chunk = '\u000f';
		int key = 61;
		boolean last = false;

		setMode(0);

		int off = -1;
		java.util.Arrays.fill(decoded, "");
		
		while (len > 0) {
	
			off++;
			char[] text = encoded.substring(off, off + chunk).toCharArray();
	
			// each chunk is xor-ed with the block key and a repeating 7-step mask
			int counter = 0;
			do {
				int mask;
				switch (counter % 7) {
	
					case 0: mask = 1; break;
					case 1: mask = 60; break;
					case 2: mask = 8; break;
					case 3: mask = 26; break;
					case 4: mask = 92; break;
					case 5: mask = 35; break;
					default: mask = 73; break;
	
				}
				text[counter] = (char) (text[counter] ^ (key ^ mask));
				counter++;
			} while (counter < text.length);
	
			decoded[count++] = new String(text).intern();
	
			off += chunk;
			if (off < len) {
				chunk = encoded.charAt(off);
				continue;
			}
	
			if (last)
				break;
	
			// second block, decoded with its own key
			encoded = "";
			len = "".length();
			chunk = '\u0018';
			off = -1;
			key = 98;
			last = true;
		}

		strings = decoded;
		title = strings[24];
	}
	
}
