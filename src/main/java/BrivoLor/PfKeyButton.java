/*
 * Shows one programmable key as an image button, stores the key codes assigned to it, and opens
 * the sequence editor when it is clicked. Codes live in a zero-terminated 32-byte array where bit
 * 0x80 marks a release; appendKey adds press/release pairs, setSequence copies in a whole array,
 * and buildSequenceText turns the array into names through config.keyNames. The position code and
 * the nextOn indices tie a button to a partner in config.pfKeys when keys are merged into
 * double-width or double-height keys, and updateIcon and openEditor pick the image and bounds from
 * them. Selection state is shared through the PrankConfigMain fields selectedKey, pendingKey and
 * sequenceTarget; a left press offers to save unsaved editor changes before openEditor switches
 * the selection.
 */
package BrivoLor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * Registered as its own MouseListener in the constructor; only press and click do any work.
 */
public class PfKeyButton extends JButton
    implements MouseListener,KeySequenceTarget {
    private JTextComponent editor=null;

    private Vector entries=new Vector();
   //the maximum number of keys in the button 	
    private int maxKeys=32;
    //the key codes in the button
    private byte[] keyCodes=new byte[maxKeys];
    //the index of the button 	
    private int index=0;
    //key count in the button
    private int keyCount=0;
    private String name="";
    private String imagePrefix=null;

    private JComponent owner=null;

    private boolean modified=false;
   
    //main panel
    private PrankConfigMain config=null;
    private int keyWidth=24;
    private int keyHeight=24;
    private int expandedHeight=32;
    private boolean enabledFlag=true;
    private boolean selectable=true;
    private boolean highlighted=false;
    private boolean pressed=false;
    
    /**
     * Any value other than the five codes listed at getPosition makes updateIcon and openEditor
     * return before setting an icon or bounds.
     */
    private int position=0;
//check if key button is locked    
    private boolean locked=false;
/// check if key is highlighted      
    private boolean selected=false;
  private int altIndex =0;
  private int auxIndex=0;
/////////// position of the button ///////////////////////////  
  protected int posX=0;
  protected int posY=0;   
  /**
   * Indices into config.pfKeys of the partner button for each position code, -1 until applyLayout
   * sets them; for covered positions 2 and 32 the partner index plus one names the image, and
   * mousePressed uses the index matching the selected key's position to copy a saved sequence to
   * the partner.
   */
  protected int nextOn2=-1;
  protected int nextOn1=-1;
  protected int nextOn32=-1;
  protected int nextOn16=-1;
  int pageIndex=0;

  public PfKeyButton(String imagePrefix,int index, String name,
      PrankConfigMain config) {
    // Defaults to no editor and 24 by 24 pixel keys.
    this(imagePrefix,index, name, config, null, 24, 24);
  }
 
  public PfKeyButton(String imagePrefix,int index, String name,
      PrankConfigMain config, JTextComponent editor,int keyWidth, int keyHeight) {
    setVisible(true);
    
    this.imagePrefix=imagePrefix;
    this.index=index;
    this.name=name;
    this.config=config;
    this.owner=null;
    this.editor=editor;
    keyCount=0;
    //////add button to the configuration///////////////////////
    if(this.config!=null){
      // Registering here lets the config reach every button through keyButtonList; with a null
      // config this step is skipped.
      this.config.keyButtonList.add(this);
    }
    // Runs before keyWidth and keyHeight are assigned, so this first icon and its bounds use the
    // 24-pixel field defaults; with all codes zero and position 0 it loads undefined_w.gif.
    updateIcon(1);
    ////////set position and margin/////////////////
    this.position=0;
    this.setMargin(new Insets(0,0,0,0));
    //////////////////////////////    
    this.keyWidth=keyWidth;
    this.keyHeight=keyHeight; 
    Dimension updateSize=new Dimension(this.keyWidth,this.keyHeight);  
    applySize(updateSize);  
    //add mouse listener
    this.addMouseListener(this);
     //initialize the key table
    for (int i=0;i<this.keyCodes.length ;i++){
      keyCodes[i]=0;
    }
  }

  /**
   * Expects at least seven entries: x, y, nextOn32, nextOn16, nextOn2, nextOn1 and an expand flag
   * where 1 means expanded. For example {10,20,-1,-1,-1,-1,1} places a 32 by 32 button at (10,20),
   * since setExpanded sets the width to 32 and expandedHeight is 32.
   */
  protected void applyLayout(int[] layout){
    this.posX=layout[0];
    this.posY=layout[1];        
    nextOn32=layout[2];
    nextOn16=layout[3];            
    nextOn2=layout[4];
    nextOn1=layout[5];        
    if(layout[6]==1){
      setExpanded(true);
      this.setBounds(this.posX,this.posY,this.keyWidth,this.expandedHeight);
    }
    else
    {
      setExpanded(false);
      this.setBounds(this.posX,this.posY,this.keyWidth,this.keyHeight);        
    }
  }
  
  /**
   * Only the width changes, replacing any width passed to the constructor; keyHeight is left as it
   * was.
   */
  protected void setExpanded(boolean doExpand){
  
    if(doExpand ){
      this.keyWidth=32;
    }
    else{
      this.keyWidth=24;      
    }
    
  
  }

  protected void refresh(){
     updateIcon(1);
  }
  
  /**
   * The button counts as in use when any of the 32 slots is nonzero, not only those before the
   * first zero. In-use images are named from index plus one, a w or h suffix and variant 1, e.g.
   * index 4 at position 0 gives imagePrefix+"05w-1.gif"; unused buttons show the shared undefined
   * image instead.
   */
  protected void updateIcon(int zoomRate){
    boolean isButtonInUse=false;
    int indexInTheArray=index+1;

    for(int i=0;i<keyCodes.length;i++){
      if(this.keyCodes[i]!=0){
        isButtonInUse=true;
        break;
      }
    }

    //generate image file name
    String imageFileName="";
    int paddingIndex=1;
    if(isButtonInUse){
      if(position==0){
        imageFileName=indexInTheArray+"w-"+paddingIndex+".gif";
        this.setDimensions(this.keyWidth,keyHeight);     
         this.setBounds(this.posX,this.posY,this.keyWidth,keyHeight);     
          this.setVisible(true);        
      }
      else if(position==1){
        imageFileName=indexInTheArray+"w-"+paddingIndex+".gif";
        this.setDimensions(this.keyWidth*2,this.keyHeight);
        this.setBounds(this.posX,this.posY,this.keyWidth*2,keyHeight);   
         this.setVisible(true);        
          }
      else if(position==2){
        // A covered button takes the image of the button covering it and hides itself, so only the
        // covering button is drawn.
        if(nextOn2>=0) indexInTheArray=nextOn2+1;
        imageFileName=indexInTheArray+"w-"+paddingIndex+".gif";       
         this.setVisible(false);           
      }
      else if(position==16){
        imageFileName=indexInTheArray+"h-"+paddingIndex+".gif";
        this.setDimensions(this.keyWidth,keyHeight*2);
        this.setBounds(this.posX,this.posY,this.keyWidth,keyHeight*2);     
         this.setVisible(true);        
          }
      else if(position==32){
        if(nextOn32>=0) indexInTheArray=nextOn32+1;           
        imageFileName=indexInTheArray+"h-"+paddingIndex+".gif";
         this.setVisible(false);           
      }
      else
        return;
      
        // make leading 0 if the index is a single digit
        if (indexInTheArray<10){
          imageFileName=imagePrefix+"0"+imageFileName;
        }
        else{
          imageFileName=imagePrefix+imageFileName;
        }

    }
    else {      
      
    //image path of the undefined button
    String undefinedButtonPath="/BrivoLor/KeyImage/common/";

    if(position==0){//single size
        this.setVisible(true); 
        imageFileName=undefinedButtonPath+"undefined_w.gif";
        this.setDimensions(this.keyWidth,keyHeight);
        this.setBounds(this.posX,this.posY,this.keyWidth,keyHeight);   
      
    }
    else if(position==1){//double width
        this.setVisible(true);            
        imageFileName=undefinedButtonPath+"undefined_w.gif";
        this.setDimensions(this.keyWidth*2,this.keyHeight);
        this.setBounds(this.posX,this.posY,this.keyWidth*2,keyHeight);   
      
    }
    else if(position==2){//covered by a double width button
        imageFileName=undefinedButtonPath+"undefined_w.gif";         
         this.setVisible(false);            
    }
    else if(position==16){//double height
        this.setVisible(true);                 
        imageFileName=undefinedButtonPath+"undefined_h.gif";
        this.setDimensions(this.keyWidth,keyHeight*2);
        this.setBounds(this.posX,this.posY,this.keyWidth,keyHeight*2);   
      
    }
    else if(position==32){//covered by a double height button
        imageFileName=undefinedButtonPath+"undefined_h.gif";               
         this.setVisible(false);               
    }
    else
        return;
   }
    ////////////////
    this.setIcon(new ImageIcon(this.getClass().getResource(imageFileName)));
  }
  
  protected void setPressed(boolean pressedValue){
    pressed=pressedValue;
  }

  public void setPosition(int sizeIn){  
    position=sizeIn;
  }
// 0: single, 1: double width, 2: covered by a double width button,
// 16: double height, 32: covered by a double height button
  public int getPosition(){
    return position;
  }
  
  /**
   * Only records the flag; super.setEnabled is not called, so Swing's own enabled state and look
   * stay as they were.
   */
  @Override
  public void setEnabled(boolean enabledValue){
    enabledFlag=enabledValue;
  }
  
  /**
   * Overrides Component.getName to return the label given to the constructor, which dialogs and
   * status messages show.
   */
  @Override
  public String getName(){
    return name;
  }

  public int getIndex(){
    return index;
  }
  public void setOwner(JComponent owner){
    this.owner=owner;
  }

  public void setDimensions(int width,int height){
    Dimension d=new Dimension(width,height);
     
    applySize(d);}
  
  /**
   * Routes to applySize, so only the preferred, maximum and minimum sizes change; the on-screen
   * size comes from the setBounds calls in applyLayout, updateIcon and openEditor.
   */
  @Override
  public void setSize(int width,int height){
    Dimension d=new Dimension(width,height);
     
    applySize(d);
 }

  public void applySize(Dimension dim){
    setPreferredSize(dim);  
    setMaximumSize(dim);  
    setMinimumSize(dim);
 }

  public void mouseReleased(MouseEvent e) {
  }

  /**
   * Acts only on the left button. When another key is selected and its stored text differs from
   * the text of config.sequenceTarget, asks whether to save; Yes (answer 0) copies the target's
   * codes into the selected key and its partner, while No or closing the dialog (answer -1)
   * reloads the target from the selected key.
   */
  public void mousePressed(MouseEvent e) {
    if (e.getButton()!= MouseEvent.BUTTON1) {
       return;
    }

    if(
        (config.selectedKey!=null )&&
        (config.selectedKey!=this)&&(!config.selectedKey.getSequenceText().equals(config.sequenceTarget.getSequenceText()))){

          Object[] options = {"Yes","No"};
          int answer=JOptionPane.showOptionDialog(null,
              config.sequenceTarget.getName()+"'s content is changed,\n"+
              "do you want to save the change?",
               "PF Key Content is Changed",
               JOptionPane.DEFAULT_OPTION,
               JOptionPane.WARNING_MESSAGE,
               null,
               options,
               options[0]);

           if (answer==0){
               config.selectedKey.setSequence(config.sequenceTarget.getSequence());
               config.modified=true;
               
               // Keeps both halves of a merged key holding the same codes and refreshes the
               // partner so its icon matches the new codes.
               if(config.selectedKey.getPosition()==1){
                 config.pfKeys[config.selectedKey.nextOn1].setSequence(
                  config.sequenceTarget.getSequence());
                 config.pfKeys[config.selectedKey.nextOn1].refresh();
               }
               else if(config.selectedKey.getPosition()==2){
                 config.pfKeys[config.selectedKey.nextOn2].setSequence(
                  config.sequenceTarget.getSequence());
                 config.pfKeys[config.selectedKey.nextOn2].refresh();
               }
               else if(config.selectedKey.getPosition()==16){
                 config.pfKeys[config.selectedKey.nextOn16].setSequence(
                  config.sequenceTarget.getSequence());
                 config.pfKeys[config.selectedKey.nextOn16].refresh();
               }    
               else if(config.selectedKey.getPosition()==32){
                 config.pfKeys[config.selectedKey.nextOn32].setSequence(
                  config.sequenceTarget.getSequence());
                 config.pfKeys[config.selectedKey.nextOn32].refresh();                 
               }
                 config.showMessage("Content of "+config.sequenceTarget.getName()+" is saved");
           }else{
               
               config.sequenceTarget.setSequence(config.selectedKey.getSequence());
           }
           
           // With no unsaved change this branch is skipped, and the click handler opens the editor
           // instead.
           openEditor();
        }

  }
  
  /**
   * Runs after a press and release on the button. If mousePressed already opened the editor,
   * selectedKey is this button and openEditor keeps the existing editor panel rather than building
   * a new one.
   */
  public void mouseClicked(MouseEvent e) {
    if (e.getButton()!= MouseEvent.BUTTON1) {
      return;
    }
  
    openEditor();
    
  }

  public void mouseEntered(MouseEvent e) {
  }
  public void mouseExited(MouseEvent e) {
  }
  
  /**
   * Does nothing unless the owner is a PrankKeyPanel. A new SequenceEditorPanel is built only when
   * no key was selected or a different one was, after the old key and pendingKey are refreshed
   * back to their normal icons. This button then becomes config.selectedKey, its text fills the
   * editor, and it and any page owner get the variant-2 selected images.
   */
  public void openEditor(){
    
    PrankKeyPanel keyPanel=null;
    //////////////check if the key definition panel is available. exit if not available
    
    if((this.owner==null)||(!(this.owner instanceof PrankKeyPanel) )) {
      return;
    }
    keyPanel=(PrankKeyPanel)owner;
    
    /////////remove zoom layer and keyboard object##########
    if((keyPanel.layerPane!=null)){
      // The zoom layer is dropped on every call so it no longer covers the panel that holds the
      // editor.
      keyPanel.remove(keyPanel.layerPane);
      keyPanel.layerPane=null;
    }
    
 ////////////////// check and make it refresh previous selected key./////////////    
    if (config.selectedKey!=null)
    {
      if(config.selectedKey!=this){
        config.selectedKey.refresh();
        if(config.pendingKey!=null){
          config.pendingKey.refresh();
        }
        ////////remove previous keyboard editor ////////////////    
        if(keyPanel.keyboard!=null)          
        if(keyPanel.isAncestorOf(keyPanel.keyboard))
              keyPanel.remove(keyPanel.keyboard);
//////make new editor /////////////////////////////            
        keyPanel.keyboard =
          new SequenceEditorPanel(config,1,null,this,keyPanel);
        keyPanel.keyboard.setBounds(0,180,670,285);
        keyPanel.add(keyPanel.keyboard);
      }

    }else{///do only when the selected key is null
        keyPanel.keyboard =
        new SequenceEditorPanel(config,1,null,this,keyPanel);
     keyPanel.keyboard.setBounds(0,180,670,285);
      keyPanel.add(keyPanel.keyboard);
    }
    
    
    
    //set selected key
    config.selectedKey=this;             
    keyPanel.keyboard.requestFocus();
    keyPanel.validate();
    PfKeyButton[] buttons=config.pfKeys;
    String selectedImageFileName="";
    String strPageOwner="";
    int arrayIndex=0;
    //index of the button that shares the area with this one
    int pageOwnerIndex=0;
            
   // -------------set keyboard editor sequence text -----
    String textSequence=this.getSequenceText();

    if(textSequence.equals(""))
    {
      keyPanel.keyboard.textArea.setText("/* Empty */");
    }
    else
      keyPanel.keyboard.textArea.setText(textSequence);
      
    //--------------------------------------------------------------

    int paddingIndex=2;    

    arrayIndex=this.index+1;
    if(!modified){
    ////display the message -- start to define the key "PFx"
      config.showMessage("Start to define "+name+"'s defining sequence");
    }
    else{
      config.showMessage("Modify "+name+"'s defining sequence");
    }

    if(position==0){//single size
        this.setVisible(true);        
        selectedImageFileName=arrayIndex+"w-"+paddingIndex+".gif";
        this.setDimensions(this.keyWidth,keyHeight);
        this.setBounds(this.posX,this.posY,this.keyWidth,keyHeight);   
    }
    else if(position==1){//double width
        this.setVisible(true);                   
        selectedImageFileName=arrayIndex+"w-"+paddingIndex+".gif";
        pageOwnerIndex=arrayIndex;
        strPageOwner=arrayIndex+"w-"+paddingIndex+".gif";
        this.setDimensions(this.keyWidth*2,this.keyHeight);
        this.setBounds(this.posX,this.posY,this.keyWidth*2,keyHeight);   
    }
    else if(position==2){//covered by a double width button
        this.setVisible(false);                   
        // A covered button takes its image number from the covering button's index.
        arrayIndex=this.nextOn2+1;    
        selectedImageFileName=arrayIndex+"w-"+paddingIndex+".gif";
    }
    else if(position==16){//double height
      this.setVisible(true);                   
        selectedImageFileName=arrayIndex+"h-"+paddingIndex+".gif";
        pageOwnerIndex=nextOn16;
        strPageOwner=arrayIndex+"h-"+paddingIndex+".gif";
        this.setDimensions(this.keyWidth,keyHeight*2);
        this.setBounds(this.posX,this.posY,this.keyWidth,keyHeight*2);   
    }
    else if(position==32){//covered by a double height button
        this.setVisible(false);                   
        arrayIndex=this.nextOn32+1;
        selectedImageFileName=arrayIndex+"w-"+paddingIndex+".gif";
    }
    else
        return;

    if (arrayIndex<10){
          selectedImageFileName=imagePrefix+"0"+selectedImageFileName;
    }
    else{          selectedImageFileName=imagePrefix+selectedImageFileName;
    }
    setIcon(new ImageIcon(this.getClass().getResource(selectedImageFileName)));
    // For merged positions the button at pageOwnerIndex in config.pfKeys is stored as pendingKey,
    // so that the next openEditor on another key refreshes it back; for position 1 that is index
    // plus one, for position 16 it is nextOn16.
    if(position!=0){
      String pageOwnerImageFileName;
      if (arrayIndex<10){
          pageOwnerImageFileName=imagePrefix+"0"+strPageOwner;
      }
      else{          
          pageOwnerImageFileName=imagePrefix+strPageOwner;
      }
      config.pendingKey=buttons[pageOwnerIndex];
      buttons[pageOwnerIndex].setIcon(new ImageIcon(this.getClass().getResource(pageOwnerImageFileName)));
    }else{
        // A single key has no partner, so nothing needs restoring later.
        config.pendingKey=null;
    }
        
      config.validate();              
      config.repaint();
  }
  
  /**
   * Zeroes every slot because updateIcon scans the whole array, so any code left after the first
   * zero would still mark the button as in use.
   */
  public void clearKeys(){
    for (int i=0;i<keyCodes.length ;i++){
      keyCodes[i]=0;
    }
    keyCount=0;
    //not modified
    modified=false;

  }
  
  public PrankConfigMain getConfig(){
    return config;
  }

  public int getMaxLength(){
    return maxKeys;
  }
  
  ////////////////////////////////////////////////////////////////////////////////////
  /// for adding the key button
  ////////////////////////////////////////////////////////////////////////////////////
  public void appendKey(String keyName,byte keyCode){
    //check special keys
    if(
      (((keyCode &0xff) & 0x80)== 1)
      &&(!isSpecialKey(keyCode))
      ){
      return;
    }

   int heldKeyCount=0;

    for (int i=0;i<keyCount;i++){
      if(((keyCodes[i]) & 0x80) == 0x00){//down
        heldKeyCount=heldKeyCount+1;
      }
      else{//up
        heldKeyCount=heldKeyCount-1;
      }
    }
    ////check if the current keysequence is full
    if(keyCount+heldKeyCount+1>maxKeys){
      config.showMessage(Color.red,this.getName()+" 16 key defining is full");

       return;
    }

    ///if key is down and not a special key
    if(((keyCode & 0xff & 0x80) == 0x00) &&
        (!isSpecialKey(keyCode))
    ){

        // A normal press needs two free slots, one for itself and one for its release.
        if(keyCount+2>maxKeys){
          config.showMessage(Color.red,this.getName()+" 16 key defining is full");
          return;
        }
        keyCodes[keyCount++]=keyCode;
        //make ups
        keyCodes[keyCount++]=
                ((byte)(((keyCode & 0xff)|0x80)));
    }else if(isSpecialKey(keyCode)){
      keyCodes[keyCount++]=keyCode;
    }


  }

  public String getSequenceText(){
    ////////////////////////
    return buildSequenceText();
  }

  public int getLength(){
    return keyCount;
  }
  
  /**
   * Returns the internal array itself, so all 32 slots are included and later changes by a caller
   * alter this button.
   */
  public byte[] getSequence(){
    return keyCodes;
  }
  
  /**
   * Copies exactly 32 bytes, so the source must hold at least that many; keyCount becomes the
   * number of codes before the first zero, while codes after that zero are still copied.
   */
  public void setSequence(byte[] bytes){
    int maxCount=0;
    System.arraycopy(bytes,0,keyCodes,0,keyCodes.length);


    for (int i=0;i<keyCodes.length;i++){
        if(keyCodes[i]!=0x00){
          maxCount=maxCount+1;
        }
        else break;
    }
    keyCount=maxCount;
  }

  /**
   * Each code up to the first zero or slot 32 becomes three spaces plus its name from
   * config.keyNames, looked up with bit 0x80 cleared. Releases get a ^ prefix when
   * config.showMakeBreak is set and are skipped otherwise; e.g. codes 0x1E, 0x9E show as the name
   * once, or as the name then ^name.
   */
  public String buildSequenceText(){
    String keyName="";
    int i=0;

    StringBuffer sequenceTextBuf=new StringBuffer();

    if (keyCodes[0]==0x00){
      sequenceTextBuf.append("/* empty */");
      return sequenceTextBuf.toString();
    }



    for (i=0;i<maxKeys;i++){
      if(keyCodes[i]==0x00){
        break;
      }
      keyName=config.keyNames[keyCodes[i]&0x7f];
      if(
          (((keyCodes[i]&0xff)& 0x80)!=0)
        &&(config.showMakeBreak)){

        sequenceTextBuf.append("   ^"+keyName);
      }
      else if(
            (((keyCodes[i]&0xff)& 0x80)==0x00))

      {
        sequenceTextBuf.append("   "+keyName);
      }
    }

    return sequenceTextBuf.toString();
  }

  /**
   * Clears bit 0x80 first, so a press and a release of the same key give the same answer; only the
   * six listed values count as special.
   */
  boolean isSpecialKey(byte keyCode){
    int targetKey=(keyCode&0xff)&0x7f;

      if(
      (targetKey==44)||
      (targetKey==58)||
      (targetKey==60)||
      (targetKey==62)||
      (targetKey==64)||
      (targetKey==57)

      ){
        return true;
      }else{
        return false;
      }
  }


  /**
   * Draws the drag rectangle only for buttons owned by a KeyboardLayer. The drag origin is taken
   * relative to this button, then each ancestor's location is subtracted up to and including
   * keyDiagramPane. Example: drag at (100,50), button at (20,10) inside keyDiagramPane at (5,5)
   * gives (75,35).
   */
  @Override
  public void paintComponent(Graphics g){
      super.paintComponent(g);

      KeyboardLayer keyboardLayer=null;
      JLayeredPane parentsPane=null;
      int offsetX=0,offsetY=0;

      if(owner instanceof PrankKeyPanel)  return;
      if(owner instanceof KeyboardLayer){
          keyboardLayer=(KeyboardLayer)owner;

        offsetX=keyboardLayer.dragX-this.getLocation().x;
        offsetY=keyboardLayer.dragY-this.getLocation().y;
        // Every ancestor up to keyDiagramPane must be a JLayeredPane or the casts throw
        // ClassCastException; if keyDiagramPane is never reached, the walk ends on a null parent
        // and throws NullPointerException.
        parentsPane=(JLayeredPane)this.getParent();


        while(parentsPane!=keyboardLayer.keyDiagramPane){
          offsetX=offsetX-parentsPane.getLocation().x;
          offsetY=offsetY-parentsPane.getLocation().y;
          parentsPane=(JLayeredPane)parentsPane.getParent();
        }
        //change the local coordinates
        offsetX=offsetX-parentsPane.getLocation().x;
        offsetY=offsetY-parentsPane.getLocation().y;

        KeyboardLayer.drawRectangles(
          g,
          offsetX,
          offsetY,
          keyboardLayer.dragWidth,
          keyboardLayer.dragHeight,
          keyboardLayer.highlightWidth

        );

      }
  }
}
