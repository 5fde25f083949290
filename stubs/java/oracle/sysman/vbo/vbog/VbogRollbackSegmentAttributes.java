// Replacement of outside code (storage object model): a rollback segment.
package oracle.sysman.vbo.vbog;

import oracle.sysman.vbo.VboAttributesObject;

public class VbogRollbackSegmentAttributes extends VboAttributesObject
{
}
