package obnotia.administration.editors;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.forms.ui.VBean;

/**
 * The editor as an Oracle Forms bean: each change of its document goes to the form as a custom
 * event whose value is the kind of the change, its offset and its length ("INSERT 5 1").
 */
public class HTMLEditorOracleBean extends VBean {

    private final HTMLEditor editor = new HTMLEditor();

    public HTMLEditorOracleBean() {
        setLayout(new BorderLayout());
        add(editor, BorderLayout.CENTER);
        // each change goes to the form once the edit that made it is over and the document is free
        editor.addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                SwingUtilities.invokeLater(new OracleFormsDocumentTask(HTMLEditorOracleBean.this, e));
            }

            public void removeUpdate(DocumentEvent e) {
                SwingUtilities.invokeLater(new OracleFormsDocumentSyncTask(HTMLEditorOracleBean.this, e));
            }

            public void changedUpdate(DocumentEvent e) {
                SwingUtilities.invokeLater(new OracleFormsDocumentUpdateTask(HTMLEditorOracleBean.this, e));
            }
        });
    }

    void dispatchOracleFormsEvent(String name, DocumentEvent e) {
        dispatchCustomEvent(name, e.getType() + " " + e.getOffset() + " " + e.getLength());
    }
}
