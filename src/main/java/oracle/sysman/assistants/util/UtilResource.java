/*
 * Loads all three bundles once, for the default locale, on the first getUtilResource call, and
 * hands the same bundles to every later caller.
 */
package oracle.sysman.assistants.util;

import java.util.ResourceBundle;

/**
 * The library's resource bundles: UI strings, messages (the MessageList bundle) and the message
 * box button labels.
 */
public class UtilResource
{
  private static UtilResource m_utilResource = null;

  private ResourceBundle m_stringResource;
  private ResourceBundle m_messageResource;
  private ResourceBundle m_messageBoxResource;

  private UtilResource()
  {
    m_stringResource = ResourceBundle.getBundle("oracle.sysman.assistants.util.StringList");
    m_messageResource = ResourceBundle.getBundle("oracle.sysman.assistants.util.MessageList");
    m_messageBoxResource =
      ResourceBundle.getBundle("oracle.sysman.assistants.util.MessageBoxList");
  }

  /**
   * Synchronized so that concurrent first calls build only one instance; if a bundle is missing,
   * getBundle throws, the field stays null, and the next call tries again.
   */
  public static synchronized UtilResource getUtilResource()
  {
    if (m_utilResource == null)
      m_utilResource = new UtilResource();
    return m_utilResource;
  }

  public ResourceBundle getStringResource()
  {
    return m_stringResource;
  }

  public ResourceBundle getMessageResource()
  {
    return m_messageResource;
  }

  public ResourceBundle getLocalizedMessageBoxResource()
  {
    return m_messageBoxResource;
  }
}
