// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.meter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.ewt.lwAWT.LWComponent;

/**
 * Shows the value of a bounded range model; it repaints whenever the value changes.
 */
public class Meter extends LWComponent
{
  private BoundedRangeModel m_model;
  private ChangeListener m_repainter = new ChangeListener()
  {
    public void stateChanged(ChangeEvent e)
    {
      repaint();
    }
  };

  public Meter(BoundedRangeModel model)
  {
    super();
    setModel(model);
  }

  public BoundedRangeModel getModel()
  {
    return m_model;
  }

  public void setModel(BoundedRangeModel model)
  {
    if (m_model != null)
      m_model.removeChangeListener(m_repainter);
    m_model = model;
    if (model != null)
      model.addChangeListener(m_repainter);
    repaint();
  }

  /**
   * The part of the range the value has reached, from 0 to 1.
   */
  protected double getFraction()
  {
    if (m_model == null || m_model.getMaximum() <= m_model.getMinimum())
      return 0;
    return (m_model.getValue() - m_model.getMinimum()) / (double) (m_model.getMaximum() - m_model.getMinimum());
  }
}
