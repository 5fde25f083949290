// Replacement of outside code (network configuration library): the profile, sqlnet.ora.
package oracle.net.config;

import oracle.net.nl.NLParamParser;
import oracle.net.nl.NVPair;

public class Profile implements ParameterSource
{
	private NLParamParser m_file;

	public Profile(Config config, boolean b, String s) throws ProfileException
	{
		try
		{
			m_file = config.read(config.getFilename(2));
		}
		catch (Exception e)
		{
			throw new ProfileException(e.getMessage());
		}
	}

	/** The raw value of the parameter (name in any case), or null. */
	public String getParameter(String name)
	{
		NVPair p = m_file.getNLPListElement(name);
		return (p == null) ? null : p.valueToString();
	}
}
