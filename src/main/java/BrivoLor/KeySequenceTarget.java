/*
 * Contract that key buttons write through: append a labelled key byte, read the display text,
 * name, current and maximum length, and get or set the raw bytes.
 */
package BrivoLor;

public interface KeySequenceTarget {
    // ------------------------------------------------------------------------

    void appendKey(String keyText, byte keyData);
    
    String getSequenceText();
    
    String getName();
    
    int getLength();
    
    int getMaxLength();
    
    PrankConfigMain getConfig();
    
    byte[] getSequence();
    
    void setSequence(byte[] seq);
    

} // KeySequenceTarget
