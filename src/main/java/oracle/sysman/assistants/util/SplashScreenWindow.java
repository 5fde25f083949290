package oracle.sysman.assistants.util;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import oracle.ewt.EwtComponent;
import oracle.ewt.LookAndFeel;
import oracle.ewt.UIManager;
import oracle.ewt.imageCanvas.ImageCanvas;
import oracle.ewt.lwAWT.BufferedWindow;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.painter.SeparatorBorderPainter;
import oracle.ewt.statusBar.StatusBar;
import oracle.ewt.statusBar.StatusBarTextItem;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ewt.util.WindowUtils;

class SplashScreenWindow extends BufferedWindow implements Runnable
{
    private Thread             m_splashThread = null;

    private Component          m_parent = null;

    private Image              m_productImage;
    private Image              m_companyLogoImage;

    private String             m_productName;
    private String             m_initialStatus;
    private String             m_copyright;

    private LWLabel            m_labelAction;

    private StatusBar          m_statusBar;

    private StatusBarTextItem  m_statusBarItem;

    private LWLabel            m_copyrightLabel;

    private boolean            m_initialized = false;

    SplashScreenWindow(Component parent, Image productImage, Image companyLogoImage,
            String productName, String initialStatus, String copyright)
    {
        // A fresh Frame that is never shown here serves as the owner, so the parent need not be a
        // frame; run() disposes this owner along with the window.
        super(new Frame());
        m_parent = parent;
        m_productImage = productImage;
        m_companyLogoImage = companyLogoImage;
        m_productName = productName;
        m_initialStatus = initialStatus;
        m_copyright = copyright;

        // Controls are built before show and before the thread starts, because setActionText
        // writes to m_statusBarItem and run reads m_parent.
        init();

        show();
        // m_splashThread is assigned before start so run can reach it when it stops itself.
        m_splashThread = new Thread(this);
        m_splashThread.start();
    }

    void init()
    {
        initControls();

        // pack sizes the window to its panels' preferred sizes before centring, so the centring
        // uses the final size.
        pack();

        WindowUtils.centerWindow(this);

        // Enabling these masks makes AWT call processMouseEvent and processKeyEvent even with no
        // listeners registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);

        synchronized (this)
        {
            // setActionText checks this flag before it touches the status bar item.
            m_initialized = true;
            notifyAll();
        }
    }

    /**
     * Clears only the image and text fields; it neither disposes the window nor stops the thread.
     */
    void destroy()
    {
        m_productImage = null;
        m_companyLogoImage = null;
        m_productName = null;
        m_initialStatus = null;
    }

    private void initControls()
    {
        // create top-most layout
        setLayout(new BorderLayout());
        // With BorderLayout the banner takes the centre and any extra height, while the status
        // panel keeps its preferred height at the bottom.
        EwtComponent baseComponent = new EwtComponent();
        baseComponent.setLayout(new BorderLayout());
        add(baseComponent, BorderLayout.CENTER);
        baseComponent.add(createBannerPanel(), BorderLayout.CENTER);
        baseComponent.add(createStatusPanel(), BorderLayout.SOUTH);
    }

    private EwtComponent createBannerPanel()
    {
        // create panel to hold product image
        ImageCanvas bannerPanel = new ImageCanvas(m_productImage);
        bannerPanel.setLayout(new BorderLayout());
        // create label to hold product name
        MultiLineLabel productNameLabel = new MultiLineLabel(m_productName);
        productNameLabel.setTextWrapper(WordWrapper.getTextWrapper());
        productNameLabel.setAlignment(3);
        productNameLabel.setForeground(UIManager.getColor(LookAndFeel.DARK_LOOK));
        productNameLabel.setFont(new Font("SansSerif", Font.BOLD, 30));
        // we want some padding around the label
        EwtComponent labelPanel = new EwtComponent();
        labelPanel.setLayout(new BorderLayout());
        labelPanel.setBorderPainter(new FixedBorderPainter(20, 6, 6, 0));
        labelPanel.add(productNameLabel, BorderLayout.CENTER);
        // add label to static panel
        bannerPanel.add(labelPanel, BorderLayout.CENTER);
        return bannerPanel;
    }

    private EwtComponent createStatusPanel()
    {
        // create bottom most panel - has 2 components, status bar and
        // copyright label
        EwtComponent statusPanel = new EwtComponent();
        statusPanel.setBorderPainter(new SeparatorBorderPainter(new FixedBorderPainter(4, 8, 0, 8),
                1, true, 0));
        statusPanel.setLayout(new GridLayout(2, 1, 0, 0));
        // set the colors for the whole status area
        statusPanel.setBackground(UIManager.getColor(LookAndFeel.DARK_LOOK));
        statusPanel.setForeground(UIManager.getColor(LookAndFeel.LIGHT_LOOK));
        // create status bar with 1 item - a text item (to hold status text).
        m_statusBar = new StatusBar();
        m_statusBarItem = new StatusBarTextItem(m_initialStatus);
        m_statusBar.addItem(m_statusBarItem);
        m_statusBar.setFont(new Font("SansSerif", Font.PLAIN, 11));
        // create label to hold action text
        m_labelAction = new LWLabel(m_initialStatus, 3);
        m_labelAction.setForeground(Color.white);
        m_labelAction.setFont(new Font("SansSerif", Font.PLAIN, 12));
        // copyright label - right at the bottom
        m_copyrightLabel = new LWLabel(m_copyright, 3);
        m_copyrightLabel.setForeground(Color.lightGray);
        m_copyrightLabel.setFont(new Font("SansSerif", Font.PLAIN, 9));

        // add components to this panel
        statusPanel.add(m_statusBar);
        statusPanel.add(m_copyrightLabel);

        return statusPanel;
    }

    void setActionText(String text)
    {
        synchronized (this)
        {
            // Polls in 100 ms sleeps until init has set m_initialized. Interrupts are swallowed
            // and the loop keeps waiting. The lock is held for the whole wait.
            while (!m_initialized)
            {
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException e)
                {
                }
            }
        }

        // From the first status update on, the pointer over the splash shows the wait cursor.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        m_statusBarItem.setText(text);

        // set the focus to the status bar
        requestFocus();
        m_statusBar.setEnabled(true);
    }

    public void requestFocus()
    {
        // Focus goes to the status bar, not the window, so the requestFocus in setActionText lands
        // on the bar.
        m_statusBar.requestFocus();
    }

    protected void processMouseEvent(MouseEvent evt)
    {
        // The superclass dispatch runs first. Then every mouse event, not only clicks, brings the
        // window to the front, and a click inside its bounds raises it once more.
        super.processMouseEvent(evt);
        toFront();

        switch (evt.getID())
        {
        case MouseEvent.MOUSE_CLICKED:
            if (this.contains(evt.getX(), evt.getY()))
                toFront();

            break;
        // end of switch
        }
    }

    protected void processKeyEvent(KeyEvent evt)
    {
        super.processKeyEvent(evt);

        switch (evt.getID())
        {
        // Only KEY_TYPED raises the window; presses and releases just go to the superclass.
        case KeyEvent.KEY_TYPED:
            toFront();
            break;
        // end of switch
        }
    }

    public void run()
    {
        while (true)
        {
            // m_parent must not be null. The check runs every 500 ms, and once the parent shows,
            // the window and its owner frame are disposed and this thread stops itself.
            if (m_parent.isShowing())
            {
                dispose();
                getOwner().dispose();
                // The parent is asked to repaint once the splash and its owner are gone.
                m_parent.repaint();
                m_splashThread.stop();
            }

            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
                // An interrupt is only printed, and polling goes on.
                System.out.println("Interrupted Exception: " + e);
            }
        }
    }
}
