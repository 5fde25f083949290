package oracle.sysman.assistants.util;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import oracle.ewt.EwtComponent;
import oracle.ewt.layout.GroupBoxContainer;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWCheckboxGroup;
import oracle.ewt.lwAWT.LWDataSourceList;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.LWList;
import oracle.ewt.shuttle.ListPicker;
import oracle.ewt.shuttle.Shuttle;
import oracle.ewt.tabPanel.TabPanelPage;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.tabPanel.TabPanelPageExt;

/**
 * Tabpage for displaying the Listener configuration details . <br><B> Public Methods </B>
 * <ul>
 *   <li><code>public void itemStateChanged(ItemEvent event)</code></li>
 *   <li><code>public boolean validate()</code></li>
 * </ul>
 *
 * <B> Protected Methods </B>
 * <ul>
 *   <li><code>protected void onCreatePage()</code></li>
 *   <li><code>protected void initializePage()</code></li>
 * </ul>
 */

public class NetworkFilesTabPage extends TabPanelPageExt implements ItemListener
{
  private StepContext m_context	;

  private LWCheckbox  m_allListenersChkbox;
  private LWCheckbox  m_selListenersChkbox;

  private Shuttle m_shuttle;

  private LWList m_fromListenerList ;
  private LWList m_selectedListenerList ;

  /**
   * Constructor
   */

  public NetworkFilesTabPage(StepContext context, String helpTopic)
   {
     super();

     // The tab title comes from the utility string bundle, not from the caller.
     setLabel(UtilResource.getUtilResource().getStringResource().getString ("LISTENER_TAB_TITLE"));

     m_context = context;

     setHelpTopic(helpTopic);

   }

   /**
   * Method to initialize the Listener Page .
   */
  protected void onCreatePage()
  {
    ResourceBundle stringResource = UtilResource.getUtilResource().getStringResource();
    EwtComponent panel = ((EwtComponent)getContent());
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints gcsts = new GridBagConstraints();

    panel.setLayout(gridbag);

    // Listener configuration description

    Layout.AddComponent(
      new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),stringResource.getString ("LISTENER_CONF_DESC")),
      panel,
      gridbag,
      gcsts,
      GridBagConstraints.HORIZONTAL,
      GridBagConstraints.NORTHWEST,
      -1,
      -1,
      0,
      1,
      1.0,
      0.0,
      new Insets(10, 10, 0, 10));

    // "All Listener " checkbox

    LWCheckboxGroup cbg = new LWCheckboxGroup();

    // Both checkboxes share one LWCheckboxGroup, so they act as radio buttons. "All listeners"
    // starts selected.
    m_allListenersChkbox = new LWCheckbox(stringResource.getString ("REG_ALL_LISTENERS"), cbg, true);

    m_allListenersChkbox.addItemListener(this);

    Layout.AddComponent(
      m_allListenersChkbox,
      panel,
      gridbag,
      gcsts,
      GridBagConstraints.HORIZONTAL,
      GridBagConstraints.NORTHWEST,
      -1,
      -1,
      0,
      1,
      1.0,
      0.0,
      new Insets(10,26,0,0));

	// "Selected Listener" checkbox

    m_selListenersChkbox = new LWCheckbox(stringResource.getString ("CONF_SELECTED_LISTENERS"), cbg, false);
    m_selListenersChkbox.addItemListener(this);

    // The group box content reuses the panel's GridBagLayout and constraints object.
    EwtComponent box = new EwtComponent ();
    box.setLayout(gridbag);

    Layout.AddComponent(
      new GroupBoxContainer (m_selListenersChkbox, box),
      panel,
      gridbag,
      gcsts,
      GridBagConstraints.HORIZONTAL,
      GridBagConstraints.NORTHWEST,
      -1,
      -1,
      0,
      1,
      1.0,
      1.0,
      new Insets(5, 10, 0, 10));

    // "Create Shuttle Components"

    m_fromListenerList=new LWList(8,true);
    m_selectedListenerList=new LWList(8,true);

   	m_shuttle = new Shuttle();

    ListPicker lp = new ListPicker(m_fromListenerList);
    m_shuttle.setFromPicker(lp);

    // The selected side cannot be reordered, so validate() stores names in the order they were
    // moved across.
    ListPicker sp = new ListPicker (m_selectedListenerList)
    {
      public boolean isReorderable()
      {
        return false;
      }
    };

    m_shuttle.setToPicker(sp);

    LWLabel fromLabel = new LWLabel(stringResource.getString ("AVAIL_LISTENERS"));
    fromLabel.setLabelFor(m_fromListenerList);

    m_shuttle.setFromHeader(fromLabel);

    LWLabel toLabel = new LWLabel(stringResource.getString ("SELECTED_LISTENERS"));
    toLabel.setLabelFor(m_selectedListenerList);

    m_shuttle.setToHeader(toLabel);

    //Finally add the shuttle to the group box

    Layout.AddComponent(
      m_shuttle,
      box,
      gridbag,
      gcsts,
      GridBagConstraints.HORIZONTAL,
      GridBagConstraints.NORTHWEST,
      -1,
      -1,
      0,
      1,
      1.0,
      1.0,
      new Insets(0, 0, 0, 0));

    // The shuttle starts in step with the radio group. "Selected" starts unchecked, so the shuttle
    // starts disabled.
    setShuttleEnabled(m_selListenersChkbox.getState());
  }

  /**
   * Method to initialize the Page with listener names retrieved
   * from Stepcontext
   */
  protected void initializePage()
  {
    // Clearing first keeps names from piling up when the page is initialized more than once.
    m_fromListenerList.removeAll();

    int i = 0 ;

    // The context must return a non-null array. An empty array leaves the available list empty.
    String list[] = m_context.getListenersToUpdate();

    for (i = 0; i < list.length; i++ )
      m_fromListenerList.add(list[i]);
  }

  /**
   * Method to store the list of selected Listeners in the StepContext
   *
   * @return true
   */
  public boolean validate()
  {
    // Picks the source list from the radio state. "All" stores every available listener and then
    // the ones moved to the selected side; otherwise only the moved ones are stored.
    LWDataSourceList list ;

    // Set values for Listener's Dialog
    if(m_allListenersChkbox.getState())
      list=m_fromListenerList;
    else
      list = m_selectedListenerList;

    int itemCount =list.getItemCount();
    int movedCount = (list == m_fromListenerList) ? m_selectedListenerList.getItemCount() : 0;

    // If "selected" is chosen and nothing was moved, an empty array is stored.
    String [] listenerNames = new String [itemCount + movedCount];

    for(int count=0 ; count < itemCount ; count++)
    {
      listenerNames[count]= list.getItem(count);
    }
    for(int count=0 ; count < movedCount ; count++)
      listenerNames[itemCount + count]= m_selectedListenerList.getItem(count);
    m_context.setListenersToUpdate(listenerNames);
    // Always true, so this page never blocks leaving the tab.
    return true;
  }
    /**
   * ItemListener for the checkbox events.
   *
   * @param event the item event.
   *
   * @see java.awt.event.ItemListener
   */
  public void itemStateChanged(ItemEvent event)
  {
    // Only the event source is checked, not the event's selected or deselected state.
    if (event.getSource() == m_allListenersChkbox)
      setShuttleEnabled(false);
    else if (event.getSource() == m_selListenersChkbox)
        setShuttleEnabled(true);
  }

   /**
   * This is an auxiliary method to enable and disable the
   * Shuttle components .
   */

  private void setShuttleEnabled(boolean bEnabled)
  {

    m_shuttle.setEnabled(bEnabled);

  }

  /**
   * Adds nothing to the superclass behaviour.
   */
  protected void onSetActive()
  {
    super.onSetActive();
  }

}
