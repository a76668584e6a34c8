/*
 * Holds one key sequence as a zero-terminated array of scan-code bytes, where a byte with the high
 * bit clear is a make code and that value plus 0x80 is its break code. Sequences are built by
 * appendKey, trimmed by removeLastSequence, or loaded from another KeySequenceTarget or byte
 * array, and length tracks the index of the first zero byte. buildDisplayText renders the bytes
 * through the owner's keyNames table.
 */
package BrivoLor;

import java.awt.Color;
import java.util.Vector;

public class KeyBuffer implements KeySequenceTarget {

   protected byte[]  bytes            = null;
   protected Vector  pendingKeys      = null;
   protected int     capacity         = 32;
   protected int     length           = 0;
   protected String  name             = "";

   protected PrankConfigMain owner    = null;
   
   static int count = 0;

   /**
    * Copies the actor's first capacity bytes, so its sequence array must hold at least that many;
    * length becomes the first zero index, or capacity if no byte is zero.
    */
   public KeyBuffer(KeySequenceTarget actor) {
      owner       = actor.getConfig();
      capacity    = actor.getMaxLength();
      bytes       = new byte[capacity];
      name        = actor.getName();
      length      = 0;

      byte[] src = actor.getSequence();
      for(int i = 0; i < capacity; i++) {
         this.bytes[i] = src[i];
      }
      int i;
      for(i = 0; i < bytes.length; i++) {
         if(bytes[i] == 0) {
            break;
         }
      }
      length      = i;
   }

   public KeyBuffer(PrankConfigMain owner, int capacity, String name) {
      this.owner     = owner;
      this.capacity  = capacity;
      bytes          = new byte[this.capacity];
      this.name      = name;
   }

   public PrankConfigMain getConfig() {
      return this.owner;
   }

   public String getName() {
      return this.name;
   }

   public void clear() {
      zeroBytes();
      length = 0;
   }

   public void zeroBytes() {
      for(int i = 0; i < bytes.length; i++) {
         bytes[i] = 0;
      }
   }

   /**
    * Drops the most recent key: scanning back from the end it looks for a make code directly
    * followed by its break, so [0x1E, 0x9E, 0x30, 0xB0] loses 0x30 and 0xB0. Failing that, it
    * clears the last byte and the first earlier make code it releases. Zeroed slots are then
    * squeezed out and length recounted, here to 2.
    */
   public void removeLastSequence() {
      if(length == 0) {
         owner.showMessage("No content can be removed");
         return;
      }
      if(length < 2) {
         length = 0;
         zeroBytes();
         return;
      }
      // Find the last adjacent make/break pair
      int i = length - 1;
      for(; i > 0; i--) {
         if((bytes[i] & 0xFF) == (bytes[i - 1] | 0x80))
         {
            break;
         }
      }
      if(i >= 1) {
         bytes[i]    = 0;
         bytes[i-1]  = 0;
      } else {
         // Remove the last break code and its make code
         int k = 0;
         for(; k < length - 1; k++) {
            if((bytes[length - 1] & 0xFF) == (bytes[k] | 0x80))
            {
               break;
            }
         }
         bytes[k] = 0;
         bytes[length - 1] = 0;
      }
      int n;
      int m = 0;
      for(n = 0; n < bytes.length; n++) {
         if(bytes[n] != 0) {
            bytes[m++] = bytes[n];
         }
      }
      for(n = m ; n < bytes.length; n++) {
         bytes[n] = 0;
      }
      length = m;
   }

   public void appendKey(String keyName, byte scanCode) {
      int k = 0;
      // Balance of make codes over break codes in the buffer
      for(int i = 0; i < length; i++) {
         if((bytes[i] & 0x80) == 0) {
            k++;
         } else {
            k--;
         }
      }
      // Ignore break codes of regular keys
      if(((scanCode & 0xFF) & 0x80) == 1 && !isSpecialCode(scanCode)) {
         return;
      }
      // Here we always mantain an extra room for the terminator :)
      // If we are appending a terminator, we don't need to check
      // the length
      if(length + k + 1 > capacity && (scanCode & 0x80) == 0) {
         owner.showMessage(Color.red, getName() + " 16 key defining is full");
         return;
      }
      if((scanCode & 0xFF & 0x80) == 0 || isSpecialCode(scanCode)) {
         if(((scanCode & 0xFF) & 0x80) == 0 && !isSpecialCode(scanCode)) {
            if(length + 2 > capacity) {
               owner.showMessage(Color.red, getName() + " 16 key defining is full");
               return;
            }
            // Append normal make code
            bytes[length++] = scanCode;
            // Append corresponding terminator after make code
            bytes[length++] = (byte) ((scanCode & 0xFF) | 0x80);
         } else if(isSpecialCode(scanCode)) {
            bytes[length++] = scanCode;
         }
      }
   }

   public void setSequence(byte[] seq) {
      System.arraycopy(seq, 0, bytes, 0, bytes.length);
      int i;
      for(i = 0; i < bytes.length; i++) {
         if(bytes[i] == 0) {
            break;
         }
      }
      length = i;
   }

   public String getSequenceText() {
      return buildDisplayText();
   }

   /**
    * Returns the live array, not a copy, so a caller's writes change this buffer.
    */
   public byte[] getSequence() {
      return bytes;
   }

   public int getLength() {
      return length;
   }

   public int getMaxLength() {
      return capacity;
   }

   /**
    * Stops at the first zero or at capacity and looks each code up with its high bit cleared. A
    * make code prints as three spaces plus its name; a break code prints with ^ only when
    * owner.showMakeBreak is set and is skipped otherwise.
    */
   public String buildDisplayText() {
      int i = 0;
      String keyName = "";
      byte scanCode = 0;
      StringBuffer disp = new StringBuffer();
      if(bytes[i] == 0) {
         disp.append("/* empty */");
         return disp.toString();
      }
      for(i = 0; i < capacity; i++) {
         if(bytes[i] == 0) {
            break;
         }
         scanCode = (byte) (bytes[i] & 0x7F);
         keyName  = owner.keyNames[scanCode];
         // Ignore the make/break difference if use_2_bytes option is not selected
         if((bytes[i] & (~0x7F)) != 0 && owner.showMakeBreak == true) {
            disp.append("   ^" + keyName);
         } else if((bytes[i] & (~0x7F)) == 0) {
            disp.append("   " + keyName);
         }
      }
      return disp.toString();
   }

   /**
    * Clears the high bit first, so a make code and its break give the same answer, then tests
    * against twelve fixed values.
    */
   boolean isSpecialCode(byte scanCode) {
      byte sc = (byte) ((scanCode & 0xFF) & 0x7F);
      return (sc == 0x2C || sc == 0x3A || sc == 0x3C || sc == 0x3E || sc == 0x40 || sc == 0x39 || sc == 0x41 || sc == 0x42 || sc == 0x43 || sc == 0x44 || sc == 0x45 || sc == 0x46);
   }
}
