package com.sun.emp.pathway.util;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wrapper for java.io.File class that only keeps directories, for use in the
 * directory browser tree.
 *
 */

public class Directory {
 
  /**
   * Null for the root node that stands for the whole computer; every null check below treats that
   * node specially.
   */
  private File thisFile;
  private Directory[] subDirs;
  private static FileFilter FILTER = new DirectoryFilter();
  

  /**
   * Creates a directory node with the given file object.
   * 
   * @param thisFile The file object encapsulated by this directory object.
   */
  public Directory(File thisFile) {
    
    this.thisFile = thisFile;
    // Subdirectories are listed lazily on first access, not here.
    subDirs = null;

  } //end Directory(File)


  /**
   * Creates a new directory node with the given path name. A null path name results in a root node.
   *
   * @param pathname The path name of the file object encapsulated by this directory node.
   */
  public Directory(String pathname) {

    // A null path makes the root node. A non-null path must have at least one character, because
    // charAt(0) throws on an empty string.
    if (pathname != null) {

      // Upper-case the first character so that drive letters match
      // and Directory equality works properly

      thisFile = new File(
          new StringBuffer().append
            (Character.toUpperCase(pathname.charAt(0))).append
              (pathname.substring(1)).toString());
    }

    subDirs = null;
  
  } //end Directory(String)


  /**
   * Gets the file represented by this directory node.
   *
   */
  public File getFile() {
    
    return thisFile;

  } //end getFile()


  /**
   * Obtains all subdirectories. This is only done on the first attempt to access
   * the actual subdirectories of this directory.
   *
   */
  private void obtainSubDirs() {

    // The listing is taken once and then cached. Later changes on disk are not seen by this node.
    if (subDirs == null) {
      File[] children = obtainChildren();
      
      // Sorts by File's natural order, which is platform dependent, so tree order follows the
      // platform's name comparison.
      Arrays.sort(children);
      
      subDirs = new Directory[children.length];
      
      for (int i = 0; i < children.length; i++) {
    	  // Children go through the File constructor, so their first letter is not upper-cased.
    	  subDirs[i] = new Directory(children[i]);
      }
    }
  } //end obtainSubDirs()


  /**
   * Gets the Directorys located underneath this Directory in the file system.
   *
   */
  public Directory[] getSubDirectories() {
    obtainSubDirs();
    return subDirs;
  }  //end getSubDirectories()


  /**
   * Generates an equality test as equality of file objects represented by
   * this directory object.
   *
   * @param o The object against which to test for equality.
   */
  public boolean equals(Object o) {
    
    if (o instanceof Directory) {
      // A node with a null file equals only another null-file node, which is the root.
      if (thisFile != null) {
        return thisFile.equals(((Directory)o).getFile());
      }
      else {
        return (((Directory)o).getFile() == null);
      }
    }
    else {
      return false;
    }

  } //end equals(Object)
  
  /**
   * hashCode
   * Used together with equals, so that equal directories share a hash code.
   */
  public int hashCode() {
	  // Equal nodes have equal files, whose names may differ in case where the file system ignores
	  // it, so the case-blind hash below keeps this consistent with equals.
	  int hashCode = 0;

	  if (this.thisFile == null) {
		  hashCode = 0;
	  } else {
		  // base the hash on just the last character of the file name, ignoring case
		  String theName = this.thisFile.getName();
		  if (theName.length() > 0) {
			  // For example, "/home/user" ends in 'r' and hashes to 114.
			  hashCode = (int) Character.toLowerCase(
					  Character.toUpperCase(theName.charAt(theName.length()-1)));
		  } else {
			  // Roots such as "C:\" or "/" have an empty name and hash to 1.
			  hashCode = 1;
		  }
	  }
	  return hashCode;
  }


  /**
   * Creates a textual description corresponding to this directory. Is equivalent
   * to the path name of the file object wrapped by the directory object.
   *
   */
  public String toString() {

    String val;

    if (thisFile != null) {
      val = thisFile.toString();
    }
    else {
      val = "This Computer";
    }

    return val;

  } //end toString()


  /**
   * Creates a text description corresponding to this directory. Is equivalent to
   * file.getName() of the encapsulated file object.
   *
   */
  public String getName() {

    String val;

    if (thisFile != null) {
      val = thisFile.getName();
      // A root has an empty name, so the full path such as "C:\" is shown instead.
      if (val.length() == 0) {
        val = thisFile.toString();
      }
    }
    else {
      val = "This Computer";
    }

    return val;

  } //end getName()


  /**
   * Indicates whether or not the directory node represents a drive.
   *
   */
  public boolean isDrive() {
    
    if (thisFile == null) {
      // The root node always counts as a drive, so it gets the drive icon.
      return true;
    }
    else {
      String absolute = thisFile.getAbsolutePath();
      // A drive root has exactly three characters, for example "C:\". On other platforms "/" has
      // length 1 and is never a drive.
      if (absolute.length() != 3) {
        return false;
      }
      return absolute.substring(1).equals(":\\");
    }

  } //end isDrive()


  /**
   * Lists the child directories of this node. For the root node it lists the drives or the file
   * system root.
   */
  private File[] obtainChildren() {

    File[] subFiles;

    if (thisFile != null) {
      // listFiles returns null when the directory cannot be read or is not a directory.
      subFiles = thisFile.listFiles(FILTER);
      
      //note: if we're not allowed to do this,
      //then a null result is returned, to prevent
      //a NullPointerException, assign an empty 
      //list
      if(subFiles == null) {
    	  subFiles = new File[0];
      }
    //deal with special case of trying to expand 'this computer'
    } else if (System.getProperty("os.name").toLowerCase().startsWith("windows")) {
    	
      List actualRoots = new ArrayList();
      
      //drives A: and B: are skipped, scanning starts at C:
      for(char currentChar = 'C'; currentChar <= 'Z'; currentChar++) {
    	  File currentFile = new File(new StringBuffer().append(currentChar)
    			  					  .append(":\\").toString());
    	  if(currentFile.exists()) {
    		  actualRoots.add(currentFile);
    	  }
      }

      //convert to array
      subFiles = new File[actualRoots.size()];
      for(int i = 0; i < actualRoots.size(); i++) {
    	  subFiles[i] = (File)actualRoots.get(i);
      }
    //other platforms have a single file system root
    } else {
    	// Elsewhere the root node has the single child "/".
    	subFiles = new File[1];
    	subFiles[0] = new File("/");
    }

    return subFiles;

  } //end obtainChildren() 


  /**
   * Indicates whether or not this directory node has subdirectories. This method will
   * completely obtain the subdirectories of this directory node in order to compute
   * this result, so if the subdirectories will be needed anyway, then just call
   * getSubDirectories().
   *  
   */
  public boolean hasSubDirectories() {

    // The root is always reported as having children, so it can answer without scanning drives.
    if (thisFile == null) {
      return true;
    }
    else {
      // This lists the directory, so even a leaf test costs a full listing.
      obtainSubDirs();
      return (subDirs.length > 0);
    }

  } //end hasSubDirectories()


  /**
   * Accepts directories only, so plain files never appear in the tree.
   */
  private static class DirectoryFilter implements FileFilter {

  	public DirectoryFilter() {
  	}

    public boolean accept(File pathname) {
      return pathname.isDirectory();
    }
    
  }

} // end Directory
