package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class RecordingDialog extends JDialog {

    private static final String EMPTY = "";
    protected static final String label;
    protected static final String extension;
    protected static final String suffix;
    private final JPanel contentPanel = new JPanel();
    private PathPanel fileChooser;
    private JComboBox<String> sourceCombo;
    private RecordingSession session;
    private final ButtonGroup modeGroup = new ButtonGroup();
    private AbstractButton finalizeButton = new JButton();
    private AbstractButton pauseButton = new JToggleButton();
    private AbstractButton recordButton = new JToggleButton();
    private RecordingState state = RecordingState.READY;
    private Map<String, Canvas> devicesByName = new HashMap<String, Canvas>();
    private ProgressPanel progressBar = new ProgressPanel();
    private static boolean debugMode;

    public RecordingDialog(Window parent) {
        super(parent);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setSize(new Dimension(650, 530));
        
        if (parent != null) {
            setLocationRelativeTo(parent);
        }
        
        getContentPane().setLayout(new MigLayout(EMPTY, strings[12], strings[16]));

        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, strings[35]);
        contentPanel.setLayout(new MigLayout(EMPTY, strings[42], strings[46]));

        this.addWindowFocusListener(new FocusHandler(this));

        {
            JPanel appSourcePanel = new JPanel();
            appSourcePanel.setBorder(new TitledBorder(null, strings[45], TitledBorder.LEADING, TitledBorder.TOP, null, null));
            contentPanel.add(appSourcePanel, strings[40]);
            appSourcePanel.setLayout(new MigLayout(EMPTY, strings[37], strings[6]));

            appSourcePanel.add(new JLabel(strings[34]), strings[10]);

            if (RecordingDialog.isDebugMode()) {
                DebugHook.mark("");
            }

            for (Canvas cv : AppContext3.getInstance().getCanvases().toArray(new Canvas[0])) {

                devicesByName.put(cv.getTitle(), cv);
            }

            DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(devicesByName.keySet().toArray(new String[0]));
            
            sourceCombo = new JComboBox<String>(model);
            sourceCombo.addActionListener(evt -> selectDevice(devicesByName.get(sourceCombo.getSelectedItem())));
            appSourcePanel.add(sourceCombo, strings[28]);

            Project2 project = AppContext4.getContext().getProject();
            
            String defaultTarget = AppContext4.getContext().getProjectDirectory(project).resolve(strings[14]).toString();

            fileChooser = new PathPanel(this, null, null, strings[48], defaultTarget, strings[22], false, false, true);
            fileChooser.setTitle(strings[5]);
            fileChooser.setPathText(defaultTarget);
            contentPanel.add(fileChooser, strings[21]);

            {
                JPanel panel = new JPanel();
                panel.setLayout(new MigLayout(EMPTY, strings[19], strings[44]));
                progressBar.setStatusText(strings[3]);
                progressBar.setComponentsVisible(false);
                progressBar.setProgressValue(0);
                panel.add(progressBar, strings[40]);
                contentPanel.add(panel, strings[41]);
            }

            JPanel buttonPanel = new JPanel();
            FlowLayout flowLayout = (FlowLayout) buttonPanel.getLayout();
            flowLayout.setVgap(0);
            flowLayout.setHgap(0);
            contentPanel.add(buttonPanel, strings[24]);

            {
                JPanel controlsPanel = new JPanel();
                controlsPanel.setBorder(new TitledBorder(null, strings[29], TitledBorder.LEADING, TitledBorder.TOP, null, null));
                buttonPanel.add(controlsPanel);

                modeGroup.add(recordButton);
                recordButton.setBounds(new Rectangle(2, 2, 2, 2));
                controlsPanel.add(recordButton);
                recordButton.setPreferredSize(new Dimension(100, 100));
                recordButton.setToolTipText(strings[20]);
                recordButton.setIcon(IconLoader.loadIcon(strings[9], strings[7], 100));
                recordButton.setSelectedIcon(IconLoader.loadIcon(strings[26], strings[11], 100));
                recordButton.addActionListener(evt -> toggleRecording());

                modeGroup.add(pauseButton);
                pauseButton.setBounds(new Rectangle(2, 2, 2, 2));
                controlsPanel.add(pauseButton);
                pauseButton.setPreferredSize(new Dimension(100, 100));
                pauseButton.setToolTipText(strings[15]);
                pauseButton.setIcon(IconLoader.loadIcon(strings[26], strings[30], 100));
                pauseButton.setSelectedIcon(IconLoader.loadIcon(strings[26], strings[2], 100));
                pauseButton.addActionListener(evt -> pauseRecording());

                modeGroup.add(finalizeButton);
                finalizeButton.setBounds(new Rectangle(2, 2, 2, 2));
                controlsPanel.add(finalizeButton);
                finalizeButton.setPreferredSize(new Dimension(100, 100));
                finalizeButton.setToolTipText(strings[23]);
                finalizeButton.setIcon(IconLoader.loadIcon(strings[26], strings[25], 100));
                finalizeButton.setPressedIcon(IconLoader.loadIcon(strings[26], strings[38], 100));
                finalizeButton.addActionListener(evt -> finalizeRecording());
            }
        }

        {
            JPanel panel = new JPanel();
            getContentPane().add(panel, strings[13]);
            panel.setLayout(new MigLayout(EMPTY, strings[47], strings[43]));

            JButton closeButton = new JButton(strings[17]);
            closeButton.setActionCommand(strings[1]);
            closeButton.addActionListener(evt -> this.cancelAndClose());
            panel.add(closeButton, strings[8]);
        }

        applyState(null);
        setVisible(true);
    }

    private void selectDevice(Canvas canvas) {
        if (this.session != null && !this.session.getCanvas().equals(canvas)) {
            this.session.setCanvas(canvas);
        }
    }

    private void applyState(RecordingState state) {
        boolean $DF = RecordingDialog.isDebugMode();
        
        if (state != null) {
            this.state = state;
        }

        pauseButton.setVisible(false);
        
        switch (this.state) {
            case REINITIALIZING: {
                progressBar.setProgressValue(0);
                progressBar.setComponentsVisible(false);
                recordButton.setEnabled(false);
                pauseButton.setEnabled(false);
                finalizeButton.setEnabled(false);
                recordButton.setSelected(false);
                pauseButton.setSelected(false);
                finalizeButton.setSelected(false);
                applyState(RecordingState.READY);
                
                if (!$DF) {
                    break;
                }
            }
            case READY: {
                sourceCombo.setEnabled(true);
                fileChooser.setEnabled(true);
                recordButton.setEnabled(true);
                pauseButton.setEnabled(false);
                finalizeButton.setEnabled(false);
                recordButton.setSelected(false);
                pauseButton.setSelected(false);
                finalizeButton.setSelected(false);
                
                if (!$DF) {
                    break;
                }
            }
            case PAUSED: {
                recordButton.setEnabled(true);
                pauseButton.setEnabled(false);
                finalizeButton.setEnabled(true);
                recordButton.setSelected(false);
                pauseButton.setSelected(true);
                finalizeButton.setSelected(false);
                
                if (!$DF) {
                    break;
                }
            }
            case RECORDING: {
                recordButton.setEnabled(true);
                recordButton.setDisabledIcon(recordButton.getSelectedIcon());
                pauseButton.setEnabled(true);
                finalizeButton.setEnabled(true);
                recordButton.setSelected(true);
                pauseButton.setSelected(false);
                finalizeButton.setSelected(false);
                fileChooser.setEnabled(false);
                
                if (!$DF) {
                    break;
                }
            }
            case FINALIZING: {
                progressBar.setVisible(true);
                progressBar.setStatusVisible(true);
                setControlsEnabled(false);
                recordButton.setDisabledIcon(recordButton.getIcon());
                recordButton.setSelected(false);
                pauseButton.setSelected(false);
                finalizeButton.setSelected(false);
                
                if (!$DF) {
                    break;
                }
            }
            default:
                Log.logger.error(strings[0]);
        }
        
        this.revalidate();
        this.repaint();
    }

    private void toggleRecording() {
        boolean $DF = RecordingDialog.isDebugMode();
        
        if (startRecording()) {
            applyState(RecordingState.RECORDING);
            
            if (!$DF) {
                return;
            }
        }
        
        modeGroup.clearSelection();
    }

    private boolean startRecording() {
        boolean $DF = RecordingDialog.isDebugMode();
        
        Path targetPath = this.fileChooser.getPath();

        resolveTarget: {
            if (targetPath.toFile().isDirectory()) {
                File destFile;
                int n = 0;
                String suffix = "";
               
                do {
                    String format = new StringBuilder(targetPath.toString()).append("").append(strings[31]).append(suffix).append("").append(strings[39].toLowerCase()).toString();
                    n++;
                    suffix = new StringBuilder().append(n).toString();
                   
                    destFile = new File(format);
                } while (destFile.exists());
                targetPath = Paths.get(destFile.toString());

                if (!$DF) {
                    break resolveTarget;
                }
            }

            if (targetPath.toFile().exists()) {
                File destFile;
                int n = 0;
                String suffix = "";
                
                do {
                    String format = new StringBuilder(FilenameUtils.getFullPath(targetPath.toString())).append("").append(FilenameUtils.getBaseName(targetPath.toString())).append(suffix).append(strings[18]).toString();
                   
                    destFile = new File(format);
                   
                    n++;
                    suffix = new StringBuilder().append(n).toString();
                } while (destFile.exists());
                targetPath = Paths.get(destFile.toString());

                if (!$DF) {
                    break resolveTarget;
                }
            }

            if (!FilenameUtils.getExtension(targetPath.toString()).equalsIgnoreCase(RecordingDialog.extension)) {
                
                if ("".equals(FilenameUtils.getExtension(targetPath.toString()))) {
                    
                    JOptionPane.showMessageDialog(this, strings[4], strings[36], JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                
                targetPath = Paths.get(new StringBuilder(FilenameUtils.getFullPath(targetPath.toString())).append(FilenameUtils.getBaseName(targetPath.toString())).append(RecordingDialog.suffix).toString());
            }
        }

        Consumer<Float> reporter = p -> {
            progressBar.setProgress(p);
            
            if (p >= 100.0f) {
                applyState(RecordingState.REINITIALIZING);
            }
        };

        if (session == null) {
            session = new RecordingSession(devicesByName.get(sourceCombo.getSelectedItem().toString()), reporter);
            return session.start(targetPath);
        }
        return false;
    }

    private void finalizeRecording() {
        modeGroup.clearSelection();
       
        if (this.closeSession()) {
            applyState(RecordingState.FINALIZING);
        }
    }

    private boolean closeSession() {
    	
        if (session.finish()) {
            session = null;
           
            return true;
        }
        
        return false;
    }

    private void pauseRecording() {
    	
        applyState(RecordingState.PAUSED);
        
        this.canResume();
    }

    private boolean canResume() {
        return false;
    }

    private void cancelAndClose() {
        state = RecordingState.READY;
        
        if (session != null) {
            session.finish();
        }
        
        this.setVisible(false);
    }

    private void setControlsEnabled(boolean enabled) {
        
        for (Enumeration<AbstractButton> buttons = modeGroup.getElements(); buttons.hasMoreElements(); ) {
            buttons.nextElement().setEnabled(enabled);
        }
        
        sourceCombo.setEnabled(enabled);
    }
    
    public static void setDebugMode(boolean debug) {
    	RecordingDialog.debugMode = debug;
    }
    
    public static boolean isDebugMode() { return debugMode; }
    
    public static boolean isNotDebugMode() { return !isDebugMode(); }
    
    private static final String[] strings;
    
    // Decodes the string table from two length-prefixed encoded parts
    static {
    	String[] decodedStrs = new String[49];
    	java.util.Arrays.fill(decodedStrs, "");
    	int emitCount = 0;
    	String encoded = "";
    	int encodedLength = "".length();
    	setDebugMode(false);
    	char chunkLength = '&';
    	int currentIndex = -1;
    	int xorBase = 50;
    	boolean secondPart = false;
    	
    	while (encodedLength > 0) {
    		currentIndex++;
    		String enc = encoded.substring(currentIndex, currentIndex + chunkLength);
			char[] chars = enc.toCharArray();
			
			int keyIndex = 0;
			do {
				int key;
				switch (keyIndex % 7) {
					case 0:
						key = 64;
						break;
					case 1:
						key = 5;
						break;
					case 2:
						key = 64;
						break;
					case 3:
						key = 18;
						break;
					case 4:
						key = 96;
						break;
					case 5:
						key = 64;
						break;
					default:
						key = 26;
						break;
				}
				chars[keyIndex] = (char) (chars[keyIndex] ^ (xorBase ^ key));
				keyIndex++;
			} while (keyIndex < chars.length);
    		
    		decodedStrs[emitCount++] = new String(chars).intern();
    		
    		if ((currentIndex += chunkLength) < encodedLength) {
    			chunkLength = encoded.charAt(currentIndex);
    			continue;
    		}
    		
    		if (secondPart) {
    			break;
    		}
    		
    		encoded = "";
    		encodedLength = "".length();
    		chunkLength = '\u0006';
    		currentIndex = -1;
    		xorBase = 113;
    		secondPart = true;
    	}
    	
    	strings = decodedStrs;
    	
    	label             = strings[33];
    	extension         = strings[27];
    	suffix            = strings[32]; 
    }

}
