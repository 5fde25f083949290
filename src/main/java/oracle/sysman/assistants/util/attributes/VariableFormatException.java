package oracle.sysman.assistants.util.attributes;

/**
 * Thrown when {VAR} markers are nested or left open.
 */
public class VariableFormatException extends Exception
{
    public VariableFormatException(String message)
    {
        super(message);
    }
}
