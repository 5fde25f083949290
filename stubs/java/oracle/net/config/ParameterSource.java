// Replacement of outside code (network configuration library): a source of named parameters.
package oracle.net.config;

public interface ParameterSource
{
	/** the raw value of the parameter, or null */
	public String getParameter(String name);
}
