/*
 * Holds code-generation preferences (indentation, brace placement, cursor movement, wait strategy
 * and interval, comment style, javadoc comments) and loads them from the shared Register.ini
 * properties, under keys prefixed "hints.", when constructed. Each setter changes a value only
 * when the new value differs. It then writes the value back to Register.ini as a string and
 * notifies registered PropertyChangeListeners, using the property key as the event name. copy
 * replaces every persisted value at once and announces a single "all" event. maxNeededHWT lives
 * only in memory and is never read from or written to the ini.
 */
package com.sun.emp.pathway.recorder.glue;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class CodeHints
{
  private int indentSize = 4;
  private boolean newLineBrace = false;
  private boolean absoluteCursorMovement = false;
  public static final int WAIT_STRATEGY_1 = 1;
  public static final int WAIT_STRATEGY_2 = 2;
  public static final int WAIT_STRATEGY_3 = 3;
  /**
   * Any integer from the ini or from the setter is stored as is; nothing limits it to the three
   * WAIT_STRATEGY constants.
   */
  private int waitStrategy = WAIT_STRATEGY_1;
  private int heuristicWaitInterval = 2000;
  /**
   * In practice one of the COMMENT_ constants, but like waitStrategy it accepts any parsed
   * integer.
   */
  private int commentStyle = COMMENT_SLASHSTAR; //slashstar is the default
  private boolean javadocComments = true;
    

  /**
   * Not persisted and not transferred by copy, so a clone always starts with 0 here.
   */
  private int maxNeededHWT = 0;

  /**
   * Events fired through this delegate carry this CodeHints as their source.
   */
  private PropertyChangeSupport pcDelegate = new PropertyChangeSupport(this);

  /**
   * Used only by copy, with null old and new values, so listeners must re-read every getter.
   */
  private static final String ALL_PROPERTY = "all";
  /**
   * These names double as ini key suffixes, e.g. the indent size is stored under
   * "hints.indentsize".
   */
  private static final String INDENT_SIZE_PROPERTY = "indentsize";
  private static final String NEWLINE_BRACE_PROPERTY = "newlinebrace";
  private static final String ABSOLUTE_CURSOR_MOVEMENT_PROPERTY = "abscursomovement";
  private static final String COMMENT_STYLE_PROPERTY = "commentstyle";
  private static final String WAIT_STRATEGY_PROPERTY = "waitStrategy";
  private static final String HEURISTIC_WAIT_INTERVAL_PROPERTY = "heuristicwaitinterval";
  private static final String JAVADOC_COMMENTS_PROPERTY = "jdoccomm";
  private static final String MAX_NEEDED_HWT_PROPERTY = "maxneededhwt";
  public static final int COMMENT_NONE = 0;
  public static final int COMMENT_SLASHSLASH = 1;
  public static final int COMMENT_SLASHSTAR = 2;


  /**
   * Requires Register.ini to be assigned before construction. A missing key keeps the field
   * default, and an unparsable integer is ignored too, so "abc" for indentsize leaves 4.
   */
  public CodeHints()
  {
    String istr;

    istr = (String) Register.ini.get("hints."+INDENT_SIZE_PROPERTY);
    if (istr!=null)
    {
      try
      {
        indentSize = Integer.parseInt(istr);
      }
      catch(NumberFormatException e)
      {
      }
    }

    istr = (String) Register.ini.get("hints."+NEWLINE_BRACE_PROPERTY);
    if (istr!=null)
    {
      try
      {
        // Boolean.valueOf gives true only for "true" in any case, so a present value like "yes"
        // sets false; for javadocComments this overrides its default of true.
        newLineBrace = (Boolean.valueOf(istr)).booleanValue();
      }
      catch(NumberFormatException e)
      {
      }
    }

    istr = (String) Register.ini.get("hints."+ABSOLUTE_CURSOR_MOVEMENT_PROPERTY);
    if (istr!=null)
    {
      try
      {
        absoluteCursorMovement = (Boolean.valueOf(istr)).booleanValue();
      }
      catch(NumberFormatException e)
      {
      }
    }

    istr = (String) Register.ini.get("hints."+WAIT_STRATEGY_PROPERTY);
    if (istr!=null)
    {
      try
      {
        waitStrategy = (Integer.parseInt(istr));
      }
      catch(NumberFormatException e)
      {
      }
    }
    istr = (String) Register.ini.get("hints."+HEURISTIC_WAIT_INTERVAL_PROPERTY);
    if (istr!=null)
    {
      try
      {
        heuristicWaitInterval = (Integer.parseInt(istr));
      }
      catch(NumberFormatException e)
      {
      }
    }


    istr = (String) Register.ini.get("hints."+COMMENT_STYLE_PROPERTY);
    if (istr!=null)
    {
      try
      {
        commentStyle = Integer.parseInt(istr);
      }
      catch(NumberFormatException e)
      {
      }
    }
    istr = (String) Register.ini.get("hints."+JAVADOC_COMMENTS_PROPERTY);
    if (istr!=null)
    {
      try
      {
        javadocComments = (Boolean.valueOf(istr)).booleanValue();
      }
      catch(NumberFormatException e)
      {
      }
    }



        
  }

  /**
   * Same pattern for every persisted setter: an equal value causes no ini write and no event.
   */
  public void setIndentSize(int is)
  {
    if (is!=indentSize)
    {
      int oldIndentSize = indentSize;
      indentSize = is;
      Register.ini.put("hints."+INDENT_SIZE_PROPERTY, Integer.toString(indentSize));
      // The ini is updated before the event, so a listener that reads Register.ini already sees
      // the new value.
      pcDelegate.firePropertyChange(INDENT_SIZE_PROPERTY, new Integer(oldIndentSize), new Integer(indentSize));
    }
  }

  public int getIndentSize()
  {
    return indentSize;
  }

  public boolean getNewLineBrace()
  {
    return newLineBrace;
  }

  public void setNewLineBrace(boolean newLine)
  {
    if (newLine!=newLineBrace)
    {
      boolean oldNewLineBrace = newLineBrace;
      newLineBrace = newLine;
      Register.ini.put("hints."+NEWLINE_BRACE_PROPERTY,(new Boolean(newLine)).toString());
      pcDelegate.firePropertyChange(NEWLINE_BRACE_PROPERTY,
                                    new Boolean(oldNewLineBrace),
                                    new Boolean(newLineBrace));
    }
  }

  public boolean getAbsoluteCursorMovement()
  {
    return absoluteCursorMovement;
  }

  public void setAbsoluteCursorMovement(boolean newAbs)
  {
    if (newAbs!=absoluteCursorMovement)
    {
      boolean oldAbsoluteCursorMovement = absoluteCursorMovement;
      absoluteCursorMovement = newAbs;
      Register.ini.put("hints."+ABSOLUTE_CURSOR_MOVEMENT_PROPERTY,(new Boolean(newAbs)).toString());
      pcDelegate.firePropertyChange(ABSOLUTE_CURSOR_MOVEMENT_PROPERTY,
                                    new Boolean(oldAbsoluteCursorMovement),
                                    new Boolean(absoluteCursorMovement));
    }
  }

  public void setWaitStrategy(int ts)
  {
    if (ts!=waitStrategy)
    {
      int oldWaitStrategy = waitStrategy;
      waitStrategy = ts;
      Register.ini.put("hints."+WAIT_STRATEGY_PROPERTY, Integer.toString(waitStrategy));
      pcDelegate.firePropertyChange(WAIT_STRATEGY_PROPERTY, new Integer(oldWaitStrategy), new Integer(waitStrategy));
    }
  }

  public int getWaitStrategy()
  {
    return waitStrategy;
  }

  public void setHeuristicWaitInterval(int is)
  {
    if (is!=heuristicWaitInterval)
    {
      int oldHeuristicWaitInterval = heuristicWaitInterval;
      heuristicWaitInterval = is;
      Register.ini.put("hints."+HEURISTIC_WAIT_INTERVAL_PROPERTY, Integer.toString(heuristicWaitInterval));
      pcDelegate.firePropertyChange(HEURISTIC_WAIT_INTERVAL_PROPERTY, new Integer(oldHeuristicWaitInterval), new Integer(heuristicWaitInterval));
    }
  }

  public int getHeuristicWaitInterval()
  {
    return heuristicWaitInterval;
  }




  public void setCommentStyle(int cs)
  {
    if (cs!=commentStyle)
    {
      int oldCommentStyle = commentStyle;
      commentStyle = cs;
      Register.ini.put("hints."+COMMENT_STYLE_PROPERTY, Integer.toString(commentStyle));
      pcDelegate.firePropertyChange(COMMENT_STYLE_PROPERTY, new Integer(oldCommentStyle), new Integer(commentStyle));
    }
  }

  public int getCommentStyle()
  {
    return commentStyle;
  }

  public boolean getJavadocComments()
  {
    return javadocComments;
  }

  public void setJavadocComments(boolean jdc)
  {
    if (jdc!=javadocComments)
    {
      boolean oldJavadocComments = javadocComments;
      javadocComments = jdc;
      Register.ini.put("hints."+JAVADOC_COMMENTS_PROPERTY,
                        (new Boolean(javadocComments)).toString());
      pcDelegate.firePropertyChange(JAVADOC_COMMENTS_PROPERTY, new Boolean(oldJavadocComments), new Boolean(javadocComments));
    }
  }
  
  

  /**
   * The constructor first reloads values from the ini, then copy overwrites them with this
   * object's values and writes them back. The "all" event goes to the new object's delegate, which
   * has no listeners yet, and listeners are not carried over.
   */
  public Object clone()
  {
    CodeHints c = new CodeHints();
    c.copy(this);
    return c;
  }

  /**
   * Writes all seven values to the ini whether or not they changed, then fires once on this
   * object.
   */
  public void copy(CodeHints c)
  {
    indentSize = c.indentSize;
    newLineBrace = c.newLineBrace;
    absoluteCursorMovement = c.absoluteCursorMovement;
    waitStrategy = c.waitStrategy;
    heuristicWaitInterval = c.heuristicWaitInterval;
    commentStyle = c.commentStyle;
    javadocComments = c.javadocComments;

    Register.ini.put("hints."+INDENT_SIZE_PROPERTY, Integer.toString(indentSize));
    Register.ini.put("hints."+NEWLINE_BRACE_PROPERTY, (new Boolean(newLineBrace)).toString());
    Register.ini.put("hints."+ABSOLUTE_CURSOR_MOVEMENT_PROPERTY, (new Boolean(absoluteCursorMovement)).toString());
    Register.ini.put("hints."+WAIT_STRATEGY_PROPERTY, Integer.toString(waitStrategy));
    Register.ini.put("hints."+HEURISTIC_WAIT_INTERVAL_PROPERTY, Integer.toString(heuristicWaitInterval));
    Register.ini.put("hints."+COMMENT_STYLE_PROPERTY, Integer.toString(commentStyle));
    Register.ini.put("hints."+JAVADOC_COMMENTS_PROPERTY, (new Boolean(javadocComments)).toString());
    
    // PropertyChangeSupport delivers an event whenever either value is null, so this always
    // reaches listeners.
    pcDelegate.firePropertyChange(ALL_PROPERTY, null, null);
  }

  public void addPropertyChangeListener(PropertyChangeListener pc)
  {
    pcDelegate.addPropertyChangeListener(pc);
  }

  public void removePropertyChangeListener(PropertyChangeListener pc)
  {
    pcDelegate.removePropertyChangeListener(pc);
  }



  /**
   * There is no equality guard, but PropertyChangeSupport drops an event whose old and new
   * Integers are equal, so repeating the same value notifies no one.
   */
  public void setMaxNeededHWT(int ht) 
  {
    int oldMaxNeededHWT = maxNeededHWT;
    maxNeededHWT = ht;
    pcDelegate.firePropertyChange(MAX_NEEDED_HWT_PROPERTY, new Integer(oldMaxNeededHWT), new Integer(maxNeededHWT));
  }
  
  public int getMaxNeededHWT() 
  {
    return maxNeededHWT;
  }


}
