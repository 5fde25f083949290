// Replacement of outside code (storage object model): one copy of a control file.
package oracle.sysman.vbo.vbog.VbogControlfilePackage;

public class VbogControlfileImage
{
    public String name;
    /** The folder, ending with its separator; the file name follows it directly. */
    public String filepath;
}
