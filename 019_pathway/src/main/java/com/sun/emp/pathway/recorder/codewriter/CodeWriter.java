package com.sun.emp.pathway.recorder.codewriter;

import com.sun.emp.pathway.recorder.codegen.CodeFragment;
import com.sun.emp.pathway.recorder.codegen.CodeGenerator;
import com.sun.emp.pathway.recorder.codegen.CodeObject;
import com.sun.emp.pathway.recorder.glue.CodeWriterControl;
import com.sun.emp.pathway.recorder.glue.Register;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/********************************************************************************
 * This class handles the generation of code files.  This includes
 * a .java source file, BeanInfo file and a manifest stub.
 */

public class CodeWriter implements CodeWriterControl {

  /************************************************************************
   * constructor
   *
   * @param  mainCodeGen    the main code generator
   * @param  beanInfoCodeGen    the BeanInfo code generator
   * @param  frame          the parent frame
   */
  public CodeWriter(
      CodeGenerator mainCodeGen, CodeGenerator beanInfoCodeGen, JFrame frame) {
    this.mainCodeGen = mainCodeGen;
    this.beanInfoCodeGen = beanInfoCodeGen;
    owner = frame;
    // The builder, and with it the compiler, is created once per writer.
    builder = new CodeBuilder(owner);
  }


  /************************************************************************
   * Write the source files, build the .jar and show a summary
   *
   * @param  playbackDir  name of directory where the script is
   * @return TRUE if the .jar was actually created
   */
  public boolean writeCode(String playbackDir) {
      boolean wroteJar = false;

      // A fresh list on each call, so the summary shows only the files saved by this run.
      savedList = new Vector();

      try {
          // The order matters: the sources and the stub must exist on disk before buildJar
          // compiles the sources and reads the stub. An IOException from any write skips the
          // remaining writes and the build.
          writeClassFile(playbackDir);
          writeBeanInfoFile(playbackDir);
          writeManifestStubFile(playbackDir);
          // Null means no jar was written; the source files already saved still appear in the
          // summary.
          String jarFile = builder.buildJar(playbackDir);
          if (jarFile != null) {
              savedList.addElement(jarFile);
              wroteJar = true;
          }
      } catch (IOException ex) {
          String title = BUNDLE.getString(PREFIX + ".faileddlg.title");
          String message[] = new String[4];
          message[0] = BUNDLE.getString(PREFIX + ".faileddlg.erroroccurred");
          message[1] = ex.getMessage();
          message[2] = BUNDLE.getString(PREFIX + ".faileddlg.syserr");
          message[3] = ex.toString();
          JOptionPane.showMessageDialog(owner,
              message, 
              title,
              JOptionPane.ERROR_MESSAGE);
      } 

      // The summary is also shown after a failure and lists whatever was saved before it.
      displaySummary();

      return wroteJar;

  } // CodeWriter.writeCode
  

  /************************************************************************
   * Display a dialog box with a list of files that were saved
   */
  private void displaySummary() {

      String title;
      String[] message;
      int messageSize;

      // Layout: heading, blank line, one line per file, blank line. E.g. 3 files give 2 + 1 + 3 =
      // 6 entries.
      if (savedList.size() == 0) {
          messageSize = 0;
      } else {
          messageSize = 2 + 1 + savedList.size();
      }

      message = new String[messageSize];

      title = BUNDLE.getString(PREFIX + ".summarydlg.title");

      if (messageSize > 0) {
          message[0] = BUNDLE.getString(PREFIX + ".summarydlg.saved");
          message[1] = " ";
          for (int i = 0; i < savedList.size(); i++) {
              message[1 + 1 + i] = 
                  "  " + (String) savedList.elementAt(i);
          }
          message[message.length - 1] = " ";
      }

      // No dialog is shown when nothing was saved.
      if (message.length > 0)
          JOptionPane.showMessageDialog(owner, 
              message,
              title,
              JOptionPane.INFORMATION_MESSAGE);

  } // CodeWriter.displaySummary


  /************************************************************************
   * Writes the Java class file
   *
   * @param  playbackDir name of directory where playback is stored
   * @throws IOException error writing the file
   */
  private void writeClassFile(String playbackDir) throws IOException {
      StringBuffer classFileName = new StringBuffer();
      classFileName.append(playbackDir);
      classFileName.append(File.separator);
      classFileName.append(Register.ini.get("class.name"));
      classFileName.append(".java");

      // If the user declines, the existing file is kept and later used by the build, but it is not
      // listed in savedList.
      if (new File(classFileName.toString()).exists()) {
          String[] messages = new String[2];
          messages[0] = BUNDLE.getString(PREFIX + ".confirmdlg.text");
          messages[1] = classFileName.toString();

          String title = BUNDLE.getString(PREFIX + ".confirmdlg.title");
          int confirmResult = 
            JOptionPane.showConfirmDialog(owner,
                messages, title, JOptionPane.YES_NO_OPTION, 
                JOptionPane.WARNING_MESSAGE);

          // YES_OPTION has the same value as OK_OPTION. Answering No or closing the dialog keeps
          // the old file.
          if (confirmResult != JOptionPane.OK_OPTION) 
              return;
      }

      // fw and bw are shared fields, reused in turn by each write method.
      fw = new FileWriter(classFileName.toString());
      bw = new BufferedWriter(fw);
      try {

      CodeObject code = new CodeObject();
      mainCodeGen.getCode(code);
      code.initGetLines();
      for (int i = 0; i < code.getSize(); ++i) {
          bw.write(code.getNextCodeLine());
          // newLine writes the platform line separator.
          bw.newLine();
      }
      } finally {
          try {
              bw.close();
          } finally {
              fw.close();
          }
      }

      savedList.addElement(classFileName.toString());

  } // CodeWriter.writeClassFile


  /************************************************************************
   * write the Java BeanInfo file
   *
   * @param  dirName name of directory where playback is stored
   * @throws IOException  error writing the file
   */
  private void writeBeanInfoFile(String dirName) throws IOException {

      StringBuffer className = new StringBuffer();
      className.append(dirName);
      className.append(File.separator);
      className.append(Register.ini.get("class.name"));
      className.append("BeanInfo.java");

      if (new File(className.toString()).exists()) {
          String[] messages = new String[2];
          messages[0] = BUNDLE.getString(PREFIX + ".confirmdlg.text");
          messages[1] = className.toString();

          String title = BUNDLE.getString(PREFIX + ".confirmdlg.title");
          int confirmResult = 
            JOptionPane.showConfirmDialog(owner,
                messages, title, JOptionPane.YES_NO_OPTION, 
                JOptionPane.WARNING_MESSAGE);

          if (confirmResult != JOptionPane.OK_OPTION) 
              return;
      }

      fw = new FileWriter(className.toString());
      bw = new BufferedWriter(fw);
      try {

      CodeObject code = new CodeObject();
      beanInfoCodeGen.getCode(code);
      code.initGetLines();
      for (int i = 0; i < code.getSize(); ++i) {
          bw.write(code.getNextCodeLine());
          bw.newLine();
      }
      } finally {
          try {
              bw.close();
          } finally {
              fw.close();
          }
      }

      savedList.addElement(className.toString());

  } // CodeWriter.writeBeanInfoFile


  /************************************************************************
   * write a ManifestStub file that is used when building the .jar
   *
   * @param  playbackDir name of directory where playback is stored
   * @throws IOException error writing the file
   */
  private void writeManifestStubFile(String playbackDir) throws IOException {

      StringBuffer fileName = new StringBuffer();
      fileName.append(playbackDir);
      fileName.append(File.separator);
      fileName.append(Register.ini.get("class.name"));
      fileName.append(".ManifestStub");

      if (new File(fileName.toString()).exists()) {
          String[] messages = new String[2];
          messages[0] = BUNDLE.getString(PREFIX + ".confirmdlg.text");
          messages[1] = fileName.toString();

          String title = BUNDLE.getString(PREFIX + ".confirmdlg.title");
          int confirmResult = 
            JOptionPane.showConfirmDialog(owner,
                messages, title, JOptionPane.YES_NO_OPTION, 
                JOptionPane.WARNING_MESSAGE);

          if (confirmResult != JOptionPane.OK_OPTION) 
              return;
      }

      fw = new FileWriter(fileName.toString());
      bw = new BufferedWriter(fw);
      try {

      CodeFragment code = new CodeFragment(0);
      String packageName = (String)Register.ini.get("package.name");
      String baseClassName = (String)Register.ini.get("class.name");
      String className;
      // A null or empty package gives an unqualified entry name, matching the entry names
      // CodeBuilder uses. E.g. package "a.b" and class "Foo" give "a/b/Foo.class".
      if (packageName == null || packageName.equals("")) {
          className = baseClassName + ".class";
      } else {
          className = packageName.replace('.', '/') + "/" 
                      + baseClassName + ".class";
      }
      // The blank line separates the main attributes from the per-entry section that marks the
      // class as a bean; the final blank line ends that section.
      code.addCodeLine("Manifest-Version: 1.0");
      code.addBlankLine();
      code.addCodeLine("Name: " + className);
      code.addCodeLine("Java-Bean: True");
      code.addBlankLine();
      Enumeration i = code.getCodeLines().elements();
      while (i.hasMoreElements()) {
          String s = (String)i.nextElement();
          bw.write(s);
          bw.newLine();
      }
      } finally {
          try {
              bw.close();
          } finally {
              fw.close();
          }
      }

      savedList.addElement(fileName.toString());

  } // CodeWriter.writeManifestStubFile


  //*************************************************************************
  //
  // implements CodeWriterControl
  //
  //*************************************************************************

  /**
   * Accessor to determine if the compiler is guaranteed to work.
   *
   * @return     value of flag
   */
  public boolean isCompilerGuaranteedToWork() {
      return builder.getCompiler().isGuaranteedToWork();
  } // CodeWriter.isCompilerGuaranteedToWork


  /**
   * Accessor to provide a label and version information for the
   * compiler implementation.  This information may be displayed
   * to inform the user what Java compiler was found and how it
   * will be used.
   *
   * @return     the compiler information
   */
  public String getCompilerInfo() {
      return builder.getCompiler().toString();
  } // CodeWriter.getCompilerInfo


  //*************************************************************************
  //
  // private member data
  //
  //*************************************************************************

  // resources
  private static final String PREFIX = "codewriter";
  private static final ResourceBundle BUNDLE = 
    ResourceBundle.getBundle("com.sun.emp.pathway.recorder.codewriter.resources");

  private CodeGenerator mainCodeGen;
  private CodeGenerator beanInfoCodeGen;

  // file variables 
  private FileWriter fw;
  private BufferedWriter bw;

  // dialogs will use this as parent 
  private JFrame owner;

  private CodeBuilder builder;

  // holds list of files that were saved if successful
  private Vector savedList;

}
