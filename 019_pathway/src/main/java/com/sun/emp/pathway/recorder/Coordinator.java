package com.sun.emp.pathway.recorder;

import com.sun.emp.pathway.bean.Terminal;
import com.sun.emp.pathway.beanhelpers.BeanMapHelper;
import com.sun.emp.pathway.recorder.codeview.CodeViewer;
import com.sun.emp.pathway.recorder.codewriter.CodeWriter;
import com.sun.emp.pathway.recorder.glue.CodeHints;
import com.sun.emp.pathway.recorder.glue.CoordinatorControl;
import com.sun.emp.pathway.recorder.glue.IniFile;
import com.sun.emp.pathway.recorder.glue.Register;
import com.sun.emp.pathway.recorder.mri.KixBundle;
import com.sun.emp.pathway.recorder.namespace.NameSpace;
import com.sun.emp.pathway.recorder.namespace.NameSpaceCodeGenerator;
import com.sun.emp.pathway.recorder.namespacegui.NameSpaceGUI;
import com.sun.emp.pathway.recorder.vnr.VanillaNavRecorder;
import com.sun.emp.pathway.recorder.wizardmanager.WizardManager;
import com.sun.emp.pathway.recorder.workspace.WorkSpace;
import com.sun.emp.pathway.util.InputMapHelper;
import com.sun.emp.pathway.util.RuntimeChecker;
import com.sun.emp.pathway.util.SplashPanel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JWindow;

/**
 * Main class for the Pathway Recorder application.
 *
 *
 * <p>This Recorder application doesn't do much but act as a loose coordinator for
 * all of the assorted components in the system. It's quite
 * unlike the Facade pattern in that the Recorder exposes
 * all of the components and allows them to
 * communicate directly, so long as their systems
 * remain cleanly decoupled.</p>
 *
 *
 */
public class Coordinator
        implements CoordinatorControl, Runnable {

   // ------------------------------------------------- Constants

   /**
    * Used in the creation of the .properties filename.
    * The .properties is based on the product name.
    */
   private static final String PRODUCT_NAME = "pathway_recorder";

   /**
    * Human-readable usage line.
    */
   private static final String USAGE = "Usage: " + PRODUCT_NAME;


   // ------------------------------------------------- 'Has-A' objects

   /**
    * The pathway.bean.Terminal that the Recorder will be
    * monitoring.
    */
   private Terminal masterTerminal;

   /**
    * An instance of the VanillaNavRecorder, used for recording
    * keystrokes.
    */
   private VanillaNavRecorder vnr;

   /**
    * An instance of the main Recorder GUI. This holds the menubar,
    * the toolbar, and a SingleDocumentInterface (com.sun.emp...Swing.SDI)
    * desktop.
    */
   private WorkSpace wSpace;


   /**
    * An instance of the GUIModel.
    */
   private NameSpace nSpace;


   /**
    * An instance of the GUI that shows a visual representation of the 
    * GUIModel. The NameSpaceGUI's relationship to the
    * GUIModel is bizarre when compared to other GUI/Model
    * relationships. It also listens for model events, but it stores the
    * data itself and isn't a real View to the GUIModel's Model.
    * Instead, the GUIModel notifies the listening NameSpaceGUI
    * any time the GUIModel's data needs to be rebuilt,
    * and the NameSpaceGUI gathers the necessary data from the
    * GUIModel.
    */
   private NameSpaceGUI nSpaceGUI;


   /**
    * An instance of the WizardManager, which  provides an
    * interface to all of the currently registered
    * wizard JPanels.
    */
   private WizardManager wizMgr;


   /**
    * An instance of the CodeViewer, which displays all of the current code
    * and can write and compile test harnesses.
    */
   private CodeViewer codeViewer;


   /**
    * An instance of the CodeWriter, which accepts a bunch of
    * CodeObjects from various CodeGenerators and writes
    * them to disk.
    */
   private CodeWriter codeWriter;


   /**
    * An instance of the MasterCodeGenerator, which manages a
    * bunch of child code generators, each of which
    * is an instance of CodeGenerator and listens
    * for ModelChange events in various of the Recorder's
    * data holders.
    */
   private MasterCodeGenerator masterGenerator;

   /**
    * The BeanInfoCodeGenerator, to generate the ScreenInfo and
    * FieldInfo BeanInfo files.
    */
   private BeanInfoCodeGenerator beanInfoGenerator;

   /**
    * The NameSpaceCodeGenerator, so we can listen to changes in
    * the NameSpace and add them to the GUIModelBeanInfo.
    */
   private NameSpaceCodeGenerator nameSpaceCG;

   // ------------------------------------------------- TN3270 data stream connection properties

   /**
    * TN3270 destination host name.
    */
   private String tn3270HostName;
   private static final String DEFAULT_HOST = "yourhost";

   /**
    * TN3270 destination port.
    */
   private int tn3270Port;
   private static final int DEFAULT_PORT = 2001;

   /**
    * TN3270 model.
    */
   private int model;
   private static final int DEFAULT_MODEL = Terminal.MODEL_3278_2_E;

   /**
    * GUIModel package name
    */
   private String packageName;
   private static final String DEFAULT_PACKAGE_NAME = "def.pkg.name";

   /**
    * GUIModel class name
    */
   private String className;
   private static final String DEFAULT_CLASS_NAME = "DefaultClassName";

   /**
    * TN3270 host codepage alias.
    */
   private String codepageAlias;
   private static final String DEFAULT_CODEPAGE = "IBM-1047";

   /**
    * allow TN3270E extensions flag.
    */
   private boolean TN3270EAllowed;

   /**
    * NetName to pass to the host.
    */
   private String netname;

   /**
    * Name of the resource bundle    
    */
   private static final String RESOURCE_BUNDLE_NAME = "com.sun.emp.pathway.recorder.resources";

   // ------------------------------------------------- 'Has-A' Constructors

   /**
    * Called by the main, perhaps through an Ant Task. It
    * constructs and starts all the
    * Recorder components and then puts itself to sleep.
    * Bucketloads of Swing GUI events drive the Recorder from
    * that point.
    */
   public Coordinator() {

      // Both Register fields are set before any component below is constructed, so they are
      // already in place when that construction runs. Register.coordinatorControl is read back by
      // MasterCodeGenerator while it generates code.
      Register.kixBundle = new KixBundle(ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME));
      Register.coordinatorControl = this;

      // check if the Java version is appropriate
      if (!RuntimeChecker.isAtLeastJava14()) {
         // The bundle is fetched again here because only the KixBundle wrapper was kept. On a
         // runtime older than 1.4 the process exits with status -1 before any window is built.
         ResourceBundle rb = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);
         String errStr = rb.getString("jreversionerror.message");
         System.err.println(errStr);
         JOptionPane.showMessageDialog(null, errStr, rb.getString("jreversionerror.title"), JOptionPane.ERROR_MESSAGE);
         System.exit(-1);
      }

      // The splash starts its own timer thread in its constructor, so the seven seconds count from
      // this line, not from show().
      SplashWindow splash = new SplashWindow(this, 7000); // seven sec
      splash.pack();
      // centre the splash on the screen
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension splashSize = splash.getSize();
      // Centres the window. For example, a 1024x768 screen and a 400x300 splash give a location of
      // (312, 234).
      splash.setLocation((screenSize.width - splashSize.width) / 2, (screenSize.height - splashSize.height) / 2);
      splash.show();


      String homeDir = System.getProperties().getProperty("user.home");
      // With a home directory of <home>, this gives <home>/.pathway_recorder.properties.
      String iniFilename = homeDir + File.separator + '.' + PRODUCT_NAME + ".properties";
      Register.ini = new IniFile(iniFilename);

      // Initialize our properties...
      packageName = (String) Register.ini.get("package.name");
      // Missing package and class names are written back to the ini.
      // MasterCodeGenerator.generateCode reads them from there and calls equals on the package
      // without a null check. An empty package name is kept as it is and yields no package line.
      if (packageName == null) {
         packageName = DEFAULT_PACKAGE_NAME;
         Register.ini.put("package.name", packageName);
      }
      className = (String) Register.ini.get("class.name");
      if (className == null) {
         className = DEFAULT_CLASS_NAME;
         Register.ini.put("class.name", className);
      }
      // Unlike the package and class names, the connection values below fall back to defaults only
      // in memory. They reach the ini only through the matching setters.
      tn3270HostName = (String) Register.ini.get("connection.host");
      if (tn3270HostName == null) {
         tn3270HostName = DEFAULT_HOST;
      }
      String portString = (String) Register.ini.get("connection.port");
      if (portString == null) {
         this.tn3270Port = DEFAULT_PORT;
      } else {
         try {
            this.tn3270Port = Integer.parseInt(portString);
            // A port outside 0..65535 falls back to 2001, the same as a missing or unparseable
            // value.
            if (this.tn3270Port < 0 || this.tn3270Port > 65535) {
               this.tn3270Port = DEFAULT_PORT;
            }
         } catch (NumberFormatException nfe) {
            this.tn3270Port = DEFAULT_PORT;
         }
      }
      String modelString = (String) Register.ini.get("connection.model");
      if (modelString == null) {
         this.model = DEFAULT_MODEL;
      } else {
         try {
            this.model = Integer.parseInt(modelString);
            // The model must lie between MODEL_3278_2 and MODEL_3278_2_E inclusive. Any other
            // number falls back to DEFAULT_MODEL.
            if (this.model < Terminal.MODEL_3278_2 || this.model > Terminal.MODEL_3278_2_E) {
               this.model = DEFAULT_MODEL;
            }
         } catch (NumberFormatException nfe) {
            this.model = DEFAULT_MODEL;
         }
      }
      String cpString = (String) Register.ini.get("connection.hostcodepage");
      if (cpString == null) {
         this.codepageAlias = DEFAULT_CODEPAGE;
      } else {
         this.codepageAlias = cpString;
      }
      // A missing flag means TN3270E is allowed. Boolean.valueOf treats any text other than "true"
      // (in any case) as false.
      String allowed = (String) Register.ini.get("connection.tn3270Eallowed");
      if (allowed == null) {
         this.TN3270EAllowed = true;
      } else {
         this.TN3270EAllowed = Boolean.valueOf(allowed).booleanValue();
      }

      masterTerminal = new Terminal();

      // We'll read data in from our properties file
      String keymapFilename = homeDir + File.separator + '.' + PRODUCT_NAME + ".keymap.properties";
      // The key map is read from the home directory. If that read throws IOException, the template
      // bundled in the jar is loaded and written to that path, so the next start finds a file.
      InputMapHelper mapHelper = new BeanMapHelper(masterTerminal);
      try {
         mapHelper.loadFilename(keymapFilename);
      } catch (IOException ioe) {
         // if we can't load a pre-existing file just read a template from
         // the jar file.
         mapHelper.loadInputStream(getClass().getResourceAsStream("/com/sun/emp/pathway/bean/keymap.properties"));
         mapHelper.write(keymapFilename);
      }

      // The NameSpace is created first because the wizard manager, the recorder, the NameSpaceGUI
      // and both code generators are all bound to it.
      nSpace = new NameSpace();
      wizMgr = new WizardManager(nSpace);
      wSpace = new WorkSpace(masterTerminal);
      // init() runs before anything else touches wSpace; wSpace.getFrame() is used when the
      // CodeWriter is built below.
      wSpace.init();

      // Create and sync up the VanillaNavRecorder
      vnr = new VanillaNavRecorder(masterTerminal);
      vnr.setNameSpace(nSpace);
      vnr.setWorkSpace(wSpace);
      vnr.setWizardManager(wizMgr);

      nSpaceGUI = new NameSpaceGUI(nSpace);
      nSpaceGUI.setWorkSpace(wSpace);

      // Create the codegenerators, and set them up as listeners with the model
      masterGenerator = new MasterCodeGenerator();

      beanInfoGenerator = new BeanInfoCodeGenerator(nSpace);
      // The bean info generator listens to the NameSpace directly and is not a child of
      // masterGenerator. This is why every regeneration calls generateAllCode on both generators.
      nSpace.addNameSpaceListener(beanInfoGenerator);

      nameSpaceCG = new NameSpaceCodeGenerator(nSpace);

      // Add a NameSpaceCodeGenerator as a child to master, remove later
      masterGenerator.addChild(nameSpaceCG);
      // Add the VanillaNavRecorder's code generator as a child to master.
      masterGenerator.addChild(vnr.getCodeGenerator());

      // Initialize the CodeHints object and add master and beanInfoGenerators
      // as listeners
      Register.codeHints = new CodeHints();
      // Both generators react to any CodeHints property change by regenerating their code.
      Register.codeHints.addPropertyChangeListener(masterGenerator);
      Register.codeHints.addPropertyChangeListener(beanInfoGenerator);

      codeWriter = new CodeWriter(masterGenerator, beanInfoGenerator, wSpace.getFrame());
      // Export the CodeWriterControl interface
      Register.codeWriterControl = codeWriter;

      // Set some important fields
      wizMgr.setTerminal(masterTerminal);

      // This blocks the constructor until the splash thread finishes its full sleep. The main
      // window only becomes visible after that.
      splash.join(); // Wait for the splash window to leave the room.
      wSpace.setVisible(true);
   }

   /**
    * This method will be called when a new navigation has been selected
    * for recording.
    *
    */
   public void newNavigation(boolean disconnectNecessary, boolean recordNow) {
      // The wait cursor is restored at the end of this method.
      wSpace.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      // close out any established recording (null events put by cancel button)
      vnr.stopRecording();

      // Empty out the wizard manager
      wizMgr.refreshWizards();

      // disconnect if necessary
      if (disconnectNecessary) {
         // An IllegalStateException from disconnect is ignored, and waitUntilDisconnected still
         // runs.
         try {
            masterTerminal.disconnect();
         } catch (IllegalStateException ise) {
         }
         masterTerminal.waitUntilDisconnected();
      }

      // Empty out the GUIModel
      nSpace.empty();

      // If there is no CodeViewer, lazily instantiate one
      if (codeViewer == null) {
         // The CodeViewer is created on the first navigation and reused for every later one.
         codeViewer = new CodeViewer(masterGenerator, beanInfoGenerator, wSpace);
      }
      // Clear out old code
      masterGenerator.generateAllCode();
      beanInfoGenerator.generateAllCode();

      // lastly, empty out the NameSpaceGUI
      nSpaceGUI.init();
      // clear the vnr code
      vnr.init();

      // The stored connection settings reach the terminal only on this path. Values changed
      // through the setters take effect at the next navigation that disconnects.
      if (disconnectNecessary) {
         // Restore the properties to our master terminal
         masterTerminal.setTN3270Host(tn3270HostName);
         masterTerminal.setTN3270Port(tn3270Port);
         masterTerminal.setModel(model);
         masterTerminal.setHostCodepage(codepageAlias);
         // Lastly disable network inactivity timeout.
         masterTerminal.setNetworkInactivityTimeout(0);

         masterTerminal.setTN3270EAllowed(TN3270EAllowed);
         // The netname is passed only when TN3270E is allowed. It is never loaded from the ini, so
         // it stays null until setNetname is called.
         if (TN3270EAllowed)
            masterTerminal.setPreferredNetname(netname);
         // Recording is started before connect() so that it is already active when the connection
         // begins.
         if (recordNow)
            vnr.startRecording();
         masterTerminal.connect();
      }

      // Use a new Thread to run waitUntilKeyboardUnlocked so we 
      // don't lock up the event thread waiting on it.
      new Thread(this).start();
      // we can now save the keystrokes, positions and timing
      wSpace.setSaveEnabled(true);

      wSpace.getFrame().setCursor(Cursor.getDefaultCursor());
   } //newNavigation


   /**
    * This is the body of the thread started in newNavigation. An IllegalStateException while
    * waiting ends the thread quietly without changing the insert mode.
    */
   public void run() {
      // run this on a separate thread so we don't lock up swing.
      try {
         // wait till the keyboard unlocks after connect
         masterTerminal.waitUntilKeyboardUnlocked();
         masterTerminal.setInserting(false);
      } catch (IllegalStateException ise) {
      }
   } 

   /**
    * This method issues directives to each of the children of
    * masterGenerator, to write code.
    */
   public void generateAllCode() {
      masterGenerator.generateAllCode();
      beanInfoGenerator.generateAllCode();
   } 


   /**
    * Methods from the CoordinatorControl interface.
    */
   public void setTN3270Host(String tn3270Host) {
      this.tn3270HostName = tn3270Host;
      // Each connection setter persists its value to the ini, so it becomes the default at the
      // next start.
      Register.ini.put("connection.host", tn3270HostName);
   }

   /**
    * Method from CoordinatorControl interface.
    * @return TN3270 destination host name.
    */
   public String getTN3270Host() {
      return tn3270HostName;
   }

   /**
    * Method from CoordinatorControl interface.
    */
   public void setTN3270Port(int tn3270Port) {
      this.tn3270Port = tn3270Port;
      Register.ini.put("connection.port", Integer.toString(this.tn3270Port));
   }

   /**
    * Method from CoordinatorControl interface.
    * @return TN3270 destination port.
    */
   public int getTN3270Port() {
      return tn3270Port;
   }

   /**
    * Method from CoordinatorControl interface.
    * @param model A new TN3270 model.
    */
   public void setModel(int model) {
      this.model = model;
      Register.ini.put("connection.model", Integer.toString(this.model));
   }

   /**
    * Method from CoordinatorControl interface.
    * @return TN3270 model.
    */
   public int getModel() {
      return this.model;
   }

   /**
    * Method from CoordinatorControl interface.
    * @return TN3270 host codepage.
    */
   public String getCodepage() {
      return this.codepageAlias;
   }

   /**
    * Method from CoordinatorControl interface.
    * @param codepageAlias A new TN3270 codepage alias.
    */
   public void setCodepage(String codepageAlias) {
      this.codepageAlias = codepageAlias;
      Register.ini.put("connection.hostcodepage", this.codepageAlias);
   }

   /**
    * Method from CoordinatorControl interface.
    */
   public boolean isTN3270EAllowed() {
      return this.TN3270EAllowed;
   }

   /**
    * Method from CoordinatorControl interface.
    */
   public void setTN3270EAllowed(boolean allow) {
      this.TN3270EAllowed = allow;
      Register.ini.put("connection.tn3270Eallowed", new Boolean(allow).toString());
   }

   /**
    * Method from CoordinatorControl interface.
    * @return preferred netname to pass to host if TN3270 EE is allowed.
    */
   public String getNetname() {
      return netname;
   }

   /**
    * Method from CoordinatorControl interface.
    */
   public void setNetname(String netname) {
      // Unlike the other setters, the netname is held only in memory and is not persisted.
      this.netname = netname;
   }

   /**
    * Method from CoordinatorControl interface.
    */
   public String getModelAsString() {
      // Returns Java source text that MasterCodeGenerator pastes into generated code as the
      // initial value of the model field.
      String modelString;
      switch (model) {
         case Terminal.MODEL_3278_2:
            modelString = "Terminal.MODEL_3278_2";
            break;
         case Terminal.MODEL_3278_2_E:
            modelString = "Terminal.MODEL_3278_2_E";
            break;
         default:
            // Any other model is emitted as the literal -1.
            modelString = "-1";
            break;
      }
      return modelString;
   }


   // ------------------------------------------------- Static inner classes
   /**
    * A startup window. Displays for a set amount of time or until
    * dismissed, whichever comes first. This class runs itself on
    * its own thread.
    */
   private static class SplashWindow extends JWindow implements Runnable {
      /**
       * The number of milliseconds that this window should
       * appear.
       */
      private int sleepInterval;

      /**
       * The thread that spins this SplashWindow
       */
      private Thread thread;
      private final Coordinator coordinator;


      /**
       * Constructor for the SplashWindow, from the classed
       * entitled SplashWindow.
       */
      public SplashWindow(Coordinator coordinator, int sleepInterval) {
         this.coordinator = coordinator;
         this.sleepInterval = sleepInterval;
         getContentPane().add(new SplashPanel(true));
         thread = new Thread(this);
         // The starting thread gets maximum priority so it starts promptly. run() then lowers it
         // to minimum for the long sleep.
         thread.setPriority(Thread.MAX_PRIORITY);
         thread.start();
      }

      /**
       * Causes the current thread to wait until this SplashWindow
       * has died. This is used to force the Coordinator to stay alive
       * until the splash is dismissed.
       */
      public void join() {
         try {
            // An interrupt while joining is ignored, and the constructor goes on to show the main
            // window.
            thread.join();
         } catch (InterruptedException ie) {
         }
      }


      public void run() {
         Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
         try {
            Thread.currentThread().sleep(sleepInterval);
         } catch (InterruptedException e) {
         }
         // Reached after the sleep ends, whether it completed or was interrupted.
         setVisible(false);
         dispose();
      }
   } // SplashWindow

   /**
    * Execute the Recorder.
    */
   public static void main(String[] args) {
      // The program takes no arguments. Any argument prints the usage line and exits with status
      // 1.
      if (args.length > 0) {
         System.err.println(USAGE);
         System.exit(1);
      } else {
         // fire off the Recorder and die like a good shell utility program
         Coordinator coordinator = new Coordinator();
      }
   } 

} //Coordinator
