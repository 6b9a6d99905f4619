/*
 * A FilenameFilter for DirectoryScanner that accepts names passing a suffix test. Otherwise, when
 * Console2.current() is non-null, it replaces the shared handles with a new three-element array
 * and rejects the name.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class ListingFilter implements FilenameFilter
{
   @Override
   public boolean accept(File dir, String name)
   {
      Console2 copy[] = DirectoryScanner.getHandles();
      // Lowercasing the name first makes the suffix test ignore case.
      String temp = name.toLowerCase();
      
      if(temp.endsWith("")) return true;
      
      if(Console2.current() != null) DirectoryScanner.setHandles(new Console2[3]);
      
      return false;
   }
   
}
