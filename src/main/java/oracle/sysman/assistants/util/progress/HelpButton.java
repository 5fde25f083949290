package oracle.sysman.assistants.util.progress;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.ewt.button.PushButton;

/**
 * A push button that shows the help topic of the dialog, or of the nearest parent, it is in.
 */
public class HelpButton extends PushButton implements ActionListener
{
    public HelpButton(String label) {
        super(label);
        addActionListener(this);
    }

    public void actionPerformed(ActionEvent event) {
        showHelp();
    }
}
