/*
 * Shows a modal-capable dialog that lists a chosen font's characters in a 20-column table,
 * enlarges the selected character in a floating label, and hands its code and font to an attached
 * HTMLEditor for insertion. The constructors build the widgets, move the zoom label onto the popup
 * layer, make the dialog render its own font combo box, and fill the table for the first font.
 * Picking a font refills the table. Mouse motion calls showZoomAt, which updates the zoom label,
 * the preview panel and selectedChar, and the Insert button reads that value. attachEditor must
 * run before Insert is used, because onInsertClicked calls into editor.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Implements ListCellRenderer so the dialog itself draws the entries of the font combo box,
 * through getListCellRendererComponent.
 */
public class FontCharacterMapDialog extends javax.swing.JDialog implements ListCellRenderer {

    /**
     * Set only by attachEditor and null until then. setVisible skips UI scaling while it is null.
     */
    HTMLEditor editor;

    /**
     * Holds the code of the last character previewed by showZoomAt. The starting value -1 makes
     * onInsertClicked do nothing until a character has been shown.
     */
    int selectedChar = -1;

    /**
     * One label reused for every combo box row, so each call to the renderer overwrites the text
     * and colours of the previous one.
     */
    JLabel rendererLabel = new JLabel();

    /**
     * The 13-point plain font built by fillCharacterTable, passed with selectedChar to the editor
     * on insert.
     */
    Font selectedFont;

    /** Creates the character map dialog. */
    public FontCharacterMapDialog(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);

        // initComponents must run first, because every widget field it assigns is used by the
        // lines below.
        initComponents();
        charTable.setColumnSelectionAllowed(false);
        zoomLabel.setVisible(false);
        // Adding the label to the layered pane takes it out of the content pane it joined in
        // initComponents, so it draws above the table and the scroll pane.
        getLayeredPane().add(zoomLabel, JLayeredPane.POPUP_LAYER);

        allFontsComboBox.setRenderer(this);
        // Fills the table for the combo box's initial font before the dialog is first shown. The
        // handler ignores its event, so passing null is harmless.
        onFontSelected(null);
    }

    /** Creates the character map dialog. */
    public FontCharacterMapDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);

        initComponents();
        charTable.setColumnSelectionAllowed(false);
        zoomLabel.setVisible(false);
        getLayeredPane().add(zoomLabel, JLayeredPane.POPUP_LAYER);

        allFontsComboBox.setRenderer(this);
        onFontSelected(null);
    }

    /**
     * Creates every widget and places it by absolute bounds on a null layout. It wires each
     * listener class to this dialog, and those classes call back through the static dispatch
     * methods.
     */
    private void initComponents()
    {
        fontLabel = new JLabel();
        allFontsComboBox = new JComboBox();
        tableScroll = new JScrollPane();
        charTable = new JTable();
        closeButton = new JButton();
        insertButton = new JButton();
        zoomLabel = new JLabel();
        previewPanel = new JPanel();
        codeLabel = new JLabel();
        charLabel = new JLabel();

        getContentPane().setLayout(null);

        setTitle(decodeText(""));
        setResizable(false);
        addWindowListener(new CharMapWindowListener(this));

        fontLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        fontLabel.setText(decodeText(""));
        getContentPane().add(fontLabel);
        fontLabel.setBounds(10, 20, 150, 16);

        // Selecting an item fires the item listener, which leads to onFontSelected and a full
        // table refill.
        allFontsComboBox.setModel(new DefaultComboBoxModel(HTMLEditor.fontNames));
        allFontsComboBox.addItemListener(new WindowItemListener(this));

        getContentPane().add(allFontsComboBox);
        allFontsComboBox.setBounds(170, 20, 270, 25);

        // The model starts with no rows and twenty columns, matching the 20-element row arrays
        // that fillCharacterTable appends.
        charTable.setModel(new CharTableModel(this,
                new Object[][]{

                },
                new String[]{
                        decodeText(""),
                        decodeText(""),
                        decodeText(""),
                        decodeText(""),
                        decodeText(""),
                        decodeText(""),
                        decodeText(""),
                        decodeText(""),
                        decodeText(""),
                        decodeText(""),
                        decodeText(""),
                        decodeText(""),
                        decodeText(""),
                        decodeText(""),
                        decodeText(""),
                        decodeText(""),
                        decodeText(""),
                        decodeText(""),
                        decodeText(""),
                        decodeText("")
                }
        ));
        charTable.setCellSelectionEnabled(true);
        charTable.setRowSelectionAllowed(false);
        charTable.setTableHeader(null);
        charTable.addKeyListener(new CharTableKeyListener(this));
        charTable.addMouseListener(new EditorMouseListener(this));
        charTable.addMouseMotionListener(new CharTableMotionListener(this));

        tableScroll.setViewportView(charTable);

        getContentPane().add(tableScroll);
        tableScroll.setBounds(10, 50, 430, 240);

        closeButton.setText(decodeText(""));
        closeButton.setMargin(new Insets(2, 0, 2, 0));
        closeButton.addActionListener(new WindowActionListener(this));

        getContentPane().add(closeButton);
        closeButton.setBounds(360, 330, 75, 26);

        insertButton.setText(decodeText(""));
        insertButton.setMargin(new Insets(2, 4, 2, 0));
        insertButton.addActionListener(new InsertButtonListener(this));

        getContentPane().add(insertButton);
        insertButton.setBounds(240, 330, 110, 26);

        zoomLabel.setBackground(new Color(0, 51, 153));
        zoomLabel.setForeground(new Color(255, 255, 255));
        zoomLabel.setHorizontalAlignment(SwingConstants.CENTER);
        zoomLabel.setBorder(new LineBorder(new Color(0, 0, 0)));
        zoomLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        zoomLabel.setOpaque(true);
        // This parent is temporary, since the constructor re-adds the label to the popup layer.
        getContentPane().add(zoomLabel);
        zoomLabel.setBounds(390, 290, 70, 50);

        previewPanel.setLayout(null);

        previewPanel.setBorder(new javax.swing.border.TitledBorder(decodeText("")));
        previewPanel.setOpaque(false);
        codeLabel.setText(decodeText(""));
        previewPanel.add(codeLabel);
        codeLabel.setBounds(10, 20, 100, 20);

        previewPanel.add(charLabel);

        charLabel.setBounds(130, 20, 80, 30);

        getContentPane().add(previewPanel);
        previewPanel.setBounds(10, 300, 220, 60);

        // The packed size is overridden whenever setVisible runs, because that call forces 460 by
        // 400 scaled.
        pack();
    }

    private void onEscapeKey(KeyEvent evt)
    {
        // Only Escape is handled, and it just hides the zoom label. The table selection and
        // selectedChar stay as they are.
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
            zoomLabel.setVisible(false);
    }

    private void onKeyTyped(KeyEvent evt)
    {
    }

    private void onMousePressed(MouseEvent evt)
    {
    }

    private void onMouseClicked(MouseEvent evt)
    {
    }

    private void onMouseReleased(MouseEvent evt)
    {
    }

    private void onMouseMoved(MouseEvent evt)
    {
        // The pointer position only places the zoom label. Which character is shown comes from the
        // table's selected cell.
        showZoomAt(evt.getX(), evt.getY());
    }

    private void onMouseExited(MouseEvent evt)
    {
    }

    private void onFontSelected(ItemEvent evt)
    {
        fillCharacterTable();

        // Queues a WindowFrontRunner for this dialog on the event dispatch thread, so it runs
        // after the current event and the refill finish.
        if (HTMLEditor.unicodeCheckEnabled)
            SwingUtilities.invokeLater(new WindowFrontRunner(this));
    }

    /**
     * Clears the selection, hides the zoom label and empties the model. It then builds a 13-point
     * plain font from the combo box, with 24-point copies for the zoom and preview labels, and
     * scans code points, packing each kept character into rows of twenty.
     */
    private void fillCharacterTable() {
        int scalingMode = UiScaling.mode;
        charTable.clearSelection();
        zoomLabel.setVisible(false);

        DefaultTableModel lc_TableModel = (DefaultTableModel) charTable.getModel();
        lc_TableModel.setRowCount(0);

        Font lc_Font = new Font((String) allFontsComboBox.getSelectedItem(), Font.PLAIN, 13);
        selectedFont = lc_Font;
        charTable.setFont(selectedFont);

        zoomLabel.setFont(lc_Font.deriveFont(24f));
        charLabel.setFont(lc_Font.deriveFont(24f));

        lc_Font.getNumGlyphs();
        int li_column = 0;
        Character[] lca_CharacterRow = new Character[20];

        for (int i = 0; i < 66000; i++) {
            // This flag ends true when the character is to be kept. Outside the filter below it
            // stays true, so every scanned code point is listed.
            boolean lb_BadUnicode = true;

            // With scaling mode 0 and the Unicode check on, the filter below drops characters in
            // the listed CJK, Japanese, Hangul, Kannada and related blocks. It also drops those
            // with no block, then keeps only those the font can display.
            if ((scalingMode == 0) && HTMLEditor.unicodeCheckEnabled) {
                // Skip unassigned code points and the CJK, Hangul and related blocks
                Character.UnicodeBlock lc_BaseBlock = Character.UnicodeBlock.of((char) i);
                if ((lc_BaseBlock != null)
                        && ((lc_BaseBlock == Character.UnicodeBlock.HIRAGANA)
                        || (lc_BaseBlock == Character.UnicodeBlock.KATAKANA)
                        || (lc_BaseBlock == Character.UnicodeBlock.CJK_COMPATIBILITY)
                        || (lc_BaseBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS)
                        || (lc_BaseBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS)
                        || (lc_BaseBlock == Character.UnicodeBlock.CJK_RADICALS_SUPPLEMENT)
                        || (lc_BaseBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION)
                        || (lc_BaseBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
                        || (lc_BaseBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A))
                        )
                    continue;
                if ((lc_BaseBlock != null)
                        && (lc_BaseBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS))
                    continue;
                if ((lc_BaseBlock != null)
                        && (lc_BaseBlock == Character.UnicodeBlock.CJK_COMPATIBILITY))
                    continue;
                if ((lc_BaseBlock != null)
                        &&
                        (lc_BaseBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A))
                    continue;
                if ((lc_BaseBlock != null)
                        && (lc_BaseBlock == Character.UnicodeBlock.HIRAGANA))
                    continue;
                if ((lc_BaseBlock != null)
                        && (lc_BaseBlock == Character.UnicodeBlock.KATAKANA))
                    continue;
                if ((lc_BaseBlock != null)
                        &&
                        (lc_BaseBlock ==
                                Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO))
                    continue;
                if ((lc_BaseBlock != null)
                        && (lc_BaseBlock == Character.UnicodeBlock.HANGUL_JAMO))
                    continue;
                if ((lc_BaseBlock != null)
                        &&
                        (lc_BaseBlock == Character.UnicodeBlock.HANGUL_SYLLABLES))
                    continue;
                if ((lc_BaseBlock != null)
                        &&
                        (lc_BaseBlock ==
                                Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS))
                    continue;
                if ((lc_BaseBlock != null)
                        && (lc_BaseBlock == Character.UnicodeBlock.KANNADA))
                    continue;
                if ((lc_BaseBlock != null)
                        &&
                        (lc_BaseBlock == Character.UnicodeBlock.KANGXI_RADICALS))
                    continue;
                if ((lc_BaseBlock != null)
                        && (lc_BaseBlock == Character.UnicodeBlock.KANBUN))
                    continue;
                if ((lc_BaseBlock != null)
                        &&
                        (lc_BaseBlock ==
                                Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS))
                    continue;
                if ((lc_BaseBlock != null)
                        &&
                        (lc_BaseBlock ==
                                Character.UnicodeBlock.CJK_RADICALS_SUPPLEMENT))
                    continue;
                if ((lc_BaseBlock != null)
                        &&
                        (lc_BaseBlock ==
                                Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION))
                    continue;
                if ((lc_BaseBlock != null)
                        &&
                        (lc_BaseBlock ==
                                Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS))
                    continue;
                // Character.UnicodeBlock.of returns null for code points that belong to no defined
                // block, and those are skipped.
                if (lc_BaseBlock == null)
                    continue;

                // Font.canDisplay makes the final decision, so the table holds only glyphs that
                // this font has.
                lb_BadUnicode = lc_Font.canDisplay((char) i);
            }

            // Kept characters fill the current row array from column 0. For example, the twentieth
            // kept character lands in column 19, the row is then appended, and the next kept
            // character starts a new array at column 0.
            if ((scalingMode == 0) && lb_BadUnicode)
            {
                lca_CharacterRow[li_column] = new Character((char) i);
                li_column++;

                if (((scalingMode == 0) && (li_column == 20)) && lb_BadUnicode) {
                    lc_TableModel.addRow(lca_CharacterRow);
                    Thread.currentThread();
                    // Yields after each full row and asks the table to repaint while the scan goes
                    // on.
                    Thread.yield();
                    charTable.repaint();

                    li_column = 0;
                    lca_CharacterRow = new Character[20];
                }
            }
            if (scalingMode == 0)
                continue;
            break;
        }
    }

    private void onCloseClicked(ActionEvent evt)
    {
        // Hides rather than disposes, so the same instance, with its table and editor, can be
        // shown again.
        this.setVisible(false);
    }

    private void onInsertClicked(ActionEvent evt)
    {
        // A negative value means no character has been previewed since construction, so there is
        // nothing to insert.
        if (this.selectedChar < 0)
            return;
        // Inserts the last previewed character, which may differ from the cell now selected, in
        // the 13-point font, not the 24-point preview font.
        editor.insertCharacter(this.selectedChar, this.selectedFont);
        this.setVisible(false);
    }

    private void onWindowClosing(WindowEvent evt)
    {
        // Closing the window also just hides it, so it behaves the same as the Close button.
        setVisible(false);
    }

    /**
     * Scales every requested size by UiScaling.scaleFactor, truncating to int. For example, a
     * factor of 1.25 turns 460 by 400 into 575 by 500.
     */
    public void setSize(int width, int height) {
        super.setSize((int) (width * UiScaling.scaleFactor), (int) (height * UiScaling.scaleFactor));
    }

    public void setVisible(boolean b) {
        int scalingMode = UiScaling.mode;
        // Resets the size on every show and hide, before any scaling and before the dialog is
        // centred, so centring uses the final width.
        setSize(460, 400);

        // Applies the editor's UI scale only when the dialog is being shown in scaling mode 0, an
        // editor is attached and it reports a scale.
        if ((scalingMode == 0) && b && (editor != null) && editor.isScaleForUIElementsSet())
            UiScaling.applyScale(this, editor.getScaleForUIElements(), editor);

        if (b) {
            charTable.clearSelection();
            zoomLabel.setVisible(false);

            // Centres the dialog on its parent: x = parent screen x + parent width / 2 - dialog
            // width / 2. For example, a parent at x 100 that is 800 wide and a dialog 460 wide
            // give 100 + 400 - 230 = 270. getLocationOnScreen needs the parent to be showing.
            setLocation((int) (getParent().getLocationOnScreen().x
                    + ((getParent().getBounds().getWidth() / 2.0) - (getBounds()
                    .getWidth() / 2.0))),
                    (int) (getParent().getLocationOnScreen().y
                            + ((getParent().getBounds().getHeight() / 2.0) - (getBounds()
                            .getHeight() / 2.0))));
        }
        // Called last, so the size, selection and position are all set before the window appears.
        super.setVisible(b);
    }

    /**
     * Reads the table's selected cell, not the cell under x and y. If the cell is in range, it
     * shows that character in the zoom label and the preview label, writes its decimal code, and
     * records it in selectedChar.
     */
    public void showZoomAt(int x, int y) {
        DefaultTableModel lc_TableModel = (DefaultTableModel) charTable.getModel();
        int row = charTable.getSelectedRow();
        int col = charTable.getSelectedColumn();

        int li_tmp = row;
        int li_RowCount = lc_TableModel.getRowCount();

        // In mode 0 it returns early when the selected row is past the last row, and the later
        // bound check compares the column with the column count. In other modes that check
        // compares the row with the row count.
        if (UiScaling.mode == 0) {
            if (li_tmp >= li_RowCount)
                return;
            li_tmp = col;
            li_RowCount = lc_TableModel.getColumnCount();
        }

        // With no selection, getSelectedRow and getSelectedColumn return -1, so nothing changes.
        if (row >= 0 && col >= 0 && li_tmp < li_RowCount) {
            Character lc_char = (Character) lc_TableModel.getValueAt(row, col);

            zoomLabel.setText(("" + lc_char));
            charLabel.setText(("" + lc_char));

            // Converts the pointer from table coordinates to dialog coordinates, shifted 10 pixels
            // up and left, so the label opens just above and left of the pointer.
            Point lc_Point = SwingUtilities.convertPoint(charTable, x - 10, y - 10,
                    this);
            zoomLabel.setLocation(lc_Point);

            zoomLabel.setVisible(true);

            char c = lc_char.charValue();
            // The code is written in decimal after a prefix, so 'A' appends 65.
            codeLabel.setText((decodeText("") + (int) c));
            // The only place selectedChar is set, so Insert always uses the character previewed
            // last.
            selectedChar = c;
        }
    }

    /**
     * Stores the editor and reads the font family from a copy of its HTML editor kit's input
     * attributes, so the editor's own attributes are not changed. It then selects the combo entry
     * whose name matches, ignoring case, which fires a table refill. The editor kit must be an
     * HTMLEditorKit, or the cast fails.
     */
    public void attachEditor(HTMLEditor aeditor) {
        int scalingMode = UiScaling.mode;
        editor = aeditor;

        JEditorPane lc_editorPane = editor.getInternalJEditorPane();

        HTMLEditorKit lc_editorKit = (HTMLEditorKit) lc_editorPane.getEditorKit();
        MutableAttributeSet lc_attributes = lc_editorKit.getInputAttributes();
        MutableAttributeSet m_inputAttributes =
                (MutableAttributeSet) lc_attributes.copyAttributes();

        String lc_fontFamily = StyleConstants.getFontFamily(
                m_inputAttributes);

        // In mode 0, a missing family or one equal to a fixed name is replaced by a fallback name
        // before the search.
        if (scalingMode == 0) {
            if (lc_fontFamily == null)
                lc_fontFamily = decodeText("");
            else if (lc_fontFamily.equalsIgnoreCase(decodeText("")))
                lc_fontFamily = decodeText("");
        }

        int li_ItemsCount = allFontsComboBox.getItemCount();

        // The loop does not stop at a match, so if several entries match, the last one stays
        // selected. With no match, the current font is kept.
        for (int i = 0; i < li_ItemsCount; i++) {
            if ((scalingMode == 0) && (((String) allFontsComboBox.getItemAt(i))
                    .equalsIgnoreCase(lc_fontFamily)))
                allFontsComboBox.setSelectedIndex(i);
            if (scalingMode != 0)
                break;
        }
    }

    /**
     * Casts each value to String, which holds because the model is built from
     * HTMLEditor.fontNames. Selected rows use the system highlight colour with white text, and
     * other rows use black on white.
     */
    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) {
        rendererLabel.setText((String) value);
        rendererLabel.setOpaque(true);

        if (isSelected) {
            rendererLabel.setBackground(SystemColor.textHighlight);
            rendererLabel.setForeground(Color.white);
        } else {
            rendererLabel.setBackground(Color.white);
            rendererLabel.setForeground(Color.black);
        }
        return rendererLabel;
    }

    public static void main(String args[]) {
        javax.swing.JFrame frame = new javax.swing.JFrame();
        frame.setLocationRelativeTo(null);
        // The frame is shown first because setVisible centres the dialog on the parent's on-screen
        // location, which needs the parent to be showing.
        frame.setVisible(true);
        new FontCharacterMapDialog(frame, true).setVisible(true);
    }

    // Entry points for the listener classes of this dialog
    static void dispatchWindowClosing(FontCharacterMapDialog dialog, WindowEvent evt) {
        dialog.onWindowClosing(evt);
    }

    static void dispatchFontSelected(FontCharacterMapDialog dialog, ItemEvent evt) {
        dialog.onFontSelected(evt);
    }

    static void dispatchEscapeKey(FontCharacterMapDialog dialog, KeyEvent evt) {
        dialog.onEscapeKey(evt);
    }

    static void dispatchKeyTyped(FontCharacterMapDialog dialog, KeyEvent evt) {
        dialog.onKeyTyped(evt);
    }

    static void dispatchMousePressed(FontCharacterMapDialog dialog, MouseEvent evt) {
        dialog.onMousePressed(evt);
    }

    static void dispatchMouseMoved(FontCharacterMapDialog dialog, MouseEvent evt) {
        // The path by which pointer motion reaches showZoomAt.
        dialog.onMouseMoved(evt);
    }

    static void dispatchMouseReleased(FontCharacterMapDialog dialog, MouseEvent evt) {
        dialog.onMouseReleased(evt);
    }

    static void dispatchMouseExited(FontCharacterMapDialog dialog, MouseEvent evt) {
        dialog.onMouseExited(evt);
    }

    static void dispatchMouseClicked(FontCharacterMapDialog dialog, MouseEvent evt) {
        dialog.onMouseClicked(evt);
    }

    static void dispatchCloseClicked(FontCharacterMapDialog dialog, ActionEvent evt) {
        dialog.onCloseClicked(evt);
    }

    static void dispatchInsertClicked(FontCharacterMapDialog dialog, ActionEvent evt) {
        dialog.onInsertClicked(evt);
    }

    /**
     * All assigned in initComponents, which both constructors call before any listener can fire.
     */
    private JTable charTable;
    private JLabel fontLabel;
    private JLabel charLabel;
    private JLabel zoomLabel;
    private JLabel codeLabel;
    private JButton insertButton;
    private JPanel previewPanel;
    private JScrollPane tableScroll;
    private JButton closeButton;
    private JComboBox allFontsComboBox;

    /**
     * Wraps ClassNotFoundException in a NoClassDefFoundError, keeping it as the cause, so callers
     * have no checked exception to handle.
     */
    static Class classForName(String className) {
        Class clz = null;
        try {
            clz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            NoClassDefFoundError error = new NoClassDefFoundError();
            throw (NoClassDefFoundError) error.initCause(e);
        }
        return clz;
    }

    static Class classCache;

    /**
     * Returns a string of the same length in which each char is XORed with one of five fixed
     * values chosen by its index mod 5. For example, index 7 gives 7 % 5 = 2 and uses 29. Applying
     * it twice gives back the input.
     */
    private static String decodeText(String s) {
        String lc_decodedString;
        char[] ca_string = s.toCharArray();
        int li_stringLength = ca_string.length;

        for (int i = 0;
             (i < li_stringLength); i++) {
            ca_string[i] = (char) (ca_string[i]
                    ^
                    ((i % 5) == 0
                            ? 69
                            : (i % 5) == 1
                                    ? 117
                                    : (i % 5) == 2
                                            ? 29
                                            : (i % 5) == 3 ? 75 : 111));
        }
        lc_decodedString = new String(ca_string);
        return lc_decodedString;
    }
}
