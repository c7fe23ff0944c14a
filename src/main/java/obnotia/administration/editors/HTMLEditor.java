package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.html.StyleSheet;

import obnotia.administration.editors.chooser.ImageChooser;

public class HTMLEditor extends JPanel implements ActionListener {
    // Skeleton: members' bodies are completed by the HTMLEditor issue.

    // static configuration
    public static JApplet applet;
    public static String[] fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    public static boolean unicodeCheckEnabled, ignoreCharsetCheck, ENABLED, simpleStyleConversion,
                          useFixedListFont, useCustomBlockViews, underlineTagEnabled, blockBreaksEnabled;
    public static String platformName = "", markerPrefix = "", editionName = "", platformIdentifier = "", fontSizeMode = "",
                         productCode = "", sourceText = "", productEdition = "", editorMode = "";
    public static Hashtable fieldMap = new Hashtable();
    public static Hashtable valueContents = fieldMap;
    // counters that stay 0
    public static int counter, controlCounter, checkCount, stateFlag, stateCounter, hu, loopCounter;

    static String getEditorVersion() {
        return null;
    }

    static JEditorPane editorPaneOf(HTMLEditor e) {
        return null;
    }

    static JEditorPane getSourceEditorComponent(HTMLEditor e) {
        return null;
    }

    static JEditorPane getSecondaryEditorComponent(HTMLEditor e) {
        return null;
    }

    static boolean isForcedCSSGeneration() {
        return false;
    }

    static boolean isForcedSpanGeneration() {
        return false;
    }

    public static void setForcedSpanGeneration(boolean b) {
    }

    static boolean isForcedFontTagGeneration() {
        return false;
    }

    static boolean isRenderInvisibleContent() {
        return false;
    }

    public HTMLEditor() {
    }

    HTMLEditor(boolean a, boolean b, boolean c, boolean d, boolean e, boolean f) {
    }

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

    public JEditorPane getInternalJEditorPane() {
        return null;
    }

    public JEditorPane getSourceJEditorPane() {
        return null;
    }

    public JEditorPane getPreviewJEditorPane() {
        return null;
    }

    public JEditorPane getSelectedEditorComponent() {
        return null;
    }

    public JTabbedPane getMainTabbedPane() {
        return null;
    }

    public int getEditorState() {
        return 0;
    }

    public void setSourceEditorVisible(boolean b) {
    }

    public boolean isSourceEditorVisible() {
        return false;
    }

    public void setPreviewVisible(boolean b) {
    }

    public boolean isPreviewVisible() {
        return false;
    }

    public void setEditorTransparent(boolean b) {
    }

    void setShowRulers(boolean b) {
    }

    public JMenuBar getJMenuBar() {
        return null;
    }

    public void setMainMenuVisible(boolean b) {
    }

    public JToolBar getEditingToolBar() {
        return null;
    }

    public JToolBar getFormattingToolBar() {
        return null;
    }

    public void setToolBarVisible(boolean b) {
    }

    public JButton createMenuButton(JToolBar tb, String a, String b, String c) {
        return null;
    }

    public void setFlowToolbarLayout() {
    }

    public void setRemovedMenus(String s) {
    }

    public void setRemovedMenuItems(String s) {
    }

    public void setRemovedToolbarItems(String s) {
    }

    public void setTableItemsStatus(boolean b) {
    }

    public void setStatusMessage(String s) {
    }

    public void loadInterfaceLanguageFile(String url) {
    }

    public void setContent(String html) {
    }

    public void loadExternalStyleSheet(String url) {
    }

    public void setShowBodyContentOnlyInSource(String s) {
    }

    public void setBrowsingInPreviewEnabled(boolean b) {
    }

    public void setVisualEditorFollowsPreview(boolean b) {
    }

    public void setSingleParagraphSpacing(boolean b) {
    }

    String normalizeMarkup(String html) {
        return html;
    }

    StyleSheet getNewStyleSheetInstance() {
        return new HtmlStyleSheet();
    }

    public String getLastAddedWordToDictionary() {
        return null;
    }

    void insertContent(String html) {
    }

    void insertCharacter(int ch, Font f) {
    }

    void insertBreak() {
    }

    void setUnderline() {
    }

    void refreshAfterUndo() {
    }

    void refreshEditor() {
    }

    public String getTranslatedString(String key) {
        return key;
    }

    public boolean isScaleForUIElementsSet() {
        return false;
    }

    public float getScaleForUIElements() {
        return 1f;
    }

    Vector getStyleClasses() {
        return null;
    }

    ListCellRenderer getStyleClassRendererInstance() {
        return null;
    }

    String getRelativePath(String url) {
        return url;
    }

    Color parseColor(String s) {
        return null;
    }

    Color stringToColor(String s) {
        return null;
    }

    String colorToString(Color c) {
        return null;
    }

    String toColorString(Color c) {
        return null;
    }

    void prepareDialog(ColorChooserDialog d) {
    }

    void setDialog(ColorChooserDialog d) {
    }

    void registerColorDialog(ColorChooserDialog d) {
    }

    void registerComponent(Object c) {
    }

    void notifyListChanged(JList l) {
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

    public void actionPerformed(ActionEvent e) {
    }

    public HTMLEditor getActiveHTMLEditor() {
        return null;
    }

    public HTMLEditor getActiveHTMLEditor(ActionEvent e, EditorAction action) {
        return null;
    }

    public void addDocumentListener(DocumentListener l) {
    }

    public void addFormElementsMouseListener(MouseListener l) {
    }

    public AttributeSet getAttributesForComponent(Component c, JEditorPane pane) {
        return null;
    }

    public void setHyperlinkCustomBrowsableComponent(ImageChooser c) {
    }

    public void setImageCustomBrowsableComponent(ImageChooser c) {
    }

    boolean isPrintingHost() {
        return false;
    }

    int getSpecialScriptDisplay() {
        return 0;
    }

    boolean isDontLoadDocumentImages() {
        return false;
    }
}
