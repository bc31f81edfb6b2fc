/*
 * Holds the tree of projects behind a configuration: a root node shared by the whole class, and
 * one instance reachable through getConfiguration. The constructor seeds that root with a
 * placeholder project. writeObject stores the number of root children and then each child's
 * element. readObject reads those elements back, wraps each in a tree node with a "Loading..."
 * child, and swaps them in as the root's children. Because the root is static, serializing or
 * deserializing any instance reads or rewrites the same tree that getRootProject hands out.
 * testdata and main build a sample tree and read a saved configuration back for manual checks.
 */
package com.sun.emp.mbm.jedit.model;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.util.JdDirectory;
import com.sun.emp.mbm.util.JdParameter;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.util.Enumeration;

/**
 *
 * This class contains the top-level view of all defined projects in a Configuration.
 * There is a root-level JdMutableTreeNode, this comprises the tree structure of
 * the configuration.
 *
 * The implementation includes all necessary serialization methods to constitute
 * a serializable class.
 *
 */

public class JdConfiguration implements Serializable {
  
  /**
   * The serialized form holds only the number of top-level project children;
   * the project elements themselves follow in the stream.
   */
  
  private static final ObjectStreamField[] serialPersistentFields = {
    new ObjectStreamField("f_num_children", Integer.class)
  };
  
  /**
   * index of the children count within serialPersistentFields
   */
  
  private static final int NUM_CHILDREN = 0;
  
  /**
   * private <code>static</code> variable holding the root
   */
  
  private static JdIMutableTreeNode m_root_node = new JdMutableTreeNode( new JdProjectElement("Root Projects"));
  
  /**
   * private <code>static</code> variable holding the current configuration.
   */
  
  private static JdConfiguration _configuration = new JdConfiguration();
  
  /**
   * private constructor to avoid accidental instantiations.
   */
  
  private JdConfiguration(){
    
    /*
     * add dummy children
     */
    
    JdProjectElement kix1 = new JdProjectElement("Dummy Project");
    kix1.setDirectoryPathname(new JdDirectory("/tmp"));
    kix1.setDescription("Dummy Project");
    
    
    // m_root_node is declared above _configuration, so static initialization has already created
    // the root when the class-level instance runs this constructor; swapping those two
    // declarations would leave the root null here. Every construction, including the one in main,
    // inserts another dummy project at index 0 of the shared root.
    m_root_node.insertJdNode(new JdMutableTreeNode(kix1),0);
  };
  
  /**
   * method to return the top-level root.
   * @return m_root_node
   */
  
  public JdIMutableTreeNode getRootProject() {
    // The root is static, so every instance returns the same node, and changes made through it are
    // what toString and writeObject see.
    return m_root_node;
  }
  
  /**
   * method to to get the current configuration.
   *
   * @return _configuration - the current JdConfiguration
   */
  
  public static JdConfiguration getConfiguration() {
    if (_configuration == null) {
    };
    // _configuration is created during class initialization, so every call returns that same
    // instance.
    return _configuration;
  }
  
  /**
   *
   * This is for testing purposes only, to map out the structure.
   *
   * @return ret_string - traverse sub-tree
   */
  
  public String toString(){
    String ret_string = "";
    // Appends each enumerated child's toString followed by a newline: children "A" and "B" give
    // "A\nB\n", and a root with no children gives the empty string.
    Enumeration e = m_root_node.getAllChildren();
    
    while (e.hasMoreElements()) {
      
      ret_string +=(e.nextElement().toString() + "\n");
    };
    return ret_string;
  }
  
  /**
   * private implementation which is used by the serialization to enable
   * serialization over the project element nodes.
   *
   * @param - stream - the outputStream
   */
  
  private void writeObject(java.io.ObjectOutputStream stream)
    
  { JdIMutableTreeNode node;
    try{
      // putFields and writeFields store the count under the name declared in
      // serialPersistentFields, boxed as Integer to match that field's declared type; readObject
      // looks it up by the same name.
      ObjectOutputStream.PutField fields = stream.putFields();
      
      // The cast assumes the root is the concrete JdMutableTreeNode. This count must equal the
      // number of elements written below, because readObject reads exactly that many objects.
      fields.put(serialPersistentFields[NUM_CHILDREN].getName(),
                 new Integer(((JdMutableTreeNode)m_root_node).getChildCount()));
      stream.writeFields();
      
      // Elements follow the fields in enumeration order, so two children give the count 2 and then
      // two element objects. readObject casts each one to JdProjectElement, so only project
      // elements may sit directly under the root.
      Enumeration e = m_root_node.getAllChildren();
      
      
      while (e.hasMoreElements()){
        node = ((JdIMutableTreeNode)(e.nextElement()));
        JdIElement element = node.getJdIElement();
        stream.writeObject(element);
        
        // Pushes each element's buffered bytes to the underlying stream before the next one is
        // written.
        stream.flush();
      }
    } catch (Exception e)
    {
      // This writeObject declares no checked exceptions, so any failure, such as an element that
      // cannot be serialized, surfaces as an unchecked RuntimeException wrapping the cause.
      throw new RuntimeException(e);
    }
  }
  
  /**
   * Replaces the root's children with the serialized project elements; each
   * gets a "Loading..." placeholder child.
   */
  
  private void readObject(ObjectInputStream stream)
    throws IOException {
    JdProjectElement read_node = null;
    
    try {
      
      
      ObjectInputStream.GetField fields = stream.readFields();
      // If the stream holds no such field, the default null comes back and intValue below throws;
      // the catch turns that into an IOException.
      Integer nc = (Integer)fields.get(serialPersistentFields[NUM_CHILDREN].getName(), null);
      int num_children = nc.intValue();
      
      JdMutableTreeNode readNode = null;
      // All new nodes are built in this array first, and the root is cleared only after the loop.
      // A failure while reading any element therefore leaves the existing root children untouched.
      JdMutableTreeNode[] readNodes = new JdMutableTreeNode[num_children];
      
      for (int i=0; i< num_children; i++){
        
        read_node = (JdProjectElement)stream.readObject();
        readNode = new JdMutableTreeNode(read_node);
        // Only the element itself is restored; no child nodes are read from the stream, so each
        // project gets a single job-folder child labelled "Loading..." at index 0.
        readNode.insertJdNode(new JdMutableTreeNode(new JdJobFolderElement("Loading...")),0);
        readNodes[i] = readNode;
      }
      ((JdMutableTreeNode)m_root_node).removeAllChildren();
      // Inserting at index i keeps the root's children in the order the elements were written.
      for (int i=0; i< num_children; i++){
        m_root_node.insertJdNode(readNodes[i],i);
      }
    }
    catch (Exception e) {
      // IOExceptions pass through unchanged. Anything else, such as a missing class, a
      // ClassCastException from a non-project element or a negative count, is rethrown as an
      // IOException carrying only the original's toString text.
      if (e instanceof IOException) throw (IOException)e;
      throw new IOException(e.toString());
    }
    
  }
  /**
   * Builds a standalone sample tree, separate from the shared root: a "Projects" node holding
   * kix1, Project1 and Project2. Each project gets job and proc folders whose jobs, procs and
   * steps carry sample file elements. Only main uses it.
   */
  private static JdMutableTreeNode testdata(){
    
    /* Create the top-level Root for all projects.
     * This is just a single JdTreeNode parent.
     */
    
    
    JdMutableTreeNode rootNode = new JdMutableTreeNode(new JdProjectElement("Projects"));
    
    /*
     * now create a test project, kix1
     */
    
    JdProjectElement kix1 = new JdProjectElement("kix1");
    kix1.setDirectoryPathname(new JdDirectory("/home/devuser/BATCH9/samples/primer"));
    kix1.setDescription("First Kix Project");
    
    
    JdMutableTreeNode kix1node = new JdMutableTreeNode(kix1);
    
    
    
    /*
     * Create the Job folder and the Proc folder.
     */
    
    JdMutableTreeNode kix1jfolder = new JdMutableTreeNode(new JdJobFolderElement());
    JdMutableTreeNode kix1pfolder = new JdMutableTreeNode(new JdProcFolderElement());
    kix1node.insertJdNode(kix1jfolder,0);
    kix1node.insertJdNode(kix1pfolder,1);
    
    /*
     * Creates the kix1 Jobs.
     * A job is named and contains a set of steps.
     */
    
    JdJobElement FirstBornJob = new JdJobElement("FirstBornJob");
    FirstBornJob.setDescription("First job created using Job Editor");
    FirstBornJob.setAuthor("The Job Editor Team");
    JdMutableTreeNode FirstBornJobNode = new JdMutableTreeNode(FirstBornJob);
    kix1jfolder.insertJdNode(FirstBornJobNode,0);
    
    
    /*
     * Create the steps for the FirstBornJob.
     */
    
    JdPgmStepElement step1 = new JdPgmStepElement("COBOL_STEP");
    step1.setExecName("PRIMER");
    step1.setDescription("First step executes a COBOL program to access a VSAM file");
    step1.setParameter(new JdParameter("PARM","DUMMY"));
    
    
    JdMutableTreeNode step1Node = new JdMutableTreeNode(step1);
    FirstBornJobNode.insertJdNode(step1Node,0);
    
    /*
     * Step1 contains a VSAM file
     */
    
    JdVsamFile vsam1 = new JdVsamFile("INPUT1");
    vsam1.setVsamName("ACCTFIL");
    vsam1.setDescription("ACCT VSAM file");
    
    
    JdMutableTreeNode vsam1Node = new JdMutableTreeNode(vsam1);
    step1Node.insertJdNode(vsam1Node,0);
    
    /* 
     * Second step in the job executing a UtilType JAVA program called MyClass
     */
    
    JdUtilStepElement step2 = new JdUtilStepElement("JAVA_STEP");
    step2.setExecName("EJAVA"); 
    step2.setDescription("Second step executes a JAVA class that reads a SYSIN file");
    step2.setParameter(new JdParameter("PARM", "MyClass","Java Class name to be executed"));
    JdMutableTreeNode step2Node = new JdMutableTreeNode(step2);
    FirstBornJobNode.insertJdNode(step2Node,1);
    
    
    JdInputFile input1 = new JdInputFile("SYSIN");
    input1.setInputData("     HELLO WORLD FROM JEDIT");
    input1.setDescription("SYSIN file that will be read by the JAVA Class");
    
    
    JdMutableTreeNode input1Node = new JdMutableTreeNode(input1);
    step2Node.insertJdNode(input1Node,0);
    
    
    
    /*
     * insert the kix1node into the rootNode.
     */
    
    
    rootNode.insertJdNode(kix1node,0);
    
    
    JdMutableTreeNode treeProject1 = new JdMutableTreeNode(new JdProjectElement("Project1"));
    
    
    // kix1node already sits at index 0, so inserting Project1 at 0 puts it first; Project2 later
    // goes in at 1. If insertJdNode shifts existing children the way an indexed list insert does,
    // the final order is Project1, Project2, kix1.
    rootNode.insertJdNode(treeProject1,0);
    
    
    
    JdMutableTreeNode jfolder1 = new JdMutableTreeNode(new JdJobFolderElement());
    treeProject1.insertJdNode(jfolder1,0);
    
    
    JdMutableTreeNode treeJob1 = new JdMutableTreeNode(new JdJobElement("Job1"));
    jfolder1.insertJdNode(treeJob1,0);
    
    JdMutableTreeNode treeJob2 = new JdMutableTreeNode(new JdJobElement("Job2"));
    jfolder1.insertJdNode(treeJob2,1);
    
    
    
    JdMutableTreeNode treeStep1 = new JdMutableTreeNode(new JdPgmStepElement("Step1"));
    treeJob1.insertJdNode(treeStep1,0);
    treeStep1.insertJdNode(new JdMutableTreeNode(new JdStandardFile("StdFile1")),0);
    treeStep1.insertJdNode(new JdMutableTreeNode(new JdInputFile("InputFile1")),1);
    treeStep1.insertJdNode(new JdMutableTreeNode(new JdVsamFile("VSAMFile1")),2);
    treeStep1.insertJdNode(new JdMutableTreeNode(new JdGdgFile("GDGFile1")),3);
    treeStep1.insertJdNode(new JdMutableTreeNode(new JdPrintFile("PrintFile1")),4);
    
    
    
    JdMutableTreeNode treeStep2 = new JdMutableTreeNode(new JdPgmStepElement("Step2"));
    treeJob2.insertJdNode(treeStep2,0);
    treeStep2.insertJdNode(new JdMutableTreeNode(new JdStandardFile("StdFile1")),0);
    treeStep2.insertJdNode(new JdMutableTreeNode(new JdInputFile("InputFile1")),1);
    treeStep2.insertJdNode(new JdMutableTreeNode(new JdVsamFile("VSAMFile1")),2);
    treeStep2.insertJdNode(new JdMutableTreeNode(new JdGdgFile("GDGFile1")),3);
    
    
    
    JdMutableTreeNode treeConc1 = new JdMutableTreeNode(new JdConcatenatedFile("Concat1"));
    // The five file nodes already occupy indexes 0 to 4, so index 5 makes this concatenated file
    // Step1's last child.
    treeStep1.insertJdNode(treeConc1,5);
    treeConc1.insertJdNode(new JdMutableTreeNode(new JdStandardFile("StdFile1")),0);
    treeConc1.insertJdNode(new JdMutableTreeNode(new JdInputFile("Inputfile1")),1);
    treeConc1.insertJdNode(new JdMutableTreeNode(new JdStandardFile("StdFile2")),2);
    treeConc1.insertJdNode(new JdMutableTreeNode(new JdGdgFile("GDGFile1")),3);
    
    JdMutableTreeNode treeConc2 = new JdMutableTreeNode(new JdConcatenatedFile("Concat2"));
    // Step2 holds four files at indexes 0 to 3, so index 4 appends the concatenated file after
    // them.
    treeStep2.insertJdNode(treeConc2,4);
    treeConc2.insertJdNode(new JdMutableTreeNode(new JdStandardFile("StdFile1")),0);
    treeConc2.insertJdNode(new JdMutableTreeNode(new JdInputFile("Inputfile1")),1);
    treeConc2.insertJdNode(new JdMutableTreeNode(new JdStandardFile("StdFile1")),2);
    treeConc2.insertJdNode(new JdMutableTreeNode(new JdGdgFile("GDGFile1")),3);
    
    // Index 0 places StepUtil1 ahead of Step1 in Job1.
    treeJob1.insertJdNode(new JdMutableTreeNode(new JdUtilStepElement("StepUtil1")),0);
    
    JdMutableTreeNode pfolder1 = new JdMutableTreeNode(new JdProcFolderElement());
    treeProject1.insertJdNode(pfolder1,1);
    
    JdMutableTreeNode pstep1 = new JdMutableTreeNode(new JdProcElement("Proc1"));
    pfolder1.insertJdNode(pstep1,0);
    JdMutableTreeNode pstep2 = new JdMutableTreeNode(new JdProcElement("Proc2"));
    pfolder1.insertJdNode(pstep2,1);
    
    pstep1.insertJdNode(new JdMutableTreeNode(new JdProcStepElement("ProcStep1")),0);
    pstep1.insertJdNode(new JdMutableTreeNode(new JdUtilStepElement("StepUtil1")),1);
    pstep2.insertJdNode(new JdMutableTreeNode(new JdProcStepElement("ProcStep1")),0);
    pstep2.insertJdNode(new JdMutableTreeNode(new JdUtilStepElement("StepUtil1")),1);
    
    JdMutableTreeNode treeProject2 = new JdMutableTreeNode(new JdProjectElement("Project2"));
    rootNode.insertJdNode(treeProject2,1);
    
    JdMutableTreeNode jfolder2 = new JdMutableTreeNode(new JdJobFolderElement());
    treeProject2.insertJdNode(jfolder2,0);
    
    JdIMutableTreeNode job2_1 = new JdMutableTreeNode(new JdJobElement("Job1"));
    jfolder2.insertJdNode(job2_1,0);
    
    JdIMutableTreeNode job2_2 = new JdMutableTreeNode(new JdJobElement("Job2"));
    jfolder2.insertJdNode(job2_2,1);
    
    JdIMutableTreeNode pgmstep1_1 = new JdMutableTreeNode(new JdPgmStepElement("PgmStep1"));
    job2_1.insertJdNode(pgmstep1_1,0);
    JdIMutableTreeNode pgmstep1_2 = new JdMutableTreeNode(new JdUtilStepElement("StepUtil1"));
    job2_1.insertJdNode(pgmstep1_2,1);
    
    JdIMutableTreeNode pgmstep2_1 = new JdMutableTreeNode(new JdPgmStepElement("PgmStep1"));
    job2_2.insertJdNode(pgmstep2_1,0);
    JdIMutableTreeNode pgmstep2_2 = new JdMutableTreeNode(new JdUtilStepElement("StepUtil1"));
    job2_2.insertJdNode(pgmstep2_2,1);
    
    pgmstep1_1.insertJdNode(new JdMutableTreeNode(new JdStandardFile("StdFile1")),0);
    pgmstep1_1.insertJdNode(new JdMutableTreeNode(new JdInputFile("InputFile1")),1);
    pgmstep1_2.insertJdNode(new JdMutableTreeNode(new JdVsamFile("VSAMFile1")),0);
    pgmstep1_2.insertJdNode(new JdMutableTreeNode(new JdGdgFile("GDGFile1")),1);
    pgmstep1_2.insertJdNode(new JdMutableTreeNode(new JdPrintFile("PrintFile1")),2);
    
    // Files alternate between Job2's two steps: PgmStep1 gets the input and GDG files, and
    // StepUtil1 gets the standard, VSAM and print files. The indexes count within each step
    // separately.
    pgmstep2_2.insertJdNode(new JdMutableTreeNode(new JdStandardFile("StdFile1")),0);
    pgmstep2_1.insertJdNode(new JdMutableTreeNode(new JdInputFile("InputFile1")),0);
    pgmstep2_2.insertJdNode(new JdMutableTreeNode(new JdVsamFile("VSAMFile1")),1);
    pgmstep2_1.insertJdNode(new JdMutableTreeNode(new JdGdgFile("GDGFile1")),1);
    pgmstep2_2.insertJdNode(new JdMutableTreeNode(new JdPrintFile("PrintFile1")),2);
    
    
    
    JdMutableTreeNode pfolder2 = new JdMutableTreeNode(new JdProcFolderElement());
    treeProject2.insertJdNode(pfolder2,1);
    
    JdIMutableTreeNode proc2_1 = new JdMutableTreeNode(new JdProcElement("Proc1"));
    pfolder2.insertJdNode(proc2_1,0);
    
    JdIMutableTreeNode proc2_2 = new JdMutableTreeNode(new JdProcElement("Proc2"));
    pfolder2.insertJdNode(proc2_2,1);
    
    JdIMutableTreeNode procstep1_1 = new JdMutableTreeNode(new JdProcStepElement("ProcStep1"));
    proc2_1.insertJdNode(procstep1_1,0);
    
    JdIMutableTreeNode procstep1_2 = new JdMutableTreeNode(new JdUtilStepElement("StepUtil1"));
    proc2_1.insertJdNode(procstep1_2,1);
    
    JdIMutableTreeNode procstep2_1 = new JdMutableTreeNode(new JdProcStepElement("ProcStep1"));
    proc2_2.insertJdNode(procstep2_1,0);
    
    JdIMutableTreeNode procstep2_2 = new JdMutableTreeNode(new JdUtilStepElement("StepUtil1"));
    proc2_2.insertJdNode(procstep2_2,1);
    
    // Every insert here uses index 0, so with shifting inserts each new file lands in front of
    // those added before it; ProcStep1 ends with InputFile1 ahead of StdFile1.
    procstep1_1.insertJdNode(new JdMutableTreeNode(new JdStandardFile("StdFile1")),0);
    procstep1_1.insertJdNode(new JdMutableTreeNode(new JdInputFile("InputFile1")),0);
    procstep1_2.insertJdNode(new JdMutableTreeNode(new JdVsamFile("VSAMFile1")),0);
    procstep1_2.insertJdNode(new JdMutableTreeNode(new JdGdgFile("GDGFile1")),0);
    procstep1_2.insertJdNode(new JdMutableTreeNode(new JdPrintFile("PrintFile1")),0);
    
    procstep2_2.insertJdNode(new JdMutableTreeNode(new JdStandardFile("StdFile1")),0);
    procstep2_1.insertJdNode(new JdMutableTreeNode(new JdInputFile("InputFile1")),0);
    procstep2_2.insertJdNode(new JdMutableTreeNode(new JdVsamFile("VSAMFile1")),0);
    procstep2_1.insertJdNode(new JdMutableTreeNode(new JdGdgFile("GDGFile1")),0);
    procstep2_2.insertJdNode(new JdMutableTreeNode(new JdPrintFile("PrintFile1")),0);
    
    
    
    
    
    
    return rootNode;
    
    
    
    
    
  };
  public static void main(String [] args){
    // The sample tree is only built and counted here; nothing in main writes it to JdConfig.ser.
    JdIMutableTreeNode node = testdata();
    
    // rootNode received three inserts (kix1, Project1, Project2), so this is expected to print 3.
    System.out.println("Number of children: " + ((JdMutableTreeNode)node).getChildCount());
    
    
    System.out.println("**************************************");
    System.out.println("Read Test");
    System.out.println("**************************************");
    
    
    try {
      /*
       * Now read back in.
       */
      
      FileInputStream fstream2 = new FileInputStream("JdConfig.ser");
      ObjectInputStream istream = new ObjectInputStream(fstream2);
      // Running the private constructor adds another dummy project to the shared root. The
      // readObject call below clears the root's children before refilling them from the file.
      JdConfiguration in_config = new JdConfiguration();
      
      new JdMutableTreeNode(new JdProjectElement("Projects"));
      
      // Deserialization runs readObject, which replaces the shared root's children; toString then
      // lists the restored projects.
      in_config =(JdConfiguration)istream.readObject();
      
      System.out.println(in_config.toString());
      
    } catch (Exception e)
    {
      // Any failure, from opening the file to casting the result, is printed, and execution still
      // reaches the exit below.
      System.out.println(e);
    }
    
    System.exit(0);
    
    
    
    
  };
  
};
