package oracle.sysman.assistants.util.attributes;

/**
 * Thrown when a {VAR} names a variable that is not defined.
 */
public class VariableNotFoundException extends Exception
{
    public VariableNotFoundException(String message)
    {
        super(message);
    }
}
