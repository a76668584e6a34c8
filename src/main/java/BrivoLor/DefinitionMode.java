package BrivoLor;

// Settings shared by the panels
public class DefinitionMode {

   // keyboard type: 0: 32 PF keys (CANPOS), 1: 58 PF keys (ANPOS), 2: 67 PF keys
   static int keyboardType   = 2;
   // keylock header and trailer: 0 default, 1 user defined
   static int selectedType   = 0;
   // MSR reader: 0 ISO, 1 JIS-II
   static int readerType     = 0;
   // the MSR mode the legacy read switches the reader to
   static int legacyMode     = 1;

   static void setKeyboardType(int type) {
      keyboardType = type;
   }
}
