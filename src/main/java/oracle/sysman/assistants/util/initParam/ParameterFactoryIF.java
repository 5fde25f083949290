package oracle.sysman.assistants.util.initParam;

/*
 *  Builds the entries of an init file.
 */
interface ParameterFactoryIF
{
	/*
	 *  A comment, IFILE or plain entry, chosen by name.
	 */
	Parameter createParameter(String name, String value);

	/*
	 *  An instance-qualified entry; a null instance gives a plain one.
	 */
	Parameter createParameter(String inst, String param, String value);

	Parameter createCommentedParameter(String value);
}
