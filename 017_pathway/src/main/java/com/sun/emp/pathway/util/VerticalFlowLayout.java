/*
 * Arranges a container's visible children in a single top-to-bottom column separated by a fixed
 * vertical gap. The size queries add up child heights plus one gap between each pair of visible
 * children, take the widest child, and add the insets. layoutContainer positions the column by the
 * alignment setting, gives each child its minimum height and spreads leftover space over children
 * whose preferred height exceeds their minimum, while placeComponent decides horizontal position
 * and width. Children are read from the container on every call, so nothing is cached and the add,
 * remove and invalidate hooks do nothing.
 */
package com.sun.emp.pathway.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

public class VerticalFlowLayout implements LayoutManager2 { 
  public static final int CENTER = 0; 
  public static final int TOP = 1; 
  public static final int BOTTOM = 2; 

  private int vgap; 
  private int alignment; 
  /**
   * When true, each child spans the container's inner width; otherwise it keeps its minimum width
   * and is centred.
   */
  private boolean fitToWidth; 

  /**
   * Defaults are centred alignment, a gap of 5 and natural widths.
   */
  public VerticalFlowLayout() { 
    this(CENTER, 5); 
  } 

  public VerticalFlowLayout(int alignment) { 
    this(alignment, 5); 
  } 

  public VerticalFlowLayout(int alignment, int vgap) { 
    this(alignment, vgap, false); 
  } 

  public VerticalFlowLayout(int alignment, int vgap, boolean fitToWidth) { 
    setAlignment(alignment); 
    setVgap(vgap); 
    setComponentsFitToWidth(fitToWidth); 
  } 

  public void setAlignment(int alignment) { 
    if (alignment != TOP && alignment != CENTER && alignment != BOTTOM) { 
      throw new IllegalArgumentException("illegal alignment value: " + 
                                         alignment); 
    } 
    this.alignment = alignment; 
  } 

  public int getAlignment() { 
    return alignment; 
  } 

  public void setVgap(int vgap) { 
    if (vgap < 0) { 
      throw new IllegalArgumentException("illegal vgap value: " + vgap); 
    } 
    this.vgap = vgap; 
  } 

  public int getVgap() { 
    return vgap; 
  } 

  public void setComponentsFitToWidth(boolean fitToWidth) { 
    this.fitToWidth = fitToWidth; 
  } 

  public boolean isComponentsFitToWidth() { 
    return fitToWidth; 
  } 

  public void addLayoutComponent(String name, Component comp) {} 
  public void removeLayoutComponent(Component comp) {} 

  public void layoutContainer(Container target) { 
    int count = target.getComponentCount(); 
    if (count == 0) { 
      return ; 
    } 

    Insets insets = target.getInsets(); 
    Dimension psize = preferredLayoutSize(target); 
    // Space left over beyond the preferred height; it is negative when the container is smaller,
    // which the clamp below turns into a start at the top.
    int extra = target.getSize().height - psize.height; 

    // Tentative value: 
    int y = 0; 

    switch (alignment) { 
    case TOP: 
      y = 0; 
      break; 
    case CENTER: 
      y = extra / 2; 
      break; 
    case BOTTOM: 
      y = extra; 
      break; 
    default: 
      throw new IllegalArgumentException("illegal alignment value: " + 
                                         alignment); 
    } 

    // Override: 
    if (y < 0) { 
      y = 0; 
    } 

    // Factor in the insets: 
    y += insets.top; 

    // First pass: rmin is the total minimum height including gaps, and rcount is the number of
    // children that want more than their minimum and can therefore share the spare space.
    int rcount = 0; 
    int rmin = 0; 
    int visible = 0; 
    for (int i = 0; i < count; i++) { 
      Component comp = target.getComponent(i); 

      if (!comp.isVisible()) { 
        continue; 
      } 

      if (visible > 0) { 
        rmin += vgap; 
      } 

      visible++; 

      // Calculate preferred vs. min
      if (comp.getPreferredSize().height > comp.getMinimumSize().height) { 
        rcount++; 
      } 

      rmin += comp.getMinimumSize().height; 
    } 

    // Spare space is now measured against minimum sizes inside the insets, not against preferred
    // sizes as for the starting y.
    extra = target.getSize().height 
      - insets.top - insets.bottom - rmin; 

    // Place the components: 
    for (int i = 0; i < count; i++) { 
      Component comp = target.getComponent(i); 

      if (!comp.isVisible()) { 
        continue; 
      } 

      Dimension dim = comp.getMinimumSize(); 
      int h = dim.height; 

      // Each growing child takes an even share of what remains, capped at its maximum height, and
      // decrementing rcount and extra lets later children absorb what a capped one gave up; with
      // extra 30 and two such children, if the first can grow only 5, the second gets 25.
      if (comp.getPreferredSize().height > comp.getMinimumSize().height) { 
        int diff = extra / rcount; 
        // A negative share, which occurs when the container is shorter than the minimum column, is
        // dropped so no child shrinks below its minimum.
        if (diff < 0) { 
          diff = 0; 
        } 
        int max = comp.getMaximumSize().height; 
        if (h + diff > max) { 
          diff = max - comp.getMinimumSize().height; 
        } 
        h += diff; 
        extra -= diff; 
        rcount--; 
      } 

      // dim.width is the minimum width and is used unchanged unless fitToWidth is set.
      placeComponent(comp, target, 0, y, dim.width, h); 
      y += h + vgap; 
    } 
  } 

  private void placeComponent(Component comp, Container target, 
                              int x, int y, int width, int height) { 
    Insets insets = target.getInsets(); 
    int targetWidth = target.getSize().width 
      - insets.left - insets.right; 

    if (fitToWidth) { 
      x = insets.left; 
      width = targetWidth; 
    } else { 
      // Centres the child: an inner width of 200 and a child width of 80 give x = 60 plus the left
      // inset.
      x = (targetWidth - width) / 2 + insets.left; 
    } 
    comp.setBounds(x, y, width, height); 
  } 

  public Dimension minimumLayoutSize(Container target) { 
    int width = 0; 
    int height = 0; 
    int i = 0; 
    int count = target.getComponentCount(); 
    int visible = 0; 

    for (i = 0; i < count; i++) { 
      Component comp = target.getComponent(i); 
      if (!comp.isVisible()) { 
        continue; 
      } 
      // Gaps go only between visible children, so n visible children add n-1 gaps.
      if (visible > 0) { 
        height += vgap; 
      } 
      visible++; 
      Dimension minSize = comp.getMinimumSize(); 
      width = Math.max(width, minSize.width); 
      height += minSize.height; 
    } 
    Insets insets = target.getInsets(); 
    width += insets.left + insets.right; 
    height += insets.top + insets.bottom; 
    return new Dimension(width, height); 
  } 

  public Dimension preferredLayoutSize(Container target) { 
    int width = 0; 
    int height = 0; 
    int i = 0; 
    int count = target.getComponentCount(); 
    int visible = 0; 

    for (i = 0; i < count; i++) { 
      Component comp = target.getComponent(i); 
      if (!comp.isVisible()) { 
        continue; 
      } 
      if (visible > 0) { 
        height += vgap; 
      } 

      visible++; 
      Dimension prefSize = comp.getPreferredSize(); 
      width = Math.max(width, prefSize.width); 
      height += prefSize.height; 
    } 
    Insets insets = target.getInsets(); 
    width += insets.left + insets.right; 
    height += insets.top + insets.bottom; 
    return new Dimension(width, height); 
  } 

  public void addLayoutComponent(Component comp, Object constraints) {} 
  public void invalidateLayout(Container target) {} 

  /**
   * Reports this container as centred on both axes.
   */
  public float getLayoutAlignmentX(Container target) { 
    return 0.5f; 
  } 

  public float getLayoutAlignmentY(Container target) { 
    return 0.5f; 
  } 

  public Dimension maximumLayoutSize(Container target) { 
    Dimension ret = preferredLayoutSize(target); 
    // Height stays at the preferred value, while width is unbounded so the container may be
    // stretched sideways.
    ret.width = Integer.MAX_VALUE; 
    return ret; 
  } 
}
