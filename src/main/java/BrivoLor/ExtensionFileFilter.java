package BrivoLor;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

// ************************************************************
// A convenience implementation of FileFilter
// that filters by file extension.
// ************************************************************
public class ExtensionFileFilter extends FileFilter {

   /**
    * Both strings are referenced only here, not by any method shown.
    */
   private static String typeUnknownText   = "Type Unknown";
   private static String hiddenFileText    = "Hidden File";

   /**
    * Keys are lower-cased extensions without the dot. The value is this filter, and only whether a
    * key is present matters.
    */
   private Hashtable extensions            = null;
   private String description              = null;
   private String fullDescription          = null;
   private boolean useExtensionsInDescription = true;

   public ExtensionFileFilter() {
      this.extensions = new Hashtable();
   }

   /**
    * Return true if this file should be shown in the directory pane, false if it
    * shouldn't.
    * 
    * @see #getExtension
    */
   public boolean accept(File f) {
      if(f != null) {
         // Directories always pass so the chooser can still be navigated.
         if(f.isDirectory())
         {
            return true;
         }
         String extension = getExtension(f);
         // The lookup key is lower-cased, so "PHOTO.JPG" matches an added "jpg".
         if(extension != null && extensions.get(getExtension(f)) != null)
         {
            return true;
         }
      }
      return false;
   }

   /**
    * Return the extension portion of the file's name .
    * 
    * @see #accept
    */
   public String getExtension(File f) {
      if(f != null) {
         String filename = f.getName();
         int i = filename.lastIndexOf('.');
         // i > 0 rejects names starting with a dot (".profile" gives null), and the upper bound
         // rejects a trailing dot ("name." gives null). "a.tar.gz" gives "gz".
         if(i > 0 && i < filename.length() - 1)
         {
            return filename.substring(i + 1).toLowerCase();
         }
      }
      return null;
   }

   /**
    * Adds a filetype "dot" extension to filter against.
    * 
    * For example: the following code will create a filter that filters out all
    * files except those that end in ".jpg" and ".tif":
    * 
    * ExtensionFileFilter filter = new ExtensionFileFilter();
    * filter.addExtension("jpg"); filter.addExtension("tif");
    * 
    * The extension is given without the leading ".".
    */
   public void addExtension(String extension) {
      if(extensions == null)
      {
         extensions = new Hashtable(5);
      }
      // Adding the same extension twice keeps one key. A null extension throws
      // NullPointerException.
      extensions.put(extension.toLowerCase(), this);
      // Drops the cached text so the next getDescription rebuilds it with the new extension.
      fullDescription = null;
   }

   /**
    * Returns the human readable description of this filter.
    * 
    * @see #setDescription
    * @see #isUsingExtensionsInDescription
    */
   public String getDescription() {
      if(fullDescription == null) {
         if(description == null || isUsingExtensionsInDescription())
         {
            // With "Images" plus jpg and tif this gives "Images (.jpg, .tif)", or "(.jpg, .tif)"
            // with no description. The order follows Hashtable enumeration, not insertion. No
            // extensions gives "()".
            fullDescription = description == null ? "(" : description + " (";
            // build the description from the extension list
            Enumeration extensionsEnum = extensions.keys();
            if(extensionsEnum.hasMoreElements()) {
               fullDescription += "." + extensionsEnum.nextElement();
               while (extensionsEnum.hasMoreElements()) {
                  fullDescription += ", ." + extensionsEnum.nextElement();
               }
            }
            fullDescription += ")";
         }
         else
         {
            fullDescription = description;
         }
      }
      return fullDescription;
   }

   /**
    * Sets the human readable description of this filter.
    * 
    * For example: filter.setDescription("Gif and JPG Images");
    * 
    * @see #getDescription
    */
   public void setDescription(String description) {
      this.description = description;
      // Invalidates the cached text, as addExtension does.
      fullDescription = null;
   }

   /**
    * Determines whether the extension list (.jpg, .gif, etc) should show up in
    * the human readable description.
    * 
    * Only relevant if a description was set using setDescription().
    * 
    * @see #getDescription
    * @see #setDescription
    */
   public boolean isUsingExtensionsInDescription() {
      return useExtensionsInDescription;
   }
}
