/*
 * Panel filled by a status bar that holds one text item, shown in red at first. Each setter
 * changes the item's text or the bar's colour or font, then calls paintImmediate so the bar is
 * redrawn at once.
 */
package oracle.sysman.assistants.util.progress;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.painter.NullPainter;
import oracle.ewt.statusBar.StatusBar;
import oracle.ewt.statusBar.StatusBarTextItem;

public class StatusPanel extends EwtContainer {
    public StatusPanel(String infoString) {
        // The same string serves as both the info form and the text-only form.
        this(infoString, infoString);
    }

    public StatusPanel(String infoString, String textOnlyString) {
        super();
        // Twelve spaces are appended to both strings passed here; text set later through setText
        // gets no padding.
        String blanks = "            ";

        m_infoItem =
         new StatusBarTextItem((infoString + blanks), (textOnlyString + 
                                                         blanks), true);
        m_statusBar.addItem(m_infoItem);
        m_statusBar.setForeground(Color.red);
        m_statusBar.setBorderPainter(NullPainter.getPainter());

        setLayout(new BorderLayout());
        add(m_statusBar, BorderLayout.CENTER);
    }

    public void setText(String text) {
        m_infoItem.setText(text);
        m_statusBar.paintImmediate();
    }
    
    public void setTextColor(Color txtColor) {
        m_statusBar.setForeground(txtColor);
        m_statusBar.paintImmediate();
    }
    
    public void setTextFont(Font font) {
        m_statusBar.setFont(font);
        m_statusBar.paintImmediate();
    }

    private StatusBar            m_statusBar = new StatusBar(1);
    private StatusBarTextItem    m_infoItem;
}
