package com.sun.emp.pathway.recorder;

import com.sun.emp.pathway.codepages.CodepageFactory;
import com.sun.emp.pathway.recorder.codegen.AbstractCodeGenerator;
import com.sun.emp.pathway.recorder.codegen.CodeFragment;
import com.sun.emp.pathway.recorder.codegen.CodeGenerator;
import com.sun.emp.pathway.recorder.codegen.CodeGeneratorEvent;
import com.sun.emp.pathway.recorder.codegen.CodeGeneratorListener;
import com.sun.emp.pathway.recorder.codegen.CodeObject;
import com.sun.emp.pathway.recorder.glue.CodeHints;
import com.sun.emp.pathway.recorder.glue.Register;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The MasterCodeGenerator is a special CodeGenerator who's only
 * job right now is to assimilate and implement a couple of useful
 * methods. It extendes AbstractCodeGenerator, and it manages
 * the task of calling methods in its subGenerators.
 *
 *
 */
public class MasterCodeGenerator
        extends AbstractCodeGenerator
        implements CodeGeneratorListener, PropertyChangeListener {

   // -------------------------------------------- Has-A relationships

   /**
    * A generic Vector that contains various subGenenerators,
    * any of which might be an AbstractCodeGenerator.
    */
   private Vector children = new Vector();

   /**
    * A CodeFragment that contains the start-of-file info needed
    * by all child CodeFragments.
    */
   private CodeFragment preambleFrag;


   /**
    * A CodeFragment that contains the end-of-file info needed
    * for this CodeGenerator.
    */
   private CodeFragment postambleFrag;


   /**
    * A CodeFragment that contains the code fragment for
    * an init() method.
    */
   private CodeFragment initFrag;


   /**
    * A CodeFragment that contains the code fragment for
    * a private assertText() method, used in recorded classes
    * to verify terminal response.
    */
   private CodeFragment assertFrag;


   /**
    * The java information needed to implement this CodeGenerator.
    * In the case of this MasterCodeGenerator, it remains a static
    * String and right now isn't really used for anything.
    */
   private static final String MY_NAME = "code";


   // -------------------------------------------- Constructors

   /**
    * Simplest possible constructor.
    */
   public MasterCodeGenerator() {
   } // MasterCodeGenerator constructor

   // -------------------------------------------- Instance methods

   /**
    * Sets up an AbstractCodeGenerator with associated information
    * that describes how and where to write the code that it generates.
    *
    */
   public void addChild(CodeGenerator child) {
      // The master listens to every child, so a change in any child is forwarded through
      // codeChanged to the master's own listeners.
      child.addCodeGeneratorListener(this);
      children.addElement(child);
   } // addChild


   /**
    * Required for implementation of the CodeGenerator interface,
    * but pretty meaningless for this class.
    */
   public String getCallingLine() {
      return "not applicable";
   } // getCallingLine


   /**
    * Writes all the code for this GUIModel object to the CodeObject
    * passed in as a parameter.
    */
   public int getCode(CodeObject code) {
      // write all of our code to the CodeObject
      code.addCodeFragment(preambleFrag);
      // Dispatch calls to any children.
      Enumeration childEnum = children.elements();
      // Precondition: generateCode must have run first, since the fragment fields stay null until
      // then. Children are written in the order they were added; Coordinator adds the NameSpace
      // generator before the recorder's generator.
      while (childEnum.hasMoreElements()) {
         CodeGenerator cg = (CodeGenerator) childEnum.nextElement();
         cg.getCode(code);
      } 
      // We also have some methods such as assertText()
      addOurSupplementalMethods(code);

      code.addCodeFragment(postambleFrag);
      // Always returns 0.
      return 0;
   } //getCode


   /**
    * Some methods might need to be added to the objects
    * that this generator is creating. Perfect example: the
    * assertText(String, int) method, which can be added if needed to
    * certain pathway.bean objects such as WizardPane or
    * RecordedWizardPane. This method checks for the existence of
    * such dependencies, and adds the methods to the CodeObject,
    * if necessary.
    */
   private void addOurSupplementalMethods(CodeObject code) {
      code.addCodeFragment(initFrag);
      // init() is always written. assertText() is written only when the CodeObject reports a need for
      // the "assert,String,int" method, and it comes after all child code.
      if (code.isMethodNeeded("assert,String,int")) {
         code.addCodeFragment(assertFrag);
      }
   } // addOurSupplementalMethods


   /**
    * Builds the preamble and postamble fragments of the generated
    * class and asks every child to generate its own code one
    * indent level deeper.
    */
   public void generateCode(int indentLevel) {
      // Writes preamble info
      preambleFrag = new CodeFragment(indentLevel);
      StringBuffer javaLine = new StringBuffer();

      // get the (package) property
      String pkg = (String) Register.ini.get("package.name");

      // add package code
      if (!pkg.equals("")) {
         javaLine.append("package ").append(pkg).append(";");
         preambleFrag.addCodeLine(javaLine.toString());
         preambleFrag.addBlankLine();
      }

      preambleFrag.addCodeLine("import java.util.Vector;");
      preambleFrag.addCodeLine("import com.sun.emp.pathway.bean.Terminal;");
      preambleFrag.addBlankLine();

      // Class and class description based upon property value
      // get the (class) property
      String clz = (String) Register.ini.get("class.name");

      String classDesc = Register.kixBundle.getMRI("code.class.desc", new String[] { clz });  
      preambleFrag.addJavaDocComment(classDesc);
      javaLine = new StringBuffer();
      javaLine.append("public class ").append(clz).append(" {");
      preambleFrag.addCodeLine(javaLine.toString());


      // some class members....
      preambleFrag.addCodeLine("private Terminal    aTerminal;");
      // Host, port and model are read from the coordinator at generation time and baked into the
      // generated source as field initialisers.
      preambleFrag.addCodeLine("private String      tn3270Host = \"" + Register.coordinatorControl.getTN3270Host() + "\";");
      preambleFrag.addCodeLine("private int         tn3270Port = " + Register.coordinatorControl.getTN3270Port() + ";");
      preambleFrag.addCodeLine("private int         model = " + Register.coordinatorControl.getModelAsString() + ";");

      String cpString = Register.coordinatorControl.getCodepage();
      // The returned text is appended after "Terminal.", so it must name a field of Terminal.
      String javaCpEquiv = CodepageFactory.getCodeFragment(cpString);       
      preambleFrag.addCodeLine("private String      hostCodepage = Terminal." + javaCpEquiv + ";");

      int codePathSelection = Register.codeHints.getWaitStrategy();
      // The waitOverride field is emitted for every wait strategy except 1. It takes twice the
      // largest wait any child needs, or the configured interval if that is larger. For example,
      // an interval of 500 and a maximum needed of 400 give max(500, 800) = 800.
      if (codePathSelection != CodeHints.WAIT_STRATEGY_1) {
         int latestHwt = Math.max(Register.codeHints.getHeuristicWaitInterval(), 2 * Register.codeHints.getMaxNeededHWT());

         preambleFrag.addCodeLine("private int         waitOverride = " + latestHwt + ";");
      } 
      preambleFrag.addBlankLine();

      // Having written our preamble piece of code, tell the children to
      // do the same.
      Enumeration childEnum = children.elements();
      while (childEnum.hasMoreElements()) {
         CodeGenerator cg = (CodeGenerator) childEnum.nextElement();
         // Child code is generated one indent level deeper than the class preamble.
         cg.generateCode(indentLevel + 1);
      } 

      // Having written all of the children to the CodeObject, we can next
      // write our own epilogue code.
      postambleFrag = new CodeFragment(preambleFrag.getIndentLevel());

      // Generate our other methods such as assertText() and init()
      generateOtherMethods();

      // OK, this class's postable has a truckload of methods
      addSetTerminal(postambleFrag);
      addGetTerminal(postambleFrag);
      addSetTN3270Host(postambleFrag);
      addGetTN3270Host(postambleFrag);
      addSetTN3270Port(postambleFrag);
      addGetTN3270Port(postambleFrag);
      addSetModel(postambleFrag);
      addGetModel(postambleFrag);
      addSetHostCodepage(postambleFrag);
      addGetHostCodepage(postambleFrag);
      addInitializeTerminal(postambleFrag);
      // The closing brace of the generated class comes last, so that every method above falls
      // inside it.
      postambleFrag.addCodeLine("}");
   } // generateCode


   /**
    * Fires a CodeGeneratorEvent out to any listeners. Since
    * only the master generator will needs to know when its
    * code has changed, just the master generator should
    * pass this message along (if desired).
    */
   public void codeChanged(CodeGeneratorEvent cge) {
      fireCodeGeneratorEvent();
   } // codeChanged

   /**
    * Adds to the postambleFragment any methods that can be
    * grouped into the category of "other".
    */
   private void generateOtherMethods() {
      // init() is on the other methods list
      generateInit();
      generateAssert();
   } // generateOtherMethods


   /**
    * Automates the generation of an init() method.
    */
   private void generateInit() {
      // The generated init() creates the terminal if needed, waits out any pending disconnect,
      // connects, and waits for the first host response.
      initFrag = new CodeFragment(preambleFrag.getIndentLevel());
      initFrag.addJavaDocComment(Register.kixBundle.getMRI("code.init.desc"));

      // If the terminal isn't defined, define it.
      initFrag.addCodeLine("private void init() {");
      initFrag.addCodeLine("if (aTerminal == null) {");
      initFrag.addCodeLine("initializeTerminal();");
      initFrag.addCodeLine("}");
      initFrag.addBlankLine();

      // If the terminal is disconnecting, wait till it is disconnected.
      initFrag.addCodeLine("if (aTerminal.isDisconnecting()) {");
      initFrag.addCodeLine("aTerminal.waitUntilDisconnected();");
      initFrag.addCodeLine("}");

      // If the terminal is disconnected, connect.
      initFrag.addCodeLine("if (aTerminal.isDisconnected()) {");
      initFrag.addCodeLine("aTerminal.connect();");
      initFrag.addCodeLine("}");

      // Wait until the Terminal is connected.
      initFrag.addCodeLine("aTerminal.waitUntilConnected();");

      // Start inserting keystrokes at the current position
      initFrag.addCodeLine("aTerminal.setInserting(false);");

      // Make sure we wait till the initial host response is received.
      initFrag.addWaitForHost(0);

      initFrag.addCodeLine("}");
      initFrag.addBlankLine();
   } // generateInit


   private void addSetModel(CodeFragment frag) {
      frag.addJavaDocComment(Register.kixBundle.getMRI("code.setmodel.desc"));
      frag.addCodeLine("public void setModel(int modelIn) {");
      frag.addCodeLine("model = modelIn;");

      frag.addCodeLine("if ( aTerminal != null ) {");
      frag.addCodeLine("aTerminal.setModel(model);");
      frag.addCodeLine("}");
      frag.addCodeLine("}");
      frag.addBlankLine();
   } 

   private void addGetModel(CodeFragment frag) {
      frag.addJavaDocComment(Register.kixBundle.getMRI("code.getmodel.desc"));
      frag.addCodeLine("public int getModel() {");
      frag.addCodeLine("return model;");
      frag.addCodeLine("}");
      frag.addBlankLine();
   } 

   private void addSetHostCodepage(CodeFragment frag) {
      frag.addJavaDocComment(Register.kixBundle.getMRI("code.sethostcodepage.desc"));
      frag.addCodeLine("public void setHostCodepage(String hostCodepageIn) {");
      frag.addCodeLine("hostCodepage = hostCodepageIn;");

      frag.addCodeLine("if ( aTerminal != null ) {");
      frag.addCodeLine("aTerminal.setHostCodepage(hostCodepage);");
      frag.addCodeLine("}");
      frag.addCodeLine("}");
      frag.addBlankLine();
   } 

   private void addGetHostCodepage(CodeFragment frag) {
      frag.addJavaDocComment(Register.kixBundle.getMRI("code.gethostcodepage.desc"));
      frag.addCodeLine("public String getHostCodepage() {");
      frag.addCodeLine("return hostCodepage;");
      frag.addCodeLine("}");
      frag.addBlankLine();
   } 

   private void addInitializeTerminal(CodeFragment frag) {
      frag.addCodeLine("private void initializeTerminal() {");
      frag.addCodeLine("aTerminal = new Terminal();");
      frag.addCodeLine("aTerminal.setTN3270Host(tn3270Host);");
      frag.addCodeLine("aTerminal.setTN3270Port(tn3270Port);");
      frag.addCodeLine("aTerminal.setModel(model);");
      frag.addCodeLine("aTerminal.setHostCodepage(hostCodepage);");

      // This should set it to TN3270E_ALLOWED or TN3270E_DISABLED
      String value = Boolean.toString(Register.coordinatorControl.isTN3270EAllowed());

      // Ignore netname for now.
      frag.addCodeLine("aTerminal.setTN3270EAllowed(" + value + ");");
      // This should always be 0 in the code
      frag.addCodeLine("aTerminal.setNetworkInactivityTimeout(0);");
      frag.addCodeLine("}");
      frag.addBlankLine();
   } 


   private void addSetTerminal(CodeFragment frag) {
      frag.addJavaDocComment(Register.kixBundle.getMRI("code.setke.desc"));
      frag.addCodeLine("public void setTerminal(Terminal terminalIn) {");
      frag.addCodeLine("aTerminal = terminalIn;");
      frag.addCodeLine("}");
      frag.addBlankLine();
   } 

   private void addGetTerminal(CodeFragment frag) {
      frag.addJavaDocComment(Register.kixBundle.getMRI("code.getke.desc"));
      frag.addCodeLine("public Terminal getTerminal() {");
      // The generated getTerminal() creates the terminal on first use from the fields baked in
      // above.
      frag.addCodeLine("if (aTerminal == null) {");
      frag.addCodeLine("initializeTerminal();");
      frag.addCodeLine("}");
      frag.addCodeLine("return aTerminal;");
      frag.addCodeLine("}");
      frag.addBlankLine();
   } 

   private void addSetTN3270Host(CodeFragment frag) {
      frag.addJavaDocComment(Register.kixBundle.getMRI("code.sethost.desc"));
      frag.addCodeLine("public void setTN3270Host(String tn3270HostIn) {");
      frag.addCodeLine("tn3270Host = tn3270HostIn;");

      frag.addCodeLine("if ( aTerminal != null ) {");
      frag.addCodeLine("aTerminal.setTN3270Host(tn3270Host);");
      frag.addCodeLine("}");
      frag.addCodeLine("}");
      frag.addBlankLine();
   } 

   private void addGetTN3270Host(CodeFragment frag) {
      frag.addJavaDocComment(Register.kixBundle.getMRI("code.gethost.desc"));
      frag.addCodeLine("public String getTN3270Host() {");
      frag.addCodeLine("return tn3270Host;");
      frag.addCodeLine("}");
      frag.addBlankLine();

   } 

   private void addSetTN3270Port(CodeFragment frag) {
      frag.addJavaDocComment(Register.kixBundle.getMRI("code.setport.desc"));
      frag.addCodeLine("public void setTN3270Port(int tn3270PortIn) {");
      frag.addCodeLine("tn3270Port = tn3270PortIn;");

      frag.addCodeLine("if ( aTerminal != null ) {");
      frag.addCodeLine("aTerminal.setTN3270Port(tn3270Port);");
      frag.addCodeLine("}");
      frag.addCodeLine("}");
      frag.addBlankLine();
   } 

   private void addGetTN3270Port(CodeFragment frag) {
      frag.addJavaDocComment(Register.kixBundle.getMRI("code.getport.desc"));
      frag.addCodeLine("public int getTN3270Port() {");
      frag.addCodeLine("return tn3270Port;");
      frag.addCodeLine("}");
      frag.addBlankLine();
   } 


   /**
    * If we get an assert method call, we'll generate this
    * method lazily and write it out. This method acts as a
    * utility method to help the recorded methods know that the
    * screen response is what was expected.
    */
   private void generateAssert() {
      // Generate the assertText() method code
      assertFrag = new CodeFragment(preambleFrag.getIndentLevel());
      assertFrag.addJavaDocComment(Register.kixBundle.getMRI("code.assert.desc")); 
      assertFrag.addCodeLine("private void assertText(String text, int startOffset) {");
      assertFrag.addCodeLine("String screenText = aTerminal.getReadableString(startOffset, text.length());");
      assertFrag.addCodeLine("if ( !screenText.equals(text) ) {");
      assertFrag.addCodeLine("throw new IllegalStateException(" + CodeFragment.addDblQuotes("assert") + ");");
      assertFrag.addCodeLine("}");
      assertFrag.addCodeLine("}");
      assertFrag.addBlankLine();
   } // generateAssert

   /**
    * Called by one of the registered CodeHints as the result of
    * a request to update.
    */
   public void propertyChange(PropertyChangeEvent pce) {
      // Any CodeHints change regenerates all of the master's code.
      generateAllCode();
   } // propertyChange


   /**
    * Either calls for the CodeHint "Hey guys, how long do we need
    * to wait on the HWT?" or issues explicit calls to the child
    * generators telling them to write their code.
    */
   public void generateAllCode() {
      // A value of -1 means the maximum needed wait is not yet known. It is then computed from the
      // children and stored, and no code is generated on this call. The computed value is never
      // below 0, so a later call takes the generating branch.
      if (Register.codeHints.getMaxNeededHWT() == -1) {
         Register.codeHints.setMaxNeededHWT(getMaxNeededHWT());
      } else {
         generateCode(0);
         fireCodeGeneratorEvent();
      } 
   } // generateAllCode

   /**
    * Asks all of the children for their MaxNeededHWT, and returns
    * the largest of these.
    */
   public int getMaxNeededHWT() {
      // Starting at 0 means negative child values never win. With no children, the result is 0.
      int largestHWT = 0;
      Enumeration childEnum = children.elements();
      while (childEnum.hasMoreElements()) {
         CodeGenerator cg = (CodeGenerator) childEnum.nextElement();
         int childHWT = cg.getMaxNeededHWT();
         largestHWT = Math.max(childHWT, largestHWT);
      } 
      return largestHWT;
   } // getMaxNeededHWT
} //MasterCodeGenerator
