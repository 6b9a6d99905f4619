/*
 * Tracks shared documents through a validation workflow of pending, validated and refused items
 * for the current user. The constructor reads a path list from the supplied context and keeps the
 * first entry as the primary location. It then derives the user's share mode and switches the
 * frame into validation mode when that applies. Action methods build validation events, register
 * them with the shared static context's event manager, record them in the current document index
 * and dispatch them, or copy item files into validation locations. Query methods combine ownership
 * and mode to decide access, status text and the share button's label, state and action, all drawn
 * from a static string table built at class load.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.Action;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class DocumentValidationHandler implements ItemStatusProvider { 
    private final List<Path> paths;
    private File primaryFile;
    /**
     * Static, so each new handler replaces the context seen by every instance and by the null
     * checks in validate and refuse.
     */
    private static AppContext3 context;
    private String userId;
    /**
     * Stays USER when the constructor returns early on an empty path list.
     */
    private ShareMode mode = ShareMode.USER;
    private MainFrame3 frame;

   
    /**
     * Precondition when paths exist: tr.lookup(userId) must return a ShareMode constant name in
     * any letter case, since it is upper-cased before valueOf, which throws
     * IllegalArgumentException for an unknown name.
     */
    public DocumentValidationHandler(final MainFrame3 frame, final Context ctx, final BaseDocument tr, final AppContext3 _context) {
        context = _context;
        this.frame = frame;
          final var pathList = new ArrayList<Path>();
          final var pathStrings = ctx.getList(strings[16]);
        for (int i = 0; i < pathStrings.size(); i++) {
            pathList.add(Paths.get((String) pathStrings.get(i)));
        }
        // Read-only wrapper, so getPaths callers cannot change the list that getPath indexes.
        this.paths = Collections.unmodifiableList(pathList);
        // With no paths the constructor logs and stops, leaving primaryFile and userId null and
        // the mode at USER.
        if (this.paths.isEmpty()) {
            if (Log.logger != null) {
                Log.logger.error(strings[36]);
            }
            return;
        }
        this.primaryFile = getPath().toFile();
        this.userId = LocationService.getInstance().getUserName();
        // Example: a lookup result of "validation" becomes VALIDATION and triggers
        // enableValidationMode below.
        mode = ShareMode.valueOf(tr.lookup(userId).toUpperCase());
        switch (mode) {
                case VALIDATION:
                        frame.enableValidationMode();
            default:
                break;
        }

    }

    /**
     * The event is registered and recorded against the item before it is dispatched; validate and
     * refuse follow the same sequence with their own event types, but this method has no null
     * check on context.
     */
    public void requestValidation(final TrackedItem item) {
        final var m = ValidationEventType.ASK_FOR_VALIDATION.createEvent(item);
        context.getEventManager().register(m);
        DocumentIndex.getCurrent().recordEvent(item, m);
        context.getEventManager().dispatch(m);
    
    }
        public void shareFile(final TrackedItem item) {
        
            try {
                // The validation directory is resolved from the primary path, not from the item's
                // own location.
                String sourceDir = getPath().toString();
                String validationDir = LocationService.getInstance().resolvePath(sourceDir, false); 
                // The true argument makes Commons IO keep the copied file's last-modified date.
                FileUtils.copyFileToDirectory(new File(item.getFilePath()), new File(validationDir), true); 
            
                    
                 } catch (IOException e1) {
                        // On a failed copy the method logs, shows an error dialog and returns, so
                        // the index state update below runs only after a successful copy.
                        Log.logger.error(Log.stackTrace(e1));
                        JOptionPane.showMessageDialog(DocumentIndex.getCurrent().getWindow(), Localizer.localize(strings[34]), Localizer.localize(strings[0]), JOptionPane.ERROR_MESSAGE);
                        return;
                }
                // Re-applies the item's current state so the index reflects the copy.
                DocumentIndex.getCurrent().updateState(item, item.getState()); 
            
        }
    public void processDocument(final TrackedItem item) {
                // Built from table entries, the Refused response type and the item id, then passed
                // as the last argument to ShareCopier.copy.
                String timing = strings[12] + ResponseType.Refused + strings[10] + strings[13] + item.getId();
                try {
                        // The item file's base name is used as the temp directory prefix, e.g.
                        // report for /a/report.xml; an IOException here skips to the catch below.
                        Files.createTempDirectory(FilenameUtils.getBaseName(item.getPath().toString())); 
                        ModelSource modelSource = item.getModelSource();
                        Document2 model = modelSource != null ? modelSource.getDocument() : null;
                        // A missing model source or document ends the method before the index
                        // update and window hide at the end.
                        if (model == null) {
                                Log.logger.error(strings[23]);
                                return;
                        }
                        final String itemDescriptor = item.getDescriptor();
                        final Path validationRepositoryPath = LocationService.getInstance().getValidationRepository();
                        String sharedPath = ShareCopier.copy(DocumentIndex.getCurrent().getWindow(), model, LocationService.getInstance(), context, itemDescriptor, validationRepositoryPath, item.getOwner(), "", item.getCategory(), item, true, timing);                     
                                
                        // A result starting with the table prefix counts as success and sends a
                        // light group-modified notification with global scope; any other result
                        // shows the error dialog.
                        if (sharedPath.startsWith(strings[8])) {                                        
                                model.notifyChange(ChangeType.GROUP_MODIFIED_LIGHT, false, Scope.globally);
                        } else {
                                JOptionPane.showMessageDialog(DocumentIndex.getCurrent().getWindow(), Localizer.localize(strings[34]), Localizer.localize(strings[0]), JOptionPane.ERROR_MESSAGE);
                        }
                } catch (IOException e) {
                        Log.logger.error(strings[20] + e.toString());
                }
                     // Reached after success, after a failed share and after an IOException, but
                     // not after the missing-model return.
                     DocumentIndex.getCurrent().updateState(item, item.getState()); 
                    DocumentIndex.getCurrent().getWindow().setVisible(false);
        }
       
        
    
    
    
    /**
     * Returns without effect while no context has been set.
     */
    public void validate(final TrackedItem item) {
                
                if (context == null) {
                        return;
                }

                final var m = ValidationEventType.VALIDATION.createEvent(item);
                context.getEventManager().register(m);
                DocumentIndex.getCurrent().recordEvent(item, m);
                context.getEventManager().dispatch(m);
        }
    
       public void refuse(final TrackedItem item) {
                
                if (context == null) {
                        return;
                }

                final var m = ValidationEventType.REFUSAL.createEvent(item);
                context.getEventManager().register(m);
                DocumentIndex.getCurrent().recordEvent(item, m);
                context.getEventManager().dispatch(m);
        }

    public Path getPath() {
        return paths.get(0);
    }

    public List<Path> getPaths() {
        return paths;
    }

    /**
     * Only VALIDATED and REFUSED count as final; a null item is logged and reported as unfinished.
     */
    public boolean isFinished(final TrackedItem item) {
        if (item == null) {
            Log.logger.error(strings[24] + item + strings[27]);
            return false;
        }
        switch (item.getStatus()) {
            case VALIDATED:
            case REFUSED:
                return true;
            default:
                return false;
        }
    }

    /**
     * Access is denied only outside validation mode for an item owned by someone else, so
     * validators see every item and other users only their own.
     */
    public boolean canAccess(final TrackedItem item) {
        return !(mode != ShareMode.VALIDATION 
            && !isOwnedBy(item)
        );
    }

    @Override
    public boolean isOwnedBy(final TrackedItem item) {
        // An item whose owner is null is never owned here.
        return this.userId.equals(item.getOwner()) ;
    }
    
    public boolean isValidationMode() {
        return this.mode.equals(ShareMode.VALIDATION) ? true : false; 
    }


    public ShareMode getMode() {
        return mode;
    }

    /**
     * Resolves the document to its indexed item through the metadata path; a null or empty path,
     * or a path not in the index, gives UNDEFINED.
     */
    public ItemState getStatusOf(final Document2 doc) {
        final String path = ItemFactory.pathOf(doc.getMetadata());

         if (path == null || path.equals("")) {
                  
        return (ItemState.UNDEFINED);
        }
        
    
        final var item = DocumentIndex.getCurrent().lookup(Paths.get(path));
        
        if (item == null) {

        return (ItemState.UNDEFINED);
        }


        return (item.getState());
        
    }

    /**
     * Returns true only for a deleted item, with the button left as it is, or when a label and
     * tooltip were chosen; every other outcome returns false.
     */
    public boolean configureMenu(final Document2 doc) {
        final ButtonFactory button = (ButtonFactory) doc.getButton(FilterTypes.SHARE);
        final String path = ItemFactory.pathOf(doc.getMetadata());
        if (path == null || path.equals("")) {
            return (false);
        }
        String buttonTooltip = null;
        String buttonLabel = null;
        final var item = DocumentIndex.getCurrent().lookup(Paths.get(path));
        // Set before the item checks, so any document with a path is marked shared even when the
        // method returns false.
        doc.setShared(true);
        
        // Example: a DELETED item returns true even with a null status; a missing item, or a live
        // one with null status, clears the button text and returns false.
        if (item == null || item.getState() == ItemState.DELETED || item.getStatus() == null) {
            if (item == null || item.getState() != ItemState.DELETED) {
                button.setText((String) null);
                return false;
            }
            return true;
        }

        final var status = item.getStatus();
  
        // The "own" texts apply to the owner's items, the "distant" texts to other owners' items
        // seen in validation mode.
        final String buttonTooltipOwnValidated_local = strings[11];
        final String buttonLabelOwnValidated_local = strings[28];
        final String buttonTooltipOwnRefused_local = strings[18];
        final String buttonLabelOwnRefused_local = strings[22];
        final String buttonTooltipOtherPending_distant = strings[6]; 
        final String buttonLabelOtherPending_distant = strings[30] ;
        final String buttonTooltipOtherValidated_distant = strings[35];
        final String buttonLabelOtherValidated_distant = strings[5]; 
        final String buttonTooltipOtherRefused_distant = strings[31];
        final String buttonLabelOtherRefused_distant = strings[2];                 
        final String buttonTooltipOwnPending_local = strings[4]; 
        final String buttonLabelOwnPending_local = strings[14];       
 
        ActionListener buttonAction = null;

        Messages buttonIcon = Messages.DEFAULT;
        // Starts from the button's current state, so a branch that sets no state leaves it
        // unchanged.
        EditState state = button.state;
        Date timeStamp = doc.getModified();

        // Each case sets texts only for the owner or for a validator viewing another user's item;
        // a non-owner outside validation mode gets none, so the method stores the state and
        // returns false.
        switch (status) { 
        
            case PENDING -> {
                if (isOwnedBy(item)) {
                    buttonTooltip = buttonTooltipOwnPending_local;
                    buttonLabel = buttonLabelOwnPending_local;
                    state = EditState.READ_ONLY;
                    doc.setStatus(strings[15], timeStamp, true);
                }
                else if (isValidationMode() && !isOwnedBy(item)) {
                    buttonTooltip = buttonTooltipOtherPending_distant;
                    buttonLabel = buttonLabelOtherPending_distant;
                    state = EditState.ENABLED;
                    doc.setStatus(strings[1], timeStamp, true);
                    buttonIcon = new Messages(strings[37]);
                    // The action opens a DocumentDialog for this item on the context's frame.
                    buttonAction = e -> {  
                            new DocumentDialog(context.getFrame(), Context.getInstance(), context, item, true).showAndGetResult();
                                             

                                };
                        }
            }            
            case REFUSED -> {
                // Set before the ownership test, so a refused item is read-only for every viewer.
                state = EditState.READ_ONLY; 

                if (isOwnedBy(item)) {
                    buttonTooltip = buttonTooltipOwnRefused_local; 
                    buttonLabel = buttonLabelOwnRefused_local;
                    doc.setStatus(strings[7], timeStamp, true);
                }
                else if (isValidationMode() && !isOwnedBy(item)) {
                    buttonTooltip = buttonTooltipOtherRefused_distant;
                    buttonLabel = buttonLabelOtherRefused_distant;
                    doc.setStatus(strings[9], timeStamp, true);
                    buttonAction = ItemFactory.createAction(item, context);
                }
            }
            case VALIDATED -> {
                // Like REFUSED, read-only regardless of who views it.
                state = EditState.READ_ONLY;
                if (isOwnedBy(item)) {
                    buttonTooltip = buttonTooltipOwnValidated_local;
                    buttonLabel = buttonLabelOwnValidated_local;
                    doc.setStatus(strings[33], timeStamp, true);
                }
                else if (isValidationMode() && !isOwnedBy(item)) {
                    buttonTooltip = buttonTooltipOtherValidated_distant;
                    buttonLabel = buttonLabelOtherValidated_distant;
                    doc.setStatus(strings[3], timeStamp, true);
                    // Deletes the item's file and refreshes the index
                    buttonAction = e -> {
                            try {
                                    // A failed delete, such as a file already gone, is only
                                    // logged; the index refresh still runs.
                                    Files.delete(item.getPath());
                            } catch (IOException e1) {
                                    if (Log.logger != null) {
                                            Log.logger.error(strings[17] + item.getFilePath() +"\n"+ e1.toString());
                                    }
                            }
                            DocumentIndex.getCurrent().refresh();
                    };
                }
            }
            default -> {
            }
        }
    
        // Stored even when the method returns false just below.
        button.state = state;
        if (buttonLabel == null || buttonTooltip == null) {
            return false;
        }
        // Configure the button's size, label and icon
        button.setSize(Integer.valueOf(16)).setText("").setLabel(new Messages(buttonLabel)).setIcon(buttonIcon);
        // Only the validator branches create an action; otherwise any action already on the button
        // is kept.
        if (buttonAction != null) {
                button.setAction(buttonAction);
        }
        return true;
    }

    @Override
    public String getStatusText(TrackedItem item) {
        // Each status maps to one owner text and one non-owner text; a null or other status gives
        // null.
        final var status  =  item.getStatus();
        if (status == null) {
       
            return (null);
        }
        switch (status) {
            case PENDING:
                 return isOwnedBy(item) ? strings[21] : strings[29];
            case REFUSED:
                 return isOwnedBy(item) ? strings[25] : strings[19];
            case VALIDATED:
                 return isOwnedBy(item) ? strings[32] : strings[26];
            default:
                return (null);
        }
    }
    private static final String[] strings;
    // Decodes the string table
    static {
      // The table holds 38 slots, pre-filled so that an entry never decoded is empty rather than
      // null.
      String[] temp = new String[38];
      int tempIndex = 0;
      String key = "";
      int keyLength = key.length();
      char ch = '!';
      int offset = -1;
      java.util.Arrays.fill(temp, "");
      label20:
      while (!key.isEmpty()) {
        int seed = 19;
        offset++;
        String chunk = key.substring(offset, offset + ch);
        int nextSection = -1;
        while (true) {
          int section = nextSection;
          char[] arr = chunk.toCharArray();
          int len = arr.length;
          int pos = 0;
          int phase = (len > 1 ? 1 : 0);
          while (true) {
            if (phase != 0) {
              if (len <= pos) {
                String value = new String(arr).intern();
                switch (section) {
                case 0:
                    temp[tempIndex++] = value;
                    offset += ch;
                    if (offset < keyLength) {
                      ch = key.charAt(offset);
                      break;
                    }
                    break label20;
                default:
                    temp[tempIndex++] = value;
                    offset += ch;
                    if (offset < keyLength) {
                      ch = key.charAt(offset);
                      continue label20;
                    }
                    key = "";
                    keyLength = key.length();
                    ch = 'O';
                    offset = -1;
                    break;
                }
                seed = 67;
                offset++;
                chunk = key.substring(offset, offset + ch);
                nextSection = 0;
                break;
              }
              phase = 0;
            } else {
              int target = pos;
              while (true) {
                int mask;
                // The mask cycles through seven values by position, so characters seven places
                // apart share one mask.
                switch (pos % 7) {
                case 0:
                  mask = 104;
                  break;
                case 1:
                  mask = 115;
                  break;
                case 2:
                  mask = 97;
                  break;
                case 3:
                  mask = 72;
                  break;
                case 4:
                  mask = 95;
                  break;
                case 5:
                  mask = 35;
                  break;
                default:
                  mask = 23;
                }
                // Each character is XORed with the seed combined with its position mask.
                arr[target] = (char) (arr[target] ^ (seed ^ mask));
                pos++;
                if (seed != 0) {
                  phase = 1;
                  break;
                }
                target = seed;
              }
            }
          }
        }
      }
      // The table becomes visible to the class only after the whole block finishes.
      strings = temp;
    }
  }
