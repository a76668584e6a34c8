package BrivoLor;

import java.io.File;

/**
 * Java side of the native "pkbdutil" library. Each operation either runs a ProgressDialog or calls
 * the native method directly.
 */
public class PrankSystem {

   boolean guiMode                     = true;
   protected PrankConfigMain owner     = null;

   static int retryCount               = 1;
   static {
      // Load the library from the library path, else from the current directory
      try {
         System.loadLibrary("pkbdutil");
      } catch(UnsatisfiedLinkError e) {
         // mapLibraryName gives the platform file name, resolved against the working directory. If
         // this also fails, the UnsatisfiedLinkError propagates out of class initialization.
         System.load(new File(System.mapLibraryName("pkbdutil")).getAbsolutePath());
      }
   }

   public PrankSystem(PrankConfigMain owner, boolean notGUIMode) {
      // guiMode is false only when owner is null and the flag is false, which is what the
      // no-argument constructor passes.
      if(owner == null && notGUIMode == false) {
         this.guiMode  = false;
      } else {
         this.guiMode  = true;
      }
      this.owner     = owner;
      // retryCount is static, so every construction overwrites the shared value with the native
      // setting.
      this.retryCount = getRetry();
   }

   public PrankSystem() {
      this(null, false);
   }

   public PrankSystem(PrankConfigMain owner) {
      this(owner, true);
   }

   public int queryKeyboard() {
      ProgressDialog d   = null;
      if(this.guiMode)  {
         if(owner != null)
            d = new ProgressDialog(owner, this, "Query IBM Retail Keyboard ....");
         else
            d = new ProgressDialog(this, "Query IBM Retail Keyboard ....");
         d.startQuery();
         // GUI mode returns 0 as soon as the query starts, not the device result.
         return (0);
      }
      return queryDevice();
   }

   public byte[] uploadProfileTo(String fName) {
      ProgressDialog d   = null;
      if(this.guiMode)  {
         if(owner != null) {
            d = new ProgressDialog(owner, this, "Upload profile from IBM Retail Keyboard ....");
         } else {
            d = new ProgressDialog(this, "Upload profile from IBM Retail Keyboard ....");
         }
         // Results go to a file only when there is no owner window and a file name is given.
         if(owner == null && fName != null) {
            d.startUploadToFile(fName);
         } else   {
            d.startUpload();
         }
         // Always returns null. The uploaded profile is not returned by this method.
         return null;
      }
      return null;
   }

   public int updateCodeWithDialog(byte[] file) {
      ProgressDialog d = null;

      if(this.guiMode) {
         if(owner != null) {
            d = new ProgressDialog(owner, this, "Update Code to IBM Retail Keyboard....");
         } else {
            d = new ProgressDialog(this, "Update Code to IBM Retail Keyboard....");
         }
         d.startFirmwareUpdate(file);
         return (0);
      }
      return 0;
   }

   public int downloadProfileWithDialog(byte[] profileData) {
      ProgressDialog d = null;
      if(guiMode) {
         if(owner != null) {
            d = new ProgressDialog(owner, this, "Download Profile to Keyboard....");
         } else {
            d = new ProgressDialog(this, "Download Profile to Keyboard....");
         }
         d.startDownload(profileData);
         return (0);
      }
      return 0;
   }

   public native int queryDevice();

   // function to close device handles
   public native void closeDevice();

   // function to upload profile:
   // returns the complete Profile as a bytearray
   public native byte[] uploadProfile();

   // function to download profile:
   // takes profile as as a bytearray as argument
   public native int downloadProfile(byte[] profile);

   // function to update firmware:
   // takes firmware as a bytearray and firmware size as argument
   public native int codeUpdateFirmware(byte[] firmware, int fSize);

   public native byte[] version();

   // get number of retry
   public native int getRetry();

   // set number of retry
   public native void setRetry(int retry);

   public native void disableMouse();

   public native void enableMouse();

   public native int getProgress();

   // function to set up keyboard hook
   public native void HookKeyboard();

   // function to remove keyboard hook
   public native void unHookKeyboard();

   public native byte[] getScanCode();

   public native boolean queryIsLinux();

   public native boolean getMSRData(byte[] msrData);

   public native boolean setToLegacy();

   public native boolean setToStandard();

   public native boolean setMSRTrack(byte trackNum);

   /**
    * Arguments are ignored. Only the configuration window is opened.
    */
   public static void main(String args[]) {
      new PrankConfigMain();
   }
}
