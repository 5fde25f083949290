/*
 * A 10-by-10 lightweight marker that loads a plain check image when constructed but paints nothing
 * until showImage is called. setImage later swaps in a done or skipped image, and paintInterior
 * scales whichever image is held to the component's current size.
 */
package oracle.sysman.assistants.util.step;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.lwAWT.LWComponent;

class Arrow extends LWComponent
{  
  private Image   m_image;
  private boolean m_bShowImage = false;

  public Dimension getMinimumSize() 
  {
    return new Dimension(10,10);
  }

  public void showImage()
  {
    m_bShowImage = true;
  }

  public Dimension getPreferredSize() 
  {
    return new Dimension(10,10);
  }

  public void paintInterior(Graphics g) 
  {
    if(m_bShowImage)
      g.drawImage(m_image, 0, 0, getSize().width, getSize().height, this);
  }

  /**
   * Picks the skipped image when the flag is true and the done image otherwise, replacing the
   * image loaded by the constructor.
   */
  public void setImage(boolean a_bStepSkipped)
  {
    String imagePath = "/oracle/sysman/assistants/util/images/checkdone.gif";
    if (a_bStepSkipped)
      imagePath = "/oracle/sysman/assistants/util/images/checkskip.gif";
    m_image = ImageUtils.getImageResource(this.getClass(),imagePath);
  }

  Arrow()
  {
    m_image = ImageUtils.getImageResource(this.getClass(),"/oracle/sysman/assistants/util/images/check.gif");
  }
}
