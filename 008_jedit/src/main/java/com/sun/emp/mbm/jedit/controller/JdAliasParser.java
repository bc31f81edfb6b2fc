package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdAliasFile;
import com.sun.emp.mbm.jedit.model.JdConcatenatedFile;
import com.sun.emp.mbm.jedit.model.JdMutableTreeNode;
import com.sun.emp.mbm.util.Log;

import java.io.StreamTokenizer;
import java.util.logging.Level;

/**
 * Reads one alias statement from the lexer into a new JdAliasFile and attaches its node as the
 * last child of the given parent node.
 */
public  class JdAliasParser 
{

  // Constructor
  JdAliasParser( JdLexicalAnalizer jdla,
                 JdIMutableTreeNode node )
  { 
    _jdla = jdla;
    _jdTreeNode = node;

    _jdAlias =  new JdAliasFile();
    _jtn =  new JdMutableTreeNode(_jdAlias);

  } 

   //
   // Parse the alias statement, fill in the JdAliasFile and attach its
   // node to the parent node
   //
  public void parse(){
    Log.entry( Level.INFO, this, "parse");

    // Inside a concatenated file the alias gets a default name
    // from its position in the concatenation

    if (_jdTreeNode.getJdIElement() instanceof JdConcatenatedFile){
        // Example: a concatenation that already has 2 children gives the default name "CONCAT2". A
        // later name token (22) overrides it. The cast requires the parent to be a
        // JdMutableTreeNode.
        int childCount = ((JdMutableTreeNode)_jdTreeNode).getChildCount();
        // Add to get ideal name
        _jdAlias.setName(new String("CONCAT" + childCount));
    }

    // Leaves only on the end token (17), which attaches the node, or when the tokens run out (-1).
    // In the second case the alias is never added to the parent.
    for(;;){
    
    // -1 marks the end of the tokens
    if(_jdla.nextToken() != StreamTokenizer.TT_EOF ){

          // call the getToken();
          _token = _jdla.getToken();
          switch( _token) {
            case JdLexicalAnalizer.TOK_ALIAS: // alias dsname
              _jdAlias.setAliasName(_jdla.tokenValue());
              break;
            case JdLexicalAnalizer.TOK_BEGIN_DESCRIPTION: // alias comment
              // Parse the comment and set description
              JdCommentParser jdcp = new JdCommentParser(_jdla, _jtn);
              jdcp.parse();
              _jdAlias.setDescription(jdcp.getComment());
              break;
            case JdLexicalAnalizer.TOK_NAME: // alias name
              _jdAlias.setName(_jdla.tokenValue());
              break;
            case JdLexicalAnalizer.TOK_END_DD: // alias end
              // end of alias so return
              // add alias object to the parent node
              int childnum = ((JdMutableTreeNode)_jdTreeNode).getChildCount();
              _jdTreeNode.insertJdNode(_jtn,childnum);
            Log.exit( Level.INFO, this, "parse-1");
              return;
            case JdLexicalAnalizer.TOK_WARN: // warning
              // parse any warnings.
              JdWarnParser jdwp = new JdWarnParser(_jdla, _jtn);
              jdwp.parse();
              break;

            default:

             // An unknown token is logged and skipped, and parsing continues with the next token.
             Log.buildMessage(this, "parse", "Error", "W00002",
                               new StringBuffer().append("invalid token '")
                                           .append(_token)
                                           .append("' : ")
                                           .append(_jdla.tokenValue())
                                           .toString());

                              break;
          }
    }
    else{
      Log.exit( Level.INFO, this, "parse-2");
      break;
    }
    } // end of for
  }
  private JdLexicalAnalizer _jdla = null;

  // The node the alias node is appended to
  private JdIMutableTreeNode _jdTreeNode = null;

  // The node holding the alias element
  private JdIMutableTreeNode _jtn = null;
 
  // The token
  private int _token = 0;
  private String _tokVal = null;

  private JdAliasFile _jdAlias = null;

  private String _tokName = null;

  public static void main( String[] av )
    {

      System.exit( 0 );
    } /* end of main( String[] ) */
}
