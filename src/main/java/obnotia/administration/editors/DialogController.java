package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The about window: the editor's version, the days left of the 30-day trial and its status,
 * a button to close it and a link and a button to the product's web page. Each window runs
 * the trial check ({@link TrialChecker}) when it is made; the first editor opens one when it starts.
 */
class DialogController extends JDialog
{
    private static boolean trialChecked;

    private final JLabel daysLabel = new JLabel();
    private final JLabel statusLabel = new JLabel();

    DialogController(Component owner)
    {
        super(owner == null ? null : SwingUtilities.getWindowAncestor(owner), "About", ModalityType.MODELESS);
        JPanel labels = new JPanel(new GridLayout(0, 1, 4, 4));
        labels.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        labels.add(new JLabel(HTMLEditor.getEditorVersion()));
        JPanel days = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        days.add(new JLabel("Trial days left: "));
        days.add(daysLabel);
        labels.add(days);
        labels.add(statusLabel);
        JLabel link = new JLabel("Web page");
        link.setForeground(Color.blue);
        link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        link.addMouseListener(new ReleaseListener(this));
        labels.add(link);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        ok.addActionListener(new EditorActionListener(this));
        JButton buy = new JButton("Buy");
        buy.addActionListener(new EditorSecondActionListener(this));
        buttons.add(buy);
        buttons.add(ok);
        getContentPane().add(labels, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        new TrialChecker(this);
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Runs the trial check when the first editor of this program starts, and shows its window
     * over the editor once the editor shows.
     */
    static void checkTrialOnFirstStart(final Component editor)
    {
        if (trialChecked) {
            return;
        }
        trialChecked = true;
        final DialogController dialog = new DialogController(null);
        editor.addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent e) {
                if (editor.isShowing()) {
                    editor.removeHierarchyListener(this);
                    dialog.setLocationRelativeTo(editor);
                    dialog.setVisible(true);
                }
            }
        });
    }

    static JLabel getDaysLabel(DialogController dialog)
    {
        return dialog.daysLabel;
    }

    static JLabel getStatusLabel(DialogController dialog)
    {
        return dialog.statusLabel;
    }

    static void handleAction(DialogController dialog, ActionEvent e)
    {
        dialog.dispose();
    }

    static void handleSecondAction(DialogController dialog, ActionEvent e)
    {
        new Thread(new BrowserLauncher(dialog)).start();
    }

    void onMouseReleased(MouseEvent e)
    {
        new Thread(new BrowserLauncher(this)).start();
    }
}
