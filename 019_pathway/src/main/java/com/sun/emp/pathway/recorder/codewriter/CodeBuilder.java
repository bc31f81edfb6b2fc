package com.sun.emp.pathway.recorder.codewriter;

import com.sun.emp.pathway.recorder.glue.Register;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/********************************************************************************
 * This class handles the building of the .jar file and the associated
 * details.  It compiles and bundles up the class and BeanInfo
 * files into a .jar.
 */
class CodeBuilder implements Runnable {

  /************************
   * constructor
   *
   * @param    frame    parent frame
   */
  public CodeBuilder(JFrame frame) {
      // The compiler is chosen once here and reused for every build made by this instance.
      this.owner = frame;
      compiler = CompilerFactory.getInstance();
  }


  /************************************************************************
   * build class file, BeanInfo file and the .jar
   *
   * @param    srcDir   directory holding the generated sources
   * @return   name of the .jar file, or null if it was not written
   */
  public String buildJar(String srcDir) {

      // Kept in a field because run() reads it on the builder thread.
      this.srcDir = srcDir;

      // show a progress dialog box
      String title = BUNDLE.getString(PREFIX + ".buildprocess.title");
      String[] args = new String[] { 
          (String) Register.ini.get("class.name") + ".jar" };
      progressDialog = new ProgressDialog(
              owner, MessageFormat.format(title, args));
      progressDialog.setProgress(
              0, BUNDLE.getString(PREFIX + ".buildprocess.start"));

      // run the compiler and packager in a separate thread
      Thread runner = new Thread(this);

      // run at low priority to improve responsiveness
      runner.setPriority(Thread.MIN_PRIORITY); 

      // The builder thread is started before the dialog is shown; the lines after setVisible read
      // wroteJar and zipFileName, which that thread sets.
      runner.start();

      progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      progressDialog.setVisible(true);

      progressDialog.dispose();
      progressDialog.setCursor(Cursor.getDefaultCursor());
      owner.setCursor(Cursor.getDefaultCursor());

      // Null after any compile or jar failure, since only the last step of run() sets wroteJar.
      return wroteJar ? zipFileName : null;

  } // CodeBuilder.buildJar


  //*************************************************************************
  //
  // implements Runnable
  //
  //*************************************************************************

  /************************************************************************
   * Run method of the builder thread, which does the actual hard work
   * with the help of helper methods.  Compiles the java source files, 
   * and then packages them up into a .jar in the same directory in which
   * the playback scripts are stored.
   */
  public void run() {

      // Reset so that a result left over from an earlier build is not reported for this one.
      wroteJar = false;

      String playbackDir = srcDir;
      // Classes are compiled into a scratch subdirectory of the source directory. delTree removes
      // it after the jar step, whether that step succeeds or fails.
      String tmpDir = srcDir + File.separator + "pathway_recorder_tmp";
      File tmpDirFile = new File(tmpDir);
      if (! tmpDirFile.exists()) tmpDirFile.mkdir();

      String className;
      StringBuffer sourceFileName;
      String packageName;

      packageName = (String) Register.ini.get("package.name");
      String classRootDir = tmpDir;
      // With scratch directory T and package "a.b" this gives "T/a/b/"; with no package it gives
      // "T/". The class files are read from here when the jar is packed.
      if (packageName != null && packageName.length() > 0) {
          classRootDir += (File.separator 
              + packageName.replace('.', File.separatorChar));
      }
      classRootDir += File.separator;

      className = (String) Register.ini.get("class.name");

      sourceFileName = new StringBuffer(srcDir);
      sourceFileName.append(File.separator);
      sourceFileName.append(className);
      // E.g. class name "Foo" gives "srcDir/FooBeanInfo.java" and "srcDir/Foo.java".
      String beanInfoFileName = sourceFileName.toString() + "BeanInfo.java";
      String classFileName = sourceFileName.toString() + ".java";

      try {
          // compile classes and methods
          String[] args = new String[] { classFileName };
          progressDialog.setProgress(10, MessageFormat.format(
                  BUNDLE.getString(PREFIX + ".buildprocess.compiling"), args));
          // The main class is compiled before its BeanInfo, and both are compiled into the same
          // scratch directory.
          compiler.compile(classFileName, tmpDir);

          args = new String[] { beanInfoFileName };
          progressDialog.setProgress(40, MessageFormat.format(
                  BUNDLE.getString(PREFIX + ".buildprocess.compiling"), args));
          compiler.compile(beanInfoFileName, tmpDir);

      } catch (CompilationFailureException e) {
          // an exception occurred during compilation
          String[] args = new String[] { e.getMessage() };
          String  message = BUNDLE.getString(
              PREFIX + ".compilefaileddlg.erroroccurred");

          // The compiler output is shown read-only in a monospaced font, at most 10 rows high,
          // inside a scroll pane.
          JTextArea errorText = new JTextArea(e.getOutput());
          errorText.setColumns(80);
          Font f = owner.getFont();
          errorText.setFont(new Font("Monospaced", f.getStyle(), f.getSize()));
          errorText.setEditable(false);
          errorText.setOpaque(false);
          errorText.setRows(Math.min(errorText.getLineCount(), 10));
          JScrollPane errorScroll = new JScrollPane(errorText);

          JLabel messageLabel = new JLabel(MessageFormat.format(message, args));
          messageLabel.setBorder(new EmptyBorder(10, 0, 10, 0));

          JPanel messagePanel = new JPanel();
          messagePanel.setLayout(new BorderLayout());
          messagePanel.add(BorderLayout.NORTH, messageLabel);
          messagePanel.add(BorderLayout.CENTER, errorScroll);

          JOptionPane.showMessageDialog(
              progressDialog, 
              messagePanel, 
              BUNDLE.getString(PREFIX + ".compilefaileddlg.title"), 
              JOptionPane.ERROR_MESSAGE);
          // Returns with wroteJar still false, so buildJar reports null. The scratch directory is
          // not removed on this path.
          progressDialog.setVisible(false);
          return;
      }

      // create the jar
      zipFileName = playbackDir + File.separator + className + ".jar";

      // An existing jar only changes the progress text; FileOutputStream replaces its contents.
      File zipFile = new File(zipFileName);
      String[] args = new String[] { zipFileName };
      if (zipFile.exists()) {
          progressDialog.setProgress(70,MessageFormat.format(
                  BUNDLE.getString(PREFIX + ".buildprocess.replacing"), args));
      } else {
          progressDialog.setProgress(70,MessageFormat.format(
                  BUNDLE.getString(PREFIX + ".buildprocess.creating"), args));
      }

      // delay a little to show message
      try {
          // A one-second pause so the progress text can be read.
          Thread.currentThread().sleep(1000);
      } catch (InterruptedException e) {}

      ZipOutputStream zipOS = null;
      try {
          // package up 
          zipOS = new ZipOutputStream(new FileOutputStream(zipFile));
          DataOutputStream zipDOS = new DataOutputStream(zipOS);

          //
          // add entries to zip file
          //
          StringBuffer entryBase;
          // Zip entry names always use '/', whatever File.separatorChar is. E.g. package "a.b" and
          // class "Foo" give "a/b/Foo".
          if (packageName != null && packageName.length() > 0) {
              entryBase = new StringBuffer(packageName.replace('.', '/'));
              entryBase.append('/');
              entryBase.append(className);
          } else {
              entryBase = new StringBuffer(className);
          }

          // normal class file: foo/bar/className.class
          ZipEntry classFile = new ZipEntry(entryBase + ".class");
          // Entry times are set to 0, so every build gives the entries the same timestamp.
          classFile.setTime(0);
          zipOS.putNextEntry(classFile);
          // A missing class file raises an IOException, which leads to the jar-failure dialog
          // below.
          writeFile(classRootDir + className + ".class", zipDOS);
          zipOS.closeEntry();

          // beaninfo class: foo/bar/classNameBeanInfo.class
          ZipEntry beanInfoClassFile = new ZipEntry(entryBase + "BeanInfo.class");
          beanInfoClassFile.setTime(0);
          zipOS.putNextEntry(beanInfoClassFile);
          writeFile(classRootDir + className + "BeanInfo.class", zipDOS);
          zipOS.closeEntry();

          // manifest: META-INF/MANIFEST.MF
          ZipEntry manifest = new ZipEntry("META-INF/MANIFEST.MF");
          manifest.setTime(0);
          zipOS.putNextEntry(manifest);
          // The manifest is copied byte for byte from the stub that CodeWriter writes next to the
          // sources.
          writeFile(srcDir + File.separator + className + ".ManifestStub", zipDOS);
          zipOS.closeEntry();

          // write it
          zipOS.close();
      } catch (IOException e) {
          if (zipOS != null) {
              try { zipOS.close(); } catch (IOException ex) {}
              zipFile.delete();
          }
          // The scratch directory is removed before the error is reported, as on the success path.
          delTree(tmpDirFile);
          String[] messages = new String[]{
            MessageFormat.format(BUNDLE.getString(
              PREFIX + ".makejarfaileddlg.erroroccurred"), 
              new String[]{zipFileName}),
            "",
            e.toString()};
          JOptionPane.showMessageDialog(
              progressDialog, 
							messages,
              BUNDLE.getString(
                  PREFIX + ".makejarfaileddlg.title"), 
              JOptionPane.ERROR_MESSAGE);
          progressDialog.setVisible(false);
          return;
      }
      progressDialog.setProgress(95,
          BUNDLE.getString(PREFIX + ".buildprocess.cleaning"));
      delTree(tmpDirFile);
      // Set only after the jar is closed and the scratch directory has been cleaned up.
      wroteJar = true;
      progressDialog.setProgress(100,
          BUNDLE.getString(PREFIX + ".buildcomplete"));

  } // CodeBuilder.run


  /********************************************************************
   * write a file to a DataOutputStream
   *
   * @param    fileName	file to write
   * @param    zipDOS	output stream
   */
  private static void writeFile(
          String fileName, DataOutputStream zipDOS) throws IOException {

      DataInputStream dataIn = new DataInputStream(
              new BufferedInputStream(new FileInputStream(fileName)));

      byte[] buffer = new byte[4096];
      int bytesRead;

      try {
          // Copies in chunks of up to 4096 bytes until read signals end of stream.
          while ((bytesRead = dataIn.read(buffer)) > 0 ) {
              zipDOS.write(buffer, 0, bytesRead);
          }
      } finally {
          dataIn.close();
      }

  } // CodeBuilder.writeFile


  /**
   * Deletes the specified file or directory and recursively deletes
   * any files or sub-directories they may contain.  Files and
   * directories whose name begins with a "." are ignored.
   */
  private static final void delTree(File dir) {

      // Entries whose names start with "." are skipped. delete() on a directory that is not empty
      // returns false, so a directory holding such an entry stays in place.
      if (dir.isDirectory()) {
          String list[] = dir.list();
          for (int i = 0; i < list.length; i++) {
              if (! list[i].startsWith(".")) {
                  delTree(new File(dir, list[i]));
              }
          }
      }

      dir.delete();

  } // CodeBuilder.delTree
  

  /************************************************************************
   * Accessor for the compiler instance.
   *
   * @return the compiler instance
   */
  public Compiler getCompiler() {
      return compiler;
  }
    

  //*************************************************************************
  //
  // private member data
  //
  //*************************************************************************

  // PREFIX for locating resources
  private static final String PREFIX = "codewriter";

  // resources
  private static final ResourceBundle BUNDLE = 
      ResourceBundle.getBundle("com.sun.emp.pathway.recorder.codewriter.resources");

  //  this frame acts as the owner for dialogs 
  private JFrame owner; 

  private String javacClassPath;

  //  name of directory where playback is stored 
  private String srcDir;

  //  dialog that shows build progress 
  private ProgressDialog progressDialog;
	
  //  name of the archive that we are creating 
  private String zipFileName;

  //  TRUE if the .jar was actually written to disk 
  private boolean wroteJar; 

  // delegate responsible for the actual compilation
  private Compiler compiler;

}
