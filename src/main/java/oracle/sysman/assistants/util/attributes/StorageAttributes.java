package oracle.sysman.assistants.util.attributes;

import java.text.Collator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.bali.share.sort.Sort;
import oracle.bali.share.sort.StringComparator;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.vbo.VboAttributesObject;
import oracle.sysman.vbo.vbog.VbogControlfileAttributes;
import oracle.sysman.vbo.vbog.VbogControlfilePackage.VbogControlfileImage;
import oracle.sysman.vbo.vbog.VbogDatafileAttributes;
import oracle.sysman.vbo.vbog.VbogRedoLogGroupAttributes;
import oracle.sysman.vbo.vbog.VbogRollbackSegmentAttributes;
import oracle.sysman.vbo.vbog.VbogTablespaceAttributes;
import oracle.sysman.vbo.vbog.VbogTablespaceDatafileAttributes;

/**
 * <p>Title: StorageAttributes.java</p>
 * <p>Description: This class is a map of all Storage objects</p>
 * Structure: Hashtable indexed by class name + object name and from this we can retrieve
 * tablespaces from this adapter by setting the classname as String TABLESPACE_CLASS and datafiles as DATAFILE_CLASS etc.
 *
 */
public class StorageAttributes {
  
  public final static String CONTROL_FILE_CLASS = "oracle.sysman.assistants.dbca.backend.vbo.vbog.DBCAVbogControlfile";
  public final static String DATAFILE_CLASS = "oracle.sysman.assistants.dbca.backend.vbo.vbog.DBCAVbogDatafile";
  public final static String REDO_LOG_GROUP_CLASS = "oracle.sysman.assistants.dbca.backend.vbo.vbog.DBCAVbogRedoLogGroup";
  public final static String ROLLBACK_SEGMENTS_CLASS = "oracle.sysman.assistants.dbca.backend.vbo.vbog.DBCAVbogRollbackSegment";
  public final static String TABLESPACE_CLASS = "oracle.sysman.assistants.dbca.backend.vbo.vbog.DBCAVbogTablespace";
  /**
   * Separates class name and object name inside a key. getObjectNameIndexInKey depends on its
   * length.
   */
  private static final String KEY_SEPARATOR = "_$_";
  
  /** Initialization */
  private Hashtable m_optionTablespaceMap = new Hashtable();
  /**
   * Holds every storage object, keyed by makeKey(classname, objectName).
   */
  private Hashtable m_objectToAttribMap = new Hashtable();
  private InitParamAttributes m_initParamAttributes;
  public final static String CONTROL_FILE_NAME = "Controlfile";
  /**
   * Maps object name to class name for objects that deleteClonedObjects should remove.
   */
  private Hashtable m_clonedObjectMap = new Hashtable();

  /**
   * <p>Title: Constructor </p>
   * <p>
   * Description: 
   * DB objects - Datafiles, Tablespaces, Rollback segments and the like
   * would be added to the hashtable. Has to be explicitly removed by calling the remove method 
   * </p>
   * 
   * @param initParamAtr - provides access to InitParamAttributes. Required for setting tablespace params to this init attributes
   * section
   */
  public StorageAttributes(InitParamAttributes initParamAtr) {
    
    // initialize the init param attributes 
    m_initParamAttributes = initParamAtr;
    
    // Creation of the control file attributes
    VbogControlfileAttributes controlFileAttr = new VbogControlfileAttributes();
    controlFileAttr.name = CONTROL_FILE_NAME;
    // Registered under the fixed name CONTROL_FILE_NAME, which getControlFiles() looks up.
    setAttribute(CONTROL_FILE_CLASS, CONTROL_FILE_NAME, controlFileAttr);
    
  }
  
  /**
   * <p>
   * Description: Clears the tablespaces, datafile etc being used
   * @throws none.
   */
  public void initialize() {
    m_optionTablespaceMap.clear();
    // This also drops the control file entry made in the constructor, so getControlFiles() returns
    // "" until it is set again.
    m_objectToAttribMap.clear();
    m_clonedObjectMap.clear();
  }
  
  /**
   * <p>
   * Description: Gets any right attribute for this name
   * @param classname, objectName - the key for the corresponding attributes
   * @throws none.
   */
  public VboAttributesObject getAttribute(String classname, String objectName) {
    return (VboAttributesObject)m_objectToAttribMap.get(makeKey(classname,objectName));
  }
  
  /**
   * <p>
   * Description: Generic method to set any attributes
   * @param classname, objectName - the key for the corresponding attributes
   * @throws none.
   */
  public void setAttribute(String classname, String objectName, VboAttributesObject obj) {
    m_objectToAttribMap.put(makeKey(classname, objectName), obj);
  }
  
  /**
   * <p>
   * Description: Generic method to set any attributes. If delete is set, the object is recorded
   * as cloned so that deleteClonedObjects removes it later
   * @param classname, objectName - the key for the corresponding attributes
   * @throws none.
   */
  public void setAttribute(String classname, String objectName, VboAttributesObject attr, boolean delete) {
    setAttribute(classname, objectName, attr);
    if (delete) {      
      // Keyed by object name only, so the same name recorded under two classes keeps just the last
      // class.
      m_clonedObjectMap.put(objectName, classname);
    }
  }
  
  // adds the tablespace and, if delete is set, records it as cloned
  public void addTablespace(VbogTablespaceAttributes attr, boolean delete) {
    addTablespace(attr);
    if (delete) {
      // Recorded after adding, so the tablespace is already in the map when deleteClonedObjects
      // runs.
      m_clonedObjectMap.put(attr.name, TABLESPACE_CLASS);
    }
  }
  
  // removes all recorded cloned tablespaces and redo log groups
  public void deleteClonedObjects() {
    for (Enumeration e = m_clonedObjectMap.keys(); e.hasMoreElements(); ) {
      String name = (String)e.nextElement();
      String classname = (String)m_clonedObjectMap.get(name);
      // Only tablespaces and redo log groups are removed. Records of other classes are dropped
      // below without removing their attributes.
      if (classname.equals(TABLESPACE_CLASS)) {
        removeTablespace(name);
      } else if (classname.equals(REDO_LOG_GROUP_CLASS)) {
        removeAttribute(classname, name);
      }
    } 
    // Cleared after the loop so the enumeration is not changed while it runs.
    m_clonedObjectMap.clear();
  }
  
  
  /**
   * <p>
   * Description: Generic method to remove any attributes
   * @param classname, objectName - the key for the corresponding attributes
   * @throws none.
   */
  public void removeAttribute(String classname, String objectName) {
    m_objectToAttribMap.remove(makeKey(classname,objectName));
  }
  
  /**
   * <p>
   * Description: Gets names of any object like Tablespace, Rollback segment (as entered the hash map) 
   * according to the group name provided
   * @param classname - class corresponding to the keys needed
   * @return String[]
   * @throws none.
   */
  public String [] getNames(String classname) {
    
    Vector objectNames = new Vector();
    Enumeration e = m_objectToAttribMap.keys();
    // Keys have the form classname + "_$_" + objectName, so k skips the class name and the
    // separator. For TABLESPACE_CLASS, k is its length plus 3, and the key for SYSTEM yields
    // "SYSTEM".
    int k = getObjectNameIndexInKey(classname);
    
    while (e.hasMoreElements()) {
      String key = (String)e.nextElement();
      // A key matches if the class name appears anywhere in it, not only at the start.
      if (key.indexOf(classname) != -1) {        
        objectNames.addElement(key.substring(k));
      }
    }    
    
    String [] names = new String[objectNames.size()];
    for (int i = 0; i < names.length; i++) {
      names[i] = (String) objectNames.elementAt(i);
    }
    // Names are sorted with the default locale's Collator, so callers such as getAttributeList and
    // getATempTablespace see objects in that order, not in hashtable order.
    Sort.qSort(names,
               names.length,
               new StringComparator(Collator.getInstance()));

    return names;
  }
  
  /**
   * <p>
   * Description: Gets the complete storage information for the group name/classname provided
   * 
   * @param classname - class corresponding to the keys needed
   * @return VboAttributesObject[] - all attributes of that class, sorted by name
   * @throws none.
   */
  public VboAttributesObject[] getAttributeList(String classname) {
    
    Vector attributes = new Vector();
    String[] attribNames = getNames(classname);
    
    for (int i = 0; i < attribNames.length; i++) {
      String key = makeKey(classname, attribNames[i]);
      Object value = m_objectToAttribMap.get(key);
      // A name with no entry is skipped, so the array can be shorter than the name list.
      if (value != null) {        
        attributes.addElement(value);
      }      
    }
    
    VboAttributesObject [] attrArray = new VboAttributesObject[attributes.size()];
    for (int i = 0; i < attrArray.length; i++) {
      attrArray[i] = (VboAttributesObject) attributes.elementAt(i);
    }
    
    return attrArray;
  }
  
  /**
   * <p>
   * Description: generates a key for accessing the attributes
   * @param classname, objectName - the relevant objects
   * @throws none.
   */
  private String makeKey(String classname, String objectName) {
    // "X" and "SYSTEM" give "X_$_SYSTEM"; getNames relies on this layout to cut the name back out.
    return classname + KEY_SEPARATOR + objectName;
  }
  
  /**
   * <p>
   * Description: gets the object name index in the key for the String returned
   * @param classname, - the relevant object's class name
   * @throws none.
   */
  private int getObjectNameIndexInKey(String classname) {
    return classname.length() + KEY_SEPARATOR.length();
  }
  
  /**
   * <p>
   * Description: Formats the given control file names
   * @param controlFiles - the control file names
   * @return a String containing the control files as ("Controlfile1" , "Controlfile2" ...)
   * @throws none.
   */
  public String getControlFiles(Vector controlFiles) {
    // form the parameter ("CF1" , "CF2" , "CF3")
    StringBuffer result = new StringBuffer("(\"");
    // For ["a", "b"] the result is ("a" , "b"). The closing bracket is added only with the last
    // element.
    for (int count = 0; count < controlFiles.size();count++) {
      result.append((String)controlFiles.elementAt(count));
      if (count !=(controlFiles.size()-1)) {
        result.append("\" , \"");
      }
      else {
        result.append("\")");
      }
    }
    
    return result.toString();
  }
  
  /**
   * <p>
   * 
   * Description: Overload of the getControlFiles method for internal use
   * @param none
   * @return a String containing the control files as "(Controlfile1, Controlfile2 ...)"
   * Attribute containing the file path
   * @throws none.
   */
  public String getControlFiles() {
    
    String fileNames = "";
    
    VbogControlfileAttributes controlFileAttr = (VbogControlfileAttributes)
    getAttribute(CONTROL_FILE_CLASS, CONTROL_FILE_NAME);
    
    // With no control file entry the result is "", not "()".
    if(controlFileAttr == null)
      return fileNames;
    
    fileNames = "(";
    
    Vector images = controlFileAttr.images;
    
    for(int i = 0; i < images.size(); i++) {
      VbogControlfileImage ctlFileImg = (VbogControlfileImage)images.elementAt(i);
      
      // Images without a name are skipped. If all are skipped the result is "()".
      if(ctlFileImg.name == null || ctlFileImg.name.equals(""))
        continue;
      
      if(fileNames.equals("(")) {
        // The file path is joined directly to the name, so it must end with its own separator.
        fileNames = fileNames + "\"" + ctlFileImg.filepath + ctlFileImg.name + "\"";
      } else {
        fileNames = fileNames + ", \"" + ctlFileImg.filepath + ctlFileImg.name + "\"";
      }
    }
    
    fileNames = fileNames + ")";
    return fileNames;
  }
  
  /**
   * 
   * <p>
   * Description: Updates the datafile attributes
   * @params currattr - new attributes coming in
   * @params originalAttr - the respective old attributes being replaced 
   * @throws none.
   */
  public void updateDatafileAttr(VbogDatafileAttributes currattr, VbogDatafileAttributes originalAttr) {
    
    Trace.out("original.name=" + (originalAttr == null ? null : originalAttr.name) + " currattr.name=" + currattr.name);
    // The old entry is removed here, so a new name, path or tablespace leaves no stale copy in
    // the old tablespace's datafile list.
    if(originalAttr != null)
      if(originalAttr.name != null) {
        removeDatafile(originalAttr);
      }
    
    addDatafile(currattr);
  }
  
  /**
   * <p>
   * Description: Adds a datafile to the m_objectToAttribMap map
   * @params attr - new attributes coming in
   * @throws none.
   */
  public void addDatafile(VbogDatafileAttributes attr) {
    
    VbogTablespaceAttributes tabSpaceAttr =
      (VbogTablespaceAttributes)getAttribute(TABLESPACE_CLASS, attr.tablespace);
    
    // If the datafile's tablespace is not registered, nothing is added, not even the map entry.
    if(tabSpaceAttr != null) {
      VbogTablespaceDatafileAttributes tabSpaceDataFileAttr = new VbogTablespaceDatafileAttributes();
      
      tabSpaceDataFileAttr.name = attr.name;
      
      tabSpaceDataFileAttr.tablespace = attr.tablespace;
      tabSpaceDataFileAttr.filepath = attr.filepath;
      tabSpaceDataFileAttr.bTemp = attr.bTemp;
      tabSpaceDataFileAttr.bOnline = attr.bOnline;
      tabSpaceDataFileAttr.status = attr.status;
      tabSpaceDataFileAttr.size = attr.size;
      tabSpaceDataFileAttr.used = attr.used;
      tabSpaceDataFileAttr.sizeUnit = attr.sizeUnit;
      tabSpaceDataFileAttr.bReuse = attr.bReuse;
      tabSpaceDataFileAttr.bAutoExtend = attr.bAutoExtend;
      tabSpaceDataFileAttr.increment = attr.increment;
      tabSpaceDataFileAttr.incrementUnit = attr.incrementUnit;
      tabSpaceDataFileAttr.maxSize = attr.maxSize;
      tabSpaceDataFileAttr.maxSizeUnit = attr.maxSizeUnit;
      tabSpaceDataFileAttr.dependencies = attr.dependencies;
      
      // Drops any entry with the same path and name first, so an update replaces the file in
      // datafilesList instead of adding a second copy.
      removeDatafile(tabSpaceDataFileAttr);
      
      tabSpaceAttr.datafilesList.addElement(tabSpaceDataFileAttr);
      
      setAttribute(DATAFILE_CLASS, attr.name, tabSpaceDataFileAttr);
    }
  }
  
  /**
   * <p>
   * Description: remove the datafiles from the m_objectToAttribMap map
   * @param attr - the datafile to be removed
   * @throws none.
   */
  public void removeDatafile(VbogDatafileAttributes attr) {
    Trace.out("datafile: path=" + attr.filepath + " name=" + attr.name);
    
    VbogTablespaceAttributes tabSpaceAttr =
      (VbogTablespaceAttributes)getAttribute(TABLESPACE_CLASS, attr.tablespace);
    
    if(tabSpaceAttr != null) {
      
      int size = tabSpaceAttr.datafilesList.size();
      for(int i = 0; i < size; i++) {
        VbogTablespaceDatafileAttributes tabSpaceDataFileAttr = (VbogTablespaceDatafileAttributes)
        tabSpaceAttr.datafilesList.elementAt(i);
        
        Trace.out("datafileAtr: path=" + tabSpaceDataFileAttr.filepath + " name=" + tabSpaceDataFileAttr.name);
        Trace.out("datafile: path=" + attr.filepath + " name=" + attr.name);
        // Path and name are compared as one joined string, so "a/" + "b" matches "a" + "/b". Only
        // the first match is removed.
        if((tabSpaceDataFileAttr.filepath + tabSpaceDataFileAttr.name).equals(attr.filepath + attr.name)) {
          tabSpaceAttr.datafilesList.removeElementAt(i);
          break;
        }
      }
    }
    
    // The map entry is removed by name even when the tablespace is not found.
    removeAttribute(DATAFILE_CLASS, attr.name);
    
  }
  
  /**
   * <p>
   * Description: Updates the tablespace attributes 
   * @params currattr - new attributes coming in
   * @params originalAttr - the respective old attributes being replaced 
   * @throws none.
   */
  public void updateTablespaceAttr(VbogTablespaceAttributes currattr, VbogTablespaceAttributes originalAttr) {
    
    // if the original attr name is non-existent then no need to worry
    if(originalAttr != null)
      if(originalAttr.name != null && (!originalAttr.name.equals(""))) {
        // Removing first also drops the old datafile entries and, if this was the undo tablespace,
        // resets the undo parameters before addTablespace sets them again for currattr.
        removeTablespace(originalAttr);
        // if the original attr name is not same as the new attr name then we need to update the option -
        // tablespace map
        if( !originalAttr.name.equals(currattr.name) ) {
          // A renamed tablespace keeps its option: the option is pointed at the new name.
          StepID option = getOption(originalAttr.name);
          if(option != null) {
            m_optionTablespaceMap.put(option, currattr.name);
          }
        }
      }
    addTablespace(currattr);
  }
  
  /**
   * <p>
   * Description: Removes the tablespace with the given name
   * @params name - the tablespace to be removed
   * @throws none.
   */
  public void removeTablespace(String name) {
    // A name no longer registered (renamed or removed already) has nothing left to remove.
    VbogTablespaceAttributes attr = (VbogTablespaceAttributes)getAttribute(TABLESPACE_CLASS, name);
    if(attr != null)
      removeTablespace(attr);
    
  }
  
  /**
   * <p>
   * Description: Removes the tablespace attributes 
   * @params attr - to be removed
   * @throws none.
   */
  public void removeTablespace(VbogTablespaceAttributes attr) {
    // remove all datafiles of the tablespace
    for(int i = 0; i < attr.datafilesList.size(); i++) {
      VbogTablespaceDatafileAttributes datafileAttr = (VbogTablespaceDatafileAttributes)attr.datafilesList.elementAt(i);
      // Only the map entries are removed. The attr's own datafilesList is left unchanged.
      removeAttribute(DATAFILE_CLASS, datafileAttr.name);
    }
    // remove the tablespace itself
    removeAttribute(TABLESPACE_CLASS, attr.name);
    
    // if undo then we have to bring the undo parameters also
    if(m_initParamAttributes.getUndoTablespace().equals(attr.name)) {               //if tsName = initAttr undo
      // Undo parameters are cleared first. If no other tablespace has bUndo set, they stay
      // cleared.
      m_initParamAttributes.setUndoTablespaceParams(null);                          //undo params = null (since
      //undo TS undone.
      
      VboAttributesObject[] tabSpaceAttributes = getAttributeList(TABLESPACE_CLASS);//TS object
      // This tablespace's entry was already removed above, so it cannot be chosen again. The first
      // undo tablespace in sorted name order becomes the new one.
      for(int i = 0; i < tabSpaceAttributes.length; i++) {                          //iterate through TS
        VbogTablespaceAttributes tempTabSpaceAttr =
          (VbogTablespaceAttributes)tabSpaceAttributes[i];                          //get next TS attr
        if(tempTabSpaceAttr.bUndo) {                                                //if this attr is a undo ts
          m_initParamAttributes.setUndoTablespaceParams(tempTabSpaceAttr.name);     //make it undo and return
          return;
        }
      }
    }
  }
  
  /**
   * 
   * <p>
   * Description: Adds the tablespace attributes into a map, also if undo, the undo tablespace 
   * is inserted into the init param attribute section property.
   * @params attr - to be added
   * @throws none.
   */
  public void addTablespace(VbogTablespaceAttributes attr) {
    // first install all datafiles
    for(int i = 0; i < attr.datafilesList.size(); i++) {
      VbogTablespaceDatafileAttributes datafileAttr = (VbogTablespaceDatafileAttributes)attr.datafilesList.elementAt(i);
      // Datafiles are registered under their own names, so a datafile with the same name in
      // another tablespace replaces this entry.
      setAttribute(DATAFILE_CLASS, datafileAttr.name, datafileAttr);
    }
    // add the tablespace attribs
    setAttribute(TABLESPACE_CLASS, attr.name, attr);
    
    // set the init parameters for undo tablespace
    String undoTablespace = m_initParamAttributes.getUndoTablespace();            // get the tablespace.
    
    // The init parameters hold a single undo tablespace. An existing one is kept when another undo
    // tablespace is added, and cleared only when a tablespace of the same name comes back without
    // bUndo.
    if(!undoTablespace.equals("")) {                                              // if undo tablespace has a value.
      if(undoTablespace.equals(attr.name) && !attr.bUndo) {                       // if implied name is equals to attr tablespace and its not a undo, ie. for some other reason
        m_initParamAttributes.setUndoTablespaceParams(null);                      // its not undo
      }                                                                           // reason: since the init attr secton is a single entity which takes in only one undo value.
    } else {                                                                      // if there is no undo value assigned, we will do it now.
      if(!attr.bUndo)                                                             // if the current attr is not a undo tablespace
        return;                                                                   // return since we have no undo value, so we will set the undo value only if the current one is for undo
      // Only when no undo tablespace is set yet does an undo tablespace become the one recorded.
      m_initParamAttributes.setUndoTablespaceParams(attr.name);                   // if it is, then make it undo, by setting it into the init param attributes
    }
    
  }
  
  /**
   * <p>
   * Description: Puts the option into the map
   * @params option and name (the name of the tablespace)
   * @throws none.
   */
  public void setOptionTablespace(StepID option, String name) {
    m_optionTablespaceMap.put(option, name);
  }
  
  /**
   * <p>
   * Description: Puts the option into the map, adding the tablespace if it is not known yet
   * @params option and the tablespace attr (The tablespace)
   * @throws none.
   */
  public void setOptionTablespace(StepID option, VbogTablespaceAttributes attr) {
    // An existing tablespace of that name is kept and not replaced by attr. Only the option
    // mapping is set.
    VboAttributesObject atr = getAttribute(TABLESPACE_CLASS, attr.name);
    if(atr == null)
      addTablespace(attr);
    
    // Hashtable rejects null values, so every option maps to a non-null name, which getOption
    // relies on.
    m_optionTablespaceMap.put(option, attr.name);
  }
  
  /**
   * <p>
   * Description: Removes the given option and its tablespace
   * @param option - the relevant option
   * @throws none.
   */
  public void removeOptionTablespace(StepID option) {
    
    String name = (String)m_optionTablespaceMap.get(option);
    if(name != null) {
      // Does nothing if the option has no tablespace. Otherwise the tablespace is removed before
      // its mapping.
      removeTablespace(name);
      m_optionTablespaceMap.remove(option);
    }
  }
  
  /**
   * <p>
   * Description: Returns the corresponding tablespace name for the given option
   * @param option - the relevant option
   * @return the respective tablespace name
   * @throws none.
   */  
  public String getOptionTablespaceName(StepID option) {
    return (String)m_optionTablespaceMap.get(option);
  }
  
  /**
   * <p>
   * Description: Returns the corresponding option for the given tablespace
   * @param name - the relevant tablespace
   * @throws none.
   */
  public StepID getOption(String name) {
    Enumeration options = m_optionTablespaceMap.keys();
    for(; options.hasMoreElements(); ) {
      StepID option = (StepID)options.nextElement();
      // If several options map to the same name, the first one in hashtable order is returned.
      if(((String)m_optionTablespaceMap.get(option)).equals(name))
        return option;
    }
    return null;
  }
  
  /**
   * <p>
   * Description: Gets a temp tablespace name
   * @return String      - name of the tablespace which is Temp
   * @throws none.
   */
  public String getATempTablespace() {
    VboAttributesObject[] tabSpaceAttributes =
      getAttributeList(TABLESPACE_CLASS);
    
    for(int i = 0; i < tabSpaceAttributes.length; i++) {
      VbogTablespaceAttributes tabSpaceAttr = (VbogTablespaceAttributes)tabSpaceAttributes[i];
      // Returns the first temporary tablespace in sorted name order, or null if there is none.
      if(tabSpaceAttr.bTemp)
        return tabSpaceAttr.name;
    }
    
    return null;
  }
  
  public static void main(String [] args) {
    StorageAttributes sAttr = new StorageAttributes(new InitParamAttributes());

    sAttr.setAttribute(sAttr.CONTROL_FILE_CLASS,"control01", new VbogControlfileAttributes());
    sAttr.setAttribute(sAttr.CONTROL_FILE_CLASS,"control02", new VbogControlfileAttributes());
    sAttr.setAttribute(sAttr.TABLESPACE_CLASS, "SYSTEM", new VbogTablespaceAttributes());
    sAttr.setAttribute(sAttr.TABLESPACE_CLASS, "RBS", new VbogTablespaceAttributes());
    sAttr.setAttribute(sAttr.TABLESPACE_CLASS, "USERS", new VbogTablespaceAttributes());
    sAttr.setAttribute(sAttr.ROLLBACK_SEGMENTS_CLASS, "RB001", new VbogRollbackSegmentAttributes());
    sAttr.setAttribute(sAttr.ROLLBACK_SEGMENTS_CLASS, "RB002", new VbogRollbackSegmentAttributes());
    sAttr.setAttribute(sAttr.DATAFILE_CLASS, "system01", new VbogDatafileAttributes());
    sAttr.setAttribute(sAttr.DATAFILE_CLASS, "users01", new VbogDatafileAttributes());
    sAttr.setAttribute(sAttr.REDO_LOG_GROUP_CLASS, "REDO_01", new VbogRedoLogGroupAttributes());
    sAttr.setAttribute(sAttr.REDO_LOG_GROUP_CLASS, "REDO_02", new VbogRedoLogGroupAttributes());
    // Only the rollback segments are listed: RB001 and RB002, in sorted order.
    String [] names = sAttr.getNames(sAttr.ROLLBACK_SEGMENTS_CLASS);
    for (int i = 0; i < names.length; i++) {
      System.out.println("Tablespace Name: "+ names[i]);
      System.out.println("Tablespace Attributes : "+
                         sAttr.getAttribute(sAttr.ROLLBACK_SEGMENTS_CLASS,names[i]));
    }

  }

}
