/*
 * Desktop pane that paints a centered background icon and offers window actions in its action map
 * under the keys Cascade, Tile, RestoreAll, MinimizeAll, MaximizeAll and CloseAll. ActionManager
 * registers those actions and, as a container listener, enables them only while frames are
 * present. Each internal frame added gets an "activate" action whose name and small icon follow
 * the frame's title and frame icon, so the action can stand for that window. Cascade and both tile
 * layouts first restore iconified or maximized frames, then set plain bounds computed from the
 * desktop's current size.
 */
package com.sun.emp.admin.gui.mdi;

import com.sun.emp.admin.gui.util.CKAction;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class MDIDesktopPane extends JDesktopPane {

    /**
     * Pixel step down and to the right between cascaded frames.
     */
    private static final int FRAME_OFFSET = 20;
    /**
     * Background painted centered under the frames; painting is skipped when it is null.
     */
    private Icon icon;

    private static final ResourceBundle BUNDLE =
            ResourceBundle.getBundle("com.sun.emp.admin.gui.mdi.resources");


    public MDIDesktopPane(Image backgroundImage) {
        this(new ImageIcon(backgroundImage));
    }

    public MDIDesktopPane(Icon icon) {
        super();

        this.icon = icon;
        // The ActionManager constructor registers the six actions and sets their initial
        // enablement; after that every add or remove re-evaluates it.
        addContainerListener(new ActionManager());
    }

    /**
     * Every child added passes through here; an existing ActivateFrameAction is kept, so adding a
     * frame again does not attach a second pair of property listeners.
     */
    protected void addImpl(Component component, Object constraints,
            int index) {
        if (component instanceof JInternalFrame) {
            JInternalFrame frame = (JInternalFrame) component;
            if (!(frame.getActionMap().get("activate")
                    instanceof ActivateFrameAction)) {
                frame.getActionMap().put(
                        "activate", new ActivateFrameAction(frame));
            }
        }

        super.addImpl(component, constraints, index);
    }

    /**
     * Frames are walked from the end of the array, each moved to front, so the frame at index 0
     * ends on top. Example on an 800x600 desktop: frames are 532x450 at offsets 0,0 to 140,140;
     * the next offset of 160 would give 160+450=610>600, so the ninth frame starts again at 0,0.
     */
    private void cascadeWindows() {
        JInternalFrame allFrames[] = getAllFrames();

        //  Height is 3/4 and width 2/3 of the desktop, while preserving a minimum.
        int height = getSize().height;
        int width  = getSize().width;

        // Division happens before multiplication in integers, e.g. 601 high gives 150*3=450.
        int defaultHeight = (height/4)*3;
        int defaultWidth  = (width/3)*2;

        if (defaultHeight < 200) {
            defaultHeight = 200;
        }
        if (defaultWidth < 250) {
            defaultWidth = 250;
        }

        int startingX = 0;
        int startingY = 0;

        // Each frame is restored first so setSize and setLocation act on a normal, not iconified
        // or maximized, frame.
        for (int i = allFrames.length - 1; i >= 0; i--) {
            restoreFrameToUserSize(allFrames[i]);
            moveToFront(allFrames[i]);
            allFrames[i].setSize(defaultWidth, defaultHeight);
            if (((startingY + defaultHeight) > height) ||
                    ((startingX + defaultWidth) > width)) {
                startingX = 0;
                startingY = 0;
            }
            allFrames[i].setLocation(startingX, startingY);

            startingX += FRAME_OFFSET;
            startingY += FRAME_OFFSET;
        }
    }

    /**
     * A wider than tall desktop gets rows of frames side by side, and any other shape gets
     * columns.
     */
    public void tileWindows() {
        if (getSize().width > getSize().height) {
            tileHorizontally();
        } else {
            tileVertically();
        }
    }

    private void tileVertically() {
        JInternalFrame allFrames[] = getAllFrames();
        int numFrames = allFrames.length;
        // Columns are ceil(n / ceil(sqrt n)); for 5 frames that is ceil(5/3)=2. Zero frames gives
        // 0/0.0=NaN, which casts to 0, so the loop does nothing.
        int numColumns = (int) Math.ceil(
                numFrames / Math.ceil(Math.sqrt(numFrames)));
        double frameWidth, frameHeight;

        double totalWidth = getSize().width;
        double totalHeight= getSize().height;

        frameWidth = (totalWidth / numColumns);

        int currentFrame = 0;

        for (int i = 0; i < numColumns; i++) {
            // Remaining frames are spread over the remaining columns, front-loading extras: for 5
            // frames the first column gets ceil(5/2)=3 rows and the second ceil(2/1)=2.
            int numRows = (int) Math.ceil(
                    ((double) numFrames - currentFrame) /
                    ((double) numColumns - i));

            frameHeight = (totalHeight / numRows);

            double leftX = i*frameWidth;
            // Edges are rounded rather than widths, so adjacent frames share an edge with no gap;
            // at 1000 wide over 3 columns the edges fall at 0, 333, 667 and 1000.
            double rightX = Math.round(leftX+frameWidth);
            leftX = Math.round(leftX);
            double topY, bottomY;

            for (int j = 0; j < numRows; j++) {
                 topY = j*frameHeight;
                 bottomY = Math.round(topY+frameHeight);
                 topY = Math.round(topY);

                 restoreFrameToUserSize(allFrames[currentFrame]);
                 allFrames[currentFrame++].setBounds((int)leftX, (int)topY,
                                           (int)(rightX-leftX),
                                           (int)(bottomY-topY));
            }
        }
    }


    private void tileHorizontally() {
        JInternalFrame allFrames[] = getAllFrames();
        int numFrames = allFrames.length;
        // Same split as tileVertically with rows and columns swapped: 5 frames give 2 rows of 3
        // and 2 frames.
        int numRows = (int) Math.ceil(
                numFrames / Math.ceil(Math.sqrt(numFrames)));
        double frameWidth, frameHeight;

        double totalWidth = getSize().width;
        double totalHeight= getSize().height;

        frameHeight = (totalHeight / numRows);
        int currentFrame = 0;

        for (int i = 0; i < numRows; i++) {
            int numColumns = (int) Math.ceil(
                    ((double) numFrames - currentFrame) /
                    ((double) numRows - i));
            frameWidth = (totalWidth / numColumns);

            double topY = i * frameHeight;
            // Bottom is rounded before top for the same reason as the column edges: the height is
            // the difference of two rounded edges, so rows meet exactly.
            double bottomY = Math.round(topY + frameHeight);
            topY = Math.round(topY);
            double leftX, rightX;

            for (int j = 0; j < numColumns; j++) {
                leftX = j * frameWidth;
                rightX = Math.round(leftX + frameWidth);
                leftX = Math.round(leftX);

                restoreFrameToUserSize(allFrames[currentFrame]);
                allFrames[currentFrame++].setBounds((int)leftX, (int)topY,
                        (int)(rightX-leftX),
                        (int)(bottomY-topY));

            }
        }
    }

    /**
     * An iconified frame is only deiconified, not also unmaximized; a vetoed change leaves that
     * frame as it is and moves on to the next.
     */
    private void restoreAllWindows() {
        JInternalFrame allFrames[] = getAllFrames();
        for (int i = 0; i < allFrames.length; i++) {
            if (allFrames[i].isIcon()) {
                try {
                    allFrames[i].setIcon(false);
                } catch (PropertyVetoException ignored)  {
                }
            } else if (allFrames[i].isMaximum()) {
                try {
                    allFrames[i].setMaximum(false);
                } catch (PropertyVetoException ignored)  {
                }
            }
        }
    }

    /**
     * Frames that are already icons are skipped; a vetoed frame stays open.
     */
    private void minimizeAllWindows() {
        JInternalFrame allFrames[] = getAllFrames();
        for (int i = 0; i < allFrames.length; i++) {
            if (!allFrames[i].isIcon()) {
                try {
                    allFrames[i].setIcon(true);
                } catch (PropertyVetoException ignored)  {
                }
            }
        }
    }

    /**
     * A vetoed frame keeps its size; the others are still maximized.
     */
    private void maximizeAllWindows() {
        JInternalFrame allFrames[] = getAllFrames();
        for (int i = 0; i < allFrames.length; i++) {
            if (!allFrames[i].isMaximum()) {
                try {
                    allFrames[i].setMaximum(true);
                } catch (PropertyVetoException ignored)  {
                }
            }
        }
    }

    /**
     * Each frame's own default close operation decides whether it hides, disposes or ignores the
     * request.
     */
    private void closeAllWindows() {
        JInternalFrame allFrames[] = getAllFrames();
        for (int i = 0; i < allFrames.length; i++) {
            allFrames[i].doDefaultCloseAction();
        }
    }

    /**
     * Shared by cascade and tile so that bounds set afterwards take effect; a vetoed change is
     * ignored.
     */
    private void restoreFrameToUserSize(JInternalFrame frame) {
        if (frame.isIcon()) {
            try {
                frame.setIcon(false);
            } catch (PropertyVetoException ignored)  {
            }
        } else if (frame.isMaximum()) {
            try {
                frame.setMaximum(false);
            } catch (PropertyVetoException ignored) {
            }
        }
    }

    /**
     * Painted after the desktop background; an icon larger than the desktop gets negative
     * coordinates and is cut off evenly on both sides.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (icon != null) {
            //  Center the icon on the desktop
            int width = getSize().width;
            int height = getSize().height;

            int x = (width - icon.getIconWidth()) / 2;
            int y = (height - icon.getIconHeight()) / 2;

            icon.paintIcon(this, g, x, y);
        }
    }

    /**
     * Registered under "Cascade"; it only forwards to the private cascadeWindows, which is why it
     * is nested here. The five actions that follow use the same pattern with their own key.
     */
    private static class CascadeAction extends CKAction {
        private final MDIDesktopPane desktopPane;

        public CascadeAction(MDIDesktopPane desktopPane) {
            super(BUNDLE, "mdi", "cascade");
            this.desktopPane = desktopPane;
        }

        public void actionPerformed(ActionEvent e) {
            desktopPane.cascadeWindows();
        }
    }

    private static class TileAction extends CKAction {
        private final MDIDesktopPane desktopPane;

        public TileAction(MDIDesktopPane desktopPane) {
            super(BUNDLE, "mdi", "tile");
            this.desktopPane = desktopPane;
        }

        public void actionPerformed(ActionEvent e) {
            desktopPane.tileWindows();
        }
    }

    private static class RestoreAllAction extends CKAction {
        private final MDIDesktopPane desktopPane;

        public RestoreAllAction(MDIDesktopPane desktopPane) {
            super(BUNDLE, "mdi", "restore_all");
            this.desktopPane = desktopPane;
        }

        public void actionPerformed(ActionEvent e) {
            desktopPane.restoreAllWindows();
        }
    }

    private static class MinimizeAllAction extends CKAction {
        private final MDIDesktopPane desktopPane;

        public MinimizeAllAction(MDIDesktopPane desktopPane) {
            super(BUNDLE, "mdi", "minimize_all");
            this.desktopPane = desktopPane;
        }

        public void actionPerformed(ActionEvent e) {
            desktopPane.minimizeAllWindows();
        }
    }

    private static class MaximizeAllAction extends CKAction {
        private final MDIDesktopPane desktopPane;

        public MaximizeAllAction(MDIDesktopPane desktopPane) {
            super(BUNDLE, "mdi", "maximize_all");
            this.desktopPane = desktopPane;
        }

        public void actionPerformed(ActionEvent e) {
            desktopPane.maximizeAllWindows();
        }
    }

    private static class CloseAllAction extends CKAction {
        private final MDIDesktopPane desktopPane;

        public CloseAllAction(MDIDesktopPane desktopPane) {
            super(BUNDLE, "mdi", "close_all");
            this.desktopPane = desktopPane;
        }

        public void actionPerformed(ActionEvent e) {
            desktopPane.closeAllWindows();
        }
    }


    /**
     * Both constructor and listener callbacks read the pane's own action map, so the six keys put
     * here must match those in updateActions.
     */
    private class ActionManager implements ContainerListener {
        public ActionManager() {
            ActionMap actionMap = MDIDesktopPane.this.getActionMap();
            actionMap.put("Cascade", new CascadeAction(MDIDesktopPane.this));
            actionMap.put("Tile", new TileAction(MDIDesktopPane.this));
            actionMap.put("RestoreAll",
                    new RestoreAllAction(MDIDesktopPane.this));
            actionMap.put("MinimizeAll",
                    new MinimizeAllAction(MDIDesktopPane.this));
            actionMap.put("MaximizeAll",
                    new MaximizeAllAction(MDIDesktopPane.this));
            actionMap.put("CloseAll",
                    new CloseAllAction(MDIDesktopPane.this));
            updateActions();
        }

        public void componentAdded(ContainerEvent e) {
            updateActions();
        }

        public void componentRemoved(ContainerEvent e) {
            updateActions();
        }

        /**
         * All six actions share one rule: enabled only when at least one internal frame is
         * present.
         */
        private void updateActions() {
            ActionMap actionMap = MDIDesktopPane.this.getActionMap();

            JInternalFrame frames[] = MDIDesktopPane.this.getAllFrames();
            if (frames.length == 0) {
                actionMap.get("MaximizeAll").setEnabled(false);
                actionMap.get("Cascade").setEnabled(false);
                actionMap.get("Tile").setEnabled(false);
                actionMap.get("RestoreAll").setEnabled(false);
                actionMap.get("MinimizeAll").setEnabled(false);
                actionMap.get("CloseAll").setEnabled(false);
            } else {
                actionMap.get("MaximizeAll").setEnabled(true);
                actionMap.get("Cascade").setEnabled(true);
                actionMap.get("Tile").setEnabled(true);
                actionMap.get("RestoreAll").setEnabled(true);
                actionMap.get("MinimizeAll").setEnabled(true);
                actionMap.get("CloseAll").setEnabled(true);
            }
        }
    }



    /**
     * Listens to its frame's "frameIcon" and "title" properties so NAME and SMALL_ICON always show
     * the frame's current title and icon.
     */
    private static class ActivateFrameAction extends AbstractAction implements PropertyChangeListener {
        private JInternalFrame jif;

        public ActivateFrameAction(JInternalFrame jif) {
            super();

            this.jif = jif;

            jif.addPropertyChangeListener("frameIcon", this);
            jif.addPropertyChangeListener("title", this);

            //  Fill in initial values
            putValue(NAME, jif.getTitle());
            putValue(SMALL_ICON, jif.getFrameIcon());

        }

        /**
         * Deiconifies the frame, brings it forward and selects it; a vetoed selection only prints
         * its stack trace.
         */
        public void actionPerformed(ActionEvent e) {
            //  Bring to front
            if (jif.isIcon()) {
                try {
                    jif.setIcon(false);
                } catch (PropertyVetoException ignored)  {
                }
            }
            jif.moveToFront();
            try {
                //  If we don't do this, it's not activating
                jif.setSelected(true);
            } catch (PropertyVetoException exception) {
                exception.printStackTrace();
            }
        }

        /**
         * Only the two properties registered in the constructor arrive here, and each one
         * refreshes just its matching action value.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            if (evt.getPropertyName().equals("frameIcon")) {
                putValue(SMALL_ICON, jif.getFrameIcon());
            } else if (evt.getPropertyName().equals("title")) {
                putValue(NAME, jif.getTitle());
            }
        }
    }
}
