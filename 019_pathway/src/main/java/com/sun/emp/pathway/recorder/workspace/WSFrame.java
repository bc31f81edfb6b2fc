/*
 * Main recorder window: a desktop pane that hosts internal frames, with a File menu (new, save,
 * exit) and a Help menu (compiler help, about). The menu actions are small nested classes that
 * call back into the frame. newRequested gathers class and connection settings in NewDlg and hands
 * them to Register.coordinatorControl, while saveRequested writes code through
 * Register.codeWriterControl. A static flag records unsaved work, and both new and exit offer to
 * save while it is set. Window bounds, internal frame bounds and iconified state go to
 * Register.ini as they change and are read back when frames are added.
 */
package com.sun.emp.pathway.recorder.workspace;

import com.sun.emp.pathway.bean.Terminal;
import com.sun.emp.pathway.product.ProductInfo;
import com.sun.emp.pathway.product.ProductInfoFactory;
import com.sun.emp.pathway.recorder.glue.CoordinatorControl;
import com.sun.emp.pathway.recorder.glue.Register;
import com.sun.emp.pathway.recorder.resources.NRTAction;
import com.sun.emp.pathway.recorder.resources.NRTMenuItem;
import com.sun.emp.pathway.util.AboutDlg;
import com.sun.emp.pathway.util.DirectoryChooserDlg;
import com.sun.emp.pathway.util.ErrorDlg;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class WSFrame extends JFrame
{
    /**
     * Used only for the about dialog's text; all other text comes from Register.kixBundle.
     */
    private static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.pathway.recorder.workspace.resources");

    /**
     * Set through setDataChanged and cleared only by a successful save. While it is true,
     * newRequested and exitRequested prompt before discarding work. Being static, it is shared by
     * all WSFrame instances.
     */
    private static boolean saveCodeRequired = false;

    private JDesktopPane jdtp;

    /**
     * Created disabled in createMenus. setSaveEnabled depends on the constructor having built the
     * menus first.
     */
    private NRTAction saveAction;

    private static final String MY_NAME = "workspace";
    private ImageIcon smallIcon;
    /**
     * Used only to decide whether NewDlg offers to keep the current connection.
     */
    private Terminal masterTerminal;

    /**
     * One listener instance shared by every internal frame added through addComponent.
     */
    private InternalFrameManager jifManager;

    
    public WSFrame(Terminal t)
    {
        super(Register.kixBundle.getMRI(MY_NAME + ".title"));

        ProductInfo productInfo = ProductInfoFactory.getProductInfo();
        // An unlicensed product shows an expired note in the title. A licensed product with an
        // expiry date shows a will-expire note, and one with no date keeps the plain title.
        if (!productInfo.isLicensed())
        {
            String expirationStr = productInfo.getExpiryDate();
            String[] args = { expirationStr };
            setTitle(Register.kixBundle.getMRI(MY_NAME + ".title")
                     + " - " + Register.kixBundle.getMRI(MY_NAME + ".expired", args));
        }
        else
        {
            String expirationStr = productInfo.getExpiryDate();
            if (expirationStr != null)
            {
                String[] args = { expirationStr };
                setTitle(Register.kixBundle.getMRI(MY_NAME + ".title")
                         + " - " + Register.kixBundle.getMRI(MY_NAME + ".willexpire", args));
            }
        }
        masterTerminal = t;
        jifManager = new InternalFrameManager();
        // Closing the window does nothing by itself. The window listener below routes the close to
        // exitRequested, which can still cancel it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // Set the icon for this frame:
        smallIcon = new ImageIcon(WSFrame.class.getResource("/com/sun/emp/pathway/images/unikixblocks16x16.gif"));
        setIconImage(new ImageIcon(WSFrame.class.getResource("/com/sun/emp/pathway/images/unikixblocks32x32.gif")).getImage());

        jdtp = new JDesktopPane();
        jdtp.setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
        getContentPane().add("Center", jdtp);
        // With no layout manager, internal frames keep the positions set by setBounds and
        // setLocation in InternalFrameManager.
        jdtp.setLayout(null);

        Rectangle bounds = Register.ini.getBounds(MY_NAME);
        if (bounds != null)
            setBounds(bounds);
        else
        {
            // Only call these when we don't have an INI setting
            // so that the user can make a better window
            // and we'll always remember it
            jdtp.setPreferredSize(new Dimension(600, 400));
            pack();
        }

        addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    exitRequested();
                }
            });

        // Every move or resize overwrites the stored bounds, so the next start opens the window
        // where it was last left.
        addComponentListener(new ComponentAdapter()
            {
                public void componentResized(ComponentEvent e)
                {
                    Component c = e.getComponent();
                    Register.ini.putBounds(MY_NAME, c.getBounds());
                }

                public void componentMoved(ComponentEvent e)
                {
                    Component c = e.getComponent();
                    Register.ini.putBounds(MY_NAME, c.getBounds());
                }
            });

        // Must run in the constructor because it creates saveAction, which setSaveEnabled
        // dereferences.
        createMenus();
    }


    /**
     * Static, so callers can flag unsaved work without holding a frame reference.
     */
    public static void setDataChanged(boolean flag)
    {
        saveCodeRequired = flag;
    }

    public void setSaveEnabled(boolean flag)
    {
        saveAction.setEnabled(flag);
    }


    /**
     * The title pattern from BUNDLE receives the product name as its only argument.
     */
    private void aboutRequested()
    {
        String productName = ProductInfoFactory.getProductInfo().getProductName();
        
        String[] args = { productName };
        String titleStr = BUNDLE.getString("aboutdlg.title");

        AboutDlg dlg = new AboutDlg(this, MessageFormat.format(titleStr, args), BUNDLE.getString("aboutdlg.description"));
        dlg.setVisible(true);
        dlg.dispose();
    }

    /**
     * Package-private because WorkSpace calls it on first run, as well as from the Help menu.
     */
    void helpCompilerRequested()
    {
        HelpCompilerDlg dlg = new HelpCompilerDlg(this);
        dlg.setVisible(true);
    }
        
    
    private void newRequested()
    {
        // Cancel or closing the prompt aborts. Yes saves and aborts if the save is cancelled or
        // fails; otherwise it falls through to the No case and continues.
        if (saveCodeRequired)
        {
            switch(displayCloseWithoutSaveMsg())
            {
            case JOptionPane.CLOSED_OPTION:
            case JOptionPane.CANCEL_OPTION:
                return;
            case JOptionPane.YES_OPTION:
                if (!saveRequested())
                {
                    return;
                }
                // else fall through
            case JOptionPane.NO_OPTION:
                break;
            }
        }

        CoordinatorControl cc = Register.coordinatorControl;
        // The dialog is prefilled from the class and package names stored in Register.ini and from
        // the coordinator's current connection settings.
        NewDlg dlg = new NewDlg(this,
                                (String) Register.ini.get("class.name"),
                                (String) Register.ini.get("package.name"),
                                cc.getTN3270Host(),
                                cc.getTN3270Port(),
                                cc.getModel(),
                                cc.getCodepage(),
                                cc.isTN3270EAllowed());

        // Keeping the existing connection is offered only while the terminal is connected.
        dlg.setMaintainConnectionEnabled(masterTerminal.isConnected());
        dlg.setVisible(true);
        dlg.dispose();

        // On OK the names go back to Register.ini and the connection settings to the coordinator,
        // all before the new navigation starts.
        if (dlg.okWasPressed())
        {
            Register.ini.put("class.name", dlg.getClassName());
            Register.ini.put("package.name", dlg.getPackageName());
            cc.setTN3270Host(dlg.getHost());
            cc.setTN3270Port(dlg.getPort());
            cc.setModel(dlg.getModel());
            cc.setCodepage(dlg.getCodepage());
            cc.setTN3270EAllowed(dlg.isTN3270EAllowed());
            cc.setNetname(dlg.getNetname()); // needs to be sent before newNavigation
            // Recording starts only when a new emulator is requested and start-recording is also
            // chosen.
            cc.newNavigation(dlg.getNewEmulator(), dlg.getNewEmulator() &&  dlg.getStartRecording());
        }
    }

    /**
     * Returns the JOptionPane choice (YES, NO, CANCEL or CLOSED) for a warning that names the
     * current class from Register.ini.
     */
    private int displayCloseWithoutSaveMsg()
    {
        String classname = (String) Register.ini.get("class.name");
        String[] args = { classname };
        return JOptionPane.showConfirmDialog(this,
                                             Register.kixBundle.getMRI(MY_NAME + ".nosavedlg.message", args),
                                             Register.kixBundle.getMRI(MY_NAME + ".nosavedlg.title"),
                                             JOptionPane.YES_NO_CANCEL_OPTION,
                                             JOptionPane.WARNING_MESSAGE);
    }

    final void exitRequested()
    {
        // Same prompt handling as in newRequested: cancel aborts the exit, and Yes exits only
        // after a successful save.
        if (saveCodeRequired)
        {
            switch(displayCloseWithoutSaveMsg())
            {
            case JOptionPane.CLOSED_OPTION:
            case JOptionPane.CANCEL_OPTION:
                return;
            case JOptionPane.YES_OPTION:
                if (!saveRequested())
                {
                    return;
                }
                // else fall through
            case JOptionPane.NO_OPTION:
                break;
            }
        }

        // A failed settings save is reported in an error dialog but does not stop the exit.
        try
        {
            Register.ini.save();
        }
        catch (IOException e)
        {
            String pattern = Register.kixBundle.getMRI("inifile.couldnotsave.message");
            Object[] args = { Register.ini.getFileName() };
            ErrorDlg.show(this,
                          Register.kixBundle.getMRI("inifile.couldnotsave.title"),
                          MessageFormat.format(pattern, args));
        }

        System.exit(0);
    }

    /**
     * Returns true only when a directory was chosen and writeCode reported success. A false result
     * makes newRequested and exitRequested abort.
     */
    private boolean saveRequested()
    {
        String savedir = (String) Register.ini.get(MY_NAME + ".lastsavedir");
                
        DirectoryChooserDlg dcd = new DirectoryChooserDlg(this, savedir);
        CustomSavePanel customPanel = new CustomSavePanel(dcd);

        // The custom panel is built around the chooser and then shown inside it.
        dcd.setCustomComponent(customPanel);

        dcd.setVisible(true);
        String selectedDir = dcd.getSelectedDir();
        dcd.dispose();

        boolean ret;
        
        if (selectedDir == null)
        {
            // User pressed the cancel button
            customPanel.cancel();
            ret = false;
        }
        else
        {
            // The chosen directory is remembered even if writing then fails, so the next chooser
            // opens there.
            Register.ini.put(MY_NAME + ".lastsavedir", selectedDir);
            ret = Register.codeWriterControl.writeCode(selectedDir);
            // The unsaved flag clears only on success, so a failed write keeps the save prompt
            // active.
            if (ret)
                saveCodeRequired = false;
        }

        return ret;
    }

    /**
     * Each menu item is built from an NRTAction, added to its menu, and then handed to that
     * action's config.
     */
    private void createMenus()
    {
        JMenuBar jmb = new JMenuBar();
        NRTMenuItem mi;
        NRTAction action;

        
        saveAction = new SaveNavAction(this);
        // Save stays disabled until a caller enables it through setSaveEnabled.
        saveAction.setEnabled(false);
        
        JMenu fileMenu = Register.kixBundle.getMRIAsJMenu(MY_NAME + ".file");

        action = new NewNavAction(this);
        mi = new NRTMenuItem(action);
        fileMenu.add(mi);
        action.config(mi);

        mi = new NRTMenuItem(saveAction);
        fileMenu.add(mi);
        saveAction.config(mi);

        fileMenu.addSeparator();

        ////////////////////////////////////////
        // Exit Menu Item
        action = new ExitAction(this);
        mi = new NRTMenuItem(action);
        fileMenu.add(mi);
        action.config(mi);

        jmb.add(fileMenu);

        // if unlicensed, then lock down the file menu
        ProductInfo productInfo = ProductInfoFactory.getProductInfo();
        // An unlicensed product disables the whole File menu, leaving only the Help menu usable.
        if (!productInfo.isLicensed())
        {
            fileMenu.setEnabled(false);
        }


        
        JMenu helpMenu = Register.kixBundle.getMRIAsJMenu(MY_NAME + ".help");

        action = new HelpCompilerAction(this);
        mi = new NRTMenuItem(action);
        helpMenu.add(mi);
        action.config(mi);
        
        ////////////////////////////////////////
        // About Menu Item
        action = new AboutAction(this);
        mi = new NRTMenuItem(action);
        helpMenu.add(mi);
        action.config(mi);
        
        jmb.add(helpMenu);

        setJMenuBar(jmb);
    }

    /**
     * Only JInternalFrames are added; any other component is ignored. Each frame gets the small
     * icon and joins the desktop, then InternalFrameManager restores its saved bounds and
     * iconified state.
     */
    public void addComponent(Component c)
    {
        if (c instanceof JInternalFrame)
        {
            JInternalFrame jif = (JInternalFrame) c;
            jif.setFrameIcon(smallIcon);
            jdtp.add(jif);
            jifManager.manage(jif);
        }
    }

    /**
     * Hides the internal frame and then removes it from the desktop; other components are ignored.
     */
    public void removeComponent(Component c)
    {
        if (c instanceof JInternalFrame)
        {
            JInternalFrame jif = (JInternalFrame) c;
            jif.setVisible(false);
            jdtp.remove(jif);
        }
    }

    /**
     * Sets the enabled state of each top-level menu in the bar. WorkSpace uses this to lock the
     * menus while first-run help is shown.
     */
    public void setMenusEnabled(boolean flag)
    {
        Component[] menus = getJMenuBar().getComponents();
        for (int i = 0; i < menus.length; i++)
        {
            menus[i].setEnabled(flag);
        }
    }

    //////////////////////////////////////////////////////////////////////
    // Internal Frame Manager
    //
    //   Move and resize the internal frames to their saved position
    //   and save their position when they move
    //

    private class InternalFrameManager
        implements ComponentListener, InternalFrameListener
    {
        public InternalFrameManager()
        {
        }

        /**
         * The Register.ini keys come from the frame's name, so each managed frame needs a distinct
         * name or they overwrite each other's settings.
         */
        public void manage(JInternalFrame jif)
        {
            jif.addComponentListener(this);
            jif.addInternalFrameListener(this);

            String name = jif.getName();
            
            Rectangle bounds = Register.ini.getBounds(name);
            if (bounds != null)
            {
                // For "vnr" only the saved location is restored and pack sets the size. Every
                // other frame gets its full saved bounds.
                if (name.equals("vnr"))
                {
                    jif.setLocation(bounds.x, bounds.y);
                    jif.pack();
                }
                else
                    jif.setBounds(bounds);
            }
            else
            {
                // give it a default size/position
                if (name.equals("vnr"))
                {
                    // Without saved bounds, the three named frames are staggered at 5, 25 and 45
                    // pixels and any other frame is placed at 150. Each is packed to its preferred
                    // size.
                    jif.setLocation(5, 5);
                    jif.pack();
                }
                else if (name.equals("namespaceview"))
                {
                    jif.setLocation(25, 25);
                    jif.pack();
                }
                else if (name.equals("codeview"))
                {
                    jif.setLocation(45, 45);
                    jif.pack();
                }
                else
                {
                    jif.setLocation(150, 150);
                    jif.pack();
                }
            }

            try
            {
                // A stored "TRUE" (in any case) iconifies the frame. A missing value gives null,
                // which Boolean.valueOf reads as false. setIcon can be vetoed, so failures here
                // are only printed.
                jif.setIcon(Boolean.valueOf((String) Register.ini.get(name + ".iconified")).booleanValue());
            }
            catch (Exception e)
            {
                System.err.println(e);
            }
        }

        public void unmanage(JInternalFrame jif)
        {
            jif.removeComponentListener(this);
            jif.removeInternalFrameListener(this);
        }

        /**
         * Moves and resizes of any managed frame are saved under that frame's name, which is the
         * key manage reads.
         */
        public void componentResized(ComponentEvent e)
        {
            Component c = e.getComponent();
            Register.ini.putBounds(c.getName(), c.getBounds());
        }

        public void componentMoved(ComponentEvent e)
        {
            Component c = e.getComponent();
            Register.ini.putBounds(c.getName(), c.getBounds());
        }

        public void componentHidden(ComponentEvent e)
        {
        }

        public void componentShown(ComponentEvent e)
        {
        }

        //////////////////////////////////////////////////////////////////////
        // Internal Frame Listener
        //
        //

        /**
         * An internal frame was activated
         */
        public void internalFrameActivated(InternalFrameEvent evt)
        {
        }

        /**
         * An internal frame has been closed
         */
        public void internalFrameClosed(InternalFrameEvent evt)
        {
        }

        /**
         * An internal frame is in the process of closing
         */
        public void internalFrameClosing(InternalFrameEvent evt)
        {
        }

        /**
         * An internal frame was deactivated
         */
        public void internalFrameDeactivated(InternalFrameEvent evt)
        {
        }

        /**
         * An internal frame was de-iconified
         */
        public void internalFrameDeiconified(InternalFrameEvent evt)
        {
            // Iconified state is stored as the string "TRUE" or "FALSE" under name + ".iconified",
            // which manage reads back on the next add.
            JInternalFrame jif = (JInternalFrame) evt.getSource();
            Register.ini.put(jif.getName() + ".iconified", "FALSE");
        }

        /**
         * An internal frame was iconified
         */
        public void internalFrameIconified(InternalFrameEvent evt)
        {
            JInternalFrame jif = (JInternalFrame) evt.getSource();
            Register.ini.put(jif.getName() + ".iconified", "TRUE");
        }

        /**
         * An internal frame was opened
         */
        public void internalFrameOpened(InternalFrameEvent evt)
        {
        }
    }

    //////////////////////////////////////////////////////////////////////
    // Menu Actions (help, about, exit, save, new)
    //

    private static class HelpCompilerAction extends NRTAction
    {
        private final WSFrame frame;
        
        public HelpCompilerAction(WSFrame frame)
        {
            // Each action passes the workspace prefix and its own key to NRTAction and delegates
            // actionPerformed to one frame method.
            super(MY_NAME, "helpcompiler");
            this.frame = frame;
        }
            
        public void actionPerformed(ActionEvent evt)
        {
            frame.helpCompilerRequested();
        }
    }
    
    private static class AboutAction extends NRTAction
    {
        private final WSFrame frame;
        
        public AboutAction(WSFrame frame)
        {
            super(MY_NAME, "about");
            this.frame = frame;
        }
            
        public void actionPerformed(ActionEvent evt)
        {
            frame.aboutRequested();
        }
    }

    private static class ExitAction extends NRTAction
    {
        private final WSFrame frame;
        
        public ExitAction(WSFrame frame)
        {
            super(MY_NAME, "exit");
            this.frame = frame;
        }
            
        public void actionPerformed(ActionEvent evt)
        {
            frame.exitRequested();
        }
    }
    
    private static class SaveNavAction extends NRTAction
    {
        private final WSFrame frame;
        
        public SaveNavAction(WSFrame frame)
        {
            super(MY_NAME, "save");
            this.frame = frame;
        }
            
        public void actionPerformed(ActionEvent evt)
        {
            // The boolean result is dropped here; saveRequested already clears the unsaved flag
            // itself on success.
            frame.saveRequested();
        }
    }

    private static class NewNavAction extends NRTAction
    {
        private final WSFrame frame;
        
        public NewNavAction(WSFrame frame)
        {
            super(MY_NAME, "new");
            this.frame = frame;
        }
            
        public void actionPerformed(ActionEvent evt)
        {
            frame.newRequested();
        }
    }
}
