/*
 * Canvas that draws one image stretched to fill its current size, first into an offscreen image
 * and then onto the screen, and repaints once that image finishes loading.
 */
package oracle.sysman.assistants.util.step;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * WandImage is used to display images with a given size.
 */
class WandImage extends java.awt.Canvas
    implements java.awt.image.ImageObserver {

    private Image m_image;
    private int m_height;

    public WandImage(int height, Image image) {
        super();
        m_height = height;
        m_image = image;
    }

    public void setImage(Image image) {
        m_image = image;
        validate();
        repaint();
    }

    public void setHeight(int height) {
        m_height = height;
    }

    public Dimension getMinimumSize() {
        // Width is fixed at 155 and height is m_height less 35, so a height of 400 gives 155 by
        // 365.
        return new Dimension(155, m_height - 35);
    }

    /**
     * Calls paint directly instead of the default update, which clears the background first.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        Image memoryImage;
        memoryImage = createImage(getSize().width, getSize().height);
        Graphics memoryGraphics = memoryImage.getGraphics();
        memoryGraphics.drawImage(m_image, 0, 0,
                                 getSize().width, getSize().height, this);
        memoryGraphics.dispose();
        System.gc();

        g.drawImage(memoryImage, 0, 0, getSize().width, getSize().height,
                    this);
    }

    /**
     * Repaints once the image has been completely loaded
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y,
                               int width, int height) {
        // Returning false once ALLBITS arrives stops further load callbacks; returning true keeps
        // them coming while loading.
        if ( (infoflags & ImageObserver.ALLBITS) != 0) {
            repaint();
            return false;
        }

        return true;
    }

}
