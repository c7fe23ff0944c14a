/*
 * Reruns the dialog's highlightMatches when executed, passing whether the dialog's incremental box
 * is currently selected.
 */
package obnotia.administration.find2;

class HighlightRefreshTask implements Runnable {
    private final FindDialog dialog;

    HighlightRefreshTask(FindDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        dialog.highlightMatches(FindDialog.incrementalBox(dialog).isSelected());
    }
}
