package oracle.sysman.assistants.util.initParam;

/** This class is the higher level interface to IFILE parameter entries.  The same interface to decribe IFILE
 * parameter entries is used to wrap the parameters of the IFILE parameter itself.
 */
public class IFile
{
    private IFileParameterEntry m_oIFile = null;

    /** Constructs a <code>IFile</code> Object.  Constructs a <code>IFile</code> instance.
     *
     * @param entry the IFILE entry
     */
    IFile(IFileParameterEntry entry)
    {
        m_oIFile = entry;
    }

    /** Gets the Parameter Entry associated with this <code>IFILE</code> parameter .
     *
     * @return the IFILE entry
     */
    IFileParameterEntry getParameter() // package level.
    {
        return m_oIFile;
    }

    /** Comments the entry of the IFILE parameter.*/
    public synchronized void commentIt()
    {
        // Commenting happens only once; later calls leave the entry untouched.
        if (m_oIFile.isCommented())
            return;
        m_oIFile.commentIt();
    }

    /** Tests whether this parameter is commented.
     *
     * @return boolean indicating whether commented
     */
    public synchronized boolean isCommented()
    {
        return m_oIFile.isCommented();
    }

    /** Gets the <code>InitParameterFile</code> that is wrapped in this IFILE.
     *
     * @return the included init file
     */
    public InitParameterFile getInitFile()
    {
        // Returns null while the entry is commented, because the entry hides its included file
        // then.
        return m_oIFile.getInitFile();
    }

    /** Gets the Path name to the IFILE.
     * @return the path name to the init file in this IFILE
     */
    public synchronized String getInitFileName()
    {
        // If commented then don't return the name
        if (m_oIFile.isCommented())
            return null;

        // Reached only when not commented, so getInitFile() does not return null for that reason
        // here.
        return m_oIFile.getInitFile().getName();
    }
}
