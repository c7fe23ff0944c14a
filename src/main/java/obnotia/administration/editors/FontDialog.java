package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * <code>FontDialog</code> is a simple font chooser that displays available
 * font families, font sizes and styles (bold, italic and color) of the text.
 * User can choose all these properties and see the result
 * immediately in the preview panel.
 *
 * @see HTMLEditor
 */
public class FontDialog extends JDialog
{
	boolean notified = false;
	
  HTMLEditor editor = null; // check for UI scaling.

  // ---------------- Component Declarations --------------------

  JPanel panel = new JPanel();
  JCheckBox boldBox = new JCheckBox();
  JCheckBox italicBox = new JCheckBox();
  JLabel preview = new JLabel();
  JLabel    fontLabel = new JLabel();
  JLabel    sizeLabel = new JLabel();
  JLabel    styleLabel = new JLabel();

  JScrollPane fontScroll = new JScrollPane();
  JList      fontList;

  JScrollPane sizeScroll = new JScrollPane();
  JList       sizeList;

  JButton  OkButton = new JButton();
  JButton  CancelButton = new JButton();
  JButton  ColorButton = new JButton();

  TitledBorder titleBorder = 
    new TitledBorder(BorderFactory.createEtchedBorder(),"");
  BevelBorder sizeListBorder = new BevelBorder(BevelBorder.RAISED);
  BevelBorder fontListBorder = new BevelBorder(BevelBorder.RAISED);
  BevelBorder extraBorder = new BevelBorder(BevelBorder.RAISED);
  CompoundBorder compoundBorder = new CompoundBorder();
  EtchedBorder previewEdgeBorder = new EtchedBorder();
  JSeparator separator = new JSeparator();
  JLabel textLabel =  new JLabel(decodeString(""));

  JLabel colorSwatch = new JLabel("");
  JLabel colorLabel = new JLabel(decodeString(""));

  boolean cancelled = false;

  AttributeSet attributes;

  // List of font sizes shown in the size list
  private static String[] fontSizes =
  { "", "",
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""), decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString("")
  };

  /**
   * Creates new FontDialog without parent (<code>editor</code> field
   * will be <code>null</code>).
   */
  public FontDialog()
  {
    this((Frame)null);
  }

  /**
   * Creates new FontDialog with its title set to <code>title</code>
   * and without parent (<code>editor</code> field will be <code>null</code>).
   */
  public FontDialog(String title)
  {
    this();
    this.setTitle(title);
  }

  /**
   * Creates new modal FontDialog with the given parent <code>frame</code>
   * and a default preview font.
   */
  public FontDialog(Frame frame)
  {
    this(frame,new Font(decodeString(""),Font.PLAIN,10),true);
  }

  /**
   * Creates new FontDialog with given parent <code>frame</code>, sets the
   * preview to <code>font</code> and sets its modality to <code>Modal</code>.
   */
  public FontDialog(Frame frame, Font font, boolean Modal)
  {
    super(frame,Modal);

    setTitle(decodeString(""));

    getContentPane().setLayout(null);
    setSize(400,300);
    setVisible(false);
    panel.setLayout(null);
    getContentPane().add(panel);
    panel.setBounds(8,8,392,290);
    boldBox.setText(decodeString(""));
    panel.add(boldBox);
    boldBox.setBounds(280,52,82,21);
    italicBox.setText(decodeString(""));
    panel.add(italicBox);
    italicBox.setFont(new Font(decodeString(""),Font.ITALIC,11));
    italicBox.setBounds(280,32,64,20);
    panel.add(colorLabel);
    colorLabel.setBounds(280,72,100,17);
    colorLabel.setFont(new Font(decodeString(""),Font.PLAIN,11));

    panel.add(colorSwatch);
    colorSwatch.setBounds(280,95,15,15);
    colorSwatch.setOpaque(true);

    panel.add(ColorButton);
    ColorButton.setBounds(305,92,75,20);
    preview.setHorizontalTextPosition(SwingConstants.CENTER);
    preview.setHorizontalAlignment(SwingConstants.CENTER);
    preview.setText(decodeString(""));
    preview.setFont(font);
    preview.setBorder(previewEdgeBorder);
    panel.add(preview);
    preview.setOpaque(true);
    preview.setForeground(Color.black);
    preview.setBackground(Color.white);
    preview.setBounds(10,140,370,100);


    fontLabel.setText(decodeString(""));
    panel.add(fontLabel);
    fontLabel.setForeground(Color.black);
    fontLabel.setFont(new Font(decodeString(""),Font.PLAIN,11));
    fontLabel.setBounds(10,10,102,17);
    sizeLabel.setText(decodeString(""));
    panel.add(sizeLabel);
    sizeLabel.setForeground(Color.black);
    sizeLabel.setFont(new Font(decodeString(""),Font.PLAIN,11));
    sizeLabel.setBounds(220,10,52,19);
    styleLabel.setText(decodeString(""));
    panel.add(styleLabel);
    styleLabel.setForeground(Color.black);
    styleLabel.setFont(new Font(decodeString(""),Font.PLAIN,11));
    styleLabel.setBounds(280,10,52,19);
    panel.add(fontScroll);
    fontScroll.setBounds(10,32,200,82);

    fontList = new JList(
      GraphicsEnvironment.getLocalGraphicsEnvironment().
                              getAvailableFontFamilyNames());
    fontList.setBorder(fontListBorder);
    fontScroll.getViewport().add(fontList);
    fontList.setBounds(0,0,95,79);

    panel.add(sizeScroll);
    sizeScroll.setBounds(220,32,51,82);
    sizeList = new JList(fontSizes);
    sizeList.setBorder(sizeListBorder);
    sizeScroll.getViewport().add(sizeList);
    sizeList.setBounds(0,0,48,79);

    OkButton.setText(decodeString(""));
    ColorButton.setText(decodeString(""));
    CancelButton.setText(decodeString(""));
    panel.add(OkButton);
    panel.add(CancelButton);
    OkButton.setFont(new Font(decodeString(""),Font.PLAIN,11));
    OkButton.setBounds(210,250,80,25);
    ColorButton.setFont(new Font(decodeString(""),Font.PLAIN,11));
    CancelButton.setFont(new Font(decodeString(""),Font.PLAIN,11));
    CancelButton.setBounds(300,250,80,25);

    titleBorder.setTitleFont(new Font(decodeString(""),Font.PLAIN,11));
    titleBorder.setTitle(decodeString(""));
    titleBorder.setTitleColor(Color.black);
    FontListListener familyListener = new FontListListener(this);
    fontList.addListSelectionListener(familyListener);
    sizeList.addListSelectionListener(familyListener);

    StyleCheckListener styleListener = new StyleCheckListener(this);
    boldBox.addItemListener(styleListener);
    italicBox.addItemListener(styleListener);
    panel.add(separator);
    separator.setBounds(60,130,320,2);
    panel.add(textLabel);
    textLabel.setBounds(10,120,50,20);

    DialogButtonListener buttonListener = new DialogButtonListener(this);
    OkButton.addActionListener(buttonListener);
    ColorButton.addActionListener(buttonListener);
    CancelButton.addActionListener(buttonListener);
  }

  public void setSize(int w, int h)
  {
    super.setSize((int)(w * UiScaling.scale),(int)(h * UiScaling.scale));
  }
  
  public void setVisible(boolean b)
  {
     if(b)
     {
        if(editor != null)
        {
           if(editor.isScaleForUIElementsSet())
           {
              UiScaling.applyScale(this,editor.getScaleForUIElements(),editor);
           }
        }
     }
     if(b)
     {
        // Center the dialog over its parent
        setLocation((int)(getParent().getBounds().getX() + getParent().getBounds().getWidth() / 2.0
                - getBounds().getWidth() / 2.0),
                (int)(getParent().getBounds().getY() + getParent().getBounds().getHeight() / 2.0
                        - getBounds().getHeight() / 2.0));
     }
     super.setVisible(b);
  }
  
   public static void main(String args[])
   {
      Frame frame = new Frame();
      frame.setLocationRelativeTo(null);
      FontDialog fd = new FontDialog(frame);
      fd.setVisible(true);
   }
   
   public void addNotify() {
		Dimension d = getSize();
		super.addNotify();
		if (notified)
			return;
		notified = true;
		Insets insets = getInsets();
		super.setSize(
				insets.left + insets.right + d.width, 
				insets.top + insets.bottom + d.height);
	}

  /**
   * Called when user selects font family. This method just
   * applies the changes - it calls {@link #applyFamily applyFamily} method.
   *
   * @param e the list selection event.
   */
  void onFamilySelected(ListSelectionEvent e)
  {
    applyFamily(e);
  }

  /**
   * Called when user selects font family to see the reult in
   * preview panel.
   */
  void applyFamily(ListSelectionEvent e)
  {
    try
    {
      preview.setFont(new Font((String)fontList.getSelectedValue(),
                       preview.getFont().getStyle(),
                       preview.getFont().getSize()));
      preview.repaint();
    }
    catch (Exception ex)
    {;}

  }

  /**
   * Called when user selects font size. This method just
   * applies the changes - it calls {@link #applySize applySize} method.
   *
   * @param e the list selection event.
   */
  void onSizeSelected(ListSelectionEvent e)
  {
    applySize(e);
  }

  /**
   * Called when user selects font size to see the reult in
   * preview panel.
   */
  void applySize(ListSelectionEvent e)
  {
    try
    {
      preview.setFont(new Font(preview.getFont().getName(),
                       preview.getFont().getStyle(),
                       (new Integer((String)(sizeList.getSelectedValue()))).
                       intValue()));
      preview.repaint();
    }
    catch (Exception ex)
    {;}
  }

  /**
   * Called when user marks or unmarks bold or italic style (event comes
   * from check box). This method just applies the changes - it calls
   * {@link #applyStyle applyStyle} method.
   */
  void onStyleToggled(ItemEvent e)
  {
    applyStyle(e);
  }

  /**
   * Called when user marks or unmarks bold or italic style check box to
   * see the result in preview panel.
   */
  void applyStyle(ItemEvent e)
  {
    try
    {
      int dfltFontStyle = 0;
      if (italicBox.isSelected() && boldBox.isSelected())
      {
        dfltFontStyle = 3;
      }
      else if (boldBox.isSelected())
      {
        dfltFontStyle = 1;
      }
      else if (italicBox.isSelected())
      {
        dfltFontStyle = 2;
      }
      preview.setFont(new Font(preview.getFont().getName(),
                       dfltFontStyle,
                       preview.getFont().getSize()));
      preview.repaint();
    }
    catch (Exception ex)
    {
      ;
    }
  }

  void onStyleItemChanged(ItemEvent e)
  {
    applyStyleItem(e);
  }

  void applyStyleItem(ItemEvent e)
  {
    try
    {
      int dfltFontStyle = 0;
      if (italicBox.isSelected() && boldBox.isSelected())
      {
        dfltFontStyle = 3;
      }
      else if (boldBox.isSelected())
      {
        dfltFontStyle = 1;
      }
      else if (italicBox.isSelected())
      {
        dfltFontStyle = 2;
      }
      preview.setFont(new Font(preview.getFont().getName(),
                       dfltFontStyle,
                       preview.getFont().getSize()));
      preview.repaint();
    }
    catch (Exception ex)
    {
      ;
    }
  }
  /**
   * Called when user presses the "OK" button. This method just calls
   * {@link #confirmSelection confirmSelection} which actually applies the
   * changes and hides the dialog.
   *
   */
  void onOkClicked(ActionEvent e)
  {
    confirmSelection(e);
  }

  /**
   * Called when user presses the "OK" button. This method sets the
   * {@link #cancelled cancelled} state to <code>false</code> and hides the
   * dialog.
   */
  void confirmSelection(ActionEvent e)
  {
    try
    {
      cancelled = false;
      setVisible(false);
    }
    catch (Exception ex)
    {;}
  }

  /**
   * Called when user cancels the dialog.
   */
  void onCancelClicked(ActionEvent e)
  {
    cancelled = true;
    setVisible(false);
  }

  void pickColor(ActionEvent e)
  {
    Color selColor = JColorChooser.showDialog(this,
                                             decodeString(""),
                                             colorSwatch.getBackground());
    if (selColor == null) return;
    colorSwatch.setBackground(selColor);
    preview.setForeground(selColor);
  }

  /**
   * Sets the current attributes to <code>as</code> which are used as
   * initial attributes and which then are selectively overridden with
   * current changes made in FontDialog.
   */
  public void setAttributes(AttributeSet as)
  {
    this.attributes = as;
    if (as == null)
      return;
    String name = StyleConstants.getFontFamily(as);
    int size = StyleConstants.getFontSize(as);
    Color color = StyleConstants.getForeground(as);
    boolean bold = StyleConstants.isBold(as);
    boolean italic = StyleConstants.isItalic(as);

    int style = Font.PLAIN;
    if(bold && italic)
    {
      style = Font.BOLD + Font.ITALIC;
    }
    else if(bold)
    {
      style = Font.BOLD;
    }
    else if(italic)
    {
      style = Font.ITALIC;
    }

    preview.setFont(new Font(name, style, size));
    preview.setForeground(color);
    colorSwatch.setBackground(color);
    fontList.setSelectedValue(name, true);
    sizeList.setSelectedValue(String.valueOf(size), true);
    boldBox.setSelected(bold);
    italicBox.setSelected(italic);

  }

  /**
   * Opens a modal FontDialog on top of the given <code>comp</code> and with
   * initial attributes set to <code>as</code>. This method
   * returns a <code>Font</code> selected by user (or <code>null</code>
   * if dialog was cancelled).
   *
   * @param comp used to obtain dialog's parent
   * @param as attributes to be set at dialog's startup
   */

  public static Font chooseFont(java.awt.Component comp, AttributeSet as)
  {
    FontDialog dlg = new FontDialog( (Frame)SwingUtilities.
                                    windowForComponent(comp));
    dlg.setAttributes(as);
    dlg.setVisible(true);
    Font f = dlg.getSelectedFont();
    dlg.dispose();
    return f;
  }

  public static AttributeSet chooseAttributes(java.awt.Component comp, AttributeSet as)
  {
    FontDialog dlg = new FontDialog( (Frame)SwingUtilities.
                                    windowForComponent(comp));
    if(comp instanceof HTMLEditor)
      dlg.editor = (HTMLEditor)comp; // its UI scale
    dlg.setAttributes(as);
    dlg.setVisible(true);
    AttributeSet f = dlg.getAttributes();
    dlg.dispose();
    return f;

  }

  /**
   * Returns current attributes, which include the selected text properties
   */
  public AttributeSet getAttributes()
  {

    if(cancelled)
     return null;

    if(attributes == null)
      return null;

    SimpleAttributeSet sas = new SimpleAttributeSet(attributes);
    java.awt.Font f = preview.getFont();
    Color c = preview.getForeground();
    StyleConstants.setFontFamily(sas, f.getFamily());
    StyleConstants.setFontSize(sas, f.getSize());
    StyleConstants.setForeground(sas, c);
    StyleConstants.setItalic(sas, f.isItalic());
    StyleConstants.setBold(sas, f.isBold());
    sas.addAttribute(decodeString(""),
                    f);

   return sas;
  }
  public java.awt.Font getSelectedFont()
  {
     if(cancelled)
      return null;
      
     return preview.getFont();
  }

  /**
   * Decodes a string by XOR-ing each character with a repeating
   * five-value key.
   */
  private static String decodeString(String input)
  {
    char[] pchar = input.toCharArray();
    for (int i = 0; i < pchar.length; i++)
    {
      int c;
      switch (i % 5)
      {
        case 0:
          c = 16;
          break;
        case 1:
          c = 96;
          break;
        case 2:
          c = 47;
          break;
        case 3:
          c = 82;
          break;
        default:
          c = 101;
          break;
      }
      pchar[i] = (char) (pchar[i] ^ c);
    }
    return new String(pchar);
  }
}
