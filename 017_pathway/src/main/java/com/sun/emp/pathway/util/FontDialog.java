/*
 * Lets the user pick a font from the toolkit's font names, four styles and sizes 1 to 50, and
 * shows the choice live on a sample label. The constructor first checks the initial font and then
 * builds the three lists and the preview. It preselects the lists from that font and only
 * afterwards adds the selection listeners, so setting the initial selections does not trigger a
 * preview update. valueChanged rebuilds the sample font from the three selections whenever one of
 * them changes. Pressing OK copies the sample's font into answer, which getAnswer returns
 * afterwards.
 */
package com.sun.emp.pathway.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FontDialog extends EnhancedJDialog implements ActionListener,
							ListSelectionListener {

  private static final ResourceBundle BUNDLE= 
      ResourceBundle.getBundle("com.sun.emp.pathway.util.resources");
  /**
   * Localized style names shown in the typeface list, in this display order; styleFromNLS maps
   * each one back to the style token used in the Font.decode string.
   */
  private static final String[] typefaces= { 
    BUNDLE.getString("fontdlg.style.plain.name"),
    BUNDLE.getString("fontdlg.style.italic.name"),
    BUNDLE.getString("fontdlg.style.bold.name"),
    BUNDLE.getString("fontdlg.style.bolditalic.name")
  };

  /**
   * The chosen font; it is assigned only in actionPerformed, so it stays null until OK is pressed.
   */
  private Font answer;
  private JLabel sample;
  private JList nameList, typefaceList, sizeList;

  public FontDialog(JFrame owner, boolean modal, Font initFont) {
    super(owner);

    setTitle(BUNDLE.getString("fontdlg.title"));
    setModal(modal);
    getAccessibleContext().setAccessibleDescription(BUNDLE.getString("fontdlg.description"));
    
    // Get list of available fonts
    String[] fontNames= getFontNames();
    // If an initial font is specified, check if it's in available list.
    if (initFont != null) {
      // Check if specified font is available
      boolean found= false;
      // Linear search by family name. A null initial font, or one whose name is not in the toolkit
      // list, is replaced by the default: the first listed name, plain, size 6.
      for (int i= 0; i < fontNames.length; i++) {
	if (fontNames[i].equals(initFont.getName())) {
	  found= true;
	  break;
	}
      }
      if (!found) {
	initFont= getDefaultFont(); // Revert to default font
      }
    }
    else {
      initFont= getDefaultFont();
    }

    nameList= new JList(fontNames);
    nameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    typefaceList= new JList(typefaces);
    typefaceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Sizes run from 1 to 50 inclusive. An initial size outside this range matches no entry, so
    // the size list stays unselected and the preview stays as it is until the user picks a size.
    sizeList= new JList(new NumberListModel(this, 1, 50));
    sizeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    /* Name selection panel */
    JLabel fontLabel= createJLabel("fontdlg.font"); // labelled below

    JPanel fontPanel= new JPanel();
    fontPanel.setLayout(new VerticalFlowLayout(1, 5, true));
    fontPanel.add(fontLabel);
    fontPanel.add(new JScrollPane(nameList));

    fontLabel.setLabelFor(nameList);

    /* Typeface panel */
    JLabel typefaceLabel= createJLabel("fontdlg.typeface");

    JPanel typefacePanel= new JPanel();
    typefacePanel.setLayout(new VerticalFlowLayout(1,
						   5, true));
    typefacePanel.add(typefaceLabel);
    typefacePanel.add(new JScrollPane(typefaceList));

    typefaceLabel.setLabelFor(typefaceList);

    /* Size panel */
    JLabel sizeLabel= createJLabel("fontdlg.size");

    JPanel sizePanel= new JPanel();
    sizePanel.setLayout(new VerticalFlowLayout(1, 5, true));
    sizePanel.add(sizeLabel);
    sizePanel.add(new JScrollPane(sizeList));

    sizeLabel.setLabelFor(sizeList);

    JPanel selectionPanel= new JPanel();
    selectionPanel.setLayout(new GridLayout(1, 3, 5, 5));
    selectionPanel.add(fontPanel);
    selectionPanel.add(typefacePanel);
    selectionPanel.add(sizePanel);
    selectionPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    
    /* Preview panel */
    JPanel sampleFrame= new JPanel() {
      // Keeps the preview exactly 100 pixels high and at least 450 wide, whatever font the sample
      // currently uses.
      public Dimension getPreferredSize() {
	Dimension dim= super.getPreferredSize();
	return new Dimension(Math.max(dim.width, 450), 100);
      }
    };
    sampleFrame.setBorder(BorderFactory.createTitledBorder(BUNDLE.getString("fontdlg.sample.label")));
    sample= new JLabel(BUNDLE.getString("fontdlg.sample.text"));
    sample.setVerticalAlignment(SwingConstants.CENTER);
    sample.setHorizontalAlignment(SwingConstants.CENTER);
    sample.setFont(initFont);
    
    sampleFrame.setLayout(new BorderLayout());
    sampleFrame.add("Center", sample);

    /* Button panel */
    getOKButton().addActionListener(this);
    JPanel okCancelPanel= new JPanel();
    okCancelPanel.setLayout(new GridLayout(1, 2, 5, 5));
    okCancelPanel.add(getOKButton());
    okCancelPanel.add(getCancelButton());
    JPanel okCancelContainer= new JPanel();
    okCancelContainer.setLayout(new FlowLayout(FlowLayout.CENTER));
    okCancelContainer.add(okCancelPanel);
    JPanel buttonPanel= new JPanel(new BorderLayout());
    buttonPanel.add("North", sampleFrame);
    buttonPanel.add("South", okCancelContainer);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add("Center", selectionPanel);
    getContentPane().add("South", buttonPanel);
    pack();

    /* Initialize selected values in lists */
    nameList.setSelectedValue(initFont.getName(), true);
    // Maps the font's style to the matching localized entry. Later checks override earlier ones,
    // so a bold italic font passes the bold and italic branches and ends on the bold-italic name.
    String style= null;
    if (initFont.isPlain()) {
      style= BUNDLE.getString("fontdlg.style.plain.name");
    }
    else {
      if (initFont.isBold()) {
	style= BUNDLE.getString("fontdlg.style.bold.name");
      }
      if (initFont.isItalic()) {
	style= BUNDLE.getString("fontdlg.style.italic.name");
      }
      if (initFont.isBold() && initFont.isItalic()) {
	style= BUNDLE.getString("fontdlg.style.bolditalic.name");
      }
    }
    typefaceList.setSelectedValue(style, true);
    // Selects by an Integer value, which matches the model's Integer elements through equals.
    sizeList.setSelectedValue(new Integer(initFont.getSize()), true);

    /* Add listeners for changing font */
    nameList.addListSelectionListener(this);
    typefaceList.addListSelectionListener(this);
    sizeList.addListSelectionListener(this);
  }

  /**
   * Returns the style token for a decode string: "" for plain, then "bold", "italic" or
   * "bolditalic", and null for text that matches none of the four localized names.
   */
  private static String styleFromNLS(String style) {    
    if (style.equals(BUNDLE.getString("fontdlg.style.plain.name"))) {
      return "";
    }
    if (style.equals(BUNDLE.getString("fontdlg.style.bold.name"))) {
      return "bold";
    }
    if (style.equals(BUNDLE.getString("fontdlg.style.italic.name"))) {
      return "italic";
    }
    if (style.equals(BUNDLE.getString("fontdlg.style.bolditalic.name"))) {
      return "bolditalic";
    }
    return null;
  }

  private String[] getFontNames() {
    return Toolkit.getDefaultToolkit().getFontList();
  }

  private Font getDefaultFont() {
    String[] fontNames= getFontNames();
    return new Font(fontNames[0], Font.PLAIN, 6);
  }

  public void valueChanged(ListSelectionEvent e) {
    // Intermediate events while a selection is still changing are skipped, so the font is rebuilt
    // only once the final value is known.
    if (e.getValueIsAdjusting() == true) {
      // Wait until we know the final value
      return;
    }

    // Ensure selected item is visible
    JList list= (JList) e.getSource();
    int index= list.getSelectedIndex();
    // Scrolls whichever list fired the event so that its selected row stays in view.
    list.ensureIndexIsVisible(index);

    // Update sample font
    String nameSelection= (String) nameList.getSelectedValue();
    String typefaceSelection= (String) typefaceList.getSelectedValue();
    Integer sizeSelection= (Integer) sizeList.getSelectedValue();
    // If any of the three lists has no selection, the sample keeps its current font.
    if (nameSelection == null || typefaceSelection == null
	|| sizeSelection == null) {
      return;
    }
    String style= styleFromNLS(typefaceSelection);
    // Builds a string such as "Serif-bold-12" from the name, the style token and the size; a plain
    // style leaves the middle token empty.
    Font newFont= Font.decode(nameSelection + '-' + style
			      + '-' + sizeSelection);
    sample.setFont(newFont);
  }

  public void actionPerformed(ActionEvent e) {
    // The answer is the sample's current font, that is, the last combination previewed; the lists
    // are not read again here.
    if (e.getSource() == getOKButton()) {
      answer= sample.getFont();
      setVisible(false);
      dispose();
    }
  }

  public Font getAnswer() {
    return answer;
  }

  /**
   * Runs when the native window is created: it sizes the dialog to its content and centres it over
   * the owner before it is first displayed.
   */
  public synchronized void addNotify() {
    super.addNotify();
    pack();
    setLocationRelativeTo(getParent());
  }

  /**
   * Takes the label text from keyBase + ".name" and the tooltip from keyBase + ".description"; the
   * mnemonic is assigned from the same base key.
   */
  private JLabel createJLabel(String keyBase) {
    JLabel result= new JLabel(BUNDLE.getString(keyBase+".name"));
    MnemonicHelper.assignMnemonic(result, BUNDLE, keyBase);
    result.setToolTipText(BUNDLE.getString(keyBase+".description"));
    return result;
  }

  /**
   * A virtual list of consecutive Integers from min to max inclusive, each created on demand
   * instead of being stored.
   */
  private static class NumberListModel extends AbstractListModel {
    private int min, max;
    private final FontDialog dialog;

    public NumberListModel(final FontDialog dialog, int begin, int end) {
      this.dialog= dialog;
      min= begin;
      max= end;
    }

    public int getSize() {
      // For 1 to 50 this gives 50 entries; index 0 maps to 1 and index 49 maps to 50.
      return max - min + 1;
    }

    public Object getElementAt(int index) {
      return new Integer(index + min);
    }
  }
}
