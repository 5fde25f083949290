package oracle.sysman.assistants.util;

import java.awt.Dimension;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Date;

import oracle.ewt.button.SpinButton;
import oracle.ewt.button.SpinButtonEvent;
import oracle.ewt.button.SpinButtonListener;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.lwText.NumberTextField;

/**
 * Integer field with a spin button beside it. Holding the button down makes the step grow, and
 * spinning keeps the value within m_start..m_end.
 */
public class SpinnerEditBox extends LWContainer implements SpinButtonListener, TextListener
{
    /**
     * Used both as the pixel gap between the text field and the button and as the step multiplier
     * once spinning speeds up.
     */
    private static final int RATIO = 2;

    private NumberTextField m_editBox;

    private SpinButton       m_spinButton;

    private int              m_start;
    private int              m_end;

    private int              m_current;
    private String           m_prevValueStr;

    private int              m_increment;
    private int              m_holdDownCount;
    private int              m_doubleIncCount;

    private long             m_curTime;
    private long             m_lastTime;
    private long             m_timeElapsed;

    private boolean          m_bEditable;

    public SpinnerEditBox()
    {
        this(0, Integer.MAX_VALUE, 1, true);
    }

    public SpinnerEditBox(boolean bEditable)
    {
        this(0, Integer.MAX_VALUE, 1, bEditable);
    }

    public SpinnerEditBox(int start, int end)
    {
        this(start, end, 1, true);
    }

    public SpinnerEditBox(int start, int end, int increment)
    {
        this(start, end, increment, true);
    }

    /**
     * The text field starts empty, and m_prevValueStr stays null until setCurrent or a text change
     * sets it.
     */
    public SpinnerEditBox(int start, int end, int increment, boolean bEditable)
    {
        setLayout(null);

        this.m_start = start;
        this.m_end = end;
        m_current = this.m_start;

        this.m_increment = increment;
        m_bEditable = bEditable;

        m_holdDownCount = 0;
        m_doubleIncCount = 1;
        m_curTime = m_lastTime = m_timeElapsed = 0;

        // Rather than just calculating the maximum number of chars for the NumberTextField from the
        // end value, we need to consider the case where the start value is 0 but the end value is only
        // 1 character long. Therefore, we allow for at least 2 characters when the start value is less than 1
        int nTextFieldSize = Integer.toString(this.m_end).length();
        if (nTextFieldSize < 2 && this.m_start < 1)
            nTextFieldSize = 2;
        m_editBox = new NumberTextField(nTextFieldSize);
        // We add a text listener so we can check the value being entered - we want to verify that the new
        // value is within our range and not more than the maximum possible width of the text field
        m_editBox.addTextListener(this);
        // Set the following to reject characters above our maximum width - this will sort out the situations
        // where the user enters too many characters but is still with our possible numeric range
        m_editBox.setMaximumChars(nTextFieldSize);
        m_editBox.setSigned(false);
        add(m_editBox);

        // Only the text field is disabled, so the spin button can still change the value.
        if (!m_bEditable)
        {
            m_editBox.setEnabled(false);
        }

        m_spinButton = new SpinButton();
        m_spinButton.addSpinButtonListener(this);
        add(m_spinButton);
    }

    public void doLayout()
    {
        Dimension size = getSize();
        Dimension textSize = m_editBox.getPreferredSize();

        int textY = (size.height - textSize.height) / 2;

        // When the component is shorter than the child's preferred height, the child fills the
        // full height instead of getting a negative offset.
        if (textY < 0)
        {
            textY = 0;
            textSize.height = size.height;
        }

        Dimension buttonSize = m_spinButton.getPreferredSize();

        int buttonY = (size.height - buttonSize.height) / 2;

        if (buttonY < 0)
        {
            buttonY = 0;
            buttonSize.height = size.height;
        }

        // The button is right-aligned, and the text field takes the remaining width minus RATIO
        // pixels.
        m_editBox.setBounds(0, textY, size.width - buttonSize.width - RATIO, textSize.height);
        m_spinButton.setBounds(size.width - buttonSize.width, buttonY, buttonSize.width, buttonSize.height);
    }

    public Dimension getPreferredSize()
    {
        Dimension textSize = m_editBox.getPreferredSize();
        Dimension buttonSize = m_spinButton.getPreferredSize();

        return new Dimension(textSize.width + RATIO + buttonSize.width, Math.max(textSize.height, buttonSize.height));
    }

    public Dimension getMinimumSize()
    {
        Dimension textSize = m_editBox.getMinimumSize();
        Dimension buttonSize = m_spinButton.getMinimumSize();

        return new Dimension(textSize.width + buttonSize.width, Math.max(textSize.height, buttonSize.height));
    }

    public void requestFocus()
    {
        m_editBox.requestFocus();
    }

    public void setEnabled(boolean enabled)
    {
        // Keeps a non-editable text field disabled even when the whole box is enabled.
        if (m_bEditable)
        {
            m_editBox.setEnabled(enabled);
        }
        m_spinButton.setEnabled(enabled);
    }

    public void setCurrent(int current)
    {
        m_current = current;
        // Both -1 and m_start - m_increment mean no value and show an empty field. For example,
        // with start 1 and increment 1, a value of 0 displays as blank.
        if (m_current == -1 || m_current == m_start - m_increment)
        {
            m_editBox.setText("");
        }
        else
        {
            m_editBox.setText(Integer.toString(m_current));
        }
        // Remembered so textValueChanged can restore it when a typed entry is rejected.
        m_prevValueStr = m_editBox.getText().trim();
    }

    public int getCurrent()
    {
        return m_current;
    }

    private int getUpdated()
    {
        // If the spin button was focused before any spinning occured, then
        // the text box should be empty, and will not contain the value
        // of the current 'reference' + or - its increment value.
        int updatedValue = m_start - m_increment;
        String value = m_editBox.getText().trim();
        // Empty text yields m_start - m_increment, so the first step up lands exactly on m_start.
        // Text that does not parse keeps m_current.
        if (value.length() != 0)
        {
            int intValue = 0;
            try
            {
                intValue = Integer.parseInt(value);
            }
            catch (NumberFormatException e)
            {
                // If the value was outside the legal scope then m_current should = the last legal value
                intValue = m_current;
            }

            return intValue;
        }
        else
        {
            return updatedValue;
        }
    }

    public void spinButtonSpinning(SpinButtonEvent event)
    {
        // Only events with ID 2000 act, with type 1 stepping up and type 2 stepping down. The text
        // is read first so a typed value becomes the base for the step.
        if (event.getID() == SpinButtonEvent.SPIN_BUTTON_SPINNING)
        {
            m_editBox.requestFocus();
            m_current = getUpdated();

            if (event.getType() == SpinButtonEvent.UP)
            {
                updateEditBox(true);
            }
            else if (event.getType() == SpinButtonEvent.DOWN)
            {
                updateEditBox(false);
            }

            // The next call measures its gap from this step.
            m_lastTime = m_curTime;
        }
    }

    private void updateEditBox(boolean bIncrease)
    {
        // Find the time ellapsed since the last invocation
        m_curTime = new Date().getTime();
        // timeDiff is negative (previous time minus now). A step counts as held when its gap is at
        // most 10 ms longer than the previous gap. Gaps of 100 ms then 100 ms give 0 and count,
        // while a 5000 ms pause after a 100 ms gap gives 4900 and resets.
        long timeDiff = m_lastTime - m_curTime;

        int incrementValue = m_increment;

        if (m_timeElapsed - timeDiff < 10)
        {
            m_holdDownCount++;

            // With increment 1, steps 1 to 4 move by 1. Step 5 doubles the factor to 2, so the
            // move becomes 4. Step 10 moves by 8 and step 15 by 16.
            if (m_holdDownCount > 4)
            {
                if (m_holdDownCount % 5 == 0)
                {
                    m_doubleIncCount *= 2;
                }
                incrementValue = m_increment * RATIO * m_doubleIncCount;
            }
        }
        else
        {
            m_holdDownCount = 0;
            m_doubleIncCount = 1;
            incrementValue = m_increment;
        }

        m_timeElapsed = timeDiff;

        if (bIncrease)
        {
            increment(incrementValue);
        }
        else
        {
            decrement(incrementValue);
        }

        // Rewrites the text and m_prevValueStr from the new value.
        setCurrent(m_current);
    }

    private void increment(int addValue)
    {
        // A negative sum is taken as int wraparound and sets the value to Integer.MAX_VALUE.
        if (m_current + addValue < 0)
        {
            m_current = Integer.MAX_VALUE;
            return;
        }
        else if (m_current + addValue <= m_end)
        {
            m_current += addValue;
        }
        else
        {
            m_current = m_end;
        }
    }

    private void decrement(int subValue)
    {
        // Clamps to m_start, so a large accelerated step stops at the lower bound.
        if (m_current - subValue >= m_start)
        {
            m_current -= subValue;
        }
        else
        {
            m_current = m_start;
        }
    }

    /**
     * Changes neither the text field width nor m_current.
     */
    public void SetRange(int startValue, int endValue)
    {
        m_start = startValue;
        m_end = endValue;
    }

    public void SetIncrement(int increment)
    {
        m_increment = increment;
    }

    public NumberTextField getEditBox()
    {
        return m_editBox;
    }

    /**
     * Only the upper bound is enforced while typing. A rejected entry puts back the last accepted
     * text.
     */
    public void textValueChanged(TextEvent e)
    {
        // We are specifically looking for events that have come from the
        // edit box
        if (e.getSource() == m_editBox)
        {
            String value = m_editBox.getText().trim();

            if (value.length() != 0)
            {
                int intTest = 0;
                try
                {
                    // We are checking in this instance whether the number is
                    // too big to fit in an integer
                    intTest = Integer.parseInt(value);
                }
                catch (NumberFormatException nfe)
                {
                    m_editBox.setText(m_prevValueStr);
                    return;
                }

                // If the value being entered is more than the permissible
                // range, restore the previous value
                if (intTest > m_end)
                {
                    m_editBox.setText(m_prevValueStr);
                    return;
                }

                // The check for whether the value being entered is wider
                // than the field has already been done by NumberTextField
                // itself

                m_current = intTest;
                // Stored in normalized form, so "007" is remembered as "7".
                m_prevValueStr = Integer.toString(m_current);
            }
            else
            {
                // The current value is unspecified
                m_current = -1;
                m_prevValueStr = "";
            }
        }
    }

    /**
     * Adds the specified TextListener to this SpinnerEditBox
     */
    public synchronized void addTextListener(TextListener l)
    {
        // Listeners added here receive events whose source is the inner NumberTextField, not this
        // box.
        m_editBox.addTextListener(l);
    }
} // End class SpinnerEditBox
