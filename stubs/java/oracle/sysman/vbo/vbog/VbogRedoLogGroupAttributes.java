// Replacement of outside code (storage object model): a redo log group.
package oracle.sysman.vbo.vbog;

import oracle.sysman.vbo.VboAttributesObject;

public class VbogRedoLogGroupAttributes extends VboAttributesObject
{
}
