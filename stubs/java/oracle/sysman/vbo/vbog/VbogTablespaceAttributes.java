// Replacement of outside code (storage object model): a tablespace and its datafiles.
package oracle.sysman.vbo.vbog;

import java.util.Vector;

import oracle.sysman.vbo.VboAttributesObject;

public class VbogTablespaceAttributes extends VboAttributesObject
{
    public String name;
    /** VbogTablespaceDatafileAttributes elements. */
    public Vector datafilesList = new Vector();
    public boolean bUndo;
    public boolean bTemp;
    public boolean bOnline;
    public boolean bReadOnly;
    public boolean bLocal;
    public boolean logging;
    public boolean recoverable;
    public int allocation;
    public long uniAllocSize;
    public int uniAllocSizeUnit;
    public long initSize;
    public int initSizeUnit;
    public long increment;
    public int incrementUnit;
    public int incrementPercent;
    public int minExtends;
    public int maxExtends;
    public long minExtentSize;
    public int minExtentSizeUnit;
    public long maxFreeSpace;
}
