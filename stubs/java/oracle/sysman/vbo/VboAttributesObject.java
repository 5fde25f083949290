// Replacement of outside code (storage object model): the base of the storage attribute objects.
package oracle.sysman.vbo;

public class VboAttributesObject
{
}
