/*
 * Holds mutable status flags. applyOptions clears the run flags, copies enabled from options when
 * options are given, and marks the state initialized.
 */
package unnamed;

public class FlagState {
   public boolean active = false;
   public boolean paused = false;
   public boolean failed = false;
   public boolean enabledFlag = Options.defaultEnabled;
   
   public boolean initialized = false;
   
   public void applyOptions(Options options) {
      active = false; 
      paused = false; 
      failed = false; 
      if (options != null) enabledFlag = options.isEnabled();
      initialized = true;
   }
}
