package com.sun.emp.admin.gui.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * This class implements a simple layout manager, similar to
 * <code>FlowLayout</code>, but which lays out components vertically.
 * If a vertical alignment is specified, it will be applied to all
 * components in the container.  If the components are unable to take
 * up all the space in the container then extra space will be
 * distributed among components to fill the space (evenly, but not to
 * exceed the maximum size of each component).
 */
public class VerticalFlowLayout implements LayoutManager2 {

  /**
   * Centers components vertically in the available space.
   */
  public static final int CENTER = 0;

  /**
   * Aligns components toward the top of their container.
   */
  public static final int TOP = 1;

  /**
   * Aligns components toward the bottom of their container.
   */
  public static final int BOTTOM = 2;
  private int vgap;
  private int alignment;
  private boolean fitToWidth;

  /**
   * Creates a VerticalFlowLayout with the default vgap and center alignment.
   */
  public VerticalFlowLayout() {
    // The default vertical gap is 5 pixels.
    this(CENTER, 5);
  }

  /**
   * Creates a VerticalFlowLayout with the default vgap and the
   * specified alignment.
   *
   * @param alignment The specified alignment.
   */
  public VerticalFlowLayout(int alignment) {
    this(alignment, 5);
  }

  /**
   * Creates a VerticalFlowLayout with a given vgap and alignment.
   *
   * @param alignment The specified alignment.
   * @param vgap The specified vgap.
   */
  public VerticalFlowLayout(int alignment, int vgap) {
    this(alignment, vgap, false);
  }

  /**
   * Creates a VerticalFlowLayout with a given vgap and alignment and
   * option to stretch components horizontally to fit the container width.
   *
   * @param alignment The specified alignment.
   * @param vgap The specified vgap.
   * @param fitToWidth Specifies whether to stretch components horizontally.
   */
  public VerticalFlowLayout(int alignment, int vgap, boolean fitToWidth) {
    setAlignment(alignment);
    setVgap(vgap);
    setComponentsFitToWidth(fitToWidth);
  }

  /**
   * Sets the alignment for laying out components.
   *
   * @param alignment The specified alignment.
   */
  public void setAlignment(int alignment) {
    if (alignment == TOP || alignment == CENTER || alignment == BOTTOM) {
      this.alignment = alignment;
    } else {
      throw new IllegalArgumentException("illegal alignment value: " + alignment);
    }
  }

  public int getAlignment() {
    return alignment;
  }

  /**
   * Sets the vertical gap between components.
   *
   * @param vgap The specified vgap.
   */
  public void setVgap(int vgap) {
    if (vgap >= 0) {
      this.vgap = vgap;
    } else {
      throw new IllegalArgumentException("illegal vgap value: " + vgap);
    }
  }

  public int getVgap() {
    return vgap;
  }

  /**
   * Specifies whether to stretch components horizontally to fit the container width.
   *
   * @param fitToWidth Whether to stretch components horizontally.
   */
  public void setComponentsFitToWidth(boolean fitToWidth) {
    this.fitToWidth = fitToWidth;
  }

  public boolean isComponentsFitToWidth() {
    return fitToWidth;
  }

  // -- LayoutManager implementation ---------------------------------

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  public void layoutContainer(Container parent) {
    int nComps = parent.getComponentCount();
    if (nComps == 0) {
      return;
    }
    Insets inset = parent.getInsets();
    // Measured against the preferred size, insets included. Alignment is worked out from this
    // before any stretching.
    int excessHeight = parent.getSize().height - preferredLayoutSize(parent).height;
    int offset;

    switch (alignment) {
      case CENTER:
        // Example: 100 spare pixels give a top offset of 50.
        offset = excessHeight / 2;
        break;
      case BOTTOM:
        offset = excessHeight;
        break;
      case TOP:
        offset = 0;
        break;
      default:
        throw new IllegalArgumentException("illegal alignment value: " + alignment);
    }
    // When the container is shorter than preferred, components start at the top inset and never
    // above it.
    if (offset < 0) {
      offset = 0;
    }
    int x = 0, y = offset + inset.top;
    int preferredHeight = 0;
    int elasticCount = 0;

    // First pass: sum the minimum heights and count the stretchable components
    for (int i = 0, count = 0; i < nComps; i++) {
      Component comp = parent.getComponent(i);
      if (comp.isVisible()) {
        if (count > 0) {
          preferredHeight += vgap;
        }
        count++;
        if (comp.getPreferredSize().height > comp.getMinimumSize().height) {
          elasticCount++;
        }
        preferredHeight += comp.getMinimumSize().height;
      }
    }
    // Space beyond the minimum heights and the alignment offset, shared out among the stretchable
    // components.
    int excessHeightToTake = parent.getSize().height - inset.top - inset.bottom - preferredHeight
            - offset;

    // Second pass: place components
    for (int i = 0, count = 0; i < nComps; i++) {
      Component comp = parent.getComponent(i);
      if (comp.isVisible()) {
        Dimension size = comp.getMinimumSize();
        if (count > 0) {
          y += vgap;
        }
        count++;
        int taken = 0;
        int width = size.width;
        int height = size.height;
        if (comp.getPreferredSize().height > comp.getMinimumSize().height) {
          // Each stretchable component takes an even share of what remains. Later ones absorb what
          // capped ones left. Example: 90 spare for 3 gives 30; if that is capped to 10, the other
          // two split 80, 40 each.
          taken = excessHeightToTake / elasticCount;
          // A negative excess leaves the component at its minimum and never shrinks it.
          if (taken < 0) {
            taken = 0;
          }

          // Caps growth so the height never exceeds the maximum height.
          if (height + taken > comp.getMaximumSize().height) {
            taken = comp.getMaximumSize().height - comp.getMinimumSize().height;
          }

          height += taken;
          excessHeightToTake -= taken;
          elasticCount--;
        }

        // Width is the minimum width unless fit-to-width is set.
        placeComponent(comp, parent, x, y, width, height);
        y += height;
      }
    }
  }

  private void placeComponent(Component comp, Container parent, int x, int y,
          int width, int height) {
    Insets inset = parent.getInsets();
    int parentWidth = parent.getSize().width - inset.left - inset.right;
    if (fitToWidth) {
      x = inset.left;
      width = parentWidth;
    } else {
      // Centered in the inner width; a component wider than that starts left of the inset.
      x = (parentWidth - width) / 2 + inset.left;
    }
    comp.setBounds(x, y, width, height);
  }

  public Dimension minimumLayoutSize(Container parent) {
    int width = 0;
    int height = 0;
    int nComps = parent.getComponentCount();
    // The gap is added only between visible components, never before the first.
    for (int i = 0, count = 0; i < nComps; i++) {
      Component comp = parent.getComponent(i);
      if (comp.isVisible()) {
        if (count > 0) {
          height += vgap;
        }
        count++;
        Dimension d = comp.getMinimumSize();
        width = Math.max(width, d.width);
        height += d.height;
      }
    }
    Insets inset = parent.getInsets();
    Dimension minsize = new Dimension(width + inset.left + inset.right,
            height + inset.top + inset.bottom);
    return minsize;
  }

  public Dimension preferredLayoutSize(Container parent) {
    int width = 0;
    int height = 0;
    int nComps = parent.getComponentCount();
    for (int i = 0, count = 0; i < nComps; i++) {
      Component comp = parent.getComponent(i);
      if (comp.isVisible()) {
        if (count > 0) {
          height += vgap;
        }
        count++;
        Dimension d = comp.getPreferredSize();
        width = Math.max(width, d.width);
        height += d.height;
      }
    }
    Insets inset = parent.getInsets();
    Dimension prefsize = new Dimension(width + inset.left + inset.right,
            height + inset.top + inset.bottom);
    return prefsize;
  }

  // -- LayoutManager2 implementation --------------------------------

  public void addLayoutComponent(Component comp, Object constraints) {
  }

  public void invalidateLayout(Container target) {
  }

  public float getLayoutAlignmentX(Container target) {
    return 0.5f;

  }

  public float getLayoutAlignmentY(Container target) {
    return 0.5f;
  }

  public Dimension maximumLayoutSize(Container target) {
    // Width is unbounded; height is held at the preferred height.
    Dimension dim = preferredLayoutSize(target);
    dim.width = Integer.MAX_VALUE;
    return dim;
  }
}
