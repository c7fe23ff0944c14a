/*
 * Extends Swing's default caret for panes that may be zoomed. setDot and moveDot copy the
 * resulting dot and bias into package fields after every move. textComponent is set only between
 * install and deinstall. moveDot publishes a non-empty selection to the system selection clipboard
 * and marks pendingSelection, so that focusLost keeps the highlight visible. Mouse events are
 * divided by the pane's scale factor before the default caret places the dot.
 */
package obnotia.administration.editors;

import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;

/**
 * The caret of the editing panes. It keeps its component, position and bias where its
 * tasks read them, maps mouse points back through the zoom of an {@link EditorContainer},
 * scrolls through {@link ScrollToRectangleTask} and owns the system selection through
 * {@link SelectionClipboardOwner}.
 */
class CaretManager extends DefaultCaret
{
    JTextComponent textComponent;
    int position;
    Position.Bias bias = Position.Bias.Forward;
    private boolean pendingSelection;
    /**
     * Passed as the owner of every system-selection transfer; the static accessors below let other
     * classes read and reset pendingSelection.
     */
    private final SelectionClipboardOwner selectionOwner = new SelectionClipboardOwner(this, null);

    static boolean isPendingSelection(CaretManager caret)
    {
        return caret.pendingSelection;
    }

    static void setPendingSelection(CaretManager caret, boolean pending)
    {
        caret.pendingSelection = pending;
    }

    public void install(JTextComponent c)
    {
        // Set before the default install runs, so this caret's overrides already see the component
        // while it is being installed.
        textComponent = c;
        super.install(c);
    }

    public void deinstall(JTextComponent c)
    {
        super.deinstall(c);
        // Cleared after the default deinstall; moveDot and adjustVisibility then skip their extra
        // work.
        textComponent = null;
    }

    public void setDot(int dot, Position.Bias dotBias)
    {
        super.setDot(dot, dotBias);
        // Read back from the caret rather than taken from the arguments, so the fields hold what
        // the default caret actually stored.
        position = getDot();
        bias = getDotBias();
    }

    /**
     * Extends the selection and, where the platform has one, offers it as the system selection.
     */
    public void moveDot(int dot, Position.Bias dotBias)
    {
        super.moveDot(dot, dotBias);
        position = getDot();
        bias = getDotBias();
        Clipboard selection = textComponent == null ? null : textComponent.getToolkit().getSystemSelection();
        // Published only when there is a real selection in a focused pane; for example, dot 12 and
        // mark 5 offer the 7 selected characters.
        if (selection != null && getDot() != getMark() && textComponent.hasFocus()) {
            // setContents can throw IllegalStateException when the clipboard is unavailable; the
            // selection is then not published and pendingSelection keeps its old value.
            try {
                selection.setContents(new StringSelection(textComponent.getSelectedText()), selectionOwner);
                pendingSelection = true;
            } catch (IllegalStateException e) {
            }
        }
    }

    public void focusLost(FocusEvent e)
    {
        super.focusLost(e);
        // Keeps the highlight shown after focus leaves, while this caret's text is still offered
        // as the system selection.
        if (pendingSelection) {
            setSelectionVisible(true);
        }
    }

    void setCaretRectangle(Rectangle r)
    {
        damage(r);
    }

    protected void adjustVisibility(Rectangle r)
    {
        if (textComponent == null) {
            return;
        }
        // Scrolling touches Swing components, so from any other thread it is queued on the event
        // thread as a ScrollToRectangleTask.
        if (SwingUtilities.isEventDispatchThread()) {
            textComponent.scrollRectToVisible(r);
        } else {
            SwingUtilities.invokeLater(new ScrollToRectangleTask(this, r));
        }
    }

    protected void positionCaret(MouseEvent e)
    {
        super.positionCaret(unzoom(e));
    }

    protected void moveCaret(MouseEvent e)
    {
        super.moveCaret(unzoom(e));
    }

    private MouseEvent unzoom(MouseEvent e)
    {
        // Events pass through unchanged for panes that are not EditorContainer and for a scale of
        // exactly 1.0.
        if (!(textComponent instanceof EditorContainer) || ((EditorContainer) textComponent).scaleFactor == 1.0) {
            return e;
        }
        double scale = ((EditorContainer) textComponent).scaleFactor;
        // Coordinates are divided and truncated: at scale 2.0, a click at (101, 40) becomes (50,
        // 20); the other event fields are copied over.
        return new MouseEvent(e.getComponent(), e.getID(), e.getWhen(), e.getModifiersEx(),
                (int) (e.getX() / scale), (int) (e.getY() / scale), e.getClickCount(), e.isPopupTrigger(), e.getButton());
    }
}
