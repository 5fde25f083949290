// Replacement of outside code (storage object model): a datafile.
package oracle.sysman.vbo.vbog;

import java.util.Vector;

import oracle.sysman.vbo.VboAttributesObject;

public class VbogDatafileAttributes extends VboAttributesObject
{
    public String name;
    public String tablespace;
    public String filepath;
    public boolean bTemp;
    public boolean bOnline;
    public boolean bReuse;
    public boolean bAutoExtend;
    public int status;
    /** Sizes are counted in their unit: 1 bytes, 2 kilobytes, 4 megabytes. */
    public long size;
    public long used;
    public int sizeUnit;
    public long increment;
    public int incrementUnit;
    /** -1 is unlimited. */
    public long maxSize;
    public int maxSizeUnit;
    public Vector dependencies;
}
