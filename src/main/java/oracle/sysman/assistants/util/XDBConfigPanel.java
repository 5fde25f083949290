/*
 * Builds the XDB settings form and copies its values to and from the wizard's CommonAttributes.
 * createUI lays out an enable/disable radio pair, a defaults/custom radio pair, FTP and HTTP port
 * fields inside a group box, and OK, Cancel and Help buttons; initializePage then loads the
 * current attribute values. itemStateChanged enables the port fields only while the custom choice
 * is selected. On OK, validatePorts writes the choices back and range-checks custom ports, and the
 * parent container is hidden only when it passes; Cancel hides it without writing anything.
 */
package oracle.sysman.assistants.util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.ewt.layout.GroupBoxContainer;
import oracle.ewt.lwAWT.LWButton;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWCheckboxGroup;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.NumberTextField;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.step.StepContext;

/**
 * Panel for enabling or disabling XDB and configuring its FTP and HTTP ports.
 */
public class XDBConfigPanel extends LWComponent implements ActionListener, ItemListener
{

  // UI components
  private NumberTextField m_ftpPort;
  /**
   * Each port field accepts at most five characters and is editable only while m_chkModify is
   * selected; its text is what gets stored as the FTP or HTTP port.
   */
  private NumberTextField m_httpPort;

  /**
   * Defaults/custom radio pair: m_chkModify means the typed ports are used, and m_chkDefaults
   * means they are not.
   */
  private LWCheckboxGroup m_chkGroup;
  private LWCheckbox m_chkDefaults;
  private LWCheckbox m_chkModify;

  protected LWButton m_okButton;
  protected LWButton m_cancelButton;
  protected LWButton m_helpButton;

  /**
   * Enable/disable radio pair in m_protocolGroup; enable starts selected.
   */
  private LWCheckbox m_chkDisable;
  private LWCheckbox m_chkEnable;

  /**
   * Source of the CommonAttributes read in initializePage and written in validatePorts, and of the
   * message handler used for port errors.
   */
  private StepContext m_context;
  private LWCheckboxGroup m_protocolGroup;

  /**
   * Class constructor.
   * @param context the step context of the wizard
   */
  public XDBConfigPanel(StepContext context)
  {
    m_context = context;
    createUI();
  }

  /**
   * ui intitialization
   */
  protected void createUI()
  {
    ResourceBundle resource = UtilResource.getUtilResource().getStringResource();
    setLayout(new BorderLayout());
    GridBagLayout xdbGridBag;
    GridBagConstraints xdbConstraint;
    xdbGridBag = new GridBagLayout();
    xdbConstraint = new GridBagConstraints();
    // The BorderLayout set above is replaced at once by this GridBagLayout, which every row below
    // is added through.
    setLayout(xdbGridBag);

    // Description Panel
    MultiLineLabel descriptionLabel;
    descriptionLabel = new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(), resource.getString("XDB_DESCRIPTION"));
    descriptionLabel.setPreferredAspectRatio(9.0f);
    Layout.AddComponent(descriptionLabel, this, xdbGridBag, xdbConstraint, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, -1, -1,
                        GridBagConstraints.REMAINDER, 1, 1.0, 0.0, new Insets(5, 10, 0, 10));

    m_protocolGroup = new LWCheckboxGroup();
    // Both protocol choices share m_protocolGroup so they act as one radio group; each is followed
    // by an indented note label.
    m_chkEnable = new LWCheckbox(resource.getString("XDB_ENABLE"), m_protocolGroup, true);
    m_chkEnable.addItemListener(this);
    Layout.AddComponent(m_chkEnable, this, xdbGridBag, xdbConstraint, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, -1, -1,
                        GridBagConstraints.REMAINDER, 1, 0.0, 0.0, new Insets(10, 10, 0, 0));

    Layout.AddComponent(new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(), resource.getString("XDB_ENABLE_NOTE")), this, xdbGridBag, xdbConstraint,
    		GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, -1, -1, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, new Insets(0, 20, 0, 0));
    
    m_chkDisable = new LWCheckbox(resource.getString("XDB_DISABLE"), m_protocolGroup, false);
    m_chkDisable.addItemListener(this);
    Layout.AddComponent(m_chkDisable, this, xdbGridBag, xdbConstraint, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, -1, -1,
                        GridBagConstraints.REMAINDER, 1, 0.0, 0.0, new Insets(10, 10, 0, 0));
    
    Layout.AddComponent(new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(), resource.getString("XDB_DISABLE_NOTE")), this, xdbGridBag, xdbConstraint,
    		GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, -1, -1, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, new Insets(0, 20, 0, 0));

    Layout.AddComponent(new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(), resource.getString("XDB_CONFIG_PORT")), this, xdbGridBag, xdbConstraint,
                        GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, -1, -1, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, new Insets(10, 10, 0, 0));

    // Group Checkbox
    m_chkGroup = new LWCheckboxGroup();
    m_chkDefaults = new LWCheckbox(resource.getString("XDB_DEFAULT"), m_chkGroup, true);
    m_chkDefaults.addItemListener(this);
    Layout.AddComponent(m_chkDefaults, this, xdbGridBag, xdbConstraint, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, -1, -1,
                        GridBagConstraints.REMAINDER, 1, 0.0, 0.0, new Insets(0, 26, 0, 0));
  
    Layout.AddComponent(new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(), resource.getString("XDB_DEFAULT_NOTE")), this, xdbGridBag, xdbConstraint,
            		GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, -1, -1, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, new Insets(0, 52, 0, 0));
    	// Group Checkbox 2
    m_chkModify = new LWCheckbox(resource.getString("XDB_CUSTOM"), m_chkGroup, false);
    m_chkModify.addItemListener(this);

    LWComponent portPanel = new LWComponent();
    portPanel.setLayout(xdbGridBag);

    Layout.AddComponent(new GroupBoxContainer(m_chkModify, portPanel), this, xdbGridBag, xdbConstraint, GridBagConstraints.HORIZONTAL,
                        GridBagConstraints.NORTHWEST, -1, -1, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, new Insets(0, 10, 0, 10));

    LWLabel xdbPropertiesLabel;
    xdbPropertiesLabel = new LWLabel(resource.getString("XDB_FTP_PORT"));
    Layout.AddComponent(xdbPropertiesLabel, portPanel, xdbGridBag, xdbConstraint, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST,
                        -1, -1, 1, 1, 0.0, 0.0, new Insets(10, 40, 0, 0));

    // Starts disabled to match m_chkDefaults being selected; initializePage enables it when the
    // attributes already hold a custom setup.
    m_ftpPort = new NumberTextField();
    m_ftpPort.setMaximumChars(5);
    m_ftpPort.setEnabled(false);
    xdbPropertiesLabel.setLabelFor(m_ftpPort);
    Layout.AddComponent(m_ftpPort, portPanel, xdbGridBag, xdbConstraint, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, -1,
                        -1, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, new Insets(10, 10, 0, 10));

    xdbPropertiesLabel = new LWLabel(resource.getString("XDB_HTTP_PORT"));
    Layout.AddComponent(xdbPropertiesLabel, portPanel, xdbGridBag, xdbConstraint, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST,
                        -1, -1, 1, 1, 0.0, 0.0, new Insets(10, 40, 0, 0));

    m_httpPort = new NumberTextField();
    m_httpPort.setMaximumChars(5);
    m_httpPort.setEnabled(false);
    xdbPropertiesLabel.setLabelFor(m_httpPort);
    Layout.AddComponent(m_httpPort, portPanel, xdbGridBag, xdbConstraint, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, -1,
                        -1, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, new Insets(10, 10, 0, 10));

    LWComponent xdbButtonPanel = new LWComponent();
    xdbButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

    m_okButton = new LWButton(resource.getString("OK_BUTTON"));
    m_okButton.setLeftmost(true);
    m_okButton.addActionListener(this);
    xdbButtonPanel.add(m_okButton);

    m_cancelButton = new LWButton(resource.getString("CANCEL_BUTTON"));
    m_cancelButton.setRightmost(true);
    m_cancelButton.addActionListener(this);
    xdbButtonPanel.add(m_cancelButton);

    m_helpButton = new LWButton(resource.getString("HELP_BUTTON"));
    m_helpButton.addActionListener(this);
    m_helpButton.setLeftmost(true);
    m_helpButton.setRightmost(true);
    xdbButtonPanel.add(m_helpButton);
    Layout.AddComponent(xdbButtonPanel, this, xdbGridBag, xdbConstraint, GridBagConstraints.HORIZONTAL, GridBagConstraints.SOUTH, -1, -1,
                        GridBagConstraints.REMAINDER, 1, 0.0, 0.0, new Insets(10, 10, 0, 10));

    // Called last, so every field and group it touches already exists.
    initializePage();
  }

  /**
   * initialize UI.
   */
  protected void initializePage()
  {
    CommonAttributes commonAttributes = m_context.getCommonAttributes();
    // A saved custom setup selects m_chkModify and enables and fills both fields from the
    // attributes; otherwise the fields are neither enabled nor filled here.
    if (commonAttributes.isXDBConfigSelected())
    {
      m_chkGroup.setSelectedCheckbox(m_chkModify);
      m_ftpPort.setEnabled(true);
      m_ftpPort.setText(commonAttributes.getXDBFtpPort());
      m_httpPort.setEnabled(true);
      m_httpPort.setText(commonAttributes.getXDBHttpPort());
    }
    else
    {
      m_chkGroup.setSelectedCheckbox(m_chkDefaults);
    }
    // createUI has already selected enable, so only the disabled state needs setting.
    if (!commonAttributes.isXDBEnabled())
    {
      m_protocolGroup.setSelectedCheckbox(m_chkDisable);
    }
  }

  /**
   * Validates the XDB Properties entered by the user.
   * @return boolean <code>true</code> if the validation passes 
   * <code>false</code> otherwise
   *
   */
  public boolean validatePorts()
  {
    boolean isValid;
    CommonAttributes commonAttributes = m_context.getCommonAttributes();
    ResourceBundle                 resource = UtilResource.getUtilResource()
        .getStringResource();
    String ftpPortLabel = resource.getString("XDB_FTP_PORT");
    String httpPortLabel = resource.getString("XDB_HTTP_PORT");

    // The enable/disable choice is written to the attributes here.
    if (m_protocolGroup.getSelectedCheckbox() == m_chkDisable)
    {
      commonAttributes.setXDBEnabled(false);
    }
    else
      commonAttributes.setXDBEnabled(true);

    if (m_chkGroup.getSelectedCheckbox() == m_chkModify)
    {
      // && stops at the first bad port, so the user sees one message at a time. Neither the custom
      // flag nor a port is stored unless both pass.
      isValid = validatePort(ftpPortLabel, m_ftpPort.getText()) && validatePort(httpPortLabel, m_httpPort.getText());
      // On failure the enabled flag has already been written above, but the custom flag and the
      // stored ports keep their previous values.
      if (isValid)
      {
        commonAttributes.setXDBConfigSelected(true);
        commonAttributes.setXDBFtpPort(m_ftpPort.getText());
        commonAttributes.setXDBHttpPort(m_httpPort.getText());
      }
    }
    else
    {
      // With default ports the custom flag is cleared and the result is true; the stored port
      // strings are not touched, so they keep whatever an earlier custom setup wrote.
      commonAttributes.setXDBConfigSelected(false);
      isValid = true;
    }
    return isValid;
  }

  /**
   * Validates whether the passed in port is valid or not.
   * @param fieldName - name of the port field
   * @param port - desired port
   * @return boolean <code>true</code> if the validation passes 
   * <code>false</code> otherwise
   */
  private boolean validatePort(String fieldName, String port)
  {
    boolean range = false;
    int portNumber = 0;
    // The field label may end in a colon, which is dropped before formatting, so "FTP Port:"
    // becomes "FTP Port".
    if (fieldName.endsWith(":"))
      fieldName = fieldName.substring(0, fieldName.length() - 1);
    // OUT_OF_RANGE receives the field name and the bounds 1 and 65535 as its three message
    // arguments.
    Object[] arguments =
    { fieldName, new Integer(1), new Integer(65535) };
    ResourceBundle messages =
        UtilResource.getUtilResource().getMessageResource();

    // Null or empty text counts as out of range. "8080" passes, while "0" and "70000" fail and
    // show the message.
    if (port != null && port.length() > 0)
    {
      portNumber = Integer.parseInt(port);
      if (portNumber >= 1 && portNumber <= 65535)
      {
        range = true;
      }
    }
    if (!range)
    {
      // The error is reported here, so validatePorts and its callers see only the boolean result.
      m_context.getMessageHandler().showMessage(
          MessageFormat.format(messages.getString("OUT_OF_RANGE"),arguments));
    }
    return range;
  }

  /**
   * Handles the state change event for the different radio buttons belonging to
   * this panel.
   *
   * @param e the event forwarded to this panel
   * @see ItemListener
   */
  public void itemStateChanged(ItemEvent e)
  {
    // Only the defaults/custom pair changes the fields. Events from the enable/disable pair fall
    // through, so disabling XDB leaves the port fields as they were.
    if (e.getSource() == m_chkDefaults)
    {
      m_ftpPort.setEnabled(false);
      m_httpPort.setEnabled(false);
    }
    else if (e.getSource() == m_chkModify)
    {
      m_ftpPort.setEnabled(true);
      m_httpPort.setEnabled(true);
    }
  }

  /**
   * Method is invoked as a result of user's action on input elements 
   * contained in this panel.
   *
   * @param e the event generated by user's action
   * @see ActionListener
   */
  public void actionPerformed(ActionEvent e)
  {
    // Cancel hides the parent container without calling validatePorts, so nothing is written to
    // the attributes.
    if (e.getSource() == m_cancelButton)
    {
      this.getParent().setVisible(false);
    }
    else if (e.getSource() == m_okButton)
    {
      // On a bad port the error message has already been shown and the container stays open for
      // correction, though the enable/disable choice has still been written.
      if (validatePorts())
      {
        this.getParent().setVisible(false);
      }
    }
    else if (e.getSource() == m_helpButton)
    {
      this.showHelp();
    }
  }
}
