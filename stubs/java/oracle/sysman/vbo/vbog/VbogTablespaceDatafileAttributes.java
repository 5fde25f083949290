// Replacement of outside code (storage object model): a datafile as listed in its tablespace.
package oracle.sysman.vbo.vbog;

public class VbogTablespaceDatafileAttributes extends VbogDatafileAttributes
{
}
