package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.Position;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import obnotia.administration.editors.chooser.ImageChooser;
import obnotia.administration.editors.chooser.Mailer;
import obnotia.administration.editors.filechooser.EditorFileChooser;

/**
 * The HTML editor: its own menu bar and editing and formatting toolbars above a tabbed pane
 * with the WYSIWYG pane (tab 0), the HTML source and the preview, and a status line.
 * Leaving the WYSIWYG pane for the source writes the document into it, leaving the source
 * reads the edited HTML back, and the preview shows the page as it is published.
 * Menu items and toolbar buttons send their command to {@link #actionPerformed}, which runs
 * the handler registered for it next to the item.
 */
public class HTMLEditor extends JPanel implements ActionListener {

    // static configuration
    public static JApplet applet;
    public static String[] fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    /** The character map lists only the characters its font can display (with false it lists none). */
    public static boolean unicodeCheckEnabled = true;
    public static boolean ignoreCharsetCheck, ENABLED, simpleStyleConversion,
                          useFixedListFont, useCustomBlockViews, underlineTagEnabled, blockBreaksEnabled;
    public static String platformName = "", markerPrefix = "", editionName = "", platformIdentifier = "", fontSizeMode = "",
                         productCode = "", sourceText = "", productEdition = "", editorMode = "";
    public static Hashtable fieldMap = new Hashtable();
    public static Hashtable valueContents = fieldMap;
    // counters that stay 0
    public static int counter, controlCounter, checkCount, stateFlag, stateCounter, hu, loopCounter;

    private static boolean forcedSpanGeneration;
    /** The editor whose pane had the focus last. */
    private static HTMLEditor activeEditor;

    private static final String[] PARAGRAPH_STYLES = {"p", "h1", "h2", "h3", "h4", "h5", "h6", "pre", "address"};
    private static final String[] FONT_SIZES = {"", "8", "9", "10", "11", "12", "14", "16", "18", "20", "24", "28", "36", "48"};
    private static final Pattern FIRST_TAG = Pattern.compile("<\\s*([a-zA-Z][a-zA-Z0-9]*)");

    ColorChooserDialog colorChooserDialog, colorDialog;
    EditorUndoManager undoManager, sourceUndoManager, secondaryUndoManager;
    UndoAction undoAction;
    RedoAction redoAction;
    Rectangle lastPreviewBounds;
    boolean ignorePrintMargins, ignorePageFormat, showFontPreview;
    Hashtable displayNames;
    String documentCharset;
    Vector fontSizes, fontFamilies;
    JComboBox fontsList;
    View selectedView;
    Element selectedElement;
    ImageChooser hyperlinkChooser, imageChooser;

    private final JMenuBar menuBar = new JMenuBar();
    private final JPanel toolBarPanel = new JPanel();
    private JToolBar editingToolBar, formattingToolBar;
    private final JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
    private final EditorContainer editorPane = new EditorContainer();
    private final SourceEditor sourcePane = new SourceEditor(this);
    private final EditorContainer previewPane = new EditorContainer();
    private final JScrollPane editorScrollPane = new JScrollPane(editorPane);
    private final JScrollPane sourceScrollPane = new JScrollPane(sourcePane);
    private final JScrollPane previewScrollPane = new JScrollPane(previewPane);
    private final JLabel statusLabel = new JLabel(" ");
    private JComboBox paragraphStyleList, fontSizeList, styleClassList;
    private EditorFileChooser fileChooser;
    private File documentFile;

    /** Handlers of the commands of menu items and toolbar buttons. */
    private final Hashtable commands = new Hashtable();
    private final Vector tableItems = new Vector();
    private final Vector documentListeners = new Vector();
    private final Vector formMouseListeners = new Vector();
    private final Vector externalStyleSheets = new Vector();
    private Properties translations;
    private Component lastTab = editorScrollPane;
    private String writtenSource = "";
    private boolean browsingInPreview, visualEditorFollowsPreview, singleParagraphSpacing, showBodyContentOnly;
    private float scaleForUIElements = 1f;

    static String getEditorVersion() {
        return "HTML editor 1.0";
    }

    static JEditorPane editorPaneOf(HTMLEditor e) {
        return e == null ? null : e.editorPane;
    }

    static JEditorPane getSourceEditorComponent(HTMLEditor e) {
        return e.sourcePane;
    }

    static JEditorPane getSecondaryEditorComponent(HTMLEditor e) {
        return e.sourcePane;
    }

    static boolean isForcedCSSGeneration() {
        return forcedCSSGeneration;
    }

    static boolean isForcedSpanGeneration() {
        return forcedSpanGeneration;
    }

    public static void setForcedSpanGeneration(boolean b) {
        forcedSpanGeneration = b;
    }

    static boolean isForcedFontTagGeneration() {
        return forcedFontTagGeneration;
    }

    static boolean isRenderInvisibleContent() {
        return false;
    }

    public HTMLEditor() {
        this(true, true, true, true, true, true);
    }

    /**
     * Builds an editor with or without its menu bar, toolbars, source tab, preview tab and
     * status line; the last flag makes the WYSIWYG pane editable (all false: a page viewer).
     */
    HTMLEditor(boolean menu, boolean toolBars, boolean source, boolean preview, boolean status, boolean editable) {
        super(new BorderLayout());
        DialogController.checkTrialOnFirstStart(this);
        undoManager = new EditorUndoManager(this);
        sourceUndoManager = new EditorUndoManager(this);
        secondaryUndoManager = sourceUndoManager;
        undoAction = new UndoAction(this);
        redoAction = new RedoAction(this);

        tabbedPane.addTab("Edit", editorScrollPane);
        tabbedPane.addTab("HTML source", sourceScrollPane);
        tabbedPane.addTab("Preview", previewScrollPane);
        add(tabbedPane, BorderLayout.CENTER);
        // the kits find this editor from their panes, so the panes are in place first
        editorPane.setEditorKit(new EditorKit());
        previewPane.setEditorKit(new EditorKit());
        editorPane.setEditable(editable);
        previewPane.setEditable(false);
        setSourceEditorVisible(source);
        setPreviewVisible(preview);
        installCaret(editorPane);
        installCaret(previewPane);
        sourcePane.getDocument().addUndoableEditListener(e -> refreshUndoActions());
        sourcePane.getDocument().addUndoableEditListener(sourceUndoManager);
        tabbedPane.addChangeListener(e -> tabChanged());
        previewPane.addHyperlinkListener(this::previewLinkActivated);
        EditorWheelZoomListener zoom = new EditorWheelZoomListener(this);
        FocusAdapter focus = new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                activeEditor = HTMLEditor.this;
            }
        };
        for (JEditorPane pane : new JEditorPane[] {editorPane, sourcePane, previewPane}) {
            pane.addMouseWheelListener(zoom);
            pane.addFocusListener(focus);
        }
        editorPane.addContainerListener(new ContainerAdapter() {
            public void componentAdded(ContainerEvent e) {
                for (int i = 0; i < formMouseListeners.size(); i++) {
                    EditorMain.addMouseListenerRecursively((Container) e.getChild(), (MouseListener) formMouseListeners.get(i));
                }
            }
        });
        bindKeys();

        menuBar.add(createFileMenu());
        menuBar.add(createEditMenu());
        menuBar.add(createViewMenu());
        menuBar.add(createInsertMenu());
        menuBar.add(createFormatMenu());
        menuBar.add(createTableMenu());
        menuBar.add(createFormMenu());
        menuBar.add(createHelpMenu());
        editingToolBar = createEditingToolBar();
        formattingToolBar = createFormattingToolBar();
        toolBarPanel.setLayout(new BorderLayout());
        toolBarPanel.add(editingToolBar, BorderLayout.NORTH);
        toolBarPanel.add(formattingToolBar, BorderLayout.CENTER);
        JPanel top = new JPanel(new BorderLayout());
        top.add(menuBar, BorderLayout.NORTH);
        top.add(toolBarPanel, BorderLayout.CENTER);
        add(top, BorderLayout.NORTH);
        statusLabel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        add(statusLabel, BorderLayout.SOUTH);
        menuBar.setVisible(menu);
        toolBarPanel.setVisible(toolBars);
        statusLabel.setVisible(status);
        setContent("");
    }

    private void installCaret(JEditorPane pane) {
        CaretManager caret = new CaretManager();
        caret.setBlinkRate(pane.getCaret().getBlinkRate());
        pane.setCaret(caret);
    }

    /**
     * Binds undo, redo, bold, italic, underline and Shift+Enter line breaks to keys of the panes.
     */
    private void bindKeys() {
        for (JEditorPane pane : new JEditorPane[] {editorPane, sourcePane}) {
            pane.getInputMap().put(KeyStroke.getKeyStroke("ctrl Z"), "undo");
            pane.getInputMap().put(KeyStroke.getKeyStroke("ctrl Y"), "redo");
            pane.getActionMap().put("undo", undoAction);
            pane.getActionMap().put("redo", redoAction);
        }
        InputMap keys = editorPane.getInputMap();
        keys.put(KeyStroke.getKeyStroke("ctrl B"), "font-bold");
        keys.put(KeyStroke.getKeyStroke("ctrl I"), "font-italic");
        keys.put(KeyStroke.getKeyStroke("ctrl U"), "underline");
        keys.put(KeyStroke.getKeyStroke("shift ENTER"), "insertBreak");
        editorPane.getActionMap().put("underline", new UnderlineAction(this));
        editorPane.getActionMap().put("insertBreak", new InsertBreakAction(this));
    }

    // --- menus ---

    private JMenu createMenu(String label, String name) {
        JMenu menu = new JMenu(label);
        menu.setName(name);
        return menu;
    }

    /**
     * Adds an item that sends its command to actionPerformed, which runs the handler.
     */
    private JMenuItem addMenuItem(JMenu menu, String label, String command, String key, Runnable handler) {
        JMenuItem item = addActionItem(menu, null, label, command, key);
        item.addActionListener(this);
        commands.put(command, handler);
        return item;
    }

    /**
     * Adds an item for one of the editor's actions (or none).
     */
    private JMenuItem addActionItem(JMenu menu, Action action, String label, String command, String key) {
        JMenuItem item = new JMenuItem(action);
        item.setText(label);
        item.setActionCommand(command);
        if (key != null) {
            item.setAccelerator(KeyStroke.getKeyStroke(key));
        }
        menu.add(item);
        return item;
    }

    private JMenu createFileMenu() {
        JMenu menu = createMenu("File", "file");
        addMenuItem(menu, "New", "new", "ctrl N", this::newDocument);
        addMenuItem(menu, "Open...", "open", "ctrl O", this::openDocument);
        addMenuItem(menu, "Open location...", "openLocation", null, this::openLocation);
        addMenuItem(menu, "Save", "save", "ctrl S", this::saveDocument);
        addMenuItem(menu, "Save as...", "saveAs", null, this::saveDocumentAs);
        addMenuItem(menu, "Open zipped XML document...", "openZip", null, this::openZipDocument);
        addMenuItem(menu, "Export as zip package...", "exportZip", null, this::exportZipPackage);
        addMenuItem(menu, "Send by e-mail...", "sendMail", null, this::sendByMail);
        menu.addSeparator();
        addMenuItem(menu, "Page properties...", "pageProperties", null, this::editPageProperties);
        menu.addSeparator();
        addMenuItem(menu, "Print preview...", "printPreview", null, this::showPrintPreview);
        addMenuItem(menu, "Print...", "print", "ctrl P", this::printDocument);
        return menu;
    }

    private JMenu createEditMenu() {
        JMenu menu = createMenu("Edit", "edit");
        addActionItem(menu, undoAction, "Undo", "undo", "ctrl Z");
        addActionItem(menu, redoAction, "Redo", "redo", "ctrl Y");
        menu.addSeparator();
        addMenuItem(menu, "Cut", "cut", "ctrl X", () -> getSelectedEditorComponent().cut());
        addMenuItem(menu, "Copy", "copy", "ctrl C", () -> getSelectedEditorComponent().copy());
        addMenuItem(menu, "Paste", "paste", "ctrl V", () -> getSelectedEditorComponent().paste());
        addMenuItem(menu, "Select all", "selectAll", "ctrl A", () -> getSelectedEditorComponent().selectAll());
        menu.addSeparator();
        addMenuItem(menu, "Find...", "find", "ctrl F", this::showFindDialog);
        addMenuItem(menu, "Find and replace...", "findReplace", "ctrl R", this::showFindReplaceDialog);
        return menu;
    }

    private JMenu createViewMenu() {
        JMenu menu = createMenu("View", "view");
        addMenuItem(menu, "Edit", "showEditor", null, () -> tabbedPane.setSelectedComponent(editorScrollPane));
        addMenuItem(menu, "HTML source", "showSource", null, () -> {
            if (isSourceEditorVisible()) {
                tabbedPane.setSelectedComponent(sourceScrollPane);
            }
        });
        addMenuItem(menu, "Preview", "showPreview", null, () -> {
            if (isPreviewVisible()) {
                tabbedPane.setSelectedComponent(previewScrollPane);
            }
        });
        menu.addSeparator();
        addMenuItem(menu, "Zoom in", "zoomIn", "ctrl ADD", () -> zoom(getSelectedEditorComponent(), true));
        addMenuItem(menu, "Zoom out", "zoomOut", "ctrl SUBTRACT", () -> zoom(getSelectedEditorComponent(), false));
        return menu;
    }

    private JMenu createInsertMenu() {
        JMenu menu = createMenu("Insert", "insert");
        addActionItem(menu, editorPane.getActionMap().get("insertBreak"), "Line break", "insertBreak", "shift ENTER");
        addMenuItem(menu, "Horizontal line", "insertHR", null, () -> runKitAction("InsertHR", null));
        addMenuItem(menu, "Special character...", "insertSpecialCharacter", null, this::insertSpecialCharacter);
        menu.addSeparator();
        addMenuItem(menu, "Image...", "insertImage", null, this::insertImage);
        addMenuItem(menu, "Image properties...", "editImage", null, this::editImage);
        addMenuItem(menu, "Hyperlink...", "editHyperlink", "ctrl K", this::editHyperlink);
        addMenuItem(menu, "Bookmark...", "editBookmark", null, this::editBookmark);
        menu.addSeparator();
        addMenuItem(menu, "MathML formula...", "insertMathML", null, this::insertMathMLFormula);
        addMenuItem(menu, "Formula picture...", "insertImageMath", null, this::insertImageMathFormula);
        return menu;
    }

    private JMenu createFormatMenu() {
        JMenu menu = createMenu("Format", "format");
        addMenuItem(menu, "Bold", "bold", "ctrl B", () -> runKitAction("font-bold", null));
        addMenuItem(menu, "Italic", "italic", "ctrl I", () -> runKitAction("font-italic", null));
        addMenuItem(menu, "Underline", "underline", "ctrl U", this::setUnderline);
        menu.addSeparator();
        addMenuItem(menu, "Align left", "alignLeft", null, () -> runKitAction("left-justify", null));
        addMenuItem(menu, "Center", "alignCenter", null, () -> runKitAction("center-justify", null));
        addMenuItem(menu, "Align right", "alignRight", null, () -> runKitAction("right-justify", null));
        menu.addSeparator();
        addMenuItem(menu, "Character style...", "characterStyle", null, this::editCharacterStyle);
        addMenuItem(menu, "Font...", "chooseFont", null, this::chooseFont);
        addMenuItem(menu, "Text colour...", "textColor", null, this::chooseTextColor);
        addMenuItem(menu, "Paragraph style...", "elementStyle", null, this::editParagraphStyle);
        addMenuItem(menu, "Borders...", "borders", null, this::editBorders);
        addMenuItem(menu, "Attributes...", "attributes", null, this::editAttributes);
        addMenuItem(menu, "List...", "listProperties", null, this::editList);
        return menu;
    }

    private JMenu createTableMenu() {
        JMenu menu = createMenu("Table", "table");
        tableItems.add(addMenuItem(menu, "Insert table...", "insertTable", null, this::insertTable));
        tableItems.add(addMenuItem(menu, "Table properties...", "tableProperties", null, this::editTableProperties));
        tableItems.add(addMenuItem(menu, "Cell properties...", "cellProperties", null, this::editCellProperties));
        return menu;
    }

    private JMenu createFormMenu() {
        JMenu menu = createMenu("Form", "form");
        addMenuItem(menu, "Form...", "insertForm", null, () -> insertFormElement(HTML.Tag.FORM, null));
        addMenuItem(menu, "Text field...", "insertTextField", null, () -> insertFormElement(HTML.Tag.INPUT, "text"));
        addMenuItem(menu, "Check box...", "insertCheckBox", null, () -> insertFormElement(HTML.Tag.INPUT, "checkbox"));
        addMenuItem(menu, "Radio button...", "insertRadioButton", null, () -> insertFormElement(HTML.Tag.INPUT, "radio"));
        addMenuItem(menu, "Button...", "insertButton", null, () -> insertFormElement(HTML.Tag.INPUT, "submit"));
        addMenuItem(menu, "List...", "insertList", null, () -> insertFormElement(HTML.Tag.SELECT, null));
        addMenuItem(menu, "Text area...", "insertTextArea", null, () -> insertFormElement(HTML.Tag.TEXTAREA, null));
        menu.addSeparator();
        addMenuItem(menu, "Form element properties...", "formElementProperties", null, this::editFormElementAtCaret);
        // a double-click on a form control in the page opens its properties too
        addFormElementsMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent e) {
                View view = e.getClickCount() == 2 ? findComponentView(editorPane.getUI().getRootView(editorPane), e.getComponent()) : null;
                if (view != null) {
                    editFormElement(view.getElement());
                }
            }
        });
        return menu;
    }

    private JMenu createHelpMenu() {
        JMenu menu = createMenu("Help", "help");
        addMenuItem(menu, "About...", "about", null, () -> new DialogController(this).setVisible(true));
        return menu;
    }

    // --- toolbars ---

    private JButton addToolBarButton(JToolBar toolBar, String label, String toolTip, String command, Runnable handler) {
        JButton button = new JButton(label);
        button.setToolTipText(toolTip);
        button.setActionCommand(command);
        button.setFocusable(false);
        button.setMargin(new Insets(2, 4, 2, 4));
        button.addActionListener(this);
        if (handler != null) {
            commands.put(command, handler);
        }
        toolBar.add(button);
        return button;
    }

    private JComboBox addToolBarCombo(JToolBar toolBar, Object[] items, ListCellRenderer renderer, int width, String command, Runnable handler) {
        JComboBox combo = new JComboBox(items);
        combo.setRenderer(renderer);
        combo.setActionCommand(command);
        combo.setFocusable(false);
        // some renderers give their text only when they paint, so the height is a plain combo's
        combo.setPreferredSize(new Dimension(width, new JComboBox(new Object[] {"Xg"}).getPreferredSize().height));
        combo.setMaximumSize(combo.getPreferredSize());
        combo.addActionListener(this);
        commands.put(command, handler);
        toolBar.add(combo);
        return combo;
    }

    private JToolBar createEditingToolBar() {
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        addToolBarButton(toolBar, "New", "New document", "new", null);
        addToolBarButton(toolBar, "Open", "Open a file", "open", null);
        addToolBarButton(toolBar, "Save", "Save the document", "save", null);
        toolBar.addSeparator();
        addToolBarButton(toolBar, "Cut", "Cut", "cut", null);
        addToolBarButton(toolBar, "Copy", "Copy", "copy", null);
        addToolBarButton(toolBar, "Paste", "Paste", "paste", null);
        tableItems.add(addToolBarButton(toolBar, "Table", "Insert table", "insertTable", null));
        toolBar.addSeparator();
        Action[] actions = {undoAction, redoAction};
        String[] labels = {"Undo", "Redo"};
        for (int i = 0; i < actions.length; i++) {
            JButton button = addToolBarButton(toolBar, null, null, labels[i].toLowerCase(), null);
            button.removeActionListener(this);
            button.setAction(actions[i]);
            button.setText(labels[i]);
            button.setToolTipText(labels[i]);
        }
        return toolBar;
    }

    private JToolBar createFormattingToolBar() {
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        paragraphStyleList = addToolBarCombo(toolBar, PARAGRAPH_STYLES, new StyleCellRenderer(this), 90, "paragraphStyle", this::applyParagraphStyle);
        Object[] families = new Object[fontNames.length + 1];
        families[0] = "";
        System.arraycopy(fontNames, 0, families, 1, fontNames.length);
        fontFamilies = new Vector(java.util.Arrays.asList(families));
        fontsList = addToolBarCombo(toolBar, families, new FontCellRenderer(this), 180, "fontFamily",
                () -> runKitAction("font-family-SansSerif", (String) fontsList.getSelectedItem()));
        fontSizes = new Vector(java.util.Arrays.asList(FONT_SIZES));
        fontSizeList = addToolBarCombo(toolBar, FONT_SIZES, new FontSizeCellRenderer(this), 60, "fontSize",
                () -> runKitAction("font-size-12", (String) fontSizeList.getSelectedItem()));
        styleClassList = addToolBarCombo(toolBar, new Object[] {""}, new MappedCellRenderer(this), 110, "styleClass", this::applyStyleClass);
        toolBar.addSeparator();
        addToolBarButton(toolBar, "B", "Bold", "bold", null);
        addToolBarButton(toolBar, "I", "Italic", "italic", null);
        addToolBarButton(toolBar, "U", "Underline", "underline", null);
        toolBar.addSeparator();
        addToolBarButton(toolBar, "Left", "Align left", "alignLeft", null);
        addToolBarButton(toolBar, "Center", "Center", "alignCenter", null);
        addToolBarButton(toolBar, "Right", "Align right", "alignRight", null);
        toolBar.addSeparator();
        addToolBarButton(toolBar, "Image", "Insert an image", "insertImage", null);
        addToolBarButton(toolBar, "Link", "Hyperlink of the selection", "editHyperlink", null);
        return toolBar;
    }

    // --- commands ---

    /**
     * Runs the handler of the command.
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        Runnable handler = command == null ? null : (Runnable) commands.get(command);
        if (handler != null) {
            handler.run();
        }
    }

    private Action kitAction(String name) {
        Action[] actions = editorPane.getEditorKit().getActions();
        for (int i = 0; i < actions.length; i++) {
            if (name.equals(actions[i].getValue(Action.NAME))) {
                return actions[i];
            }
        }
        return null;
    }

    /**
     * Runs one of the kit's actions on the WYSIWYG pane; the kit's font actions read their value
     * from the command, so one family and one size action serve every value.
     */
    private void runKitAction(String name, String value) {
        if (value != null && value.length() == 0) {
            return;
        }
        kitAction(name).actionPerformed(new ActionEvent(editorPane, ActionEvent.ACTION_PERFORMED, value));
    }

    /**
     * Zooms a pane: the WYSIWYG and preview panes scale their views, the source pane its font.
     */
    private void zoom(JEditorPane pane, boolean in) {
        if (pane instanceof EditorContainer) {
            EditorContainer container = (EditorContainer) pane;
            double scale = Math.round(container.scaleFactor * 10 + (in ? 1 : -1)) / 10.0;
            container.scaleFactor = Math.max(0.5, Math.min(3.0, scale));
            invalidateLayout(container.getUI().getRootView(container));
            container.revalidate();
            container.repaint();
            if (container.getCaret() instanceof CaretManager) {
                SwingUtilities.invokeLater(new CaretUpdateTask((CaretManager) container.getCaret()));
            }
        } else {
            Font font = pane.getFont();
            pane.setFont(font.deriveFont(Math.max(6f, font.getSize2D() + (in ? 1 : -1))));
        }
    }

    private static void invalidateLayout(View view) {
        view.preferenceChanged(null, true, true);
        for (int i = 0; i < view.getViewCount(); i++) {
            invalidateLayout(view.getView(i));
        }
    }

    private void newDocument() {
        documentFile = null;
        documentCharset = null;
        setContent("");
    }

    private EditorFileChooser getFileChooser() {
        if (fileChooser == null) {
            fileChooser = new EditorFileChooser();
            fileChooser.editor = this;
        }
        return fileChooser;
    }

    private void openDocument() {
        if (getFileChooser().showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            File file = fileChooser.getSelectedFile();
            URL url = file.toURI().toURL();
            String html = file.getName().toLowerCase().endsWith(".rtf") ? readRtf(file) : readPage(url);
            showContent(html, url);
            documentFile = file;
            documentCharset = declaredCharset(html);
            setStatusMessage(file.getPath());
        } catch (Exception ex) {
            setStatusMessage(ex.toString());
        }
    }

    private void saveDocument() {
        if (documentFile == null) {
            saveDocumentAs();
            return;
        }
        leaveSource();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(documentFile), documentCharset == null ? "UTF-8" : documentCharset)) {
            out.write(writeDocument(false));
            setStatusMessage(documentFile.getPath());
        } catch (Exception ex) {
            setStatusMessage(ex.toString());
        }
    }

    private void saveDocumentAs() {
        if (getFileChooser().showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            documentFile = fileChooser.getSelectedFile();
            saveDocument();
        }
    }

    private void applyParagraphStyle() {
        HTML.Tag tag = HTML.getTag((String) paragraphStyleList.getSelectedItem());
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        attributes.addAttribute(StyleConstants.NameAttribute, tag);
        int start = editorPane.getSelectionStart();
        getDocument().setParagraphAttributes(start, editorPane.getSelectionEnd() - start, attributes, false);
    }

    /**
     * Gives the paragraphs of the selection the chosen style class, or none.
     */
    private void applyStyleClass() {
        String styleClass = (String) styleClassList.getSelectedItem();
        HTMLDocument doc = getDocument();
        int pos = editorPane.getSelectionStart();
        do {
            Element paragraph = doc.getParagraphElement(pos);
            SimpleAttributeSet attributes = new SimpleAttributeSet(paragraph.getAttributes());
            attributes.removeAttribute(HTML.Attribute.CLASS);
            if (styleClass != null && styleClass.length() > 0) {
                attributes.addAttribute(HTML.Attribute.CLASS, styleClass);
            }
            doc.setParagraphAttributes(paragraph.getStartOffset(), 0, attributes, true);
            pos = paragraph.getEndOffset();
        } while (pos < editorPane.getSelectionEnd());
    }

    // --- panes and tabs ---

    public JEditorPane getInternalJEditorPane() {
        return editorPane;
    }

    public JEditorPane getSourceJEditorPane() {
        return sourcePane;
    }

    public JEditorPane getPreviewJEditorPane() {
        return previewPane;
    }

    public JEditorPane getSelectedEditorComponent() {
        Component selected = tabbedPane.getSelectedComponent();
        return selected == sourceScrollPane ? sourcePane : selected == previewScrollPane ? previewPane : editorPane;
    }

    public JTabbedPane getMainTabbedPane() {
        return tabbedPane;
    }

    /**
     * @return 0 while the WYSIWYG pane is shown, 1 for the HTML source and 2 for the preview
     */
    public int getEditorState() {
        Component selected = tabbedPane.getSelectedComponent();
        return selected == sourceScrollPane ? 1 : selected == previewScrollPane ? 2 : 0;
    }

    public void setSourceEditorVisible(boolean b) {
        if (b && !isSourceEditorVisible()) {
            tabbedPane.insertTab("HTML source", null, sourceScrollPane, null, 1);
        } else if (!b) {
            tabbedPane.remove(sourceScrollPane);
        }
    }

    public boolean isSourceEditorVisible() {
        return tabbedPane.indexOfComponent(sourceScrollPane) != -1;
    }

    public void setPreviewVisible(boolean b) {
        if (b && !isPreviewVisible()) {
            tabbedPane.addTab("Preview", previewScrollPane);
        } else if (!b) {
            tabbedPane.remove(previewScrollPane);
        }
    }

    public boolean isPreviewVisible() {
        return tabbedPane.indexOfComponent(previewScrollPane) != -1;
    }

    /**
     * Lets what is behind the editor show through its WYSIWYG pane.
     */
    public void setEditorTransparent(boolean b) {
        JComponent[] components = {this, tabbedPane, editorScrollPane, editorScrollPane.getViewport(), editorPane};
        for (int i = 0; i < components.length; i++) {
            components[i].setOpaque(!b);
        }
        // the tabbed pane's UI fills the place of the tab's pane unless installed without that
        Object contentOpaque = javax.swing.UIManager.put("TabbedPane.contentOpaque", Boolean.valueOf(!b));
        tabbedPane.updateUI();
        javax.swing.UIManager.put("TabbedPane.contentOpaque", contentOpaque);
        repaint();
    }

    /**
     * The editor shows no rulers, so there is nothing to switch.
     */
    void setShowRulers(boolean b) {
    }

    private void tabChanged() {
        Component selected = tabbedPane.getSelectedComponent();
        Component left = lastTab;
        lastTab = selected;
        if (left == sourceScrollPane && !sourcePane.getText().equals(writtenSource)) {
            leaveSource();
        } else if (selected == sourceScrollPane) {
            showSource();
        } else if (selected == previewScrollPane) {
            showPreview();
        }
        refreshUndoActions();
    }

    /**
     * Writes the document into the source pane, all of it or what its body holds.
     */
    private void showSource() {
        String html = writeDocument(false);
        if (showBodyContentOnly) {
            int[] body = bodyContent(html);
            html = html.substring(body[0], body[1]);
        }
        sourcePane.setText(html);
        sourcePane.setCaretPosition(0);
        writtenSource = sourcePane.getText();
        sourceUndoManager.discardAllEdits();
    }

    /**
     * Reads the source back into the WYSIWYG pane when it was edited.
     */
    private void leaveSource() {
        String html = sourcePane.getText();
        if (html.equals(writtenSource)) {
            return;
        }
        if (showBodyContentOnly) {
            String page = writeDocument(false);
            int[] body = bodyContent(page);
            html = page.substring(0, body[0]) + html + page.substring(body[1]);
        }
        writtenSource = html;
        showContent(html, getDocument().getBase());
    }

    /**
     * @return where the content of the body of a page starts and ends, or all of it
     */
    private static int[] bodyContent(String html) {
        String lower = html.toLowerCase();
        int start = lower.indexOf("<body");
        start = start == -1 ? 0 : lower.indexOf('>', start) + 1;
        int end = lower.lastIndexOf("</body");
        return new int[] {start, end < start ? html.length() : end};
    }

    private void showPreview() {
        loadDocument(previewPane, writeDocument(true), getDocument().getBase());
    }

    /**
     * Follows a link of the preview when browsing there is on; the WYSIWYG pane may follow.
     */
    private void previewLinkActivated(HyperlinkEvent e) {
        if (!browsingInPreview || e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
            return;
        }
        URL url = e.getURL();
        String reference = url == null ? e.getDescription() : url.getRef();
        if (url != null) {
            try {
                String html = readPage(url);
                loadDocument(previewPane, html, url);
                if (visualEditorFollowsPreview) {
                    showContent(html, url);
                    documentFile = null;
                    documentCharset = declaredCharset(html);
                }
            } catch (Exception ex) {
                setStatusMessage(ex.toString());
                return;
            }
        }
        if (reference != null && reference.startsWith("#")) {
            reference = reference.substring(1);
        }
        if (reference != null) {
            previewPane.scrollToReference(reference);
        }
    }

    /**
     * @return the page at url in the charset its head declares, else in UTF-8
     */
    private static String readPage(URL url) throws Exception {
        byte[] page;
        try (java.io.InputStream in = url.openStream()) {
            page = in.readAllBytes();
        }
        String html = new String(page, StandardCharsets.UTF_8);
        String charset = declaredCharset(html);
        return charset == null ? html : new String(page, charset);
    }

    /**
     * @return the charset that a content-type meta in the page declares, as the JDK's parser reports it, or null
     */
    private static String declaredCharset(String html) {
        try {
            new javax.swing.text.html.parser.ParserDelegator().parse(new StringReader(html), new HTMLEditorKit.ParserCallback(), false);
        } catch (javax.swing.text.ChangedCharSetException ex) {
            return ex.getCharSetSpec().replaceFirst("(?is).*charset=", "").trim();
        } catch (java.io.IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private String writeDocument(boolean preview) {
        HTMLDocument doc = getDocument();
        StringWriter out = new StringWriter();
        try {
            if (preview) {
                new PreviewHtmlWriter(this, out, doc, 0, doc.getLength()).write();
            } else {
                createSourceWriter(out, doc).write();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return out.toString();
    }

    private HTMLDocument getDocument() {
        return (HTMLDocument) editorPane.getDocument();
    }

    /**
     * Reads a page into a new document of the pane's kit and shows it there.
     */
    private static void loadDocument(JEditorPane pane, String html, URL base) {
        HTMLEditorKit kit = (HTMLEditorKit) pane.getEditorKit();
        HTMLDocument doc = (HTMLDocument) kit.createDefaultDocument();
        // the page is text already, so a charset it declares changes nothing
        doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
        if (base != null) {
            doc.setBase(base);
        }
        try {
            kit.read(new StringReader(html), doc, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        pane.setDocument(doc);
    }

    // --- content ---

    public void setContent(String html) {
        showContent(html, null);
    }

    /**
     * Shows a page in the WYSIWYG pane: a new document, with the undo history cleared and the
     * document listeners moved over.
     */
    private void showContent(String html, URL base) {
        loadDocument(editorPane, html, base);
        Document doc = editorPane.getDocument();
        ((javax.swing.text.AbstractDocument) doc).setDocumentFilter(new ReadOnlySections((HTMLDocument) doc));
        doc.addUndoableEditListener(e -> refreshUndoActions());
        doc.addUndoableEditListener(undoManager);
        for (int i = 0; i < documentListeners.size(); i++) {
            doc.addDocumentListener((DocumentListener) documentListeners.get(i));
        }
        undoManager.discardAllEdits();
        if (doc instanceof EditorDocument2 && ((EditorDocument2) doc).getBodyElement() != null) {
            // the caret starts in the page, not in its head
            editorPane.setCaretPosition(((EditorDocument2) doc).getBodyElement().getStartOffset());
        }
        styleClassList.setModel(new DefaultComboBoxModel(getStyleClasses()));
        if (getEditorState() == 1) {
            showSource();
        } else if (getEditorState() == 2) {
            showPreview();
        }
        refreshUndoActions();
    }

    /**
     * Loads a style sheet for this and every later document.
     */
    public void loadExternalStyleSheet(String url) {
        try {
            externalStyleSheets.add(new URL(url));
            showContent(writeDocument(false), getDocument().getBase());
        } catch (Exception ex) {
            setStatusMessage(ex.toString());
        }
    }

    /**
     * @param s "true" to show only what the body holds in the source tab
     */
    public void setShowBodyContentOnlyInSource(String s) {
        showBodyContentOnly = Boolean.valueOf(s).booleanValue();
    }

    public void setBrowsingInPreviewEnabled(boolean b) {
        browsingInPreview = b;
    }

    public void setVisualEditorFollowsPreview(boolean b) {
        visualEditorFollowsPreview = b;
    }

    /**
     * Shows paragraphs without space between them, in this and every later document.
     */
    public void setSingleParagraphSpacing(boolean b) {
        singleParagraphSpacing = b;
        showContent(writeDocument(false), getDocument().getBase());
    }

    /**
     * The markup is read without the tags that TokenPrefixMatcher leaves out (those of the prefixes it knows);
     * the tags that HTML doesn't know are registered as custom XML tags first (CustomTagParser).
     */
    String normalizeMarkup(String html) {
        new CustomTagParser(html);
        return new TokenPrefixMatcher(html).getText();
    }

    /**
     * @return the style sheet of a new document, with the external style sheets loaded
     */
    StyleSheet getNewStyleSheetInstance() {
        StyleSheet styles = new HtmlStyleSheet();
        for (int i = 0; i < externalStyleSheets.size(); i++) {
            styles.importStyleSheet((URL) externalStyleSheets.get(i));
        }
        if (singleParagraphSpacing) {
            styles.addRule("p { margin-top: 0; margin-bottom: 0 }");
        }
        return styles;
    }

    /**
     * The editor has no spell checker, so no word was added to its dictionary.
     */
    public String getLastAddedWordToDictionary() {
        return null;
    }

    // --- editing ---

    /**
     * Inserts an HTML fragment at the caret, in place of the selection.
     */
    void insertContent(String html) {
        HTMLDocument doc = getDocument();
        try {
            int pos = editorPane.getSelectionStart();
            doc.remove(pos, editorPane.getSelectionEnd() - pos);
            Matcher first = FIRST_TAG.matcher(html);
            HTML.Tag tag = first.find() ? HTML.getTag(first.group(1).toLowerCase()) : null;
            String text = tag == null ? html : html.substring(0, first.start());
            doc.insertString(pos, text, ((HTMLEditorKit) editorPane.getEditorKit()).getInputAttributes());
            if (tag != null) {
                ((HTMLEditorKit) editorPane.getEditorKit()).insertHTML(doc, pos + text.length(), html.substring(first.start()), 0, 0, tag);
            }
        } catch (Exception ex) {
            setStatusMessage(ex.toString());
        }
    }

    /**
     * Inserts a character at the caret in the family of the given font.
     */
    void insertCharacter(int ch, Font f) {
        int pos = editorPane.getSelectionStart();
        String text = new String(Character.toChars(ch));
        editorPane.replaceSelection(text);
        SimpleAttributeSet family = new SimpleAttributeSet();
        StyleConstants.setFontFamily(family, f.getFamily());
        getDocument().setCharacterAttributes(pos, text.length(), family, false);
    }

    void insertBreak() {
        try {
            int pos = editorPane.getSelectionStart();
            getDocument().remove(pos, editorPane.getSelectionEnd() - pos);
            ((HTMLEditorKit) editorPane.getEditorKit()).insertHTML(getDocument(), pos, "<br>", 0, 0, HTML.Tag.BR);
            editorPane.setCaretPosition(pos + 1);
        } catch (Exception ex) {
            setStatusMessage(ex.toString());
        }
    }

    /**
     * Underlines the selection, or the text typed next, or takes the underline away when the
     * selection starts underlined.
     */
    void setUnderline() {
        HTMLDocument doc = getDocument();
        int start = editorPane.getSelectionStart();
        int end = editorPane.getSelectionEnd();
        MutableAttributeSet input = ((HTMLEditorKit) editorPane.getEditorKit()).getInputAttributes();
        AttributeSet current = start == end ? input : doc.getCharacterElement(start).getAttributes();
        boolean underline = !(StyleConstants.isUnderline(current) || current.isDefined(HTML.Tag.U));
        replaceRunAttributes(start, end, a -> underlined(a, underline));
        AttributeSet typed = underlined(input, underline);
        input.removeAttributes(input);
        input.addAttributes(typed);
    }

    /**
     * Gives each run of text between the offsets, in place of its attributes, those that the
     * change makes of them.
     */
    private void replaceRunAttributes(int start, int end, java.util.function.UnaryOperator<AttributeSet> change) {
        HTMLDocument doc = getDocument();
        for (int pos = start; pos < end; ) {
            Element run = doc.getCharacterElement(pos);
            int runEnd = Math.min(run.getEndOffset(), end);
            doc.setCharacterAttributes(pos, runEnd - pos, change.apply(run.getAttributes()), true);
            pos = runEnd;
        }
    }

    private static AttributeSet underlined(AttributeSet attributes, boolean underline) {
        SimpleAttributeSet result = new SimpleAttributeSet(attributes);
        result.removeAttribute(HTML.Tag.U);
        result.removeAttribute(CSS.Attribute.TEXT_DECORATION);
        result.removeAttribute(StyleConstants.Underline);
        if (underline) {
            StyleConstants.setUnderline(result, true);
        }
        return result;
    }

    /**
     * Brings the views, the caret and the undo actions up to date after an undo.
     */
    void refreshAfterUndo() {
        JEditorPane pane = getSelectedEditorComponent();
        pane.revalidate();
        pane.repaint();
        if (pane.getCaret() instanceof CaretManager) {
            SwingUtilities.invokeLater(new CaretUpdateTask((CaretManager) pane.getCaret()));
        }
    }

    void refreshEditor() {
        refreshAfterUndo();
    }

    private void refreshUndoActions() {
        undoAction.refreshEnabled();
        redoAction.updateEnabled();
    }

    // --- menus, toolbars and status line ---

    public JMenuBar getJMenuBar() {
        return menuBar;
    }

    public void setMainMenuVisible(boolean b) {
        menuBar.setVisible(b);
    }

    public JToolBar getEditingToolBar() {
        return editingToolBar;
    }

    public JToolBar getFormattingToolBar() {
        return formattingToolBar;
    }

    /**
     * Shows or hides the place of the toolbars; toolbars moved elsewhere stay where they are.
     */
    public void setToolBarVisible(boolean b) {
        toolBarPanel.setVisible(b);
    }

    /**
     * Adds a button to a toolbar in the style of the editor's buttons.
     *
     * @param icon the icon's resource, beside this class
     * @param toolTip the tooltip, and the label when there is no icon
     * @param command the command it sends to the editor
     */
    public JButton createMenuButton(JToolBar toolBar, String icon, String toolTip, String command) {
        URL image = icon == null || icon.length() == 0 ? null : getClass().getResource(icon);
        JButton button = addToolBarButton(toolBar, image == null ? getTranslatedString(toolTip) : null,
                getTranslatedString(toolTip), command, null);
        if (image != null) {
            button.setIcon(new ImageIcon(image));
        }
        return button;
    }

    /**
     * Lets the toolbars wrap their buttons onto more rows when the editor is narrow.
     */
    public void setFlowToolbarLayout() {
        JToolBar[] toolBars = {editingToolBar, formattingToolBar};
        for (int i = 0; i < toolBars.length; i++) {
            toolBars[i].setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2) {
                public Dimension preferredLayoutSize(Container target) {
                    int width = HTMLEditor.this.getWidth() > 0 ? HTMLEditor.this.getWidth() : Integer.MAX_VALUE;
                    Insets insets = target.getInsets();
                    int x = 0, rowHeight = 0, height = 0, widest = 0;
                    for (int c = 0; c < target.getComponentCount(); c++) {
                        Dimension d = target.getComponent(c).getPreferredSize();
                        if (x > 0 && x + d.width > width - insets.left - insets.right) {
                            height += rowHeight + getVgap();
                            x = rowHeight = 0;
                        }
                        x += d.width + getHgap();
                        widest = Math.max(widest, x);
                        rowHeight = Math.max(rowHeight, d.height);
                    }
                    return new Dimension(widest + insets.left + insets.right,
                            height + rowHeight + 2 * getVgap() + insets.top + insets.bottom);
                }
            });
        }
        // the rows depend on the editor's width, so a new width asks for a new layout of the toolbars
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent e) {
                toolBarPanel.revalidate();
            }
        });
        revalidate();
    }

    /**
     * @param names names of the menus to take away, separated by spaces or commas
     */
    public void setRemovedMenus(String names) {
        for (int i = menuBar.getMenuCount() - 1; i >= 0; i--) {
            if (isNamed(names, menuBar.getMenu(i).getName())) {
                menuBar.remove(i);
            }
        }
    }

    /**
     * @param names commands of the menu items to take away
     */
    public void setRemovedMenuItems(String names) {
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            JPopupMenu items = menuBar.getMenu(i).getPopupMenu();
            for (int j = items.getComponentCount() - 1; j >= 0; j--) {
                Component item = items.getComponent(j);
                if (item instanceof JMenuItem && isNamed(names, ((JMenuItem) item).getActionCommand())) {
                    items.remove(j);
                }
            }
        }
    }

    /**
     * @param names commands of the toolbar buttons and combos to take away
     */
    public void setRemovedToolbarItems(String names) {
        JToolBar[] toolBars = {editingToolBar, formattingToolBar};
        for (int i = 0; i < toolBars.length; i++) {
            for (int j = toolBars[i].getComponentCount() - 1; j >= 0; j--) {
                Component item = toolBars[i].getComponent(j);
                String command = item instanceof AbstractButton ? ((AbstractButton) item).getActionCommand()
                        : item instanceof JComboBox ? ((JComboBox) item).getActionCommand() : null;
                if (isNamed(names, command)) {
                    toolBars[i].remove(j);
                }
            }
        }
        revalidate();
    }

    private static boolean isNamed(String names, String name) {
        for (StringTokenizer tokens = new StringTokenizer(names == null ? "" : names, " ,;"); tokens.hasMoreTokens(); ) {
            if (tokens.nextToken().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    public void setTableItemsStatus(boolean b) {
        for (int i = 0; i < tableItems.size(); i++) {
            ((Component) tableItems.get(i)).setEnabled(b);
        }
    }

    public void setStatusMessage(String s) {
        statusLabel.setText(s == null || s.length() == 0 ? " " : s);
    }

    /**
     * Loads the texts of the user interface (a properties file, keyed by the names of the menus
     * and the commands of their items and buttons) and relabels the menus and toolbars.
     */
    public void loadInterfaceLanguageFile(String url) {
        Properties texts = new Properties();
        try (Reader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            texts.load(in);
        } catch (Exception ex) {
            setStatusMessage(ex.toString());
            return;
        }
        translations = texts;
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            JMenu menu = menuBar.getMenu(i);
            menu.setText(texts.getProperty(menu.getName(), menu.getText()));
            for (int j = 0; j < menu.getItemCount(); j++) {
                JMenuItem item = menu.getItem(j);
                if (item != null) {
                    item.setText(texts.getProperty(item.getActionCommand(), item.getText()));
                }
            }
        }
        JToolBar[] toolBars = {editingToolBar, formattingToolBar};
        for (int i = 0; i < toolBars.length; i++) {
            for (int j = 0; j < toolBars[i].getComponentCount(); j++) {
                if (toolBars[i].getComponent(j) instanceof AbstractButton) {
                    AbstractButton button = (AbstractButton) toolBars[i].getComponent(j);
                    button.setToolTipText(texts.getProperty(button.getActionCommand(), button.getToolTipText()));
                }
            }
        }
    }

    // --- support of the dialogs ---

    /**
     * @return the text for the key in the loaded language file, or the key
     */
    public String getTranslatedString(String key) {
        return translations == null || key == null ? key : translations.getProperty(key, key);
    }

    /**
     * Scales the editor's dialogs and their fonts by the factor when they are shown (1: no scaling).
     */
    public void setScaleForUIElements(float scale) {
        scaleForUIElements = scale;
    }

    public boolean isScaleForUIElementsSet() {
        return scaleForUIElements != 1f;
    }

    public float getScaleForUIElements() {
        return scaleForUIElements;
    }

    /**
     * @return "" (no class) and the classes that the document's style sheets name
     */
    Vector getStyleClasses() {
        Vector classes = new Vector();
        classes.add("");
        addStyleClasses(getDocument().getStyleSheet(), classes);
        return classes;
    }

    private static void addStyleClasses(StyleSheet styles, Vector classes) {
        for (Enumeration names = styles.getStyleNames(); names.hasMoreElements(); ) {
            String name = names.nextElement().toString();
            String styleClass = name.substring(name.lastIndexOf('.') + 1).trim();
            if (name.indexOf('.') != -1 && styleClass.length() > 0 && !classes.contains(styleClass)) {
                classes.add(styleClass);
            }
        }
        StyleSheet[] linked = styles.getStyleSheets();
        for (int i = 0; linked != null && i < linked.length; i++) {
            addStyleClasses(linked[i], classes);
        }
    }

    ListCellRenderer getStyleClassRendererInstance() {
        return new StyleSheetCellRenderer(this);
    }

    /**
     * @return the URL relative to the folder of the document, when it lies below it
     */
    String getRelativePath(String url) {
        URL base = getDocument().getBase();
        if (url == null || base == null) {
            return url;
        }
        String folder = base.toString().substring(0, base.toString().lastIndexOf('/') + 1);
        return url.startsWith(folder) ? url.substring(folder.length()) : url;
    }

    Color parseColor(String s) {
        return s == null || s.trim().length() == 0 ? null : getDocument().getStyleSheet().stringToColor(s.trim());
    }

    Color stringToColor(String s) {
        return parseColor(s);
    }

    String colorToString(Color c) {
        return c == null ? null : UiScaling.toColorString(c);
    }

    String toColorString(Color c) {
        return colorToString(c);
    }

    /**
     * Attaches the shared colour dialog to this editor before it shows. (The parameter is a
     * JDialog so that the editor loads before the colour dialog's class is needed.)
     */
    void prepareDialog(JDialog d) {
        if (d instanceof ColorChooserDialog) {
            ((ColorChooserDialog) d).editor = this;
        }
        d.setLocationRelativeTo(this);
    }

    void setDialog(JDialog d) {
        prepareDialog(d);
    }

    void registerColorDialog(JDialog d) {
        prepareDialog(d);
    }

    /**
     * The dialogs scale and label their own combos, so nothing more is kept of them.
     */
    void registerComponent(Object c) {
    }

    void notifyListChanged(JList l) {
        l.ensureIndexIsVisible(l.getSelectedIndex());
    }

    boolean isDisableTableBackgrounds() {
        return false;
    }

    boolean isUsePixelsForFontSizeListCombo() {
        return false;
    }

    Dimension getDefaultPrintPreviewDimension() {
        return null;
    }

    public java.awt.print.PageFormat getDefaultPrintPageFormat() {
        return null;
    }

    // --- events ---

    public HTMLEditor getActiveHTMLEditor() {
        return activeEditor;
    }

    /**
     * @return the editor that holds the source of the event (through menus too), else the editor
     *         focused last, else the action's
     */
    public HTMLEditor getActiveHTMLEditor(ActionEvent e, EditorAction action) {
        Object source = e == null ? null : e.getSource();
        for (Component c = source instanceof Component ? (Component) source : null; c != null;
                c = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : c.getParent()) {
            if (c instanceof HTMLEditor) {
                return (HTMLEditor) c;
            }
        }
        return activeEditor != null ? activeEditor : action.editor;
    }

    /**
     * Adds a listener to the document, and to each document that setContent puts in its place.
     */
    public void addDocumentListener(DocumentListener l) {
        documentListeners.add(l);
        editorPane.getDocument().addDocumentListener(l);
    }

    /**
     * Adds a listener to the components of the form elements in the WYSIWYG pane, now and later.
     */
    public void addFormElementsMouseListener(MouseListener l) {
        formMouseListeners.add(l);
        for (int i = 0; i < editorPane.getComponentCount(); i++) {
            EditorMain.addMouseListenerRecursively((Container) editorPane.getComponent(i), l);
        }
    }

    /**
     * @return the attributes of the element whose view shows the component in the pane, or null
     */
    public AttributeSet getAttributesForComponent(Component c, JEditorPane pane) {
        View view = findComponentView(pane.getUI().getRootView(pane), c);
        return view == null ? null : view.getElement().getAttributes();
    }

    private static View findComponentView(View view, Component c) {
        if (view instanceof javax.swing.text.ComponentView) {
            Component shown = ((javax.swing.text.ComponentView) view).getComponent();
            if (shown != null && SwingUtilities.isDescendingFrom(c, shown)) {
                return view;
            }
        }
        for (int i = 0; i < view.getViewCount(); i++) {
            View found = findComponentView(view.getView(i), c);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void setHyperlinkCustomBrowsableComponent(ImageChooser c) {
        hyperlinkChooser = c;
    }

    public void setImageCustomBrowsableComponent(ImageChooser c) {
        imageChooser = c;
    }

    boolean isPrintingHost() {
        return editorPane.isPrintMode();
    }

    int getSpecialScriptDisplay() {
        return 0;
    }

    boolean isDontLoadDocumentImages() {
        return false;
    }

    // --- tables ---

    /**
     * Inserts a table of the rows and columns chosen in the dialog at the caret.
     */
    private void insertTable() {
        java.awt.Window owner = dialogOwner();
        TableCellDialog dialog = owner instanceof java.awt.Dialog ? new TableCellDialog((java.awt.Dialog) owner, true) : new TableCellDialog((java.awt.Frame) owner, true);
        dialog.setEditor(this);
        dialog.setStyleClassItems(getStyleClasses());
        dialog.setVisible(true);
        int[] size = dialog.getDimensions();
        if (size == null) {
            return;
        }
        StringBuffer html = new StringBuffer("<table ").append(dialog.buildStyleString()).append('>');
        for (int row = 0; row < size[1]; row++) {
            html.append("<tr>");
            for (int column = 0; column < size[0]; column++) {
                html.append("<td></td>");
            }
            html.append("</tr>");
        }
        new HTMLEditorKit.InsertHTMLTextAction("insertTable", html.append("</table>").toString(), HTML.Tag.BODY, HTML.Tag.TABLE)
            .actionPerformed(new ActionEvent(editorPane, ActionEvent.ACTION_PERFORMED, null));
    }

    /**
     * Edits the attributes of the table at the caret; its comment is the table's summary.
     */
    private void editTableProperties() {
        Element table = enclosingElement(HTML.Tag.TABLE, HTML.Tag.TABLE);
        if (table == null) {
            return;
        }
        java.awt.Window owner = dialogOwner();
        TableCellDialog3 dialog = owner instanceof java.awt.Dialog ? new TableCellDialog3((java.awt.Dialog) owner, true) : new TableCellDialog3((java.awt.Frame) owner, true);
        dialog.setEditor(this);
        dialog.setFileChooser(getFileChooser());
        if (imageChooser != null) {
            dialog.setImageChooser(imageChooser);
        }
        dialog.loadAttributes(table.getAttributes());
        dialog.setCommentText((String) table.getAttributes().getAttribute("summary"));
        dialog.setScopeValue((String) table.getAttributes().getAttribute("scope"));
        dialog.setVisible(true);
        AttributeSet attributes = dialog.buildAttributes();
        if (attributes == null) {
            return;
        }
        MutableAttributeSet result = new SimpleAttributeSet(attributes);
        result.removeAttribute("summary");
        result.removeAttribute("scope");
        if (dialog.commentText.length() > 0) {
            result.addAttribute("summary", dialog.commentText);
        }
        if (dialog.getScopeValue() != null && dialog.getScopeValue().length() > 0) {
            result.addAttribute("scope", dialog.getScopeValue());
        }
        replaceElement(table, result);
    }

    /**
     * Edits the attributes of the cell at the caret, and makes it a header or a data cell.
     */
    private void editCellProperties() {
        Element cell = enclosingElement(HTML.Tag.TD, HTML.Tag.TH);
        if (cell == null) {
            return;
        }
        java.awt.Window owner = dialogOwner();
        TableCellDialog2 dialog = owner instanceof java.awt.Dialog ? new TableCellDialog2((java.awt.Dialog) owner, true) : new TableCellDialog2((java.awt.Frame) owner, true);
        dialog.setEditor(this);
        dialog.setFileChooser(getFileChooser());
        if (imageChooser != null) {
            dialog.setPictureChooser(imageChooser);
        }
        dialog.headerCell = cell.getAttributes().getAttribute(StyleConstants.NameAttribute) == HTML.Tag.TH;
        dialog.populateFromAttributes(cell.getAttributes());
        dialog.setVisible(true);
        AttributeSet attributes = dialog.buildAttributes();
        if (attributes != null) {
            replaceElement(cell, attributes);
        }
    }

    /**
     * @return the innermost element at the caret that is one of the two tags, or null
     */
    private Element enclosingElement(HTML.Tag tag, HTML.Tag otherTag) {
        for (Element e = getDocument().getCharacterElement(editorPane.getCaretPosition()); e != null; e = e.getParentElement()) {
            Object name = e.getAttributes().getAttribute(StyleConstants.NameAttribute);
            if (name == tag || name == otherTag) {
                return e;
            }
        }
        return null;
    }

    /**
     * Replaces an element by a copy with other attributes (and the tag they name), as one edit
     * that undo takes back.
     */
    private void replaceElement(final Element element, final AttributeSet attributes) {
        HTMLDocument doc = getDocument();
        StringWriter out = new StringWriter();
        final javax.swing.undo.CompoundEdit replacement = new javax.swing.undo.CompoundEdit();
        javax.swing.event.UndoableEditListener collector = e -> replacement.addEdit(e.getEdit());
        try {
            // the element with the new attributes
            new ElementHtmlWriter(out, doc, element) {
                protected void writeAttributes(AttributeSet a) throws java.io.IOException {
                    super.writeAttributes(a == element ? attributes : a);
                }
            }.write();
            String html = out.toString().trim();
            String oldTag = element.getName();
            String newTag = attributes.getAttribute(StyleConstants.NameAttribute).toString();
            html = "<" + newTag + html.substring(1 + oldTag.length(), html.length() - oldTag.length() - 1) + newTag + ">";
            doc.removeUndoableEditListener(undoManager);
            doc.addUndoableEditListener(collector);
            try {
                doc.setOuterHTML(element, html);
            } finally {
                doc.removeUndoableEditListener(collector);
                doc.addUndoableEditListener(undoManager);
            }
            replacement.end();
            undoManager.addEdit(replacement);
            refreshUndoActions();
        } catch (Exception ex) {
            setStatusMessage(ex.toString());
        }
    }

    // --- images and links ---

    private Frame ownerFrame() {
        return JOptionPane.getFrameForComponent(this);
    }

    /**
     * Insert > Image: the image dialog (Browse: the custom image chooser, else the file chooser,
     * the path made relative to the document), then an image with its attributes at the caret.
     */
    private void insertImage() {
        ImagePropertiesDialog dialog = new ImagePropertiesDialog(ownerFrame(), true);
        dialog.setEditor(this);
        dialog.setFileChooser(getFileChooser());
        if (imageChooser != null) {
            dialog.setImageBrowser(imageChooser);
        }
        dialog.loadAttributes(new SimpleAttributeSet());
        dialog.setVisible(true);
        AttributeSet image = dialog.buildAttributes();
        if (image == null || image.getAttribute(HTML.Attribute.SRC) == null) {
            return;
        }
        SimpleAttributeSet attributes = new SimpleAttributeSet(image);
        attributes.addAttribute(StyleConstants.NameAttribute, HTML.Tag.IMG);
        try {
            getDocument().insertString(editorPane.getCaretPosition(), " ", attributes);
        } catch (BadLocationException ex) {
            setStatusMessage(ex.toString());
        }
    }

    /**
     * Format > Image properties: size (the aspect kept), alignment, border, alt text and the
     * link of the image at the caret; an empty link removes it.
     */
    private void editImage() {
        HTMLDocument doc = getDocument();
        int pos = editorPane.getSelectionStart();
        Element image = doc.getCharacterElement(pos);
        if (image.getAttributes().getAttribute(StyleConstants.NameAttribute) != HTML.Tag.IMG && pos > 0) {
            image = doc.getCharacterElement(pos - 1);
        }
        if (image.getAttributes().getAttribute(StyleConstants.NameAttribute) != HTML.Tag.IMG) {
            return;
        }
        selectedElement = image;
        selectedView = viewOf(image);
        ImagePropertiesDialog2 dialog = new ImagePropertiesDialog2(ownerFrame(), true);
        dialog.setEditor(this);
        dialog.imageMode = true;
        dialog.setFileChooser(getFileChooser());
        if (imageChooser != null) {
            dialog.setSourceBrowser(imageChooser);
        }
        if (hyperlinkChooser != null) {
            dialog.setLinkBrowser(hyperlinkChooser);
        }
        dialog.loadAttributes(image.getAttributes());
        dialog.setVisible(true);
        AttributeSet attributes = dialog.buildAttributes();
        if (attributes != null) {
            doc.setCharacterAttributes(image.getStartOffset(), image.getEndOffset() - image.getStartOffset(), attributes, true);
        }
    }

    /**
     * @return the leaf view of the element in the WYSIWYG pane, or null
     */
    private View viewOf(Element e) {
        View view = editorPane.getUI().getRootView(editorPane);
        while (view != null && view.getElement() != e && view.getViewCount() > 0) {
            int i = view.getViewIndex(e.getStartOffset(), Position.Bias.Forward);
            view = i < 0 ? null : view.getView(i);
        }
        return view;
    }

    /**
     * Insert > Hyperlink: a path or URL (Browse: the custom hyperlink chooser, else the file
     * chooser) for the selected text, or for the link at the caret; an empty one removes the link.
     */
    private void editHyperlink() {
        FileChooserDialog dialog = new FileChooserDialog(ownerFrame(), true);
        dialog.editor = this;
        dialog.setFileChooser(getFileChooser());
        dialog.setSource(hyperlinkChooser);
        // its fields are laid out by hand, so its size is the caller's (scaled by its setSize)
        dialog.setSize(450, 130);
        dialog.setVisible(true);
        String href = dialog.getPath();
        if (href == null) {
            return;
        }
        HTMLDocument doc = getDocument();
        int start = editorPane.getSelectionStart();
        int end = editorPane.getSelectionEnd();
        if (start == end) {
            Element run = doc.getCharacterElement(start);
            if (run.getAttributes().getAttribute(HTML.Tag.A) == null) {
                return;
            }
            start = run.getStartOffset();
            end = run.getEndOffset();
        }
        String target = getRelativePath(href.trim());
        replaceRunAttributes(start, end, a -> {
            SimpleAttributeSet attributes = new SimpleAttributeSet(a);
            attributes.removeAttribute(HTML.Tag.A);
            if (target.length() > 0) {
                SimpleAttributeSet link = new SimpleAttributeSet();
                link.addAttribute(HTML.Attribute.HREF, target);
                attributes.addAttribute(HTML.Tag.A, link);
            }
            return attributes;
        });
    }

    /**
     * Insert > Bookmark: names the selected text, or the anchor at the caret, or a space put
     * at the caret, as an anchor.
     */
    private void editBookmark() {
        HTMLDocument doc = getDocument();
        int start = editorPane.getSelectionStart();
        int end = editorPane.getSelectionEnd();
        Element run = doc.getCharacterElement(start);
        AttributeSet anchor = start == end ? (AttributeSet) run.getAttributes().getAttribute(HTML.Tag.A) : null;
        BookmarkPropertiesDialog dialog = new BookmarkPropertiesDialog(ownerFrame(), true);
        dialog.editor = this;
        dialog.loadAttributes(anchor != null ? anchor : new SimpleAttributeSet());
        dialog.setVisible(true);
        AttributeSet name = dialog.buildAttributes();
        if (name == null) {
            return;
        }
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        attributes.addAttribute(HTML.Tag.A, name);
        try {
            if (anchor != null) {
                doc.setCharacterAttributes(run.getStartOffset(), run.getEndOffset() - run.getStartOffset(), attributes, false);
            } else if (start == end) {
                attributes.addAttribute(StyleConstants.NameAttribute, HTML.Tag.CONTENT);
                doc.insertString(start, " ", attributes);
            } else {
                doc.setCharacterAttributes(start, end - start, attributes, false);
            }
        } catch (BadLocationException ex) {
            setStatusMessage(ex.toString());
        }
    }

    /**
     * File > Open location: the page at a URL typed in the URL dialog.
     */
    private void openLocation() {
        UrlDialog dialog = new UrlDialog(ownerFrame(), true);
        dialog.editor = this;
        // its fields are laid out by hand, so its size is the caller's (scaled by its setSize)
        dialog.setSize(450, 130);
        dialog.setVisible(true);
        String url = dialog.getUrl();
        if (url == null) {
            return;
        }
        try {
            URL page = new URL(url);
            String html = readPage(page);
            showContent(html, page);
            documentFile = null;
            documentCharset = declaredCharset(html);
            setStatusMessage(url);
        } catch (Exception ex) {
            setStatusMessage(ex.toString());
        }
    }

    // --- character, paragraph and page dialogs ---

    private java.awt.Window dialogOwner() {
        return SwingUtilities.windowForComponent(this);
    }

    /**
     * Applies the character style chosen in the style dialog to the selection.
     */
    private void editCharacterStyle() {
        java.awt.Window owner = dialogOwner();
        StyleEditorDialog dialog = owner instanceof java.awt.Frame ? new StyleEditorDialog((java.awt.Frame) owner, true)
                : new StyleEditorDialog((java.awt.Dialog) owner, true);
        dialog.editor = this;
        dialog.setEditorPane(editorPane);
        int start = editorPane.getSelectionStart();
        dialog.loadAttributes(getDocument().getCharacterElement(start).getAttributes());
        // the style dialog and the other dialogs share one colour dialog
        colorDialog = colorChooserDialog;
        dialog.setVisible(true);
        colorChooserDialog = colorDialog;
        AttributeSet style = dialog.buildAttributes();
        if (style != null) {
            getDocument().setCharacterAttributes(start, editorPane.getSelectionEnd() - start, style, false);
        }
    }

    /**
     * Gives the selection the family, size, style and colour chosen in the font dialog.
     */
    private void chooseFont() {
        HTMLDocument doc = getDocument();
        int start = editorPane.getSelectionStart();
        AttributeSet current = doc.getCharacterElement(start).getAttributes();
        Font font = doc.getFont(current);
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        StyleConstants.setFontFamily(attributes, font.getFamily());
        StyleConstants.setFontSize(attributes, font.getSize());
        StyleConstants.setBold(attributes, font.isBold());
        StyleConstants.setItalic(attributes, font.isItalic());
        StyleConstants.setForeground(attributes, doc.getForeground(current));
        AttributeSet chosen = FontDialog.chooseAttributes(this, attributes);
        if (chosen != null) {
            doc.setCharacterAttributes(start, editorPane.getSelectionEnd() - start, chosen, false);
        }
    }

    /**
     * Colours the selection with the colour chosen in the shared colour dialog; Auto takes its
     * colour away, closing the dialog changes nothing.
     */
    private void chooseTextColor() {
        HTMLDocument doc = getDocument();
        int start = editorPane.getSelectionStart();
        int end = editorPane.getSelectionEnd();
        if (colorChooserDialog == null) {
            java.awt.Window owner = dialogOwner();
            colorChooserDialog = owner instanceof java.awt.Frame ? new ColorChooserDialog((java.awt.Frame) owner, true, getTranslatedString("Text colour"))
                    : new ColorChooserDialog((java.awt.Dialog) owner, true, getTranslatedString("Text colour"));
        }
        colorDialog = colorChooserDialog;
        colorChooserDialog.setTitle(getTranslatedString("Text colour"));
        colorChooserDialog.setInitialColor(doc.getForeground(doc.getCharacterElement(start).getAttributes()));
        prepareDialog(colorChooserDialog);
        colorChooserDialog.setVisible(true);
        Color color = colorChooserDialog.getSelectedColor();
        if (colorChooserDialog.getResult() == ColorChooserDialog.OK_RESULT && color != null) {
            SimpleAttributeSet attributes = new SimpleAttributeSet();
            StyleConstants.setForeground(attributes, color);
            doc.setCharacterAttributes(start, end - start, attributes, false);
        } else if (colorChooserDialog.getResult() == ColorChooserDialog.AUTO_RESULT) {
            replaceRunAttributes(start, end, a -> {
                SimpleAttributeSet attributes = new SimpleAttributeSet(a);
                attributes.removeAttribute(CSS.Attribute.COLOR);
                attributes.removeAttribute(StyleConstants.Foreground);
                return attributes;
            });
        }
    }

    /**
     * Gives the paragraph at the caret the margins, indent, line height, colours, border and
     * class chosen in the paragraph style dialog.
     */
    private void editParagraphStyle() {
        Element paragraph = getDocument().getParagraphElement(editorPane.getSelectionStart());
        java.awt.Window owner = dialogOwner();
        ElementStyleDialog dialog = owner instanceof java.awt.Frame ? new ElementStyleDialog((java.awt.Frame) owner, true)
                : new ElementStyleDialog((java.awt.Dialog) owner, true);
        dialog.setEditor(this);
        dialog.setDocument(getDocument());
        dialog.loadAttributes(paragraph.getAttributes());
        dialog.setVisible(true);
        replaceAttributes(paragraph, dialog.getAttributes());
    }

    /**
     * Gives the paragraph at the caret the borders chosen side by side in the border dialog.
     */
    private void editBorders() {
        Element paragraph = getDocument().getParagraphElement(editorPane.getSelectionStart());
        java.awt.Window owner = dialogOwner();
        AttributesDialog dialog = owner instanceof java.awt.Frame ? new AttributesDialog((java.awt.Frame) owner, true)
                : new AttributesDialog((java.awt.Dialog) owner, true);
        dialog.setEditor(this);
        dialog.loadAttributes(paragraph.getAttributes(), paragraph);
        dialog.setVisible(true);
        replaceAttributes(paragraph, dialog.getAttributes());
    }

    /**
     * Gives the paragraph at the caret the attributes edited in the attribute table.
     */
    private void editAttributes() {
        Element paragraph = getDocument().getParagraphElement(editorPane.getSelectionStart());
        AttributesDialog2 dialog = new AttributesDialog2(ownerFrame(), true);
        dialog.editor = this;
        dialog.setAttributes(paragraph.getAttributes());
        dialog.setVisible(true);
        replaceAttributes(paragraph, dialog.getAttributes());
    }

    /**
     * Replaces the attributes of a paragraph, unless the dialog was cancelled (null).
     */
    private void replaceAttributes(Element paragraph, AttributeSet attributes) {
        if (attributes != null) {
            getDocument().setParagraphAttributes(paragraph.getStartOffset(), 0, attributes, true);
        }
    }

    /**
     * Turns the list at the caret, or the paragraph there, into a list of the type, start and
     * class chosen in the list dialog, as one undoable replacement of its HTML.
     */
    private void editList() {
        HTMLDocument doc = getDocument();
        Element paragraph = doc.getParagraphElement(editorPane.getSelectionStart());
        Element element = paragraph;
        for (Element e = paragraph; e != null; e = e.getParentElement()) {
            if (e.getName().equals("ul") || e.getName().equals("ol")) {
                element = e;
                break;
            }
        }
        java.awt.Window owner = dialogOwner();
        ListDialog dialog = owner instanceof java.awt.Frame ? new ListDialog((java.awt.Frame) owner, true)
                : new ListDialog((java.awt.Dialog) owner, true);
        dialog.setEditor(this);
        dialog.setAttributes(element.getAttributes());
        dialog.setVisible(true);
        AttributeSet attributes = dialog.getAttributes();
        if (attributes == null) {
            return;
        }
        String tag = attributes.getAttribute(StyleConstants.NameAttribute).toString();
        String old = outerHtml(element);
        String content = element == paragraph ? "<li>" + old + "</li>" : old.substring(old.indexOf('>') + 1, old.lastIndexOf("</"));
        String html = "<" + tag + tagAttributes(attributes) + ">" + content + "</" + tag + ">";
        replaceOuterHtml(element, old, html);
    }

    /**
     * Puts the HTML in the place of the element, as one edit (OuterHtmlEdit) that undo takes back
     * to the old HTML.
     */
    private void replaceOuterHtml(Element element, String old, String html) {
        HTMLDocument doc = getDocument();
        Element parent = element.getParentElement();
        int index = parent.getElementIndex(element.getStartOffset());
        doc.removeUndoableEditListener(undoManager);
        try {
            doc.setOuterHTML(element, html);
        } catch (Exception ex) {
            setStatusMessage(ex.toString());
        } finally {
            doc.addUndoableEditListener(undoManager);
        }
        undoManager.addEdit(new OuterHtmlEdit(this, doc, parent, parent.getElement(index), old, html));
        refreshUndoActions();
    }

    /**
     * @return the HTML of the element
     */
    private String outerHtml(Element element) {
        StringWriter out = new StringWriter();
        try {
            new ElementHtmlWriter(out, getDocument(), element).write();
        } catch (Exception ex) {
            setStatusMessage(ex.toString());
        }
        int[] body = bodyContent(out.toString());
        return out.toString().substring(body[0], body[1]).trim();
    }

    /**
     * @return the attributes as a start tag holds them: the HTML ones, and the CSS ones in a style
     */
    private static String tagAttributes(AttributeSet attributes) {
        StringBuffer html = new StringBuffer();
        StringBuffer style = new StringBuffer();
        for (Enumeration names = attributes.getAttributeNames(); names.hasMoreElements(); ) {
            Object name = names.nextElement();
            String value = String.valueOf(attributes.getAttribute(name)).replace("&", "&amp;").replace("\"", "&quot;");
            if (name instanceof CSS.Attribute) {
                style.append(name).append(": ").append(value).append("; ");
            } else if (name instanceof HTML.Attribute || name instanceof String && ((String) name).length() > 0) {
                html.append(' ').append(name).append("=\"").append(value).append('"');
            }
        }
        return style.length() == 0 ? html.toString() : html + " style=\"" + style.toString().trim() + "\"";
    }

    /**
     * Opens the character map on the font at the caret; its Insert button inserts the character.
     */
    private void insertSpecialCharacter() {
        java.awt.Window owner = dialogOwner();
        FontCharacterMapDialog dialog = owner instanceof java.awt.Frame ? new FontCharacterMapDialog((java.awt.Frame) owner, true)
                : new FontCharacterMapDialog((java.awt.Dialog) owner, true);
        dialog.attachEditor(this);
        dialog.setVisible(true);
        dialog.dispose();
    }

    /**
     * Edits the title, base URL, charset, colours and background picture of the page and shows
     * the page again with them.
     */
    private void editPageProperties() {
        if (PagePropertiesDialog.encodingProperties == null) {
            // the charsets the dialog offers, each written as it is named
            PagePropertiesDialog.encodingProperties = new Properties();
            for (Object charset : java.nio.charset.Charset.availableCharsets().keySet()) {
                PagePropertiesDialog.encodingProperties.setProperty((String) charset, (String) charset);
            }
        }
        leaveSource();
        HTMLDocument doc = getDocument();
        java.awt.Window owner = dialogOwner();
        PagePropertiesDialog dialog = owner instanceof java.awt.Frame ? new PagePropertiesDialog((java.awt.Frame) owner, true)
                : new PagePropertiesDialog((java.awt.Dialog) owner, true);
        dialog.setEditor(this);
        dialog.setFileChooser(getFileChooser());
        dialog.setResourceChooser(imageChooser);
        SimpleAttributeSet head = new SimpleAttributeSet();
        if (doc.getProperty(Document.TitleProperty) != null) {
            head.addAttribute(HTML.Tag.TITLE, doc.getProperty(Document.TitleProperty));
        }
        Element body = doc.getDefaultRootElement();
        while (!body.isLeaf() && !body.getName().equals("body")) {
            body = body.getElement(body.getElementCount() - 1);
        }
        dialog.loadTitle(head);
        dialog.loadColors(body.getAttributes());
        ElementIterator headElements = new ElementIterator(doc.getDefaultRootElement().getElement(0));
        Element meta = null;
        for (Element e = headElements.first(); e != null; e = headElements.next()) {
            if ("content-type".equalsIgnoreCase((String) e.getAttributes().getAttribute(HTML.Attribute.HTTPEQUIV))
                    && e.getAttributes().getAttribute(HTML.Attribute.CONTENT) != null) {
                meta = e;
            }
        }
        dialog.loadCharset(meta);
        dialog.setVisible(true);
        AttributeSet newHead = dialog.getHeadAttributes();
        AttributeSet newBody = dialog.getBodyAttributes();
        if (newHead == null || newBody == null) {
            return;
        }
        String page = writeDocument(false);
        int[] content = bodyContent(page);
        String headHtml = page.substring(0, Math.max(0, page.toLowerCase().lastIndexOf("<body", content[0])));
        headHtml = headHtml.replaceAll("(?is)<title>.*?</title>|<base[^>]*>|</?html>|</?head>|<meta[^>]*content-type[^>]*>", "");
        String title = (String) newHead.getAttribute(HTML.Tag.TITLE);
        String base = (String) newHead.getAttribute(HTML.Tag.BASE);
        showContent("<html><head>" + headHtml
                + (documentCharset == null ? "" : "<meta http-equiv=\"content-type\" content=\"text/html; charset=" + documentCharset + "\">")
                + (title == null ? "" : "<title>" + title.replace("&", "&amp;").replace("<", "&lt;") + "</title>")
                + (base == null ? "" : "<base href=\"" + base.replace("\"", "&quot;") + "\">")
                + "</head><body" + tagAttributes(newBody) + ">" + page.substring(content[0], content[1]) + "</body></html>", doc.getBase());
    }

    // --- forms ---

    /**
     * Inserts a form after the paragraph at the caret, or a form control at the caret, with the
     * attributes confirmed in its properties dialog.
     */
    private void insertFormElement(HTML.Tag tag, String type) {
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        attributes.addAttribute(StyleConstants.NameAttribute, tag);
        if (type != null) {
            attributes.addAttribute(HTML.Attribute.TYPE, type);
        }
        AttributeSet result = showFormDialog(attributes);
        if (result == null) {
            return;
        }
        HTMLDocument doc = getDocument();
        int caret = editorPane.getSelectionStart();
        Element paragraph = doc.getParagraphElement(caret);
        try {
            if (tag == HTML.Tag.FORM) {
                doc.insertAfterEnd(paragraph, "<form" + tagAttributes(result) + "><p></p></form>");
                editorPane.setCaretPosition(paragraph.getEndOffset());
            } else if (caret == paragraph.getStartOffset()) {
                // at the start of a paragraph the kit would put the control at the end of the paragraph before
                doc.insertBeforeStart(doc.getCharacterElement(caret), formControlHtml(result));
            } else {
                insertContent(formControlHtml(result));
            }
        } catch (Exception ex) {
            setStatusMessage(ex.toString());
        }
    }

    /**
     * Opens the properties of the form control at the caret (or just before it), else of the form
     * around the caret.
     */
    private void editFormElementAtCaret() {
        HTMLDocument doc = getDocument();
        int caret = editorPane.getSelectionStart();
        Element element = doc.getCharacterElement(caret);
        if (!isFormControl(element) && caret > 0 && isFormControl(doc.getCharacterElement(caret - 1))) {
            element = doc.getCharacterElement(caret - 1);
        }
        while (element != null && !isFormControl(element) && !element.getName().equals("form")) {
            element = element.getParentElement();
        }
        if (element != null) {
            editFormElement(element);
        }
    }

    private static boolean isFormControl(Element element) {
        String name = element.getName();
        return name.equals("input") || name.equals("select") || name.equals("textarea");
    }

    /**
     * Edits a form or form control in its properties dialog and writes it again with the result,
     * as one undoable replacement of its HTML.
     */
    private void editFormElement(Element element) {
        AttributeSet result = showFormDialog(element.getAttributes());
        if (result == null) {
            return;
        }
        String old, html;
        if (element.getName().equals("form")) {
            old = outerHtml(element);
            html = "<form" + tagAttributes(result) + ">" + old.substring(old.indexOf('>') + 1);
        } else {
            old = formControlHtml(element.getAttributes());
            html = formControlHtml(result);
        }
        replaceOuterHtml(element, old, html);
    }

    /**
     * @return the HTML of a form control: the options of a list come from its model (a Vector of
     *         options from the list dialog, or the list model of the page), the text of a text
     *         area from its VALUE (from the dialog) or its model
     */
    private static String formControlHtml(AttributeSet attributes) {
        String tag = attributes.getAttribute(StyleConstants.NameAttribute).toString();
        Object model = attributes.getAttribute(StyleConstants.ModelAttribute);
        SimpleAttributeSet tagAttributes = new SimpleAttributeSet(attributes);
        StringBuffer content = new StringBuffer();
        if (tag.equals("select")) {
            Vector options = model instanceof Vector ? (Vector) model : new Vector();
            for (int i = 0; model instanceof javax.swing.ListModel && i < ((javax.swing.ListModel) model).getSize(); i++) {
                options.add(((javax.swing.ListModel) model).getElementAt(i));
            }
            for (int i = 0; i < options.size(); i++) {
                javax.swing.text.html.Option option = (javax.swing.text.html.Option) options.get(i);
                String label = option.getLabel() == null ? "" : option.getLabel();
                content.append("<option").append(tagAttributes(option.getAttributes())).append('>')
                        .append(label.replace("&", "&amp;").replace("<", "&lt;")).append("</option>");
            }
        } else if (tag.equals("textarea")) {
            String text = (String) attributes.getAttribute(HTML.Attribute.VALUE);
            try {
                if (text == null && model instanceof Document) {
                    text = ((Document) model).getText(0, ((Document) model).getLength());
                }
            } catch (BadLocationException ex) {
                // the text area is written empty
            }
            tagAttributes.removeAttribute(HTML.Attribute.VALUE);
            content.append(text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;"));
        }
        String start = "<" + tag + tagAttributes(tagAttributes) + ">";
        return tag.equals("input") ? start : start + content + "</" + tag + ">";
    }

    /**
     * Shows the properties dialog that fits the element: the form dialog, the text field, check
     * box, radio button or button dialog for an INPUT of that type, the list or the text area
     * dialog.
     *
     * @return the attributes confirmed in it, or null when it was cancelled
     */
    private AttributeSet showFormDialog(AttributeSet attributes) {
        java.awt.Window owner = dialogOwner();
        java.awt.Frame frame = owner instanceof java.awt.Frame ? (java.awt.Frame) owner : null;
        java.awt.Dialog dialogOwner = owner instanceof java.awt.Dialog ? (java.awt.Dialog) owner : null;
        String tag = attributes.getAttribute(StyleConstants.NameAttribute).toString();
        String type = String.valueOf(attributes.getAttribute(HTML.Attribute.TYPE)).toLowerCase();
        if (tag.equals("form")) {
            AttributeEditDialog dialog = frame != null ? new AttributeEditDialog(frame, true) : new AttributeEditDialog(dialogOwner, true);
            dialog.editor = this;
            dialog.loadAttributes(attributes);
            dialog.setVisible(true);
            return dialog.buildAttributes();
        } else if (tag.equals("select")) {
            SelectElementDialog dialog = frame != null ? new SelectElementDialog(frame, true) : new SelectElementDialog(dialogOwner, true);
            dialog.editor = this;
            dialog.loadAttributes(attributes);
            dialog.setVisible(true);
            return dialog.buildAttributes();
        } else if (tag.equals("textarea")) {
            TextAreaDialog dialog = frame != null ? new TextAreaDialog(frame, true) : new TextAreaDialog(dialogOwner, true);
            dialog.editor = this;
            dialog.loadAttributes(attributes);
            dialog.setVisible(true);
            return dialog.getAttributes();
        } else if (type.equals("checkbox")) {
            InputElementDialog dialog = frame != null ? new InputElementDialog(frame, true) : new InputElementDialog(dialogOwner, true);
            dialog.editor = this;
            dialog.loadAttributes(attributes);
            dialog.setVisible(true);
            return dialog.buildAttributes();
        } else if (type.equals("radio")) {
            InputElementDialog2 dialog = frame != null ? new InputElementDialog2(frame, true) : new InputElementDialog2(dialogOwner, true);
            dialog.editor = this;
            dialog.populateFields(attributes);
            dialog.setVisible(true);
            return dialog.buildAttributes();
        } else if (type.equals("submit") || type.equals("reset") || type.equals("button")) {
            FieldPropertiesDialog dialog = frame != null ? new FieldPropertiesDialog(frame, true) : new FieldPropertiesDialog(dialogOwner, true);
            dialog.editor = this;
            dialog.loadAttributes(attributes);
            dialog.setVisible(true);
            return dialog.getAttributes();
        }
        InputDialog dialog = frame != null ? new InputDialog(frame, true) : new InputDialog(dialogOwner, true);
        dialog.editor = this;
        dialog.loadAttributes(attributes);
        dialog.setVisible(true);
        return dialog.getAttributes();
    }

    // --- find ---

    private obnotia.administration.find2.FindDialog findDialog;
    private Document findDocument;
    private obnotia.administration.find.FindReplaceDialog findReplaceDialog;

    /**
     * Opens the find dialog on the selected pane. The dialogs are modeless: the document stays editable, and the
     * find dialog highlights its matches again as the document changes.
     */
    void showFindDialog() {
        if (findDialog == null) {
            java.awt.Window owner = dialogOwner();
            findDialog = owner instanceof java.awt.Dialog
                    ? new obnotia.administration.find2.FindDialog((java.awt.Dialog) owner, false)
                    : new obnotia.administration.find2.FindDialog((java.awt.Frame) owner, false);
            findDialog.editor = this;
        }
        // it listens to the document it is attached to, so it is attached once to each
        if (findDocument != getSelectedEditorComponent().getDocument()) {
            findDocument = getSelectedEditorComponent().getDocument();
            findDialog.attachTo(getSelectedEditorComponent());
        }
        findDialog.setVisible(true);
    }

    void showFindReplaceDialog() {
        if (findReplaceDialog == null) {
            java.awt.Window owner = dialogOwner();
            findReplaceDialog = owner instanceof java.awt.Dialog
                    ? new obnotia.administration.find.FindReplaceDialog((java.awt.Dialog) owner, false)
                    : new obnotia.administration.find.FindReplaceDialog((java.awt.Frame) owner, false);
            findReplaceDialog.editor = this;
        }
        findReplaceDialog.setTargetComponent(getSelectedEditorComponent());
        findReplaceDialog.setVisible(true);
    }

    // --- rtf and zip ---

    /** An RTF file as the HTML that the export package's RTF reader writes for its body. */
    private String readRtf(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return "<html><body>" + new obnotia.administration.editors.export.RtfDocument(in).body + "</body></html>";
        }
    }

    /** Opens a zipped XML document: ZipDocumentLoader reads its entries and writes the document as HTML. */
    private void openZipDocument() {
        if (getFileChooser().showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            File file = fileChooser.getSelectedFile();
            obnotia.administration.editors.archive.ZipDocumentLoader loader =
                new obnotia.administration.editors.archive.ZipDocumentLoader(new obnotia.administration.editors.archive.Settings());
            loader.loadFromZipFile(file);
            String html = loader.toHtml(file);
            if (html != null) {
                documentFile = null;
                documentCharset = declaredCharset(html);
                setContent(html);
                setStatusMessage(file.getPath());
            }
        } catch (Exception ex) {
            setStatusMessage(ex.toString());
        }
    }

    /** Exports the document with its images as a zip package, to a file chosen in the file chooser. */
    private void exportZipPackage() {
        if (getFileChooser().showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        leaveSource();
        try {
            new obnotia.administration.editors.archive.ZipExporter(fileChooser.getSelectedFile(), this);
            setStatusMessage(fileChooser.getSelectedFile().getPath());
        } catch (Exception ex) {
            setStatusMessage(ex.toString());
        }
    }

    // --- style conversion ---

    private static boolean forcedFontTagGeneration, forcedCSSGeneration;

    /** Writes the formats of the text as font tags in the source and in saved pages. */
    public static void setForcedFontTagGeneration(boolean b) {
        forcedFontTagGeneration = b;
    }

    /** Writes the formats as style attributes in the source and in saved pages. */
    public static void setForcedCSSGeneration(boolean b) {
        forcedCSSGeneration = b;
    }

    /**
     * The writer of the source tab and of saving. With forced span, font tag or CSS generation the
     * style converter turns the formats of the text into spans, font tags or style attributes before
     * they are written, and with CSS generation the CSS writer writes the elements' CSS as a style attribute.
     */
    private BaseHtmlWriter createSourceWriter(Writer out, HTMLDocument doc) {
        if (!isForcedSpanGeneration() && !isForcedFontTagGeneration() && !isForcedCSSGeneration()) {
            return new SourceHtmlWriter(this, out, doc, 0, doc.getLength());
        }
        HtmlStyleConverter converter = new HtmlStyleConverter();
        converter.document = doc;
        if (isForcedCSSGeneration()) {
            return new CssHtmlWriter(out, doc, 0, doc.getLength()) {
                protected void writeEmbeddedTags(AttributeSet attr) throws java.io.IOException {
                    super.writeEmbeddedTags(converter.convertAttributes(attr, null));
                }

                protected void closeOutUnwantedEmbeddedTags(AttributeSet attr) throws java.io.IOException {
                    super.closeOutUnwantedEmbeddedTags(converter.convertAttributes(attr, null));
                }
            };
        }
        return new SourceHtmlWriter(this, out, doc, 0, doc.getLength()) {
            protected void writeEmbeddedTags(AttributeSet attr) throws java.io.IOException {
                super.writeEmbeddedTags(converter.convertAttributes(attr, null));
            }

            protected void closeOutUnwantedEmbeddedTags(AttributeSet attr) throws java.io.IOException {
                super.closeOutUnwantedEmbeddedTags(converter.convertAttributes(attr, null));
            }
        };
    }

    // --- printing ---

    /**
     * @return the pages of the document on the editor's default page format, else the printer's
     */
    private obnotia.administration.printing.PrintablePages printablePages() {
        leaveSource();
        java.awt.print.PageFormat format = getDefaultPrintPageFormat();
        editorPane.printMode = true;
        return new obnotia.administration.printing.PrintablePages(editorPane,
                format != null ? format : java.awt.print.PrinterJob.getPrinterJob().defaultPage());
    }

    /**
     * Shows a thumbnail of each page in a list; the page selected in it shows at full size beside it.
     */
    private void showPrintPreview() {
        obnotia.administration.printing.PrintablePages pages = printablePages();
        java.awt.print.PageFormat format = pages.getPageFormat();
        double scale = 0.25;
        Vector thumbnails = new Vector();
        for (int i = 0; i < pages.getNumberOfPages(); i++) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage((int) (format.getWidth() * scale),
                    (int) (format.getHeight() * scale), java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.scale(scale, scale);
            pages.print(g, format, i);
            g.dispose();
            thumbnails.add(image);
        }
        pages.finishPrinting();
        JList list = new JList(thumbnails);
        PageThumbnail thumbnail = new PageThumbnail(this, pages);
        thumbnail.label = new JLabel();
        list.setCellRenderer(thumbnail);
        list.addListSelectionListener(thumbnail);
        java.awt.Window owner = dialogOwner();
        PersistentBoundsDialog dialog = owner instanceof java.awt.Dialog
                ? new PersistentBoundsDialog(this, (java.awt.Dialog) owner, getTranslatedString("Print preview"), true)
                : new PersistentBoundsDialog(this, (java.awt.Frame) owner, getTranslatedString("Print preview"), true);
        dialog.getContentPane().add(new javax.swing.JSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT,
                new JScrollPane(list), new JScrollPane(thumbnail.label)));
        list.setSelectedIndex(0);
        dialog.setVisible(true);
        editorPane.printMode = false;
    }

    /**
     * Prints the pages of the preview on the printer chosen in the print dialog.
     */
    private void printDocument() {
        java.awt.print.PrinterJob job = java.awt.print.PrinterJob.getPrinterJob();
        obnotia.administration.printing.PrintablePages pages = printablePages();
        job.setPageable(pages);
        try {
            if (job.printDialog()) {
                job.print();
            }
        } catch (java.awt.print.PrinterException ex) {
            setStatusMessage(ex.toString());
        } finally {
            pages.finishPrinting();
            editorPane.printMode = false;
        }
    }

    // --- formulas ---

    /**
     * Opens the MathML formula dialog, which loads its plug-in, and inserts the formula made in it at the caret.
     */
    private void insertMathMLFormula() {
        java.awt.Window owner = dialogOwner();
        MathMLDialog dialog = owner instanceof java.awt.Frame ? new MathMLDialog((java.awt.Frame) owner, true, this)
                : new MathMLDialog((java.awt.Dialog) owner, true, this);
        dialog.setVisible(true);
        String html = dialog.getHtml();
        if (html != null) {
            dialog.insertIntoEditor(html);
        }
    }

    /**
     * The same with the formula dialog whose plug-in draws the formula as a picture.
     */
    private void insertImageMathFormula() {
        java.awt.Window owner = dialogOwner();
        ImageMathDialog dialog = owner instanceof java.awt.Frame ? new ImageMathDialog((java.awt.Frame) owner, true, this)
                : new ImageMathDialog((java.awt.Dialog) owner, true, this);
        dialog.setVisible(true);
        String html = dialog.getHtml();
        if (html != null) {
            dialog.insertIntoEditor(html);
        }
    }

    // --- examples API ---

    /**
     * Keeps the parts of a page marked contenteditable="false" (an element and all it holds, or a
     * run of text in an inline tag so marked) from being typed into, deleted or pasted over.
     */
    /** Writes only the element and what it holds, not the elements around it. */
    private static class ElementHtmlWriter extends BaseHtmlWriter {
        private final Element element;

        ElementHtmlWriter(Writer out, HTMLDocument doc, Element element) {
            super(out, doc, element.getStartOffset(), element.getEndOffset() - element.getStartOffset());
            this.element = element;
        }

        protected boolean inRange(Element e) {
            return isWithin(e) && super.inRange(e);
        }

        private boolean isWithin(Element e) {
            return e != null && (e == element || isWithin(e.getParentElement()));
        }
    }

    private static class ReadOnlySections extends javax.swing.text.DocumentFilter {

        private final HTMLDocument doc;

        ReadOnlySections(HTMLDocument doc) {
            this.doc = doc;
        }

        public void insertString(FilterBypass fb, int offset, String text, AttributeSet a) throws BadLocationException {
            if (!isInside(offset)) {
                super.insertString(fb, offset, text, a);
            }
        }

        public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
            if (!touches(offset, length)) {
                super.remove(fb, offset, length);
            }
        }

        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet a) throws BadLocationException {
            if (length > 0 ? !touches(offset, length) : !isInside(offset)) {
                super.replace(fb, offset, length, text, a);
            }
        }

        /**
         * @return whether text put at the offset would go into a read-only part (text put just
         *         before a read-only run of text stays out of it)
         */
        private boolean isInside(int offset) {
            Element part = readOnlyPart(doc.getCharacterElement(offset));
            return part != null && (!part.isLeaf() || offset > part.getStartOffset());
        }

        private boolean touches(int offset, int length) {
            for (int pos = offset; pos < offset + length; ) {
                Element run = doc.getCharacterElement(pos);
                if (readOnlyPart(run) != null) {
                    return true;
                }
                pos = run.getEndOffset();
            }
            return false;
        }

        private static Element readOnlyPart(Element e) {
            for (; e != null; e = e.getParentElement()) {
                if (isReadOnly(e.getAttributes())) {
                    return e;
                }
            }
            return null;
        }

        private static boolean isReadOnly(AttributeSet a) {
            for (Enumeration names = a.getAttributeNames(); names.hasMoreElements(); ) {
                Object name = names.nextElement();
                // the inline tags around a run of text are attribute sets among its attributes
                if (name instanceof HTML.Tag && a.getAttribute(name) instanceof AttributeSet
                        && isReadOnly((AttributeSet) a.getAttribute(name))) {
                    return true;
                }
            }
            return "false".equalsIgnoreCase(String.valueOf(a.getAttribute("contenteditable")));
        }
    }

    // --- mail ---

    /**
     * Sends the document's HTML by e-mail through the mail server, port, sender and recipient given
     * in a small dialog, and tells the result in the status line.
     */
    private void sendByMail() {
        JTextField[] fields = {new JTextField("localhost"), new JTextField("25"), new JTextField(), new JTextField()};
        String[] labels = {"Mail server", "Port", "From", "To"};
        JPanel panel = new JPanel(new java.awt.GridLayout(0, 2, 4, 4));
        for (int i = 0; i < fields.length; i++) {
            panel.add(new JLabel(getTranslatedString(labels[i])));
            panel.add(fields[i]);
        }
        if (JOptionPane.showConfirmDialog(this, panel, getTranslatedString("Send by e-mail"),
                JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return;
        }
        leaveSource();
        try {
            boolean sent = new Mailer(fields[0].getText(), Integer.parseInt(fields[1].getText().trim()))
                    .send(writeDocument(false), fields[2].getText(), fields[3].getText());
            setStatusMessage(sent ? "Sent to " + fields[3].getText() : "Not sent");
        } catch (Exception ex) {
            setStatusMessage(ex.toString());
        }
    }
}
