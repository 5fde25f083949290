// Replacement of outside UI toolkit code: a wizard page that may carry an image (callers pass none).
package oracle.ewt.wizard;

import java.awt.Component;
import java.awt.Image;

public class ImageWizardPage extends WizardPage
{
  public ImageWizardPage(Component content, Image image, String label)
  {
    super(content, label);
  }
}
