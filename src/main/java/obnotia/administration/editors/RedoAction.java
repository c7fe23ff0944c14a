/*
 * Swing action that redoes the last undone edit of whichever editor is shown: the source component
 * uses sourceUndoManager, any other uses undoManager. After each attempt it refreshes both undo
 * and redo enabled states from the chosen manager. It starts disabled.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoableEdit;

public class RedoAction
    extends AbstractAction
  {
     private final HTMLEditor editor;

     public RedoAction(final HTMLEditor editor)
     {
        super(xorDecode(""));
        this.editor = editor;
        setEnabled(false);
     }

     public void actionPerformed(final ActionEvent ae)
     {
        try
        {
    	   // Must choose the manager the same way as updateEnabled, or the button state would
    	   // reflect the other history.
    	   final EditorUndoManager manager = editor.getSelectedEditorComponent() == HTMLEditor.getSourceEditorComponent(editor) ? editor.sourceUndoManager : editor.undoManager;
           // Fetched before redo so its description can still be checked afterward; the editor is
           // refreshed only when that text contains a decoded marker.
           final UndoableEdit edit = manager.editToBeRedone();
           if (manager.canRedo())
           {
              manager.redo();
              if (edit.toString().indexOf(xorDecode("")) != -1)editor.refreshEditor();
           }
        }
        catch (CannotRedoException ex) {}
        // Runs even after a CannotRedoException, so both buttons follow the manager's actual
        // state.
        editor.undoAction.updateEnabled();
        editor.redoAction.updateEnabled();
     }

     protected void updateEnabled()
     {
        final EditorUndoManager manager = editor.getSelectedEditorComponent() == HTMLEditor.getSourceEditorComponent(editor) ? editor.sourceUndoManager : editor.undoManager;
        if (manager.canRedo())
           setEnabled(true);
        else
           setEnabled(false);
     }

     protected void refreshEnabled()
     {
        updateEnabled();
     }
     
    private static String xorDecode(String str)
    {
      char[] ca = str.toCharArray();

      int keyLen = 5;
      char[] key;

      key = new char[] {20, 94, 111, 11, 11 };


      for (int i = 0, keyIndex = 0; i < ca.length; ++i) {
        ca[i] = (char) (ca[i] ^ key[keyIndex]);
        keyIndex = ++keyIndex % keyLen;
      }
      return new String(ca);
    }
    
  }
