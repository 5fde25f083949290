package oracle.sysman.assistants.util.initParam;

/*
 *  Abstraction if the parameter used in this editor. This allows for flexible
 *  design in the associated classes, especially for those that store expanded
 *  (or IFILE) parameters.
 *  Usage: Singleton pattern
 */
class ParameterFactory implements ParameterFactoryIF
{
	/**
	 * Joins instance and parameter names, e.g. "inst1" and "processes" give "inst1.processes".
	 */
	public final static String DELIMITER = String.valueOf('.');

	protected static ParameterFactory m_oParamFactory = null;

	private ParameterFactory()
	{
		// empty factory
	}

	/**
	 * Creates the single shared instance on first use; it holds no state.
	 */
	public static ParameterFactory getParameterFactory()
	{
		if (m_oParamFactory == null)
		{
			m_oParamFactory = new ParameterFactory();
		}
		return m_oParamFactory;
	}

	/*
 	 *  Return a parameter built from the arguments.
 	 */
	public Parameter createParameter(String name, String value)
	{
		if (name.equalsIgnoreCase(ParameterEntry.COMMENT))
		{
			return ParameterEntry.makeCommentEntry(value);
		}
		else if (name.equalsIgnoreCase(IFileParameterEntry.NAME))
		{
			return new IFileParameterEntry(value);
		}
		else {

			return new ParameterEntry(name, value);
		}
	}

	/*
 	 *  Return a parameter built from the arguments.
 	 */
	public Parameter createParameter(String inst, String param, String value)
	{
		if (inst == null)
		{
			return createParameter(param, value);
		}

		// A qualified name never becomes an IFILE entry.
		String name = inst + DELIMITER + param;

		if (inst.equalsIgnoreCase(ParameterEntry.COMMENT) && param.equalsIgnoreCase(ParameterEntry.COMMENT))
		{
			return ParameterEntry.makeCommentEntry(value);
		}
		else {

			return new ParameterEntry(name, value);
		}
	}

	/*
 	 *  Return a comment parameter built from the arguments.
 	 */
	public Parameter createCommentedParameter(String value)
	{
		return ParameterEntry.makeCommentEntry(value);
	}
}
