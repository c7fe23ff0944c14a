/*
 * Supplies the accessibility object for an EditorContainer text component. It reports the text
 * role, keeps the inherited state set, and returns itself for both the text and the editable-text
 * queries, so assistive tools reach the inherited implementation.
 */
package obnotia.administration.editors;

import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.swing.text.JTextComponent;

/**
 * Provides accessibility support for {@link JTextComponent}.
 * */
public class AccessibleEditorText extends JTextComponent.AccessibleJTextComponent 
{ 
   private final EditorContainer owner; 

    protected AccessibleEditorText (EditorContainer owner)
    {
        // The inherited inner class must be bound to an enclosing text component, so the owner
        // serves as the outer instance before it is stored.
        owner.super();
        this.owner = owner;
    }

    public AccessibleRole getAccessibleRole() 
    {  
        return AccessibleRole.TEXT; 
    } 

    public AccessibleStateSet getAccessibleStateSet() 
    {
        return super.getAccessibleStateSet(); 
    }     

    public AccessibleEditableText getAccessibleEditableText() 
    {  
        return this; 
    } 

    public AccessibleText getAccessibleText()
    { 
        return this; 
    }
}
