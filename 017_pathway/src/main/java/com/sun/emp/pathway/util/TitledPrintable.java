/*
 * Prints a title at the top of each page it is asked to print, then hands the rest of the page to
 * a wrapped Printable. print lays the title out with the printing Graphics' font render context
 * and draws it centred in the imageable area. It then passes the delegate a ReducedPageFormat
 * whose imageable area starts below the title, so the delegate draws under the title without
 * knowing about it. The delegate's return value decides whether the page exists.
 */
package com.sun.emp.pathway.util;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

/**
 * A decorator for Printable instances that makes them
 * printable along with a title on each page.  The title is
 * centered at the top of the imageable area and the delegate
 * prints into the space below it.
 */
public class TitledPrintable implements Printable {
    /**
     * Receives the same Graphics and a shrunken page format for every page.
     */
    private Printable delegate;
    
    private AttributedCharacterIterator title;
    
    public TitledPrintable(Printable delegate, String title) {
        this(delegate, new AttributedString(title).getIterator());
    }
    
    /**
     * Both arguments are required, so a null for either fails at construction rather than at print
     * time.
     */
    public TitledPrintable(Printable delegate, AttributedCharacterIterator title) {
        if (delegate == null)
            throw new NullPointerException();
        if (title == null)
            throw new NullPointerException();
        this.delegate = delegate;
        this.title = title;
    }
    
    public int print(Graphics graphics, PageFormat pf, int page) throws PrinterException {
        double x = pf.getImageableX();
        double y = pf.getImageableY();
        double width = pf.getImageableWidth();
        pf.getImageableHeight();
        Graphics2D g2d = (Graphics2D)graphics;
        // Measured with the printing Graphics' render context so the bounds match what is actually
        // drawn.
        TextLayout tl = new TextLayout(title, g2d.getFontRenderContext());
        Rectangle2D titleBounds = tl.getBounds();
        // Bounds are relative to the baseline, so getY is the negative ascent, and subtracting it
        // puts the title's top edge at the imageable top; for example, imageable y 72 and bounds y
        // -10 give a baseline of 82.
        tl.draw(g2d, (float)(x + (width - titleBounds.getWidth()) / 2), (float)(y - titleBounds.getY()));
        // Only the top margin grows, by exactly the title height, so the delegate's area begins
        // right under the title with no gap.
        ReducedPageFormat rpf = new ReducedPageFormat(pf, titleBounds.getHeight(), 0, 0, 0);
        return delegate.print(g2d, rpf, page);
    }
    
    /**
     * PageFormat view that shrinks the wrapped format's imageable area by fixed margins, while
     * paper size, orientation and matrix come straight from the wrapped format and the setters
     * change the wrapped format itself.
     */
    private static class ReducedPageFormat extends PageFormat {
        private double top;
        private double left;
        private double bottom;
        private double right;
        private PageFormat delegate;
        public ReducedPageFormat(PageFormat delegate, double top, double left, 
        			 double bottom, double right) {
            this.delegate = delegate;
            this.top = top;
            this.left = left;
            this.bottom = bottom;
            this.right = right;
        }
        
        /**
         * Wraps a clone of the wrapped format with the same margins.
         */
        public Object clone() {
            PageFormat clone = (PageFormat)delegate.clone();
            return new ReducedPageFormat(clone, top, left, bottom, right);
        }
        public double getHeight() {
            return delegate.getHeight();
        }
        public double getWidth() {
            return delegate.getWidth();
        }
        public double getImageableWidth() {
            return delegate.getImageableWidth() - left - right;
        }
        public double getImageableHeight() {
            return delegate.getImageableHeight() - top - bottom;
        }
        public double getImageableX() {
            return delegate.getImageableX() + left;
        }
        public double getImageableY() {
            return delegate.getImageableY() + top;
        }
        public double[] getMatrix() {
            return delegate.getMatrix();
        }
        public int getOrientation() {
            return delegate.getOrientation();
        }
        public Paper getPaper() {
            return delegate.getPaper();
        }
        public void setOrientation(int iValue) {
            delegate.setOrientation(iValue);
        }
        public void setPaper(Paper paper) {
            delegate.setPaper(paper);
        }
    }
}
