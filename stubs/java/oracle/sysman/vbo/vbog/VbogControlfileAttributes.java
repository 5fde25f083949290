// Replacement of outside code (storage object model): a control file and its images.
package oracle.sysman.vbo.vbog;

import java.util.Vector;

import oracle.sysman.vbo.VboAttributesObject;

public class VbogControlfileAttributes extends VboAttributesObject
{
    public String name;
    /** VbogControlfilePackage.VbogControlfileImage elements. */
    public Vector images = new Vector();
}
