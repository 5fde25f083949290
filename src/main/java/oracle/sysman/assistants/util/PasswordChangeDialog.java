/*
 * Shows a dialog in which each database account can get a new password and a lock or unlock
 * setting, then applies those edits to the database. createUI connects through
 * PasswordConfiguration, fills a PasswordChangeDataSource with every user from dba_users and that
 * user's current lock status, and lays out a description, the table and OK, Cancel and Help
 * buttons. Pressing OK starts run on a new thread, which checks each password against its
 * confirmation, applies passwords and then lock states, and hides the dialog only if nothing
 * failed. Afterwards callers can ask whether the SYSDBA user's or the SYSTEM password was changed.
 */
package oracle.sysman.assistants.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.ewt.button.PushButton;
import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.grid.BooleanInputHandler;
import oracle.ewt.grid.Grid;
import oracle.ewt.grid.NullGridSelection;
import oracle.ewt.grid.TextFieldInputHandler;
import oracle.ewt.grid.TwoImagePainter;
import oracle.ewt.header.Header;
import oracle.ewt.header.HeaderItemInputHandler;
import oracle.ewt.help.HelpProvider;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.LWButton;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwText.displayFilter.CharEchoFilter;
import oracle.ewt.painter.FixedAlignmentPainter;
import oracle.ewt.popup.PopupDialog;
import oracle.ewt.table.SpreadTable;
import oracle.ewt.table.TableEvent;
import oracle.ewt.table.TableResizeListener;
import oracle.ewt.table.TableScrollBox;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.progress.ButtonKeyListener;
import oracle.sysman.assistants.util.progress.MnemonicUtils;

/**
 * This is the dialog used to change DB user passwords and account locks.
 * 
 */

public class PasswordChangeDialog extends BufferedDialogExt
        implements ActionListener,
        ComponentListener,
        HeaderItemInputHandler,
        TableResizeListener,
        Runnable
{

  // -------------------------
  // instance data
  // -------------------------
  protected StepContext m_host;
  /**
   * Its grid's data source is the PasswordChangeDataSource built in createSpreadTable; refresh and
   * run cast it back to that type.
   */
  protected SpreadTable m_passwordChangeTable;
  protected LWButton m_okButton;
  protected LWButton m_cancelButton;
  protected LWButton m_helpButton;

  /**
   * Widths set on the four columns; the user column width is also passed to
   * Layout.resizeSpreadTable whenever the table is resized.
   */
  protected static short DB_USER_COL_WIDTH = 150;
  protected static short ACCT_LOCKED_COL_WIDTH = 90;
  protected static short PASSWORD_COL_WIDTH = 150;
  protected static short CONFIRM_PASS_COL_WIDTH = 150;

  /**
   * Set by run when the SYSDBA user's password or the SYSTEM password was changed and copied into
   * the host's CommonAttributes; neither is ever reset to false.
   */
  private boolean m_sysPswdChanged;
  private boolean m_systemPswdChanged;

  /**
   * Holds the SYSDBA connection opened in createUI; every query and ALTER USER statement the
   * dialog makes goes through it.
   */
  protected PasswordConfiguration m_passConfig;

  // -------------------------
  // constructors
  // -------------------------

  public PasswordChangeDialog(StepContext host,
          Frame owner,
          HelpProvider helpProvider,
          String helpTopic)
          throws SQLFatalErrorException, InterruptedException
  {
    super(owner, true);
    setHelpProvider(helpProvider);
    setHelpTopic(helpTopic);
    // createUI must run before the escape listener and mnemonic processing because both need the
    // buttons it creates; a database failure while loading users propagates out of the
    // constructor.
    createUI(host);
    addEscapeListener(this, m_cancelButton);
    MnemonicUtils.processMnemonic(this);
  }

  protected void addEscapeListener(BufferedDialog dialog, PushButton button)
  {
    if ((dialog != null) && (button != null))
    {
      // Escape is routed to the given button, which here is Cancel, so Escape hides the dialog.
      dialog.addKeyListener(new ButtonKeyListener(KeyEvent.VK_ESCAPE, button));
    }
  }

  // -------------------------
  // public methods
  // -------------------------

  /**
   * Creates the dialog's UI.
   * 
   * @param host step context whose users are edited
   */
  public void createUI(StepContext host)
          throws SQLFatalErrorException, InterruptedException
  {
    // set up the environment
    m_host = host;

    // The connection must exist before createSpreadTable, which reads the user list and lock
    // states through it.
    m_passConfig = new PasswordConfiguration(host);

    Container container, contentPane;

    ResourceBundle stringResource = UtilResource.getUtilResource().getStringResource();
    setTitle(stringResource.getString("PSWD_CHANGE_DLG_TITLE"));

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();

    setLayout(new BorderLayout());
    container = new LWComponent();
    container.setLayout(gridbag);

    // add description
    Component l = new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),
            stringResource.getString("PSWD_CHANGE_DLG_DESC"));
    Layout.AddComponent(l, container, gridbag, c, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.NORTHWEST, -1, -1, 0, 1, 1.0, 0.0,
            new Insets(10, 10, 0, 10));

    // create the users table
    m_passwordChangeTable = createSpreadTable();
    Layout.AddComponent(new TableScrollBox(m_passwordChangeTable,
            0,
            0), container, gridbag, c, GridBagConstraints.BOTH,
            GridBagConstraints.NORTHWEST, -1, -1, 0, 1, 1.0, 1.0,
            new Insets(10, 10, 0, 10));

    // Add the buttons into the container
    contentPane = new LWComponent();
    contentPane.setLayout(new FlowLayout(FlowLayout.CENTER));

    m_okButton = new LWButton(stringResource.getString("OK_BUTTON"));
    m_okButton.setLeftmost(true);
    m_okButton.addActionListener(this);
    contentPane.add(m_okButton);

    m_cancelButton = new LWButton(stringResource.getString("CANCEL_BUTTON"));
    m_cancelButton.setRightmost(true);
    m_cancelButton.addActionListener(this);
    contentPane.add(m_cancelButton);

    m_helpButton = new LWButton(stringResource.getString("HELP_BUTTON"));
    m_helpButton.addActionListener(this);
    m_helpButton.setLeftmost(true);
    m_helpButton.setRightmost(true);
    contentPane.add(m_helpButton);

    Layout.AddComponent(contentPane, container, gridbag, c,
            GridBagConstraints.HORIZONTAL, GridBagConstraints.SOUTH, -1, -1,
            0, 1, 0.0, 0.0, new Insets(10, 10, 0, 10));

    // Finish up
    add(container, BorderLayout.CENTER);
    setSize(600, 400);

    WindowUtils.centerWindow(this, getParent());
  }

  private SpreadTable createSpreadTable()
          throws SQLFatalErrorException, InterruptedException
  {
    String[] usersNames = m_passConfig.getAllUsers();

    PasswordChangeDataSource dataSource = new PasswordChangeDataSource(usersNames);

    // set account lock status
    for (int i = usersNames.length - 1; i > -1; --i)
    {
      // One lock query per user replaces the all-locked default from the data source constructor;
      // a user whose status is not a single row containing LOCKED ends up shown as unlocked.
      dataSource.setActLock(usersNames[i], m_passConfig.isLocked(usersNames[i]));
    }

    // The same object fills both data source slots, since it implements both the cell methods and
    // the header item methods.
    SpreadTable spreadTable = new SpreadTable(
            dataSource, dataSource, null);

    // generic set up
    Layout.setGenericSpreadTableProperties(spreadTable);

    // Column widths
    spreadTable.setColumnWidth(PasswordChangeDataSource.DB_USER, DB_USER_COL_WIDTH);
    spreadTable.setColumnWidth(PasswordChangeDataSource.ACCT_LOCKED, ACCT_LOCKED_COL_WIDTH);
    spreadTable.setColumnWidth(PasswordChangeDataSource.PASSWORD, PASSWORD_COL_WIDTH);
    spreadTable.setColumnWidth(PasswordChangeDataSource.CONFIRM_PASS, CONFIRM_PASS_COL_WIDTH);

    // set up input handlers
    Grid gridObj = spreadTable.getGrid();

    // Password
    TextFieldInputHandler passwordInputHandler =
            TextFieldInputHandler.createTextFieldInputHandler();
    // Set the echo text char to asterisk
    passwordInputHandler.getLWTextField().setDisplayStringFilter(
            new CharEchoFilter('*'));
    // The echo filter masks characters while a cell is being edited; after the edit, getData masks
    // the stored value with asterisks of equal length.
    gridObj.setColumnCellInputHandler(PasswordChangeDataSource.PASSWORD,
            passwordInputHandler);

    // Confirm Password
    TextFieldInputHandler confirmPasswordInputHandler =
            TextFieldInputHandler.createTextFieldInputHandler();
    // Set the echo text char to asterisk
    confirmPasswordInputHandler.getLWTextField().setDisplayStringFilter(
            new CharEchoFilter('*'));
    gridObj.setColumnCellInputHandler(PasswordChangeDataSource.CONFIRM_PASS,
            confirmPasswordInputHandler);

    // Account Locked
    BooleanInputHandler checkBoxIh = BooleanInputHandler.getCellInputHandler();
    gridObj.setColumnCellInputHandler(PasswordChangeDataSource.ACCT_LOCKED,
            checkBoxIh);

    // Only one of the two lock states gets an image, the tick; the null leaves the other state
    // blank.
    Image tickImage = ImageUtils.getImageResource(this.getClass(),
            "/oracle/sysman/assistants/util/images/yes.gif");
    spreadTable.getGrid().setColumnPainter(PasswordChangeDataSource.ACCT_LOCKED,
            new FixedAlignmentPainter(
            new TwoImagePainter(tickImage, null)));

    // selection
    gridObj.setGridSelection(NullGridSelection.getGridSelection());

    // listen when user changes width of the component
    spreadTable.addComponentListener(this);
    spreadTable.addResizeListener(this);
    // With the dialog as the header's item handler, header mouse events go to the empty handlers
    // below and have no effect.
    spreadTable.getColumnHeader().setItemInputHandler(this);

    return spreadTable;
  }

  public void refresh()
  {
    PasswordChangeDataSource dataSource = (PasswordChangeDataSource) m_passwordChangeTable.
            getGrid().getDataSource();
    // Invalidates starting at the PASSWORD column, index 2, with CONFIRM_PASS next at index 3, so
    // the masked cells of both password columns are redrawn.
    dataSource.invalidateColumns(PasswordChangeDataSource.PASSWORD, 2);
  }

  public void run()
  {
    // Runs on its own thread started by OK; disabling all three buttons keeps OK from starting a
    // second run and stops Cancel or Help from acting while statements execute.
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    m_cancelButton.setEnabled(false);
    m_okButton.setEnabled(false);
    m_helpButton.setEnabled(false);

    // first check that confirmed passwords are the same
    PasswordChangeDataSource dataSource = (PasswordChangeDataSource) m_passwordChangeTable.
            getGrid().getDataSource();

    String userName;
    String password;
    String confirmPass;
    Vector sameUsers = new Vector();
    Vector notSameUsers = new Vector();

    // Each row falls into one case: for example ("abc", null), (null, "x") and ("abc", "abd") go
    // to notSameUsers, ("abc", "abc") goes to sameUsers, and (null, null), ("", "") or (null, "")
    // leave the password unchanged.
    for (int i = 0; i < dataSource.getRowCount(); ++i)
    {
      userName = dataSource.getUserName(i);
      password = dataSource.getPassword(userName);
      confirmPass = dataSource.getConfirmPassword(userName);
      if ((password == null) && (confirmPass == null))
      {
        // do nothing. All empty means the password is not to be set
      }
      else if ((password != null) && (password.length() > 0) &&
              ((confirmPass == null) || (confirmPass.length() == 0)))
      {
        // nonempty password and confirm password is empty
        notSameUsers.addElement(userName);
      }
      else if ((password == null) || (password.length() == 0))
      {
        // empty password while confirm pass is nonempty
        if ((confirmPass != null) && (confirmPass.length() > 0))
        {
          notSameUsers.addElement(userName);
        }
      }
      else if (password.equals(dataSource.getConfirmPassword(userName)))
      {
        sameUsers.addElement(userName);
      }
      else
      {
        notSameUsers.addElement(userName);
      }
    }

    // Any mismatch ends the run before any statement is sent: the names are listed one per line
    // under the resource message, the controls are restored and the dialog stays open for
    // correction.
    if (notSameUsers.size() > 0)
    {
      // There are some passwords - confirm passwords unresponded.
      // Just present them.
      ResourceBundle bundle = UtilResource.getUtilResource().getMessageResource();
      StringBuffer sb = new StringBuffer(bundle.getString("CONF_PSWD_NOT_SAME_TO_PSEW") + "\n");
      for (int i = 0; i < notSameUsers.size(); ++i)
      {
        sb.append(notSameUsers.elementAt(i) + "\n");
      }
      m_host.getMessageHandler().showMessage(sb.toString());

      m_cancelButton.setEnabled(true);
      m_okButton.setEnabled(true);
      m_helpButton.setEnabled(true);
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      return;
    }

    // Start the process of changing the password
    // and locking the account. First change passwords,
    // and then locks account.
    boolean errorsOccurred = false;
    CommonAttributes attributes = m_host.getCommonAttributes();

    // Passwords are applied user by user; the first failure shows its message and stops the loop,
    // so users earlier in the list keep their new passwords while later ones are not changed.
    for (int i = 0; i < sameUsers.size(); ++i)
    {
      userName = (String) sameUsers.elementAt(i);
      try
      {
        m_passConfig.setPassword(userName, dataSource.getPassword(userName));

        // The new passwords of the SYSDBA user and SYSTEM are also written to CommonAttributes,
        // which the PasswordConfiguration constructor reads when it connects as the SYSDBA user.
        if (userName.equalsIgnoreCase(CommonAttributes.SYSDBA_USER_NAME))
        {
          attributes.setPassword(userName, dataSource.getPassword(userName));
          m_sysPswdChanged = true;
        }
        else if (userName.equalsIgnoreCase("SYSTEM"))
        {
          attributes.setPassword(userName, dataSource.getPassword(userName));
          m_systemPswdChanged = true;
        }
      }
      catch (SQLFatalErrorException e)
      {
        errorsOccurred = true;
        m_host.getMessageHandler().showMessage(e.getMessage());
        break;
      }
      catch (InterruptedException e)
      {
        m_host.getMessageHandler().showMessage(e.getMessage());
        errorsOccurred = true;
        break;
      }
    }

    // Lock states are applied only if every password change succeeded, and for every row, not just
    // edited ones, each row sending either account lock or account unlock.
    if (!errorsOccurred)
    {
      for (int i = 0; i < dataSource.getRowCount(); ++i)
      {
        userName = dataSource.getUserName(i);
        try
        {
          m_passConfig.setAccountLocked(userName, dataSource.isAcctStatusLocked(userName));
        }
        catch (SQLFatalErrorException e)
        {
          errorsOccurred = true;
          m_host.getMessageHandler().showMessage(e.getMessage());
          break;
        }
        catch (InterruptedException e)
        {
          m_host.getMessageHandler().showMessage(e.getMessage());
          errorsOccurred = true;
          break;
        }
      }
    }

    m_cancelButton.setEnabled(true);
    m_okButton.setEnabled(true);
    m_helpButton.setEnabled(true);
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    // The dialog hides only on full success; after an error it stays open with the controls
    // enabled again, so OK can be pressed again.
    if (!errorsOccurred)
    {
      setVisible(false);
    }
  }

  // ------------------------------
  // ActionListener methods
  // ------------------------------
  public void actionPerformed(ActionEvent ae)
  {
    if (ae.getSource() == m_cancelButton)
    {
      setVisible(false);
    }
    else if (ae.getSource() == m_okButton)
    {
      // The database work runs on a separate thread, and run re-enables the buttons itself when it
      // finishes.
      Thread thread = new Thread(this);
      thread.start();
    }
    else if (ae.getSource() == m_helpButton)
    {
      showHelp();
    }
  }

  // ------------------------------
  // ComponentListener methods
  // ------------------------------
  public void componentResized(ComponentEvent ce)
  {
    if (ce.getComponent() == m_passwordChangeTable)
    {
      // Each time the table's size changes, the layout helper receives the user column width
      // again.
      Layout.resizeSpreadTable(m_passwordChangeTable, DB_USER_COL_WIDTH);
    }
  }

  public void componentHidden(ComponentEvent ce)
  {
  }

  public void componentMoved(ComponentEvent ce)
  {
  }

  public void componentShown(ComponentEvent ce)
  {
  }

  public void columnResized(TableEvent ie)
  {
    // A finished column drag triggers the same resize call as a size change of the table.
    Layout.resizeSpreadTable(m_passwordChangeTable, DB_USER_COL_WIDTH);
  }

  public void columnResizing(TableEvent ie)
  {
  }

  /**
   * These header mouse handlers exist only to satisfy HeaderItemInputHandler; none of them does
   * anything.
   */
  public void mouseClicked(MouseEvent event, Header header, int modelItemIndex)
  {
  }

  public void mouseDragged(MouseEvent event, Header header, int modelItemIndex)
  {
  }

  public void mouseEntered(MouseEvent event, Header header, int modelItemIndex)
  {
  }

  public void mouseExited(MouseEvent event, Header header, int modelItemIndex)
  {
  }

  public void mouseMoved(MouseEvent event, Header header, int modelItemIndex)
  {
  }

  public void mousePressed(MouseEvent event, Header header, int modelItemIndex)
  {
  }

  public void mouseReleased(MouseEvent event, Header header, int modelItemIndex)
  {
  }

  public void rowResized(TableEvent ie)
  {
  }

  public void rowResizing(TableEvent ie)
  {
  }

  /**
   * True once run has set the SYSDBA user's password through this dialog.
   */
  public boolean isSysPasswordChanged()
  {
    return m_sysPswdChanged;
  }

  public boolean isSystemPasswordChanged()
  {
    return m_systemPswdChanged;
  }
}
