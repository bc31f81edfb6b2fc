/*
 * Turns the variables of a NameSpace into Java source text held in a CodeFragment: one private
 * field per variable, then setter and getter methods where each variable asks for them. It listens
 * to the namespace, and every add, remove or item change rebuilds the whole fragment and fires a
 * code-generator event so dependents pick up the new text. generateCode must run before getCode or
 * any namespace event reaches this object, because updateFragment and getCode both use the
 * fragment it creates. Variables are emitted sorted by name, so the output does not depend on hash
 * table order.
 */
package com.sun.emp.pathway.recorder.namespace;

import com.sun.emp.pathway.recorder.codegen.AbstractCodeGenerator;
import com.sun.emp.pathway.recorder.codegen.CodeFragment;
import com.sun.emp.pathway.recorder.codegen.CodeObject;
import com.sun.emp.pathway.recorder.glue.Register;

import java.util.Enumeration;

public class NameSpaceCodeGenerator
extends AbstractCodeGenerator
implements NameSpaceListener
{
   private NameSpace nameSpace;
   /**
    * Created by generateCode and cleared and refilled on every update.
    */
   private CodeFragment cf;
   
   public NameSpaceCodeGenerator (NameSpace nameSpace)
   {
      super ();
      
      this.nameSpace = nameSpace;
      this.nameSpace.addNameSpaceListener (this);
   }
   
   public int getCode (CodeObject co)
   {
      // Always reports 0 after appending the single fragment.
      co.addCodeFragment (cf);
      return 0;
   }
   
   public void generateCode (int blockID)
   {
      cf = new CodeFragment (blockID);
      
      updateFragment ();
      
   }
   
   public void updateFragment ()
   {
      // The fragment is rebuilt from scratch each time, so no stale lines from deleted or renamed
      // variables remain.
      cf.removeAllElements ();
      
      
      
      int count = nameSpace.getSize();
      // Sized from the namespace count, so the loop below assumes the namespace is not changed
      // while it runs.
      NameSpaceVariable nsvArray[] = new NameSpaceVariable[count];
      int curItem = 0;
      Enumeration it = nameSpace.elements ();
      
      // insertion sort of the variables by name
      while (it.hasMoreElements ())
      {
         NameSpaceVariable nsv = (NameSpaceVariable) it.nextElement ();
         int i = 0;
         while (i<curItem)
         {
            // Finds the first stored name greater than the new one; for input order "b", "a", "c"
            // this yields positions 0, then 0 with "b" moved to 1, then 2, giving "a", "b", "c".
            if (nsv.getName().compareTo(nsvArray[i].getName()) < 0)
            {
               break;
            }
            i++;
            
         }
         
         // Shifts entries from the insertion point one slot right to open a gap, working from the
         // end so nothing is overwritten.
         for (int j = (curItem-1);j >= i;j--)
         {
            nsvArray[j+1] = nsvArray[j];
         }
         nsvArray[i] = nsv;
         curItem++;
         
        
      }

      for (int i = 0; i < count; i++)
      {
         NameSpaceVariable nsv = nsvArray[i];
         
         StringBuffer sb = new StringBuffer();
         sb.append ("private ");
         
         if (nsv instanceof NameSpaceVariableString)
         {
            NameSpaceVariableString nssv = (NameSpaceVariableString) nsv;
            
            sb.append ("String      ");
            sb.append (nssv.getName ());
            sb.append (" =  ");
            
            // String.valueOf turns a null default into the text "null" before quoting; a variable
            // "user" with default x yields: private String user = "x";
            sb.append (CodeFragment.addDblQuotes (String.valueOf (nssv.getDefaultValue ())));
            sb.append (";");
         }
         else if (nsv instanceof NameSpaceVariableStringVector)
         {

           sb.append ("Vector      ");
           sb.append (nsv.getName());
           // Vector fields always start empty in the generated code; the variable's stored values
           // are not emitted.
           sb.append (" =  new Vector();");
         }
         
         cf.addCodeLine (sb.toString());
        
      }

      cf.addBlankLine ();
      
      for (int i = 0; i<count; i++)
      {
        NameSpaceVariable nsv = nsvArray[i];
        
        String dataType = null;
         
        if (nsv instanceof NameSpaceVariableString)
        {
          dataType = "String";
        }
        else if (nsv instanceof NameSpaceVariableStringVector)
        {
          dataType = "Vector";
        }
        else
        {
          dataType = "InternalLogicError";
        }

        char[] chars = nsv.getName().toCharArray();
        // Needs a name of at least one character; "user" becomes "User", giving setUser and
        // getUser.
        chars[0] = Character.toUpperCase(chars[0]);
        String capName = new String(chars);
        
        String desc[] = new String[1];
        desc[0] = nsv.getName();

        
        if (nsv.getNeedSetMethod ())
        {
          // The javadoc text comes from the "code.setmethod.desc" bundle entry with the variable
          // name as its {0} argument.
          cf.addJavaDocComment (Register.kixBundle.getMRI ("code.setmethod.desc",desc));
          StringBuffer sb = new StringBuffer();
          sb.append("public void ");
          sb.append("set");
          sb.append(capName);
          sb.append("(");
          sb.append(dataType);
          sb.append(" ");
          sb.append(nsv.getName());
          sb.append(") {");
           
          cf.addCodeLine(sb.toString());

          sb = new StringBuffer();
          sb.append("this.");
          sb.append(nsv.getName());
          sb.append(" = ");
          sb.append(nsv.getName());
          sb.append(";");
           
          cf.addCodeLine(sb.toString());
          cf.addCodeLine("}");
          cf.addBlankLine ();
        }

        
        if (nsv.getNeedGetMethod ())
        {
          cf.addJavaDocComment (Register.kixBundle.getMRI ("code.getmethod.desc",desc));
          StringBuffer sb = new StringBuffer();
          sb.append("public ");
          sb.append(dataType);
          sb.append(" ");
          sb.append("get");
          sb.append(capName);
          sb.append("() {");
           
          cf.addCodeLine(sb.toString());
          
          sb = new StringBuffer();         
          sb.append("return ");
          sb.append(nsv.getName());
          sb.append(";");
           
          cf.addCodeLine(sb.toString());
          
          cf.addCodeLine("}");
          cf.addBlankLine ();
          
        }

      }

   }
   
   /**
    * Whole-namespace change events trigger no rebuild here.
    */
   public void nameSpaceChanged (NameSpaceEvent nse)
   {
      
   }
   
   public void nameSpaceItemChanged (NameSpaceEvent nse)
   {
      updateFragment ();
      fireCodeGeneratorEvent ();
   }
   
   public void nameSpaceItemAdded (NameSpaceEvent nse)
   {
      updateFragment ();
      fireCodeGeneratorEvent ();
   }
   
   public void nameSpaceItemRemoved (NameSpaceEvent nse)
   {
      updateFragment ();
      fireCodeGeneratorEvent ();
   }
   
   public String getCallingLine()
   {
      // This generator emits field and method declarations, not a call, so there is no calling
      // line.
      return "not applicable";
   }
   
}
