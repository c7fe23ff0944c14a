/*
 * Renders an HTML form control inside the editor's document view and sizes it from CSS, replacing
 * the stock form view's styling and layout rules. createComponent builds the Swing control, either
 * a button, a panel wrapping a field editor, or the base form component, then applyStyle copies
 * font, colour, vertical alignment and explicit sizes onto it and decides needsLayout. The span
 * methods then turn explicit CSS width and height, cached border-plus-padding edges and margins
 * into layout sizes, and return zero whenever UiScaling.matchesStyleRule accepts the view.
 * getAttributes caches the stylesheet's view attributes until changedUpdate marks them dirty and
 * drops this element's stylesheet cache entries. paint draws a CSS background under the control
 * and decorations over it.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.CSS;
import javax.swing.text.html.FormView;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import obnotia.administration.editors.fields.EditableValue;
import obnotia.administration.editors.fields.DialogFieldEditor;

/**
 * Form view that also answers MarginView queries; every margin and border getter delegates to
 * UiScaling with this view, so nothing about margins is stored here.
 */
public class FormControlView extends FormView
    implements MarginView {

    /**
     * Answers from the element's own attributes first: true if the decoded attribute is present,
     * defined directly on the element and equal to the decoded value. Otherwise it falls back to
     * the stylesheet-resolved attributes from getAttributes, returning false when the attribute is
     * absent there. applyStyle uses a true result to clear needsLayout.
     */
    public boolean hasCheckedValue() {
        Object val = getElement().getAttributes().getAttribute(decodeString(""));
        if (val != null) {
            if (getElement().getAttributes().isDefined(decodeString(""))) {
                val = getElement().getAttributes().getAttribute(decodeString(""));
                if (val.equals(decodeString(""))) {
                    return true;
                }
            }
        }
        // Fallback to the resolved view attributes, which can carry the attribute through
        // stylesheet rules even when the element itself does not.
        val = getAttributes().getAttribute(decodeString(""));
        if (val == null) {
            return false;
        }
        val = getAttributes().getAttribute(decodeString(""));
        return val.equals(decodeString(""));

    }


    /**
     * Same two-stage lookup as hasCheckedValue, element attributes first and then the resolved
     * view attributes, with different decoded names and values.
     */
    public boolean hasSelectedValue() {
        Object val = getElement().getAttributes().getAttribute(decodeString(""));
        if (val != null) {
            if (getElement().getAttributes().isDefined(decodeString(""))) {
                val = getElement().getAttributes().getAttribute(decodeString(""));
                if (val.equals(decodeString(""))) {
                    return true;
                }
            }
        }
        val = getAttributes().getAttribute(decodeString(""));
        if (val == null) {
            return false;
        }
        val = getAttributes().getAttribute(decodeString(""));
        return val.equals(decodeString(""));

    }


    /**
     * Top and bottom margins only feed MarginView callers; the span methods in this class add just
     * the left and right margins, and only on the X axis.
     */
    public int getTopMargin() {
        return UiScaling.marginTop(this);
    }


    public int getLeftMargin() {
        return UiScaling.marginLeft(this);
    }


    public int getBottomMargin() {
        return UiScaling.marginBottom(this);
    }


    public int getRightMargin() {
        return UiScaling.marginRight(this);
    }


    /**
     * Border widths come straight from UiScaling; the edge getters below add padding to these and
     * cache the sum.
     */
    public int getTopBorder() {
        return UiScaling.borderTopOf(this);
    }


    public int getRightBorder() {
        return UiScaling.borderRightOf(this);
    }

    /**
     * The element supplies the HTML attributes that createComponent and the size lookups read; no
     * component exists until the base class asks for one.
     */
    public FormControlView(Element elem) {
        super(elem);
    }


    boolean pendingStyleSync = false;
    boolean spanOverridden = false;
    /**
     * Stylesheet view attributes for this view, built lazily by getAttributes and reused until
     * attributesDirty is set; paint also compares the background painter against it.
     */
    AttributeSet cachedAttributes;
    /**
     * Background painter tied to one attribute set; paint rebuilds it when cachedAttributes no
     * longer equals the set it was made from.
     */
    CssBackgroundPainter painter;
    /**
     * Set by createComponent for the two class-and-rule combinations that wrap the control; it
     * switches the span and alignment methods to use the control's own preferred size or the base
     * alignment.
     */
    boolean isEmbedded = false;
    /**
     * The Swing component returned by createComponent; it stays null until then, and paint and
     * createSnapshot do nothing while it is null.
     */
    Component control;

    /**
     * Rebuilds the view attributes from the document's stylesheet only when none are cached or
     * changedUpdate has set attributesDirty, then clears the flag so later calls reuse the same
     * set.
     */
    public AttributeSet getAttributes() {
        if (cachedAttributes == null || attributesDirty) {
            cachedAttributes = ((EditorDocument2) getElement().getDocument()).getStyleSheet().getViewAttributes(this);
            attributesDirty = false;
        } ;
        return cachedAttributes;
    }

    /**
     * Any Throwable from the base form submission is caught and dropped, so the caller never sees
     * a failed submit.
     */
    protected void submitData(String data) {
        try {
            super.submitData(data);
        } catch (Throwable ex) {
        }
    }


    /**
     * Checks this view and then each ancestor up to the root, returning true at the first one
     * UiScaling.matchesStyleRule accepts. createComponent hides the control and paint skips
     * drawing when this is true.
     */
    boolean hasStyledAncestor() {
        View parent = this;
        if (UiScaling.matchesStyleRule(parent, getStyleSheet2())) {
            return true;
        }

        parent = getParent();
        while (parent != null) {
            if (parent != null && parent.getAttributes() != null
                && UiScaling.matchesStyleRule(parent, getStyleSheet2())) {
                return true;
            }

            parent = parent.getParent();
        }

        return false;
    }


    /**
     * Nothing is drawn until the control exists and sits two container levels deep, which is where
     * the component view's hosting container places it once the view is shown. Views under a
     * styled ancestor draw nothing either.
     */
    public void paint(Graphics g, Shape allocation) {
        if (control == null) {
            return;
        }
        if (control.getParent() == null
            || control.getParent().getParent() == null) {
            return;
        }
        if (hasStyledAncestor()) {
            control.getParent();
            return;
        }


        // The background painter is reused while the cached attribute set is unchanged and rebuilt
        // otherwise.
        if (painter == null || !painter.attributes.equals(cachedAttributes)) {
            painter = new CssBackgroundPainter(cachedAttributes, getStyleSheet2(), this);
        }
        Rectangle bounds = (Rectangle) allocation;
        // The background is painted before super.paint so the control is drawn on top of it, and
        // UiScaling decorations go last so they sit over both.
        painter.paint(g, bounds.x, bounds.y, bounds.width, bounds.height, this);


        super.paint(g, allocation);

        UiScaling.paintDecorations(this, new Rectangle(bounds), g);

    }


    /**
     * Moves the container that holds the control, not the control itself, to the given allocation;
     * shapes other than Rectangle use their bounding box.
     */
    public void updateComponentBounds(Graphics g, Shape allocation) {
        Component parent = control.getParent();

        if (parent != null) {
            Rectangle b = (allocation instanceof Rectangle) ? (Rectangle) allocation :
                allocation.getBounds();
            parent.setBounds(b.x, b.y, b.width, b.height);
        }
    }


    /**
     * Resolution order: an explicit CSS span on X or explicit length on Y wins whenever it is not
     * -1, which means unset. Next, a match of the parent or this view against
     * UiScaling.matchesStyleRule collapses the span to 0. Certain input types and embedded
     * controls then report their preferred span, and the rest fall back to the base maximum span.
     * For example, explicitSpan returning 120 on X gives 120 before any other check runs.
     */
    public float getStyledSpan(int axis) {
        EditorDocument2 doc = (EditorDocument2) getElement().getDocument();
        StyleSheet sheet = doc.getStyleSheet();
        float l;

        if (axis == X_AXIS) {
            l = UiScaling.explicitSpan(sheet, this);
            if (l != -1) {
                return l;
            }

        }

        if (axis == Y_AXIS) {
            l = UiScaling.explicitLength(sheet, this);
            if (l != -1) {
                return l;
            }

        }

        if (getParent() != null
            && UiScaling.matchesStyleRule(getParent(), ((HTMLDocument)
            getElement().getDocument()).getStyleSheet())) {

            return 0;
        } else if (UiScaling.matchesStyleRule(this, ((HTMLDocument) getElement().getDocument()).getStyleSheet())) {

            return 0;
        } else {
            // Three decoded type names, compared in lower case, are sized like embedded controls,
            // by preferred span instead of maximum span.
            String type = (String) getElement().getAttributes().getAttribute(HTML.Attribute.TYPE);

            if (type != null) {
                if (type.toLowerCase().equals(decodeString(""))) {
                    super.getMaximumSpan(axis);
                    return getPreferredSpan(axis);
                }
                if (type.toLowerCase().equals(decodeString(""))) {
                    super.getMaximumSpan(axis);
                    return getPreferredSpan(axis);
                }
                if (type.toLowerCase().equals(decodeString(""))) {
                    super.getMaximumSpan(axis);
                    return getPreferredSpan(axis);
                }
            }
            if (isEmbedded) {
                super.getMaximumSpan(axis);
                return getPreferredSpan(axis);
            }
        }

        return super.getMaximumSpan(axis);
    }


    /**
     * Follows the same order as getStyledSpan, except that an embedded control's minimum X span is
     * its current preferred width, and the last fallback is the base minimum span.
     */
    public float getStyledMinimumSpan(int axis) {
        EditorDocument2 doc = (EditorDocument2) getElement().getDocument();
        StyleSheet sheet = doc.getStyleSheet();
        float l;

        if (axis == X_AXIS) {
            l = UiScaling.explicitSpan(sheet, this);
            if (l != -1) {
                return l;
            }

        }

        if (axis == Y_AXIS) {
            l = UiScaling.explicitLength(sheet, this);
            if (l != -1) {
                return l;
            }

        }

        if (getParent() != null) {
            if (UiScaling.matchesStyleRule(getParent(), ((HTMLDocument)
                getElement().getDocument()).getStyleSheet())) {
                return 0;
            }

            if (UiScaling.matchesStyleRule(this, ((HTMLDocument) getElement().getDocument()).getStyleSheet())) {
                return 0;
            }

        } else if (UiScaling.matchesStyleRule(this, ((HTMLDocument) getElement().getDocument()).getStyleSheet())) {
            return 0;
        }

        if (isEmbedded) {
            if (control != null
                && axis == X_AXIS) {
                return control.getPreferredSize().width;
            }


        }
        return super.getMinimumSpan(axis);
    }


    /**
     * A matching style rule collapses the control to 0 on both axes. On X an explicit width
     * returns width plus left and right edges without margins: width 100 with edges 3 and 3 gives
     * 106. With needsLayout set and no explicit width, the grandparent BoxView's width is used
     * when it is positive, so the control fills that box.
     */
    public float getPreferredSpan(int axis) {
        float pSpan = -1;
        float l = -1;

        if (UiScaling.matchesStyleRule(this, getStyleSheet2())) {
            return 0;
        }

        if (axis == X_AXIS) {
            pSpan = getExplicitWidth();
            if (pSpan != -1) {
                l = pSpan + getLeftEdge() + getRightEdge();
                if (l != -1) {
                    return l;
                }
            }

        }

        if (axis == X_AXIS && needsLayout) {
            pSpan = getExplicitWidth();
            if (pSpan != -1) {
                return pSpan + getLeftEdge() + getRightEdge()
                    + getLeftMargin()
                    + getRightMargin();
            }

            View p = getParent();
            if (p != null
                && getParent().getParent() != null
                && getParent().getParent() instanceof BoxView
                && ((BoxView) getParent().getParent()).getWidth() > 0) {
                return ((BoxView) getParent().getParent()).getWidth();
            }

        }

        // On Y with needsLayout, an explicit height is returned with top and bottom edges added
        // but no margins.
        if (axis == Y_AXIS && needsLayout) {
            pSpan = getExplicitHeight();
            if (pSpan != -1) {
                return pSpan + getTopEdge() + getBottomEdge();
            }

        }

        // Default path: the base preferred span plus edges, and on X also margins. For example,
        // base 80 with edges 2 and 2 and margins 4 and 4 gives 92 on X.
        l = super.getPreferredSpan(axis);
        if (axis == Y_AXIS) {
            l = l + getTopEdge() + getBottomEdge();
        }
        ;
        if (axis == X_AXIS) {
            l = l + getLeftEdge() + getRightEdge() + getLeftMargin() + getRightMargin();
        }
        ;
        // Only embedded controls shown by an editor whose isPrintingHost is true go further; all
        // others return the padded span above.
        if (!isEmbedded) {
            return l;
        }
        ;
        HTMLEditor edt = UiScaling.editorOf(this);
        if (edt == null) {
            return l;
        }
        ;
        if (!edt.isPrintingHost()) {
            return l;
        }
        ;
        // When printing an embedded control, the first child of the wrapper panel sets the size,
        // its preferred width on X and its preferred height on Y, with no edges or margins added.
        if (isEmbedded && axis == X_AXIS && control != null
            && ((Container) control).getComponentCount() > 0) {
            return ((Container) control).getComponent(0).getPreferredSize().width;
        }
        ;
        if (!isEmbedded) {
            return l;
        }
        ;
        if (axis == Y_AXIS
            && control != null
            && ((Container) control).getComponentCount() > 0) {
            return ((Container) control).getComponent(0).getPreferredSize().height;
        }
        ;

        return l;
    }


    /**
     * Same resolution as getStyledMinimumSpan, but the final fallback is the base preferred span,
     * so it does not include the edges and margins that this class's getPreferredSpan adds.
     */
    public float getStyledPreferredSpan(int axis) {
        EditorDocument2 doc = (EditorDocument2) getElement().getDocument();
        StyleSheet sheet = doc.getStyleSheet();
        float l;

        if (axis == X_AXIS) {
            l = UiScaling.explicitSpan(sheet, this);
            if (l != -1) {
                return l;
            }

        }

        if (axis == Y_AXIS) {
            l = UiScaling.explicitLength(sheet, this);
            if (l != -1) {
                return l;
            }

        }

        if (getParent() != null) {
            if (UiScaling.matchesStyleRule(getParent(), ((HTMLDocument)
                getElement().getDocument()).getStyleSheet())) {
                return 0;
            }

            if (UiScaling.matchesStyleRule(this, ((HTMLDocument) getElement().getDocument()).getStyleSheet())) {
                return 0;
            }

        } else if (UiScaling.matchesStyleRule(this, ((HTMLDocument) getElement().getDocument()).getStyleSheet())) {
            return 0;
        }

        if (isEmbedded) {
            if (control != null) {
                if (axis == X_AXIS) {
                    return control.getPreferredSize().width;
                }

            }

        }
        return super.getPreferredSpan(axis);
    }


    /**
     * Marks the cached view attributes dirty, then removes this element's entries from the
     * stylesheet's view, style and rule caches before the base update runs. Each cache is keyed by
     * a string built from the element's hash code. The edge values cached by the edge getters are
     * not touched.
     */
    public void changedUpdate(DocumentEvent e, Shape a, ViewFactory f) {
        this.attributesDirty = true;
        HashMap r = ((HtmlStyleSheet) ((EditorDocument2) getDocument()).getStyleSheet()).ruleCache;
        HashMap s = ((HtmlStyleSheet) ((EditorDocument2) getDocument()).getStyleSheet()).styleCache;
        ((HtmlStyleSheet) ((EditorDocument2) getDocument()).getStyleSheet()).viewCache
            .remove(new StringBuffer().append(this.getElement().hashCode()).append("").toString());
        s.remove(new StringBuffer().append(this.getElement().hashCode()).append("").toString());
        r.remove(new StringBuffer().append(this.getElement().hashCode()).append("").toString());
        super.changedUpdate(e, a, f);
    }


    /**
     * Set by changedUpdate and cleared by getAttributes once it has rebuilt the cached view
     * attributes.
     */
    boolean attributesDirty = false;

    /**
     * Takes one of three paths. A matching input type becomes a ToolbarButton labelled with the
     * VALUE attribute, or an empty label when VALUE is missing, and reuses any ButtonModel stored
     * on the element. One class-and-rule combination wraps a field editor in a transparent
     * FlowPanel. Another restyles the base button according to the editor's script display mode.
     * Every path ends with applyStyle and hides the control when a styled ancestor exists.
     */
    protected Component createComponent() {
        AttributeSet a = getElement().getAttributes();
        String type = (String) a.getAttribute(HTML.Attribute.TYPE);
        Object reusableComponent = a.getAttribute(StyleConstants.ModelAttribute);

        if (type != null && type.toLowerCase().equals(decodeString(""))) {
            String value = (String) a.getAttribute(HTML.Attribute.VALUE);
            if (value == null) {
                value = "";
            }

            JButton b = new ToolbarButton(this, value);
            if (reusableComponent != null) {
                b.setModel((ButtonModel) reusableComponent);
            }

            control = b;
            applyStyle(b);
            if (this.hasStyledAncestor()) {
                this.control.setVisible(false);
            }

            return control;
        }

        // The base form view builds the default control for the element; the embedded paths below
        // cast it to JButton.
        Component c = super.createComponent();
        String rules = null;
        String clz = null;
        String name = null;
        Element el = getElement();
        clz = (String) el.getAttributes().getAttribute(HTML.Attribute.CLASS);
        name = (String) el.getAttributes().getAttribute(HTML.Attribute.VALUE);
        // The rule attribute is read from the element's own attributes; both embedded paths
        // require both the class and this attribute to match.
        rules = (String) el.getAttributes().getAttribute(decodeString(""));
        if (clz != null
            && clz.equals(decodeString("")))
        {
            if (rules != null
                && rules.equals(decodeString("")))
            {
                this.isEmbedded = true;
                Component nc = c;
                EditorDocument2 doc = (EditorDocument2) el.getDocument();
                MutableAttributeSet a2 = (MutableAttributeSet) el.getAttributes();
                EditableValue ev = null;

                try {
                    // Centred FlowLayout with no gaps, so the editor component sits in the middle
                    // of a transparent panel that adds no spacing.
                    nc = new FlowPanel(this);
                    ((JPanel) nc).setOpaque(false);
                    ((JPanel) nc).setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
                    // An editor already stored on the element is reattached to the new panel
                    // instead of being rebuilt, so its state outlives recreated views.
                    Object storedEditor = a2.getAttribute(decodeString(""));
                    if (storedEditor == null) {

                        ev = new DialogFieldEditor();
                        // The editor's starting value is looked up in HTMLEditor.fieldMap using
                        // the element's VALUE attribute as the key.
                        ev.setValue((String) HTMLEditor.fieldMap.get((String) a2.getAttribute(HTML.Attribute.VALUE)));
                        ev.setElement(el);
                        // The editor is disabled when the hosting JEditorPane is read-only;
                        // without a JEditorPane container it stays enabled.
                        if (getContainer() != null
                            && getContainer() instanceof JEditorPane) {
                            if (!((JEditorPane) getContainer()).isEditable()) {
                                ev.setEnabled(false);
                            }

                        }

                        ev.setComponent(nc);
                    } else {
                        // A stored object that is not a DialogFieldEditor throws
                        // ClassCastException here, which sends control to the catch block below.
                        ev = (DialogFieldEditor) a2.getAttribute(decodeString(""));
                        ev.setComponentRef(nc);
                    }
                } catch (Throwable ex) {
                    // On any failure, the base component is styled as a flat borderless button and
                    // bound to a plain EditableValue that holds the same field value.
                    ex.printStackTrace();
                    // fall back to a plain button showing the field value
                    if (c != null) {
                        ((JButton) c).setHorizontalTextPosition(SwingConstants.CENTER);
                        ((JButton) c).setVerticalTextPosition(SwingConstants.BOTTOM);
                        ((JButton) c).setMargin(new Insets(0, 0, 0, 0));
                        ((JButton) c).setBorderPainted(false);
                        ((JButton) c).setContentAreaFilled(false);
                        ((JButton) c).setBorder(null);
                        ev = new EditableValue();
                        ev.setValue((String) HTMLEditor.fieldMap.get((String) a2.getAttribute(HTML.Attribute.VALUE)));
                        ev.setElement(el);
                        nc = c;
                        ev.setComponent(nc);
                        ((JButton) nc).setText(decodeString(""));
                    }

                }
                if (ev != null) {
                    try {
                        // The editor is stored on the element's attributes while the document
                        // write lock is held, which lets a later view for the same element find it
                        // through storedEditor. Any exception is printed and ignored, and the
                        // control is still returned.
                        doc.unlockWrite();
                        doc.lockWrite();
                        a2.addAttribute(decodeString(""), ev);
                        doc.unlockWrite();
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }

                // Style goes onto the wrapper panel or the fallback button, whichever ended up in
                // nc, before it becomes the control.
                applyStyle(nc);
                this.control = nc;
                if (this.control instanceof AbstractButton) {
                    doInnerCss();
                }

                // Both branches return the same component; a styled ancestor only hides it.
                if (this.hasStyledAncestor()) {
                    if (control != null) {
                        this.control.setVisible(false);
                    }

                    return nc;
                }

                return nc;
            }

        }

        if (clz != null
            && clz.equals(decodeString("")))
        {
            if (rules != null
                && rules.equals(decodeString("")))
            {
                this.isEmbedded = true;
                Component nc = c;
                EditorDocument2 doc = (EditorDocument2) el.getDocument();
                MutableAttributeSet a2 = (MutableAttributeSet) el.getAttributes();
                EditableValue ev = null;
                if (nc != null) {
                    boolean toggle = false;
                    // Mode 0 applies when no editor can be found for this view.
                    int scriptDisplay = 0; //default setting
                    HTMLEditor edt = UiScaling.editorOf(this);
                    if (edt != null) {
                        scriptDisplay = edt.getSpecialScriptDisplay();
                    }

                    ((JButton) nc).setHorizontalTextPosition(SwingConstants.CENTER);
                    ((JButton) nc).setVerticalTextPosition(SwingConstants.BOTTOM);
                    ((JButton) nc).setMargin(new Insets(0, 0, 0, 0));
                    ((JButton) nc).setBorderPainted(false);
                    ((JButton) nc).setContentAreaFilled(false);
                    ((JButton) nc).setBorder(null);
                    ((JButton) nc).setMinimumSize(new Dimension(20, 20));
                    ((JButton) nc).setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
                    ((JButton) nc).setEnabled(toggle);


                    // Mode 0 shows an icon, with the same resource used as the disabled icon, and
                    // a label. Mode 1 overlays a text area holding the field value. Mode 2 forces
                    // every size to zero so the button takes no space. Any other mode leaves the
                    // flat button with no icon.
                    switch (scriptDisplay) {
                    case 0: {
                        ((JButton) nc).setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
                        ((JButton) nc).setDisabledIcon(new ImageIcon(getClass().getResource(decodeString(""))));
                        ((JButton) nc).setIconTextGap(0);
                        ((JButton) nc).setText(decodeString(""));
                        break;
                    }
                    case 1: {

                        JTextArea plainText = new JTextArea();
                        final TextAreaOverlay overlay = new TextAreaOverlay(this, plainText, nc);
                        ((JButton) nc).add(overlay, decodeString(""));
                        plainText.setText((String) HTMLEditor.fieldMap.get((String) a2.getAttribute(HTML.Attribute.VALUE)));
                        break;
                    }
                    case 2: {
                        ((JButton) nc).setMinimumSize(new Dimension(0, 0));
                        ((JButton) nc).setPreferredSize(new Dimension(0, 0));
                        ((JButton) nc).setMaximumSize(new Dimension(0, 0));
                        break;
                    }
                    default: {
                        break;
                    }
                    }
                    // The EditableValue takes the field's current value from HTMLEditor.fieldMap
                    // and is stored on the element below, as in the first embedded path.
                    ev = new EditableValue();
                    ev.setValue((String) HTMLEditor.fieldMap.get((String) a2.getAttribute(HTML.Attribute.VALUE)));
                    ev.setElement(el);
                    ev.setComponent(nc);
                }
                if (ev != null) {
                    try {
                        doc.unlockWrite();
                        doc.lockWrite();
                        a2.addAttribute(decodeString(""), ev);
                        doc.unlockWrite();
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }

            }

        }

        // The common tail for the base component, including the restyled button from the script
        // path, since that path does not return early.
        applyStyle(c);
        this.control = c;
        if (control instanceof AbstractButton) {
            doInnerCss();
        }

        if (this.hasStyledAncestor()) {
            if (control != null) {
                this.control.setVisible(false);
            }

            return c;
        }

        return c;
    }


    /**
     * Removes the button's inner margin so CSS padding decides the spacing; check boxes also drop
     * their border.
     */
    void doInnerCss() {
        ((AbstractButton) this.control).setMargin(new Insets(0, 0, 0, 0));
        if (control instanceof JCheckBox) {
            ((AbstractButton) this.control).setBorder(null);
        }

    }


    /**
     * Y alignment for non-embedded controls, set by applyStyle from vertical-align: 1 by default,
     * 0 or 0.5 for certain decoded values. In Swing's View terms 0 aligns to the origin, 1 away
     * from it, and 0.5 centres.
     */
    float alignmentValue = 0;
    /**
     * Set by applyStyle from UiScaling.needsLayoutCheck; when true, the span methods size the
     * control from explicit CSS sizes or the enclosing box instead of the base view.
     */
    boolean needsLayout = false;

    /**
     * Embedded controls keep the base vertical alignment; others use the value derived from
     * vertical-align. The X axis always uses the base alignment.
     */
    public float getAlignment(int axis) {
        switch (axis) {
        case Y_AXIS:
            if (this.isEmbedded) {
                return super.getAlignment(axis);
            }
            return this.alignmentValue;
        default:
            return super.getAlignment(axis);
        }
    }


    /**
     * Copies stylesheet font and foreground onto the control, maps vertical-align to
     * alignmentValue, and clears the background and opacity in every branch so the painted CSS
     * background shows through. Positive explicit sizes then replace one dimension of the
     * preferred size each. Any exception in this part is swallowed, and needsLayout is still
     * computed afterwards.
     */
    void applyStyle(Component control0) {
        boolean toggle = false;
        try {
            StyleSheet sheet = ((EditorDocument2) getElement().getDocument()).getStyleSheet();
            AttributeSet a = getAttributes();
            if (a != null) {
                control0.setFont(getStyleSheet2().getFont(a));
                Color fg = getStyleSheet2().getForeground(a);
                if (fg != null) {
                    control0.setForeground(getStyleSheet2().getForeground(a));
                }

                Color bg = getStyleSheet2().getBackground(a);
                // Default alignment 1 applies when vertical-align is absent or matches none of the
                // decoded values.
                alignmentValue = 1f;
                Object verticalAlign = a.getAttribute(CSS.Attribute.VERTICAL_ALIGN);
                if (verticalAlign != null) {
                    String val = verticalAlign.toString();
                    if (decodeString("").equals(val)
                        || decodeString("").equals(val)
                        || decodeString("").equals(val)
                        ) {
                        alignmentValue = 0f;
                    } else if (decodeString("").equals(val)) {
                        alignmentValue = 0.5f;
                    }


                    control0.setBackground(null);
                    ((JComponent) control0).setOpaque(toggle);
                } else {
                    control0.setBackground(null);
                    ((JComponent) control0).setOpaque(toggle);
                }

            } else {
                control0.setBackground(null);
                ((JComponent) control0).setOpaque(toggle);
            }
            // Each explicit size replaces only its own dimension: width 150 on a control whose
            // preferred size is 80 by 24 gives 150 by 24. Non-positive values, including -1 for
            // unset, leave the size alone.
            float w = getExplicitWidth();
            float h = getExplicitHeight();
            if (w > 0) {
                ((JComponent) control0).setPreferredSize(new Dimension((int) w, control0.getPreferredSize().height));
            }

            if (h > 0) {
                ((JComponent) control0).setPreferredSize(new Dimension(control0.getPreferredSize().width, (int) h));
            }

        } catch (Throwable ex) {
        } ;

        // needsLayout starts from UiScaling's check and is cleared again for controls with the
        // checked value or for block-level or inline display.
        needsLayout = UiScaling.needsLayoutCheck(this, getStyleSheet2());
        if (!needsLayout) {
            return;
        }

        if (hasCheckedValue()) {
            needsLayout = false;
        }

        if (UiScaling.isBlockLevel(this, getStyleSheet2()) || UiScaling.isInline(this, getStyleSheet2())) {
            needsLayout = false;
        }

    }


    /**
     * A missing TYPE attribute gives false; otherwise the type is compared, ignoring case, with
     * one decoded value.
     */
    public boolean isType() {
        if (getElement().getAttributes().getAttribute(HTML.Attribute.TYPE) == null) {
            return false;
        } else {
            return getElement().getAttributes().getAttribute(HTML.Attribute.TYPE)
                .toString().equalsIgnoreCase(decodeString(""));
        }
    }


    /**
     * Sizes the control to its preferred size and prints it into an ARGB image. Each dimension is
     * at least 1 because BufferedImage rejects zero sizes, so a zero-size control still yields a 1
     * by 1 image.
     */
    public Image createSnapshot() {
        if (control == null) {
            return null;
        }
        control.setSize(control.getPreferredSize());
        int width = control.getSize().width; //define buffered image to hold snapshot
        int height = control.getSize().height;
        BufferedImage aImage;
        aImage = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_ARGB);
        Graphics g = aImage.getGraphics();
        control.print(g);
        return aImage;

    }


    boolean pendingLayout = false;
    boolean pendingPaint = false;
    boolean pendingUpdate = false;
    boolean suppressed = false;
    int leftMargin = 0;
    int rightMargin = 0;
    int topMargin = 0;
    int bottomMargin = 0;
    /**
     * Lazy caches for border-plus-padding, filled by the edge getters and guarded by the
     * EdgeCached flags. Once computed they are kept for the life of the view, because nothing in
     * this class clears the flags.
     */
    int bottomEdge = 0;
    int topEdge = 0;
    int leftEdge = 0;
    int rightEdge = 0;

    /**
     * Fetches the stylesheet through an HTMLDocument cast; other methods reach the same stylesheet
     * through an EditorDocument2 cast.
     */
    protected StyleSheet getStyleSheet2() {
        return ((HTMLDocument) getDocument()).getStyleSheet();
    }


    /**
     * Mirrors getPreferredSpan for the explicit width and enclosing-box cases. On Y with
     * needsLayout it returns the explicit height without adding edges.
     */
    public float getMaximumSpan(int axis) {
        boolean toggle = false;
        float pSpan = -1;
        float l = -1;
        View p = null;

        if (UiScaling.matchesStyleRule(this, getStyleSheet2())) {
            return 0;
        }

        if (axis == X_AXIS) {
            pSpan = getExplicitWidth();
            if (pSpan != -1) {
                l = pSpan + getLeftEdge() + getRightEdge();
                if (l != -1) {
                    return l;
                }
            }

        }

        if (axis == X_AXIS && needsLayout) {
            pSpan = getExplicitWidth();
            if (pSpan != -1) {
                return pSpan + getLeftEdge() + getRightEdge()
                    + getLeftMargin()
                    + getRightMargin();
            }

            p = getParent();
            if (p != null
                && getParent().getParent() != null
                && getParent().getParent() instanceof BoxView
                && ((BoxView) getParent().getParent()).getWidth() > 0) {
                return ((BoxView) getParent().getParent()).getWidth();
            }

        }

        if (axis == Y_AXIS && needsLayout) {
            pSpan = getExplicitHeight();
            if (pSpan != -1) {
                return pSpan;
            }

        }

        // A control that needs layout, is neither block-level nor inline, and has an
        // AlignedBlockView great-grandparent takes its maximum width from the span that block
        // assigns to the enclosing row, found by the row's index in its parent.
        if (axis == X_AXIS && needsLayout) {
            toggle = UiScaling.isBlockLevel(this, ((EditorDocument2) getElement().getDocument()).getStyleSheet());
            if (!toggle && !UiScaling.isInline(this, ((EditorDocument2)
                getElement().getDocument()).getStyleSheet())) {
                if (this.getParent().getParent().getParent() instanceof AlignedBlockView) {
                    View vw = UiScaling.enclosingRow(this);
                    if (vw != null) {
                        View pt = vw.getParent();
                        if (pt != null) {
                            l = ((AlignedBlockView) vw.getParent()).getSpan(X_AXIS, UiScaling.childIndexOf(vw));
                            return l;
                        }

                    }

                }

            }

        }

        // Default path: the base maximum span padded as in getPreferredSpan, with edges on both
        // axes and margins on X.
        l = super.getMaximumSpan(axis);
        if (axis == Y_AXIS) {
            l = l + getTopEdge() + getBottomEdge();
        }
        ;
        if (axis == X_AXIS) {
            l = l + getLeftEdge() + getRightEdge() + getLeftMargin() + getRightMargin();
        }
        ;

        return l;
    }

    /**
     * Returns a pixel height or -1 for none. A parsed CSS HEIGHT wins. Otherwise the value is
     * taken from the element's attributes, then the view attributes, first by a decoded name and
     * then by CssAttributeValue.heightAttribute. The value is read as a font-relative scale of
     * this view's font, a scale of the root view's font, or a percentage of the enclosing box
     * height.
     */
    public float getExplicitHeight() {
        AttributeSet s = getAttributes();
        float l = -1;

        if (UiScaling.getCssAttribute(this.getStyleSheet2(), s, CSS.Attribute.HEIGHT) != null) {
            l = UiScaling.parseLength(UiScaling.getCssAttribute(this.getStyleSheet2(), s, CSS.Attribute.HEIGHT).toString());
            if (l != -1) {
                return l;
            }

        }

        String val = null;
        AttributeSet elementAttributes = getElement().getAttributes();
        if ((val = (String) elementAttributes.getAttribute(decodeString(""))) == null)
        {
            val = (String) s.getAttribute(decodeString(""));
        }

        if (val == null) {
            val = (String) elementAttributes.getAttribute(CssAttributeValue.heightAttribute);
        }

        ;
        if (val == null) {
            val = (String) s.getAttribute(CssAttributeValue.heightAttribute);
        }

        ;
        // Returns -1 unless one of the height attributes is actually defined, so an inherited or
        // resolved value alone is not enough.
        if ((val == null || !(elementAttributes.isDefined(decodeString(""))))
            && !(s.isDefined(CssAttributeValue.heightAttribute))
            && !(elementAttributes.isDefined(CssAttributeValue.heightAttribute))
            ) {
            return -1;
        }
        if (val != null
            && val.indexOf(decodeString("")) != -1
            )
        {
            if (val.indexOf(decodeString("")) == -1)
            {
                float require = UiScaling.parseEmScale(val);
                if (require != -1) {
                    // A scale relative to the view's own font: size 12 with scale 1.5 gives 18,
                    // truncated to a whole pixel. spanOverridden records that such a size was
                    // used.
                    l = (int) (getStyleSheet2().getFont(s).getSize() * require);
                    spanOverridden = true;
                    return l;
                }

                return -1;
            }

        }


        if (val != null
            && val.indexOf(decodeString("")) != -1
            ) {
            float require = UiScaling.parseEmScale(val);
            if (require != -1 && getContainer() != null) {
                // This scale is measured against the root view's font, and needs the host to be a
                // JEditorPane; with no container the method returns -1.
                View rt = ((JEditorPane) getContainer()).getUI().getRootView((JEditorPane) getContainer());
                l = (int) (getStyleSheet2().getFont(rt.getAttributes()).getSize() * require);
                spanOverridden = true;
                return l;
            }

            return -1;
        }


        if (val == null) {
            return -1;
        }

        if (val.indexOf("") == -1)
        {
            return -1;
        }
        // A numeric prefix is parsed as the percentage; a parse failure or -1 gives -1. For
        // example, 25 percent of a grandparent height of 200 gives 50.
        String percentText;
        try {
            percentText = val.substring(0, val.indexOf(""));
        } catch (Throwable ex) {
            return -1;
        }
        try {
            float percent = Float.parseFloat(percentText);
            if (percent == -1) {
                return -1;
            }
            if (this.getParent() instanceof BoxView) {
                return (int) ((((BoxView) getParent().getParent()).getHeight() * percent)
                    / 100f);
            }


        } catch (Throwable ex) {
            return -1;
        }
        return -1;
    }

    /**
     * Same lookup and unit handling as getExplicitHeight, with UiScaling.explicitSpan tried first.
     * Both a value and a definition on the element or view are required before parsing.
     * Percentages are taken from the parent or grandparent box width, after subtracting this
     * view's edges, margins and the box's insets. Anything unresolved returns -1.
     */
    public float getExplicitWidth() {
        AttributeSet elementAttributes = getElement().getAttributes();
        float l = -1;
        if ((l = UiScaling.explicitSpan(this.getStyleSheet2(), this)) != -1) {
            return l;
        }

        String val = null;
        val = (String) elementAttributes.getAttribute(decodeString(""));
        AttributeSet s = getAttributes();
        if (val == null)
        {
            val = (String) s.getAttribute(decodeString(""));
        }

        if (val == null) {
            val = (String) elementAttributes.getAttribute(CssAttributeValue.widthAttribute);
        }

        ;
        if (val == null) {
            val = (String) s.getAttribute(CssAttributeValue.widthAttribute);
        }

        ;
        boolean hasValue = val != null;
        boolean widthDefined = elementAttributes.isDefined(decodeString(""))
            || s.isDefined(decodeString(""));
        if (!widthDefined) {
            widthDefined = s.isDefined(CssAttributeValue.widthAttribute)
                || elementAttributes.isDefined(CssAttributeValue.widthAttribute);
        }

        ;
        if (hasValue & widthDefined) {
            if (val != null
                && val.indexOf(decodeString("")) != -1)
            {
                if (val.indexOf(decodeString("")) == -1)
                {
                    float require = UiScaling.parseEmScale(val);
                    if (require != -1) {
                        // Font-relative widths use the view's own font size times the parsed
                        // scale, truncated to an int.
                        l = (int) (getStyleSheet2().getFont(getAttributes()).getSize() * require);
                        spanOverridden = true;
                        return l;
                    }

                    return -1;
                }

            }


            if (val != null
                && val.indexOf(decodeString("")) != -1
                ) {
                float require = UiScaling.parseEmScale(val);
                if (require != -1 && getContainer() != null) {
                    View rt = ((JEditorPane) getContainer()).getUI().getRootView((JEditorPane) getContainer());
                    l = (int) (getStyleSheet2().getFont(rt.getAttributes()).getSize() * require);
                    spanOverridden = true;
                    return l;
                }

                return -1;
            }


            if (val == null) {
                return -1;
            }

            if (val.indexOf("") == -1)
            {
                return -1;
            }
            String percentText;
            try {
                percentText = val.substring(0, val.indexOf(""));
            } catch (Throwable ex) {
                return -1;
            }
            try {
                // For example, 50 percent of an AlignedBlockView parent 400 wide, with edges 2 and
                // 2, no margins and print insets 5 and 5, gives 200 minus 4 minus 10, which is
                // 186. A BoxContainer grandparent uses its own insets and subtracts 2 more. Any
                // exception, including a null parent, yields -1.
                float percent = Float.parseFloat(percentText);
                if (percent == -1) {
                    return -1;
                }
                if (this.getParent() instanceof AlignedBlockView) {
                    return (int) (((AlignedBlockView) getParent()).getWidth() * percent / 100f) - getLeftEdge() - getRightEdge() - getLeftMargin() - getRightMargin() - ((AlignedBlockView) getParent()).getPrintLeftInset()
                        - ((AlignedBlockView) getParent()).getPrintRightInset();
                } else if (getParent().getParent() instanceof BoxContainer) {
                    return (int) (((BoxContainer) getParent().getParent()).getWidth() * percent / 100f) - getLeftEdge() - getRightEdge() - getLeftMargin() - getRightMargin() - ((BoxContainer) getParent().getParent()).getLeftInset()
                        - ((BoxContainer) getParent().getParent()).getRightInset() - 2;
                }

            } catch (Throwable ex) {
                return -1;
            }
        }
        return -1;
    }


    /**
     * The control is never split: a break is good only when the whole preferred span fits.
     * Preferred 90 gives GoodBreakWeight for length 100 and BadBreakWeight for length 80.
     */
    public int getBreakWeight(int axis, float pos, float len) {
        if (len >= getPreferredSpan(axis)) {
            return GoodBreakWeight;
        }

        return BadBreakWeight;
    }


    /**
     * A weight of 1 on both axes lets box layouts stretch or shrink the control.
     */
    public int getResizeWeight(int axis) {
        return 1;
    }


    /**
     * Bottom border plus bottom padding, computed on the first call and then served from the
     * cache.
     */
    public int getBottomEdge() {
        if (!bottomEdgeCached) {
            bottomEdge = UiScaling.borderBottomOf(this) + UiScaling.paddingBottomOf(getAttributes(), getElement());

            bottomEdgeCached = true;
        }
        return bottomEdge;
    }

    /**
     * Flags set the first time each edge is computed; the edge fields are valid only once the
     * matching flag is true.
     */
    boolean topEdgeCached;
    boolean leftEdgeCached;
    boolean bottomEdgeCached;
    boolean rightEdgeCached = false;

    /**
     * Top border plus top padding, cached on the first call; padding comes from the resolved
     * attributes and the element.
     */
    public int getTopEdge() {
        if (!topEdgeCached) {
            topEdge = UiScaling.borderTopOf(this) + UiScaling.paddingTopOf(getAttributes(), getElement());

            topEdgeCached = true;
        }
        return topEdge;
    }


    /**
     * Left border plus left padding, cached on the first call and added into the X spans and
     * percentage widths.
     */
    public int getLeftEdge() {
        if (!leftEdgeCached) {
            leftEdge = UiScaling.borderLeftOf(this) + UiScaling.paddingLeftOf(getAttributes(), getElement());
            leftEdgeCached = true;
        }
        return leftEdge;
    }


    /**
     * Right border plus right padding, cached like the other edges.
     */
    public int getRightEdge() {
        if (!rightEdgeCached) {
            rightEdge = UiScaling.borderRightOf(this) + UiScaling.paddingRightOf(getAttributes(), getElement());
            rightEdgeCached = true;
        }
        return this.rightEdge;
    }

    // XOR every character with a repeating five-value key
    private static String decodeString(String input) {
        // XOR is its own inverse, so running the output through again restores the input. Each
        // character takes the key value chosen by its index modulo 5; the character at index 7,
        // for example, uses case 2 and is XORed with 29.
        char[] inChars = input.toCharArray();
        char[] outChars = new char[inChars.length];
        int i = 0;
        while (i < outChars.length) {
            int mod = i % 5;
            switch (mod) { //encode or decode chars
            case 0:
                outChars[i] = (char) (inChars[i] ^ 100);
                break;
            case 1:
                outChars[i] = (char) (inChars[i] ^ 122);
                break;
            case 2:
                outChars[i] = (char) (inChars[i] ^ 29);
                break;
            case 3:
                outChars[i] = (char) (inChars[i] ^ 15);
                break;
            default:
                outChars[i] = (char) (inChars[i] ^ 75);
                break;
            }
            i++;
        }

        return new String(outChars);
    }
}
