/*
 * Edits a field value held as a string, shown either as an embedded pluggable component or as a
 * JButton that opens a MathMLDialog. setComponent or setComponentRef attaches the UI to a host. A
 * JButton host gets this object as its action and mouse listener. Any other host receives the
 * plugin component plus, when enabled, an icon button whose clicks reach mouseClicked. A non-null
 * dialog result is written back through setValue and recorded in HTMLEditor.valueContents. The
 * static mode from EditableValue and HTMLEditor.counter decide most branches.
 */
package obnotia.administration.editors.fields;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTML;

import obnotia.administration.editors.HTMLEditor;
import obnotia.administration.editors.MathMLDialog;
import obnotia.common.ContentLabel;
import obnotia.common.PluggableComponent;

public class DialogFieldEditor extends EditableValue
  implements ActionListener, MouseListener
{

  /**
   * The embedded editor, which must implement PluggableComponent, because it is cast to that
   * interface whenever content is pushed or read.
   */
  Component pluginComponent;
  HTMLEditor editor;
  /**
   * Created on the first click and then reused, so later clicks reopen the same dialog instance.
   */
  MathMLDialog dialog;
  String content;
  /**
   * Shared by all instances: the class is loaded by name once, then a new object is made from it
   * on each setComponent call.
   */
  static Class pluginClass;
  /**
   * Shared icon for the dialog button, loaded from a classpath resource only the first time it is
   * needed.
   */
  static ImageIcon icon;
  
  public DialogFieldEditor()
  {
  }

  /**
   * content is always updated, so the value survives before a plugin exists. It is also pushed
   * into the plugin when mode is nonzero or a plugin is present.
   */
  public void setValue(String s)
  {
    content = s;
    if(mode != 0 || pluginComponent != null)
      ((PluggableComponent)pluginComponent).setContent(s);
  }

  /**
   * When mode is 0 and a plugin is present, the plugin's live content wins over content. Otherwise
   * the last string given to setValue is returned.
   */
  public String getValue()
  {    
    return mode != 0 || pluginComponent == null ? content : (String)((PluggableComponent)pluginComponent).getContent();
  }

  /**
   * Uses the same lookup as getValue, whereas EditableValue returns its one stored field from
   * both.
   */
  public String getStoredValue()
  {
    return mode != 0 || pluginComponent == null ? content : (String)((PluggableComponent)pluginComponent).getContent();
  }

  /**
   * Empty: a JButton host registers this object here, but all click handling happens in
   * mouseClicked.
   */
  public void actionPerformed(ActionEvent actionevent)
  {
  }

  public Component getComponent()
  {
    return component;
  }

  /**
   * Reuses pluginComponent from an earlier setComponent call instead of creating one. If it is
   * still null, the calls on it throw and the catch block substitutes a ContentLabel.
   */
  public void setComponentRef(Component component1)
  {
    int mode1 = mode;
    // addButton first means the host is a JButton, then is reused to mean an icon button should be
    // added, taking the enabled flag.
    boolean addButton = component1 instanceof JButton;
    if(mode1 == 0 && addButton)
    {
      JButton jbutton = (JButton)component1;
      jbutton.addActionListener(this);
      jbutton.addMouseListener(this);
      jbutton.setText(unscramble2(""));
    }
    else
    {
      try
      {
        if(mode1 == 0)
        {
          ((Container)component1).add(pluginComponent, unscramble2(""));
          pluginComponent.setEnabled(this.enabled);
          // Only an enabled field gets the icon button that opens the dialog, so a disabled field
          // shows the plugin alone.
          addButton = this.enabled;
        }
        if(addButton)
        {
          try
          {
            if(mode1 == 0)
            {
              if(icon == null)
                icon = new ImageIcon(getClass().getResource(unscramble2("")));
            }
            JButton button = new JButton(icon);
            button.setBorder(null);
            button.setContentAreaFilled(false);
            button.setFocusPainted(false);
            button.setToolTipText(unscramble2(""));
            ((Container)component1).add(button, unscramble2(""));
            // Clicks on the icon button arrive in mouseClicked, which opens the dialog.
            button.addMouseListener(this);
          }
          catch(Throwable throwable)
          {
          }
        }
      }
      catch(Throwable throwable1)
      {
        // Fall back to a plain label when the plugin cannot be embedded
        pluginComponent = new ContentLabel(unscramble2(""));
        ((PluggableComponent)pluginComponent).setContent(content);
      }
    }
    // The host is recorded even when embedding failed, because mouseClicked finds the owner window
    // through getComponent.
    component = component1;
  }

  /**
   * Unlike setComponentRef, this builds a new plugin instance on each call: it hides the plugin's
   * menu, toolbar and source view, loads content, then adds the plugin to the host.
   */
  public void setComponent(Component component1)
  {
    int mode1 = mode;
    if(mode1 != 0 || component1 instanceof JButton)
    {
      JButton jbutton = (JButton)component1;
      jbutton.addActionListener(this);
      jbutton.addMouseListener(this);
      jbutton.setText(unscramble2(""));
    }
    if(mode1 != 0 || !(component1 instanceof JButton))
    {
      try
      {
        if(mode1 == 0)
        {
          if(pluginClass == null)
            pluginClass = Class.forName(unscramble2(""));
        }
        // Class.newInstance needs an accessible no-argument constructor. Any failure here,
        // including a class that cannot be found, ends in the ContentLabel fallback.
        pluginComponent = (Component)pluginClass.newInstance();
        ((PluggableComponent)pluginComponent).setMainMenuVisible(false);
        ((PluggableComponent)pluginComponent).setToolbarVisible(false);
        ((PluggableComponent)pluginComponent).setSourceVisible(false);
        ((PluggableComponent)pluginComponent).setContent(content);
        ((Container)component1).add(pluginComponent, unscramble2(""));
        pluginComponent.setEnabled(this.enabled);
        if(this.enabled)
        {
          try
          {
            if(mode1 == 0)
            {
              if(icon == null)
                icon = new ImageIcon(getClass().getResource(unscramble2("")));
            }
            JButton button = new JButton(icon);
            button.setBorder(null);
            button.setContentAreaFilled(false);
            button.setFocusPainted(false);
            button.setToolTipText(unscramble2(""));
            ((Container)component1).add(button, unscramble2(""));
            button.addMouseListener(this);
          }
          catch(Throwable throwable)
          {
          }
        }
      }
      catch(Throwable throwable1)
      {
        // Fall back to a plain label when the plugin cannot be loaded
        pluginComponent = new ContentLabel(unscramble2(""));
        ((PluggableComponent)pluginComponent).setContent(content);
      }
    }
    component = component1;
    // mode is a static field of EditableValue, so raising it here while HTMLEditor.counter is
    // nonzero changes the branches taken by every field editor, not only this one.
    if(HTMLEditor.counter != 0)
      mode = mode1 + 1;
  }

  /**
   * Opens the dialog only when mode is 0 and the field is not bound to the document.
   */
  public void mouseClicked(MouseEvent mouseevent)
  {
    int mode1 = mode;
    if(mode1 == 0 && isBoundToDocument())
      return;
    if(mode1 == 0)
    {
      if(dialog == null)
      {
        // The owner is the window holding getComponent(). Any window that is not a Frame is cast
        // to Dialog.
        if(SwingUtilities.windowForComponent(getComponent()) instanceof Frame)
          dialog = new MathMLDialog((Frame)SwingUtilities.windowForComponent(getComponent()), true);
        else
          dialog = new MathMLDialog((Dialog)SwingUtilities.windowForComponent(getComponent()), true);
      }
      // The dialog is seeded with getValue, so the plugin's live content is used when a plugin
      // exists.
      dialog.setContent(getValue());
      dialog.setVisible(true);
    }
    String result = dialog.getResult();
    // A null result leaves the field unchanged. Otherwise the value is stored and mirrored into
    // HTMLEditor.valueContents under the element's VALUE attribute, so setElement must have been
    // called.
    if(mode1 == 0 && result != null)
    {
      setValue(result);
      HTMLEditor.valueContents.put(getElement().getAttributes().getAttribute(HTML.Attribute.VALUE), result);
    }
  }

  public void mouseEntered(MouseEvent mouseevent)
  {
  }

  public void mouseExited(MouseEvent mouseevent)
  {
  }

  public void mousePressed(MouseEvent mouseevent)
  {
  }

  public void mouseReleased(MouseEvent mouseevent)
  {
  }

  /**
   * getValue must not return null here. A match with the unscramble2 string returns true directly;
   * otherwise the document lookup in EditableValue is used only when mode is 0.
   */
  public boolean isBoundToDocument()
  {
    boolean flag = getValue().equals(unscramble2(""));
    if(mode != 0)
      return flag;
    if(flag)
      return flag;
    else
      return super.isBoundToDocument();
  }

  public void setEditor(HTMLEditor htmleditor)
  {
    editor = htmleditor;
  }

  // Decodes an XOR-obfuscated string literal.
  private static String unscramble2(final String str)
  {
    // Each character is XORed with a key chosen by its index mod 5 from a fixed cycle of five, so
    // the length is unchanged and applying the method twice restores the input.
    char[] chars = str.toCharArray();
    int len = chars.length;
    int i = 0;
    while (i < len)
    {
      int mask;
      switch (i % 5)
      {
        case 0:
          mask = 23;
          break;
        case 1:
          mask = '4';
          break;
        case 2:
          mask = '>';
          break;
        case 3:
          mask = 'J';
          break;
        default:
          mask = 'e';
      }
      chars[i] = (char)(chars[i] ^ mask);
      i++;
    }
    return new String(chars);
  }
}
