/*
 * Displays a log fragment as styled text that the user cannot edit, prefixed by a status line when
 * the fragment is waiting, skipped ahead, missing or empty, and colours each message line by its
 * severity letter. setFragment moves a property listener from the old fragment to the new one and
 * switches to a styled document built on the shared style context. Every change event from the
 * fragment is replayed on the event thread and redraws the whole text through refresh. refresh
 * rebuilds the text and then scans the characters line by line to assign paragraph styles.
 */
package com.sun.emp.admin.gui.region;

import com.sun.emp.admin.datamodel.CDMMTPLogFragment;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class MTPLogDisplay extends NonWrappingJTextPane {
    private static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.admin.gui.region.resources");

    private static final String S_BASE = "base";
    private static final String S_HEADER = "header";
    private static final String S_MESSAGE = "message";
    private static final String S_MESSAGE_E = "errormessage";
    private static final String S_MESSAGE_W = "warningmessage";
    private static final String S_MESSAGE_I = "infomessage";
    private static final String S_MESSAGE_F = "fatalmessage";
    private static final String S_MESSAGE_T = "tabendmessage";
    /**
     * Shared by every instance and by each realDoc built on it, so style names resolve the same
     * way in all documents.
     */
    private static final StyleContext SC = new StyleContext();

    static {
        // Children inherit from their parents. Fatal and tab-end messages are the red error style
        // made bold or italic, warning and info derive from the plain message style in blue and
        // black, and the header is its own red-on-black, bold, italic, underlined and indented
        // style.
        Style base = SC.addStyle(S_BASE, null);
        Style message = SC.addStyle(S_MESSAGE, base);
        {
            Style style = SC.addStyle(S_MESSAGE_E, base);
            StyleConstants.setForeground(style, Color.red);
        }
        {
            Style style = SC.addStyle(S_HEADER, base);
            StyleConstants.setForeground(style, Color.red);
            StyleConstants.setBackground(style, Color.black);
            StyleConstants.setBold(style, true);
            StyleConstants.setItalic(style, true);
            StyleConstants.setUnderline(style, true);
            StyleConstants.setLeftIndent(style, 15f);
        }
        {
            Style style = SC.addStyle(S_MESSAGE_F, SC.getStyle(S_MESSAGE_E));
            StyleConstants.setBold(style, true);
        }
        {
            Style style = SC.addStyle(S_MESSAGE_T, SC.getStyle(S_MESSAGE_E));
            StyleConstants.setItalic(style, true);
        }
        {
            Style style = SC.addStyle(S_MESSAGE_W, SC.getStyle(S_MESSAGE));
            StyleConstants.setForeground(style, Color.blue);
        }
        {
            Style style = SC.addStyle(S_MESSAGE_I, SC.getStyle(S_MESSAGE));
            StyleConstants.setForeground(style, Color.black);
        }
    }

    private CDMMTPLogFragment currentFragment;
    private PropertyChangeListener pcl;
    /**
     * dummyDoc keeps the pane's original document for when no fragment is shown, and realDoc is
     * the styled document used for fragments; both are created the first time a fragment arrives.
     */
    private Document dummyDoc;
    private Document realDoc;

    public MTPLogDisplay() {
        setEditable(false);
        currentFragment = null;
        dummyDoc = null;
        realDoc = null;
        pcl = new PCL();
        refresh();
    }

    public void setFragment(CDMMTPLogFragment f) {
        // was and is record whether the fragment is null before and after the swap. The document
        // changes only on a transition between no fragment and some fragment; switching from one
        // fragment to another reuses realDoc.
        boolean was = currentFragment == null;
        boolean is = f == null;
        if (currentFragment != null) {
            currentFragment.removePropertyChangeListener(pcl);
        }
        currentFragment = f;
        if (currentFragment != null) {
            currentFragment.addPropertyChangeListener(pcl);
        }
        // Use two different documents depending on whether a fragment is
        // being shown or not.
        if (was && !is) {
            // The first transition captures the original document before replacing it, so that
            // later transitions back to null can restore it.
            if (dummyDoc == null) {
                dummyDoc = getDocument();
                realDoc = new DefaultStyledDocument(SC);
            }
            setDocument(realDoc);
        } 
        else if (!was && is) {
            setDocument(dummyDoc);
        }
        refresh();
    }

    private class PCL implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent pce) {
            refreshAsync(pce);
        }
    }

    private void refresh() {
        // With no fragment, the text is simply cleared and no styles are applied.
        if (currentFragment == null) {
            setText("");
            return;
        }
        String prefix = "";
        // Only one status line is chosen, checked in this order. A negative file offset means
        // waiting, and a positive one gives the skip message formatted with the offset as its only
        // argument. An empty character array means the log is absent, and a start offset equal to
        // the array length means there is no text after the start.
        if (currentFragment.getFileOffset() < 0) {
            prefix = BUNDLE.getString("logdisplay.message.waiting");
        }
        else if (currentFragment.getFileOffset() > 0) {
            prefix = BUNDLE.getString("logdisplay.message.skipping") + '\n';
            MessageFormat mf = new MessageFormat(prefix);
            Object[] args = { new Integer(currentFragment.getFileOffset()) };
            prefix = mf.format(args);
        }
        else if (currentFragment.getChars().length == 0) {
            prefix = BUNDLE.getString("logdisplay.message.lognotthere");
        }
        else if (currentFragment.getChars().length ==
                 currentFragment.getStartOffset()) {
            prefix = BUNDLE.getString("logdisplay.message.logempty");
        }

        setText(prefix + currentFragment.getFragmentAsString());
        StyledDocument sd = getStyledDocument(); 
        int pl = prefix.length();
        if (pl > 0) {
            // The header style goes on the first paragraph, which holds the prefix.
            sd.setLogicalStyle(0, SC.getStyle(S_HEADER));
        }

        // style carries over from one line to the next. It is compared with == and only ever holds
        // one of the style-name constants. It changes only when a line reaches a third colon or a
        // severity letter is found.
        String style = S_BASE;
        int colons = 0;
        int offset = currentFragment.getStartOffset();
        char[] content = currentFragment.getChars();
        // Scanning starts at the start offset, and content index i maps to document position pl +
        // i - offset. E.g. with a 12-character prefix and offset 5, a line starting at content[30]
        // starts at position 37. Text after the last newline gets no style of its own.
        for (int i = offset, start = offset; i < content.length; i++) {
            switch (content[i]) {
                default:
                    break;
                case '\n':
                    if (style == S_MESSAGE && start + 41 < i) {
                        int letterOffset = 41;
                        char letter = content[start + letterOffset];
                        if (letter == ' ') {
                            letterOffset--;
                            letter = content[start + letterOffset];
                        }
                        if (content[start + letterOffset - 7] != 'K' ||
                            content[start + letterOffset - 6] != 'I' ||
                            content[start + letterOffset - 5] != 'X') {
                            letter = ' ';
                        }
                        switch (letter) {
                            case 'E':
                                style = S_MESSAGE_E;
                                break;
                            case 'W':
                                style = S_MESSAGE_W;
                                break;
                            case 'I':
                                style = S_MESSAGE_I;
                                break;
                            case 'F':
                                style = S_MESSAGE_F;
                                break;
                            case 'T':
                                style = S_MESSAGE_T;
                                break;
                        }
                    }
                    // The style applies to the paragraph at the line's start; the colon count and
                    // the line start are then reset for the next line.
                    sd.setLogicalStyle(pl + start - offset, SC.getStyle(style));
                    colons = 0;
                    start = i + 1;
                    break;
                case ':':
                    colons++;
                    // Reaching the third colon on a line marks it as a message line, which the
                    // newline case then classifies.
                    if (colons == 3) {
                        style = S_MESSAGE;
                    }
                    break;
            }
        }
    }

    private void refreshAsync(final PropertyChangeEvent pce) {
        // The redraw is queued on the Swing event thread rather than run in the listener's thread,
        // and events from a fragment that has since been replaced are dropped when they run.
        final Object src = pce.getSource();
        SwingUtilities.invokeLater(
           new Runnable() {
               public void run() {
                   if (src == currentFragment) {
                       refresh();
                   }
               }
           }
        );
    }
}
