package obnotia.administration.editors;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

import javax.swing.text.JTextComponent;

/**
 * Clipboard owner that hides a pending selection once ownership has been
 * lost and the text component is not focused.
 */
class SelectionClipboardOwner implements ClipboardOwner {

    private final CaretManager caretManager;

    private SelectionClipboardOwner(CaretManager caretManager) {
        this.caretManager = caretManager;
    }

    /**
     * Package-level entry point to the private constructor; the task
     * argument is ignored.
     */
    SelectionClipboardOwner(CaretManager caretManager, CaretUpdateTask task) {
        this(caretManager);
    }

    @Override
    public void lostOwnership(Clipboard clip, Transferable transfer) {
        int flag = UiScaling.flag;
        boolean pendingSelection = CaretManager.isPendingSelection(this.caretManager);
        if (flag == 0) {
            if (!pendingSelection) {
                return;
            }
            CaretManager.setPendingSelection(caretManager, false);
        }

        JTextComponent tc = this.caretManager.textComponent;
        if (flag == 0
                && tc == null) {
            return;
        }
        if (tc.hasFocus()) {
            return;
        }
        this.caretManager.setSelectionVisible(false);
    }
}
