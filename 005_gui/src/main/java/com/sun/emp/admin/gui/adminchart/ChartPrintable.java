package com.sun.emp.admin.gui.adminchart;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JComponent;

/** 
 * This class is the helper class for printing of the charts.
 */
class ChartPrintable implements Printable {

   private JComponent comp;

   public ChartPrintable(JComponent comp) {
      super();
      this.comp = comp;
   }

   /**
    * Everything is drawn on page 0. Any other page index ends the job.
    */
   public int print(Graphics g, PageFormat pf, int page) {
      if (page != 0) {
         return Printable.NO_SUCH_PAGE;
      }

      Graphics2D g2d = (Graphics2D) g;
      // outline the printable area, then scale the component to fill it
      g2d.draw(new Rectangle2D.Double(pf.getImageableX(), pf.getImageableY(),
		   pf.getImageableWidth(), pf.getImageableHeight()));
      g2d.translate(pf.getImageableX(), pf.getImageableY());
      // Width and height are scaled separately, so the aspect ratio is not kept. For example, a
      // 468-point-wide area and a 234-pixel-wide component give an X scale of 2.0.
      g2d.scale(pf.getImageableWidth()/this.comp.getSize().width,
		pf.getImageableHeight()/this.comp.getSize().height);
      this.comp.print(g2d);
      return Printable.PAGE_EXISTS;
   }
}
