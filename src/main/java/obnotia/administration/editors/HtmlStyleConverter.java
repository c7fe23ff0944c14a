/*
 * Turns Swing HTML attribute sets, made of CSS attributes and nested FONT, SPAN and simple tag
 * sets, into attribute sets shaped for HTML output. convertAttributes uses HTMLEditor's
 * forced-generation flags to pick one of three instance builders. buildSpanAttributes keeps
 * formatting as CSS text, buildStyleAttributes maps weight, style, decoration and vertical
 * alignment to B, I, U, STRIKE, SUP and SUB entries, and buildFontAttributes also moves family,
 * colour and fitting sizes into a FONT entry. Each builder walks the source names once, gathers
 * CSS fragments in a local string, and then stores that text as STYLE on the result, in a SPAN
 * entry or in the FONT entry, recursing into a nested SPAN.
 */
package obnotia.administration.editors;

import java.awt.Font;
import java.util.Enumeration;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * The instance builders read font sizes through the document field, and convertAttributes falls
 * back to defaultAttributes; the static convertCssToHtml, applyFontProperty and mergeAttribute use
 * no instance state at all.
 */
public class HtmlStyleConverter {
  /**
   * Provides the style sheet whose getFont resolves a whole attribute set to a concrete font. The
   * instance builders dereference it whenever they rewrite a CSS font size, so it must be non-null
   * before sets carrying a font size are converted.
   */
  HTMLDocument document;
  private boolean enabled = false;

  /**
   * Fallback target used by convertAttributes when the caller passes none. In span mode the
   * returned set is this field itself, so its contents last only until the next such call clears
   * it.
   */
  MutableAttributeSet defaultAttributes = new SimpleAttributeSet();
  MutableAttributeSet workingAttributes = new SimpleAttributeSet();

  /**
   * Clears the target and fills it according to the mode set on HTMLEditor. Forced SPAN generation
   * takes precedence over forced FONT generation, and the style builder is the default. Only span
   * mode returns the passed or default set itself. The other two modes return a fresh copy of the
   * cleared target, so the caller's set stays empty and the returned value must be used.
   */
  public AttributeSet convertAttributes(AttributeSet attrs, MutableAttributeSet convertedAttrs) {
      if (convertedAttrs == null) {
          convertedAttrs = defaultAttributes;
      }
      // Removing a SimpleAttributeSet's own attributes from itself empties it, so leftovers from
      // an earlier conversion cannot leak into this one.
      convertedAttrs.removeAttributes(convertedAttrs);
      // In span mode the builder writes straight into the target, which is then handed back.
      if (HTMLEditor.isForcedSpanGeneration()) {
          buildSpanAttributes(attrs, convertedAttrs);
          return convertedAttrs;
      }
      if (HTMLEditor.isForcedFontTagGeneration()) {
          // copyAttributes of the now empty target gives a separate set, so the FONT builder does
          // not write into the caller's object.
          convertedAttrs = buildFontAttributes(attrs, (MutableAttributeSet) convertedAttrs.copyAttributes());
          return convertedAttrs;
      }
      // The default style builder uses the same copy approach as the FONT mode above.
      MutableAttributeSet fontAttributeSet = (MutableAttributeSet) convertedAttrs.copyAttributes();
      convertedAttrs = buildStyleAttributes(attrs, fontAttributeSet);
      return convertedAttrs;
  }

  /**
   * Tells whether the value attrs holds for attr is also held, with an equal value, by a nested
   * SPAN, CUSTOM_TAG or A set. The branches test every one of the three that is defined and
   * combine the answers by OR, so the nesting changes only the order of the tests, not the result.
   * Each nested value is cast to AttributeSet without a check. convertCssToHtml uses the answer to
   * keep an existing FONT tag instead of building one.
   */
  public static boolean hasTagAttribute(AttributeSet attrs, Object attr) {
        boolean hasAttribute = false;
        if (attrs.isDefined(HTML.Tag.SPAN)) {
            // containsAttribute compares against the outer set's own value for attr, so a nested
            // set holding a different value for the same key does not count.
            if (((AttributeSet) attrs.getAttribute(HTML.Tag.SPAN)).containsAttribute(attr, attrs.getAttribute(attr))) {
                hasAttribute = true;
            }
            if (attrs.isDefined(CustomTagNames.CUSTOM_TAG)) {
                if (((AttributeSet) attrs.getAttribute(CustomTagNames.CUSTOM_TAG)).containsAttribute(attr, attrs.getAttribute(attr))) {
                    hasAttribute = true;
                }
                if (attrs.isDefined(HTML.Tag.A)) {
                     if (((AttributeSet) attrs.getAttribute(HTML.Tag.A)).containsAttribute(attr, attrs.getAttribute(attr))) {
                         hasAttribute = true;
                     }
                }
            } else {
                if (attrs.isDefined(HTML.Tag.A)) {
                     if (((AttributeSet) attrs.getAttribute(HTML.Tag.A)).containsAttribute(attr, attrs.getAttribute(attr))) {
                         hasAttribute = true;
                     }
                }
            }
        } else {
            if (attrs.isDefined(CustomTagNames.CUSTOM_TAG)) {
                if (((AttributeSet) attrs.getAttribute(CustomTagNames.CUSTOM_TAG)).containsAttribute(attr, attrs.getAttribute(attr))) {
                    hasAttribute = true;
                }
                if (attrs.isDefined(HTML.Tag.A)) {
                     if (((AttributeSet) attrs.getAttribute(HTML.Tag.A)).containsAttribute(attr, attrs.getAttribute(attr))) {
                         hasAttribute = true;
                     }
                }
            } else {
                if (attrs.isDefined(HTML.Tag.A)) {
                     if (((AttributeSet) attrs.getAttribute(HTML.Tag.A)).containsAttribute(attr, attrs.getAttribute(attr))) {
                         hasAttribute = true;
                     }
                }
            }
        }
        return hasAttribute;
    }

  /**
   * Builds the default HTML form of attrs into toAttrs and returns toAttrs itself; a null source
   * leaves it unchanged. CSS weight, style, decoration and vertical alignment become tag entries
   * through mergeAttribute, and font sizes may be rewritten from the resolved font. Other CSS
   * attributes become fragments of name and value. A nested FONT tag is dissolved into CSS text
   * plus whatever font attributes are left, and keys the loop does not recognise are copied
   * unchanged.
   */
  public MutableAttributeSet buildStyleAttributes(AttributeSet attrs, MutableAttributeSet toAttrs) {
    if (attrs == null) {
      return toAttrs;
    }
    Enumeration enums = attrs.getAttributeNames();
    // Every fragment is appended with a leading space and the text is trimmed only when stored,
    // which is why the placement below works on the trimmed form.
    String cssText = "";
    while (enums.hasMoreElements()) {
      Object attr = enums.nextElement();
      // CssSpecialValue keys are dropped from the output entirely.
      if (attr instanceof CssSpecialValue) {
        //do nothing
      } else if (attr instanceof CSS.Attribute || attr instanceof CssAttributeValue || CssKeys.isCssKey(attr)) {
        if (attr == CSS.Attribute.FONT_SIZE) {
            //adding font size attribute
            if (attrs.getAttribute(attr) != null) {
                String fontSize = attrs.getAttribute(attr).toString();
                // The value is tested against several suffixes and whole-value keywords with the
                // non-short-circuit &, so every test runs. A value matching none of them is
                // replaced by the size of the font the style sheet resolves. A value matching one
                // of them is copied through as written.
                if (!fontSize.endsWith(xorDecode("")) & !fontSize.endsWith(xorDecode(""))
                    & !fontSize.endsWith(xorDecode("")) & !fontSize.endsWith(xorDecode(""))
                    & !fontSize.endsWith("")
                    & !fontSize.trim().equals(xorDecode("")) & !fontSize.trim().equals(xorDecode(""))
                    & !fontSize.trim().equals(xorDecode("")) & !fontSize.trim().equals(xorDecode(""))
                    & !fontSize.trim().equals(xorDecode("")) & !fontSize.trim().equals(xorDecode(""))
                    & !fontSize.trim().equals(xorDecode(""))) {
                    // Both branches take StyleSheet.getFont(attrs).getSize(), the integer point
                    // size of the font resolved from all of attrs rather than from this single
                    // value. HTMLEditor.fontSizeMode decides which of the two branches builds the
                    // fragment.
                    if (HTMLEditor.fontSizeMode.startsWith(xorDecode(""))) {
                      cssText += xorDecode("") +
                          document.getStyleSheet().getFont(attrs).getSize() + xorDecode("") + "";
                    }
                    else {
                      cssText += xorDecode("") +
                          document.getStyleSheet().getFont(attrs).getSize() + xorDecode("") + "";
                    }
                }
                else {
                  cssText += xorDecode("") + fontSize + "";
                }
            }
        } else if (attr == CSS.Attribute.FONT_WEIGHT) {
            //adding font weight attribute
            Object weight = attrs.getAttribute(CSS.Attribute.FONT_WEIGHT);
            // Weights from one list of keywords become a B entry instead of CSS, and any other
            // weight is kept as CSS text. The else-if handles the one value excluded here and
            // keeps it as CSS only when the key is defined in attrs itself rather than inherited
            // through a resolve parent.
            if ((weight != null) && (!weight.toString().equals(xorDecode("")))) {
                if (weight.toString().equalsIgnoreCase(xorDecode("")) ||
                    weight.toString().equalsIgnoreCase(xorDecode("")) ||
                    weight.toString().equalsIgnoreCase(xorDecode(""))) {
                    // Passing EMPTY through mergeAttribute adds B only when it is absent, so a B
                    // set that already carries attributes is kept as it is.
                    mergeAttribute(toAttrs, HTML.Tag.B, SimpleAttributeSet.EMPTY);
                }
                else
                   cssText += " " + attr + "" + attrs.getAttribute(attr) + ""; }
            else if (weight != null && weight.toString().equals(xorDecode("")) && attrs.isDefined(CSS.Attribute.FONT_WEIGHT)) {
                   cssText += " " + attr + "" + attrs.getAttribute(attr) + ""; }
        } else if (attr == CSS.Attribute.FONT_STYLE) {
            //adding font style attribute
            String fontStyle = attrs.getAttribute(attr).toString();
            if (fontStyle.indexOf(xorDecode("")) >= 0) {
               mergeAttribute(toAttrs, HTML.Tag.I, SimpleAttributeSet.EMPTY);
            }
        } else if (attr == CSS.Attribute.TEXT_DECORATION) {
            //adding text decoration attribute
            String textDecoration = attrs.getAttribute(attr).toString();
            // One decoration value can yield U, STRIKE and a CSS fragment together, because the
            // three markers are tested independently. When the third marker is present, the full
            // decoration value, not just the matched part, goes into the CSS.
            int index = textDecoration.indexOf(xorDecode(""));
            if (index >= 0) {
                mergeAttribute(toAttrs, HTML.Tag.U, SimpleAttributeSet.EMPTY);
            }
            index = textDecoration.indexOf(xorDecode(""));
            if (index >= 0) {
                 mergeAttribute(toAttrs, HTML.Tag.STRIKE, SimpleAttributeSet.EMPTY);
            }
            index = textDecoration.indexOf(xorDecode(""));
            if (index >= 0)
                cssText += " " + attr + "" + attrs.getAttribute(attr) + "";
        } else if (attr == CSS.Attribute.VERTICAL_ALIGN) {
            // Vertical alignment is expressed only as SUP or SUB entries and never reaches the CSS
            // text.
            String vAlign = attrs.getAttribute(attr).toString();
            //adding sup sub script
            int index = vAlign.indexOf(xorDecode(""));
            if (index >= 0) {
                mergeAttribute(toAttrs, HTML.Tag.SUP, SimpleAttributeSet.EMPTY);
            }
            index = vAlign.indexOf(xorDecode(""));
            if (index >= 0) {
                 mergeAttribute(toAttrs, HTML.Tag.SUB, SimpleAttributeSet.EMPTY);
            }
         } else if ((attr == CSS.Attribute.TEXT_ALIGN) &&
                    (attrs.isDefined(HTML.Attribute.ALIGN))) {
            // Text alignment is taken over only when the source also has an HTML ALIGN attribute.
            // mergeAttribute leaves any non-set ALIGN value already present in toAttrs untouched.
            mergeAttribute(toAttrs, HTML.Attribute.ALIGN, attrs.getAttribute(attr).toString());
         } else {
            // Null values are skipped, and so are values whose text is empty; what remains becomes
            // a fragment of attribute name and value.
            if (attrs.getAttribute(attr) == null) continue;
            String value = attrs.getAttribute(attr).toString();
            if (value == null) continue;
            value = attrs.getAttribute(attr).toString();
            if (value.equals("")) continue;
            //generic adding style
            cssText += " " + attr +
               "" + attrs.getAttribute(attr) + "";
         }
      } else if (attr == HTML.Tag.FONT && attrs.getAttribute(attr) != null
                 && attrs.getAttribute(attr) instanceof AttributeSet) {
          //converting font tag to style attribute
          AttributeSet attribute = (AttributeSet) attrs.getAttribute(attr);
          // Collects the FONT tag's attributes that survive conversion. CSS attributes inside the
          // tag go to the CSS text, while the tag's HTML COLOR, SIZE, FACE and
          // EditorDocument2.FONT_ATTRIBUTE entries are dropped.
          SimpleAttributeSet convertedAttributeSet = new SimpleAttributeSet();

          Enumeration enums2 = attribute.getAttributeNames();
          while (enums2.hasMoreElements()) {
              Object font = enums2.nextElement();
              if (attr instanceof CssSpecialValue) {
                  //do nothing
                  continue;
              } else if (font instanceof CSS.Attribute || attr instanceof CssAttributeValue) {
                  // Inside the tag, the font size is resolved from the tag's own set rather than
                  // from the outer attrs.
                  if (font == CSS.Attribute.FONT_SIZE) {
                      //adding font size attribute
                      if (attribute.getAttribute(font) != null) {
                          String fontSize = attribute.getAttribute(font).toString();
                          if (!fontSize.endsWith(xorDecode("")) & !fontSize.endsWith(xorDecode(""))
                              & !fontSize.endsWith(xorDecode(""))
                              & !fontSize.endsWith("")
                              & !fontSize.trim().equals(xorDecode("")) & !fontSize.trim().equals(xorDecode(""))
                              & !fontSize.trim().equals(xorDecode("")) & !fontSize.trim().equals(xorDecode(""))
                              & !fontSize.trim().equals(xorDecode("")) & !fontSize.trim().equals(xorDecode(""))
                              & !fontSize.trim().equals(xorDecode(""))) {
                              if (HTMLEditor.fontSizeMode.startsWith(xorDecode(""))) {
                                cssText += xorDecode("") +
                                    document.getStyleSheet().getFont(attribute).getSize() + xorDecode("") + "";
                              }
                              else {
                                cssText += xorDecode("") +
                                    document.getStyleSheet().getFont(attribute).getSize() + xorDecode("") + "";
                              }
                          }
                          else {
                            cssText += xorDecode("") + fontSize + "";
                          }
                      }
                  } else {
                      //generic adding style
                      cssText += " " + font + "" + attribute.getAttribute(font) + "";
                  }
              } else if (font != HTML.Attribute.COLOR && font != HTML.Attribute.SIZE
                         && font != HTML.Attribute.FACE && font != EditorDocument2.FONT_ATTRIBUTE) {
                  //keeping the remaining font tag attributes
                  convertedAttributeSet.addAttribute(font, attribute.getAttribute(font));
              }
          }
          // When everything in the tag became CSS or was dropped, no FONT entry is written, so the
          // tag disappears from the output.
          if (!convertedAttributeSet.isEmpty()) {
              toAttrs.addAttribute(HTML.Tag.FONT, convertedAttributeSet);
          }
      } else if (attr == HTML.Tag.B || attr == HTML.Tag.I || attr == HTML.Tag.U) {
          //copied only when the tag carries attributes of its own
          if (attrs.getAttribute(attr) instanceof AttributeSet
              && ((AttributeSet) attrs.getAttribute(attr)).getAttributeCount() > 0) {
              toAttrs.addAttribute(attr, attrs.getAttribute(attr));
          }
      } else if (attr instanceof CssAttributeValue) {
        //shall not include anything
      } else if (attr instanceof String && (attr.toString().equalsIgnoreCase(xorDecode("")) || attr.toString().equalsIgnoreCase(xorDecode("")))) {
        //shall not include anything
      } else {
        //unknown type - including as is
        toAttrs.addAttribute(attr, attrs.getAttribute(attr));
      }
    }
    // When no CSS was collected, a source SPAN stays as the final else branch of the loop copied
    // it. Outside elements that UiScaling.isTag reports as CONTENT, the text becomes STYLE on
    // toAttrs itself. For CONTENT it is wrapped in a SPAN entry. In both cases a nested source
    // SPAN is rebuilt recursively.
    if (cssText.length() > 0) {
      if (!UiScaling.isTag(attrs, HTML.Tag.CONTENT)) {
        if (attrs.getAttribute(HTML.Tag.SPAN) != null) {
          //merger with span tag
          MutableAttributeSet attrSpan = buildStyleAttributes((MutableAttributeSet) attrs.getAttribute(HTML.Tag.SPAN), new SimpleAttributeSet());
          toAttrs.addAttribute(HTML.Tag.SPAN, attrSpan);
          toAttrs.addAttribute(HTML.Attribute.STYLE, cssText.trim());
          return toAttrs;
        } else {
          //no merging with span tag required
          //test if there are entries in cssText
          if (cssText.trim().equals("")) {
            return toAttrs;
          }
          toAttrs.addAttribute(HTML.Attribute.STYLE, cssText.trim());
          return toAttrs;
        }
      }
      // For CONTENT the style lives in a new SPAN set instead of on toAttrs.
      SimpleAttributeSet returnAttrSet = new SimpleAttributeSet();
      returnAttrSet.addAttribute(HTML.Attribute.STYLE, cssText.trim());
      if (attrs.getAttribute(HTML.Tag.SPAN) != null) {
        MutableAttributeSet attrSpan = buildStyleAttributes((MutableAttributeSet) attrs.getAttribute(HTML.Tag.SPAN), new SimpleAttributeSet());
        //merger with span tag
        Object spanStyle = attrSpan.getAttribute(HTML.Attribute.STYLE);
        if (spanStyle == null) {
          returnAttrSet.addAttributes(attrSpan);
        } else {
          // The collected text comes first and the nested span's style follows it; the joined text
          // is trimmed once when stored.
          String newStyle = cssText + "" + (String) spanStyle;
          // addAttributes also copies the span's own STYLE, so the joined style is set afterwards
          // to replace it.
          returnAttrSet.addAttributes(attrSpan);
          returnAttrSet.addAttribute(HTML.Attribute.STYLE, newStyle.trim());
        }
        toAttrs.addAttribute(HTML.Tag.SPAN, returnAttrSet);
        return toAttrs;
      }
      // For CONTENT without a source SPAN, the new SPAN carries only the style.
      toAttrs.addAttribute(HTML.Tag.SPAN, returnAttrSet);
    }
    return toAttrs;
  }

  /**
   * A variant of buildStyleAttributes that favours FONT tag attributes. CSS font family and colour
   * become FACE and COLOR, and a font size that maps to an HTML size slot becomes SIZE, all
   * collected in one FONT entry of toAttrs. The remaining CSS goes to STYLE as in the style
   * builder, except that for CONTENT elements without a nested SPAN it is stored inside the FONT
   * entry. Returns toAttrs itself; a null source leaves it unchanged.
   */
  public MutableAttributeSet buildFontAttributes(AttributeSet attrs, MutableAttributeSet toAttrs) {
    if (attrs == null) {
      return toAttrs;
    }
    Enumeration enums = attrs.getAttributeNames();
    String cssText = "";
    while (enums.hasMoreElements()) {
      Object attr = enums.nextElement();
      if (attr instanceof CssSpecialValue) {
        //do nothing
      } else if (attr instanceof CSS.Attribute || attr instanceof CssAttributeValue || CssKeys.isCssKey(attr)) {
        if (attr == CSS.Attribute.FONT_SIZE) {
            //adding font size attribute
            if (attrs.getAttribute(attr) != null) {
                String fontSize = attrs.getAttribute(attr).toString();
                // This is the same suffix and keyword test as in buildStyleAttributes; only the
                // handling of matching values below differs.
                if (!fontSize.endsWith(xorDecode("")) & !fontSize.endsWith(xorDecode(""))
                    & !fontSize.endsWith(xorDecode("")) & !fontSize.endsWith(xorDecode(""))
                    & !fontSize.endsWith("")
                    & !fontSize.trim().equals(xorDecode("")) & !fontSize.trim().equals(xorDecode(""))
                    & !fontSize.trim().equals(xorDecode("")) & !fontSize.trim().equals(xorDecode(""))
                    & !fontSize.trim().equals(xorDecode("")) & !fontSize.trim().equals(xorDecode(""))
                    & !fontSize.trim().equals(xorDecode(""))) {
                    if (HTMLEditor.fontSizeMode.startsWith(xorDecode(""))) {
                      cssText += xorDecode("") +
                          document.getStyleSheet().getFont(attrs).getSize() + xorDecode("") + "";
                    }
                    else {
                      cssText += xorDecode("") +
                          document.getStyleSheet().getFont(attrs).getSize() + xorDecode("") + "";
                    }
                }
                else {
                  HtmlStyleSheet styleSheet = (HtmlStyleSheet) document.getStyleSheet();
                  Font font = document.getStyleSheet().getFont(attrs);
                  // The resolved integer size is divided by 1.33 and truncated before the slot
                  // lookup: a resolved size of 16 gives 12.03, so 12 is looked up. A result of -1
                  // from pointSizeIndex keeps the value as CSS text; any other result moves the
                  // size into the FONT tag.
                  if (HtmlStyleSheet.pointSizeIndex((int) (font.getSize() / 1.33F)) == -1) {
                    cssText += xorDecode("") + fontSize + "";
                  } else {
                    //the size fits an html font size: written to the font tag
                    MutableAttributeSet fontTag = (MutableAttributeSet) toAttrs.getAttribute(HTML.Tag.FONT);
                    if (fontTag == null) {
                        fontTag = new SimpleAttributeSet();
                    }
                    fontTag.addAttribute(HTML.Attribute.SIZE,
                        HtmlStyleSheet.pointSizeIndexOrMax((int) (document.getStyleSheet().getFont(attrs).getSize() / 1.33F)) + "");
                    toAttrs.addAttribute(HTML.Tag.FONT, fontTag);
                  }
                }
            }
        } else if (attr == CSS.Attribute.FONT_WEIGHT) {
            //adding font weight attribute
            Object weight = attrs.getAttribute(CSS.Attribute.FONT_WEIGHT);
            // Weight is handled exactly as in buildStyleAttributes: listed keywords become B,
            // other values stay CSS.
            if ((weight != null) && (!weight.toString().equals(xorDecode("")))) {
                if (weight.toString().equalsIgnoreCase(xorDecode("")) ||
                    weight.toString().equalsIgnoreCase(xorDecode("")) ||
                    weight.toString().equalsIgnoreCase(xorDecode(""))) {
                    mergeAttribute(toAttrs, HTML.Tag.B, SimpleAttributeSet.EMPTY);
                }
                else
                   cssText += " " + attr + "" + attrs.getAttribute(attr) + ""; }
            else if (weight != null && weight.toString().equals(xorDecode("")) && attrs.isDefined(CSS.Attribute.FONT_WEIGHT)) {
                   cssText += " " + attr + "" + attrs.getAttribute(attr) + ""; }
        } else if (attr == CSS.Attribute.FONT_STYLE) {
            //adding font style attribute
            String fontStyle = attrs.getAttribute(attr).toString();
            if (fontStyle.indexOf(xorDecode("")) >= 0) {
                mergeAttribute(toAttrs, HTML.Tag.I, SimpleAttributeSet.EMPTY);
            }
        } else if (attr == CSS.Attribute.TEXT_DECORATION) {
            //adding text decoration attribute
            String textDecoration = attrs.getAttribute(attr).toString();
            // Decoration markers are tested independently, as in buildStyleAttributes, so U,
            // STRIKE and a CSS fragment can all come from one value.
            int index = textDecoration.indexOf(xorDecode(""));
            if (index >= 0) {
                mergeAttribute(toAttrs, HTML.Tag.U, SimpleAttributeSet.EMPTY);
            }
            index = textDecoration.indexOf(xorDecode(""));
            if (index >= 0) {
                 mergeAttribute(toAttrs, HTML.Tag.STRIKE, SimpleAttributeSet.EMPTY);
            }
            index = textDecoration.indexOf(xorDecode(""));
            if (index >= 0)
                cssText += " " + attr + "" + attrs.getAttribute(attr) + "";
        } else if (attr == CSS.Attribute.VERTICAL_ALIGN) {
            String vAlign = attrs.getAttribute(attr).toString();
            //adding sup sub script
            int index = vAlign.indexOf(xorDecode(""));
            if (index >= 0) {
                mergeAttribute(toAttrs, HTML.Tag.SUP, SimpleAttributeSet.EMPTY);
            }
            index = vAlign.indexOf(xorDecode(""));
            if (index >= 0) {
                 mergeAttribute(toAttrs, HTML.Tag.SUB, SimpleAttributeSet.EMPTY);
            }
          } else if ((attr == CSS.Attribute.TEXT_ALIGN) &&
                     (attrs.isDefined(HTML.Attribute.ALIGN))) {
            // As in the style builder, ALIGN from CSS is taken only when the source has an HTML
            // ALIGN, and an existing value is kept.
            mergeAttribute(toAttrs, HTML.Attribute.ALIGN, attrs.getAttribute(attr).toString());
          } else if (attr == CSS.Attribute.FONT_FAMILY) {
            // The family text is copied as-is into FACE on the shared FONT entry, replacing any
            // earlier FACE.
            MutableAttributeSet fontTag = (MutableAttributeSet) toAttrs.getAttribute(HTML.Tag.FONT);
            if (fontTag == null) {
                fontTag = new SimpleAttributeSet();
            }
            fontTag.addAttribute(HTML.Attribute.FACE, attrs.getAttribute(attr).toString() + "");
            toAttrs.addAttribute(HTML.Tag.FONT, fontTag);
          } else if (attr == CSS.Attribute.COLOR) {
            // The colour text goes into COLOR on the same shared FONT entry, replacing any earlier
            // COLOR.
            MutableAttributeSet fontTag = (MutableAttributeSet) toAttrs.getAttribute(HTML.Tag.FONT);
            if (fontTag == null) {
                fontTag = new SimpleAttributeSet();
            }
            fontTag.addAttribute(HTML.Attribute.COLOR, attrs.getAttribute(attr).toString() + "");
            toAttrs.addAttribute(HTML.Tag.FONT, fontTag);
          }
         else {
            // Other CSS attributes with a non-null, non-empty value become CSS fragments.
            if (attrs.getAttribute(attr) == null) continue;
            String value = attrs.getAttribute(attr).toString();
            if (value == null) continue;
            value = attrs.getAttribute(attr).toString();
            if (value.equals("")) continue;
            //generic adding style
            cssText += " " + attr +
               "" + attrs.getAttribute(attr) + "";
         }
      } else if (attr == HTML.Tag.FONT && attrs.getAttribute(attr) != null
                 && attrs.getAttribute(attr) instanceof AttributeSet) {
          //converting font tag to style attribute
          AttributeSet attribute = (AttributeSet) attrs.getAttribute(attr);
          SimpleAttributeSet convertedAttributeSet = new SimpleAttributeSet();

          // The FONT tag is dissolved the same way as in buildStyleAttributes.
          Enumeration enums2 = attribute.getAttributeNames();
          while (enums2.hasMoreElements()) {
              Object font = enums2.nextElement();
              if (attr instanceof CssSpecialValue) {
                  //do nothing
                  continue;
              } else if (font instanceof CSS.Attribute || attr instanceof CssAttributeValue) {
                  if (font == CSS.Attribute.FONT_SIZE) {
                      //adding font size attribute
                      if (attribute.getAttribute(font) != null) {
                          String fontSize = attribute.getAttribute(font).toString();
                          if (!fontSize.endsWith(xorDecode("")) & !fontSize.endsWith(xorDecode(""))
                              & !fontSize.endsWith(xorDecode(""))
                              & !fontSize.endsWith("")
                              & !fontSize.trim().equals(xorDecode("")) & !fontSize.trim().equals(xorDecode(""))
                              & !fontSize.trim().equals(xorDecode("")) & !fontSize.trim().equals(xorDecode(""))
                              & !fontSize.trim().equals(xorDecode("")) & !fontSize.trim().equals(xorDecode(""))
                              & !fontSize.trim().equals(xorDecode(""))) {
                              if (HTMLEditor.fontSizeMode.startsWith(xorDecode(""))) {
                                cssText += xorDecode("") +
                                    document.getStyleSheet().getFont(attribute).getSize() + xorDecode("") + "";
                              }
                              else {
                                cssText += xorDecode("") +
                                    document.getStyleSheet().getFont(attribute).getSize() + xorDecode("") + "";
                              }
                          }
                          else {
                            cssText += xorDecode("") + fontSize + "";
                          }
                      }
                  } else {
                      //generic adding style
                      cssText += " " + font + "" + attribute.getAttribute(font) + "";
                  }
              } else if (font != HTML.Attribute.COLOR && font != HTML.Attribute.SIZE
                         && font != HTML.Attribute.FACE && font != EditorDocument2.FONT_ATTRIBUTE) {
                  //keeping the remaining font tag attributes
                  convertedAttributeSet.addAttribute(font, attribute.getAttribute(font));
              }
          }
          // When only COLOR, SIZE, FACE or FONT_ATTRIBUTE were in the tag, nothing is written and
          // a FONT entry built from CSS keys is left as it is.
          if (!convertedAttributeSet.isEmpty()) {
              //the face, colour and size already written to the font tag stay in it
              if (toAttrs.getAttribute(HTML.Tag.FONT) instanceof AttributeSet) {
                  // These entries are added after the tag's surviving ones, so the earlier FONT
                  // values win where both sets have the same name.
                  convertedAttributeSet.addAttributes((AttributeSet) toAttrs.getAttribute(HTML.Tag.FONT));
              }
              toAttrs.addAttribute(HTML.Tag.FONT, convertedAttributeSet);
          }
      } else if (attr == HTML.Tag.B || attr == HTML.Tag.I || attr == HTML.Tag.U) {
          //copied only when the tag carries attributes of its own
          if (attrs.getAttribute(attr) instanceof AttributeSet
              && ((AttributeSet) attrs.getAttribute(attr)).getAttributeCount() > 0) {
              toAttrs.addAttribute(attr, attrs.getAttribute(attr));
          }
      } else if (attr instanceof CssAttributeValue) {
        //shall not include anything
      } else if (attr instanceof String && (attr.toString().equalsIgnoreCase(xorDecode("")) || attr.toString().equalsIgnoreCase(xorDecode("")))) {
        //shall not include anything
      }
      else {
        //unknown type - including as is
        toAttrs.addAttribute(attr, attrs.getAttribute(attr));
      }
    }
    // Placement follows buildStyleAttributes, except in the CONTENT case. There a nested SPAN is
    // rebuilt with this method, and without a SPAN the style joins the FONT entry.
    if (cssText.length() > 0) {
      if (!UiScaling.isTag(attrs, HTML.Tag.CONTENT)) {
        if (attrs.getAttribute(HTML.Tag.SPAN) != null) {
          //merger with span tag
          MutableAttributeSet attrSpan = buildStyleAttributes((MutableAttributeSet) attrs.getAttribute(HTML.Tag.SPAN), new SimpleAttributeSet());
          toAttrs.addAttribute(HTML.Tag.SPAN, attrSpan);
          toAttrs.addAttribute(HTML.Attribute.STYLE, cssText.trim());
          return toAttrs;
        }
        //no merging with span tag required
        //test if there are entries in cssText
        if (cssText.trim().equals("")) {
          return toAttrs;
        }
        toAttrs.addAttribute(HTML.Attribute.STYLE, cssText.trim());
        return toAttrs;
      }
      SimpleAttributeSet returnAttrSet = new SimpleAttributeSet();
      returnAttrSet.addAttribute(HTML.Attribute.STYLE, cssText.trim());

      if (attrs.getAttribute(HTML.Tag.SPAN) != null) {
        // Here the nested SPAN gets the font-tag treatment too, and its FONT entry travels inside
        // the new SPAN set.
        MutableAttributeSet spanAttrs = buildFontAttributes((MutableAttributeSet) attrs.getAttribute(HTML.Tag.SPAN), new SimpleAttributeSet());
        Object spanStyle = spanAttrs.getAttribute(HTML.Attribute.STYLE);
        if (spanStyle == null) {
          returnAttrSet.addAttributes(spanAttrs);
        } else {
          String newStyle = cssText + "" + (String) spanStyle;
          returnAttrSet.addAttributes(spanAttrs);
          returnAttrSet.addAttribute(HTML.Attribute.STYLE, newStyle.trim());
        }
        toAttrs.addAttribute(HTML.Tag.SPAN, returnAttrSet);
        return toAttrs;
      }
      //no span: the style goes into the font tag
      MutableAttributeSet fontTag = (MutableAttributeSet) toAttrs.getAttribute(HTML.Tag.FONT);
      if (fontTag == null) {
        fontTag = new SimpleAttributeSet();
      }
      fontTag.addAttributes(returnAttrSet);
      toAttrs.addAttribute(HTML.Tag.FONT, fontTag);
      return toAttrs;
    }
    return toAttrs;
  }

  /**
   * A span-oriented builder that maps no CSS attribute to a tag. Only font sizes are rewritten, so
   * weight, style, decoration and alignment all stay in the CSS text. FONT, B, I, U and other keys
   * are treated as in buildStyleAttributes, and so is placement, with nested SPANs rebuilt by
   * buildStyleAttributes. Returns toAttrs itself; a null source leaves it unchanged.
   */
  public MutableAttributeSet buildSpanAttributes(AttributeSet attrs, MutableAttributeSet toAttrs) {
    if (attrs == null) {
      return toAttrs;
    }
    Enumeration enums = attrs.getAttributeNames();
    String cssText = "";
    while (enums.hasMoreElements()) {
      Object attr = enums.nextElement();
      if (attr instanceof CssSpecialValue) {
        //do nothing
      } else if (attr instanceof CSS.Attribute || attr instanceof CssAttributeValue || CssKeys.isCssKey(attr)) {
        if (attr == CSS.Attribute.FONT_SIZE) {
            //adding font size attribute
            if (attrs.getAttribute(attr) != null) {
                String fontSize = attrs.getAttribute(attr).toString();
                // This is the same font size test as in buildStyleAttributes, with the same
                // rewrite or copy-through.
                if (!fontSize.endsWith(xorDecode("")) & !fontSize.endsWith(xorDecode(""))
                    & !fontSize.endsWith(xorDecode("")) & !fontSize.endsWith(xorDecode(""))
                    & !fontSize.endsWith("")
                    & !fontSize.trim().equals(xorDecode("")) & !fontSize.trim().equals(xorDecode(""))
                    & !fontSize.trim().equals(xorDecode("")) & !fontSize.trim().equals(xorDecode(""))
                    & !fontSize.trim().equals(xorDecode("")) & !fontSize.trim().equals(xorDecode(""))
                    & !fontSize.trim().equals(xorDecode(""))) {
                    if (HTMLEditor.fontSizeMode.startsWith(xorDecode(""))) {
                      cssText += xorDecode("") +
                          document.getStyleSheet().getFont(attrs).getSize() + xorDecode("") + "";
                    }
                    else {
                      cssText += xorDecode("") +
                          document.getStyleSheet().getFont(attrs).getSize() + xorDecode("") + "";
                    }
                }
                else {
                  cssText += xorDecode("") + fontSize + "";
                }
            }
        } else {
            // Every other CSS attribute with a non-null, non-empty value becomes a fragment,
            // whatever it is.
            if (attrs.getAttribute(attr) == null) continue;
            String value = attrs.getAttribute(attr).toString();
            if (value == null) continue;
            value = attrs.getAttribute(attr).toString();
            if (value.equals("")) continue;
            //generic adding style
            cssText += " " + attr +
               "" + attrs.getAttribute(attr) + "";
         }
      } else if (attr == HTML.Tag.FONT && attrs.getAttribute(attr) != null
                 && attrs.getAttribute(attr) instanceof AttributeSet) {
          //converting font tag to style attribute
          AttributeSet attribute = (AttributeSet) attrs.getAttribute(attr);
          SimpleAttributeSet convertedAttributeSet = new SimpleAttributeSet();

          // The FONT tag is dissolved the same way as in buildStyleAttributes.
          Enumeration enums2 = attribute.getAttributeNames();
          while (enums2.hasMoreElements()) {
              Object font = enums2.nextElement();
              if (attr instanceof CssSpecialValue) {
                  //do nothing
                  continue;
              } else if (font instanceof CSS.Attribute || attr instanceof CssAttributeValue) {
                  if (font == CSS.Attribute.FONT_SIZE) {
                      //adding font size attribute
                      if (attribute.getAttribute(font) != null) {
                          String fontSize = attribute.getAttribute(font).toString();
                          if (!fontSize.endsWith(xorDecode("")) & !fontSize.endsWith(xorDecode(""))
                              & !fontSize.endsWith(xorDecode(""))
                              & !fontSize.endsWith("")
                              & !fontSize.trim().equals(xorDecode("")) & !fontSize.trim().equals(xorDecode(""))
                              & !fontSize.trim().equals(xorDecode("")) & !fontSize.trim().equals(xorDecode(""))
                              & !fontSize.trim().equals(xorDecode("")) & !fontSize.trim().equals(xorDecode(""))
                              & !fontSize.trim().equals(xorDecode(""))) {
                              if (HTMLEditor.fontSizeMode.startsWith(xorDecode(""))) {
                                cssText += xorDecode("") +
                                    document.getStyleSheet().getFont(attribute).getSize() + xorDecode("") + "";
                              }
                              else {
                                cssText += xorDecode("") +
                                    document.getStyleSheet().getFont(attribute).getSize() + xorDecode("") + "";
                              }
                          }
                          else {
                            cssText += xorDecode("") + fontSize + "";
                          }
                      }
                  } else {
                      //generic adding style
                      cssText += " " + font + "" + attribute.getAttribute(font) + "";
                  }
              } else if (font != HTML.Attribute.COLOR && font != HTML.Attribute.SIZE
                         && font != HTML.Attribute.FACE && font != EditorDocument2.FONT_ATTRIBUTE) {
                  //keeping the remaining font tag attributes
                  convertedAttributeSet.addAttribute(font, attribute.getAttribute(font));
              }
          }
          if (!convertedAttributeSet.isEmpty()) {
              toAttrs.addAttribute(HTML.Tag.FONT, convertedAttributeSet);
          }
      } else if (attr == HTML.Tag.B || attr == HTML.Tag.I || attr == HTML.Tag.U) {
          //copied only when the tag carries attributes of its own
          if (attrs.getAttribute(attr) instanceof AttributeSet
              && ((AttributeSet) attrs.getAttribute(attr)).getAttributeCount() > 0) {
              toAttrs.addAttribute(attr, attrs.getAttribute(attr));
          }
      } else if (attr instanceof CssAttributeValue) {
        //shall not include anything
      } else if (attr instanceof String && (attr.toString().equalsIgnoreCase(xorDecode("")) || attr.toString().equalsIgnoreCase(xorDecode("")))) {
        //shall not include anything
      } else {
        //unknown type - including as is
        toAttrs.addAttribute(attr, attrs.getAttribute(attr));
      }
    }
    // Placement matches buildStyleAttributes: STYLE on toAttrs outside CONTENT, a SPAN entry for
    // CONTENT.
    if (cssText.length() > 0) {
      if (!UiScaling.isTag(attrs, HTML.Tag.CONTENT)) {
        if (attrs.getAttribute(HTML.Tag.SPAN) != null) {
          //merger with span tag
          MutableAttributeSet attrSpan = buildStyleAttributes((MutableAttributeSet) attrs.getAttribute(HTML.Tag.SPAN), new SimpleAttributeSet());
          toAttrs.addAttribute(HTML.Tag.SPAN, attrSpan);
          toAttrs.addAttribute(HTML.Attribute.STYLE, cssText.trim());
          return toAttrs;
        } else {
          //no merging with span tag required
          //test if there are entries in cssText
          if (cssText.trim().equals("")) {
            return toAttrs;
          }
          toAttrs.addAttribute(HTML.Attribute.STYLE, cssText.trim());
          return toAttrs;
        }
      } else {
        // The nested span's style is joined after the collected text, and the joined style is set
        // after addAttributes so that it replaces the span's own.
        SimpleAttributeSet returnAttrSet = new SimpleAttributeSet();
        returnAttrSet.addAttribute(HTML.Attribute.STYLE, cssText.trim());
        if (attrs.getAttribute(HTML.Tag.SPAN) != null) {
          MutableAttributeSet attrSpan = buildStyleAttributes((MutableAttributeSet) attrs.getAttribute(HTML.Tag.SPAN), new SimpleAttributeSet());
          Object spanStyle = attrSpan.getAttribute(HTML.Attribute.STYLE);
          if (spanStyle == null) {
            returnAttrSet.addAttributes(attrSpan);
          } else {
            String newStyle = cssText + "" + (String) spanStyle;
            returnAttrSet.addAttributes(attrSpan);
            returnAttrSet.addAttribute(HTML.Attribute.STYLE, newStyle.trim());
          }
          toAttrs.addAttribute(HTML.Tag.SPAN, returnAttrSet);
          return toAttrs;
        }
        toAttrs.addAttribute(HTML.Tag.SPAN, returnAttrSet);
        return toAttrs;
      }
    }
    return toAttrs;
  }

  /**
   * A static conversion that needs no document. CSS font family, size and colour become FONT tag
   * attributes through applyFontProperty, and weight, style, decoration and vertical alignment
   * become tag entries. The remaining CSS is joined into one STYLE text, with separators only
   * between fragments. A source FONT tag is copied unless the element is a script, comment or
   * unknown tag, and other entries with non-null values are copied unchanged. Returns toAttrs
   * itself.
   */
  public static MutableAttributeSet convertCssToHtml(AttributeSet attrs, MutableAttributeSet toAttrs) {
    if (attrs == null) {
      return toAttrs;
    }
    Enumeration enums = attrs.getAttributeNames();
    String cssText = "";
    while (enums.hasMoreElements()) {
      Object attr = enums.nextElement();
      if (attr instanceof CSS.Attribute || attr instanceof CssAttributeValue) {
        Object cssAttr = attr;
        if (cssAttr == CSS.Attribute.FONT_FAMILY ||
            cssAttr == CSS.Attribute.FONT_SIZE ||
            cssAttr == CSS.Attribute.COLOR) {
          // For elements named by an HTML.UnknownTag, these three properties are dropped instead
          // of converted.
          Object modeObject = attrs.getAttribute(StyleConstants.NameAttribute);
          if (modeObject instanceof HTML.UnknownTag) {
            continue;
          }
          // When a nested SPAN, CUSTOM_TAG or A set holds the same value and the source has a FONT
          // tag, that tag is copied whole. Otherwise applyFontProperty writes the value; the cast
          // is valid because only the three CSS.Attribute constants reach this point.
          if (hasTagAttribute(attrs, attr) && attrs.getAttribute(HTML.Tag.FONT) != null) {
            //the value belongs to a tag: the existing font tag is kept
            toAttrs.addAttribute(HTML.Tag.FONT, attrs.getAttribute(HTML.Tag.FONT));
          } else {
            applyFontProperty((CSS.Attribute) attr, attrs, toAttrs);
          }
        } else if (cssAttr == CSS.Attribute.FONT_WEIGHT) {
          // Any weight other than the single compared value yields B. Unlike the builders, there
          // is no keyword list and no CSS fallback.
          Object weight = attrs.getAttribute(CSS.Attribute.FONT_WEIGHT);
          if (weight != null) {
            if (!weight.toString().equals(xorDecode("")))
              mergeAttribute(toAttrs, HTML.Tag.B, SimpleAttributeSet.EMPTY);
          }
        } else if (cssAttr == CSS.Attribute.FONT_STYLE) {
          String value = attrs.getAttribute(cssAttr).toString();
          int vIndex = value.indexOf(xorDecode(""));
          if (vIndex >= 0) {
            mergeAttribute(toAttrs, HTML.Tag.I, SimpleAttributeSet.EMPTY);
          }
        } else if (cssAttr == CSS.Attribute.TEXT_DECORATION) {
          // Unlike the builders, no decoration value is kept as CSS here; it yields only U or
          // STRIKE.
          String value = attrs.getAttribute(cssAttr).toString();
          int vIndex = value.indexOf(xorDecode(""));
          if (vIndex >= 0) {
            mergeAttribute(toAttrs, HTML.Tag.U, SimpleAttributeSet.EMPTY);
          }
          vIndex = value.indexOf(xorDecode(""));
          if (vIndex >= 0) {
            mergeAttribute(toAttrs, HTML.Tag.STRIKE, SimpleAttributeSet.EMPTY);
          }
        } else if (cssAttr == CSS.Attribute.VERTICAL_ALIGN) {
          String value = attrs.getAttribute(cssAttr).toString();
          int vIndex = value.indexOf(xorDecode(""));
          if (vIndex >= 0) {
            mergeAttribute(toAttrs, HTML.Tag.SUP, SimpleAttributeSet.EMPTY);
          }
          vIndex = value.indexOf(xorDecode(""));
          if (vIndex >= 0) {
            mergeAttribute(toAttrs, HTML.Tag.SUB, SimpleAttributeSet.EMPTY);
          }
        } else if ((cssAttr == CSS.Attribute.TEXT_ALIGN) && (attrs.isDefined(HTML.Attribute.ALIGN))) {
          mergeAttribute(toAttrs, HTML.Attribute.ALIGN, attrs.getAttribute(cssAttr).toString());
        } else {
          // The separator goes before every fragment except the first, so the text never starts
          // with one and needs no trimming.
          if (attrs.getAttribute(attr) == null) continue;
          String value = attrs.getAttribute(attr).toString();
          if (value == null) continue;
          if (cssText.length() > 0) {
            cssText += xorDecode("");
          }
          if (attrs.getAttribute(attr) == null) continue;
          //generic adding style
          cssText += attr + xorDecode("") + attrs.getAttribute(attr);
        }
      } else if (attr.toString().equalsIgnoreCase(xorDecode(""))) {
        if (cssText.length() > 0) {
          cssText += xorDecode("");
        }
        if (attrs.getAttribute(attr) == null) continue;
        cssText += attr + xorDecode("") + attrs.getAttribute(attr);
      } else if (attr instanceof HTML.Tag && attrs.getAttribute(attr) instanceof AttributeSet
                 && attr == HTML.Tag.FONT) {
        //font tags are not copied into script, comment or unknown elements
        Object nameAttr = attrs.getAttribute(StyleConstants.NameAttribute);
        if (nameAttr == HTML.Tag.SCRIPT) continue;
        if (attrs.getAttribute(StyleConstants.NameAttribute) == HTML.Tag.COMMENT) continue;
        if (attrs.getAttribute(StyleConstants.NameAttribute) instanceof HTML.UnknownTag) continue;
        new SimpleAttributeSet();
        toAttrs.addAttribute(HTML.Tag.FONT, attrs.getAttribute(attr));
      } else if (attrs.getAttribute(attr) != null) {
        if (attrs.getAttribute(attr).toString() != null) {
          toAttrs.addAttribute(attr, attrs.getAttribute(attr));
        }
      }
    }
    // Without collected CSS, and for SCRIPT elements, no STYLE is written at all.
    if (cssText.length() <= 0) {
      return toAttrs;
    }
    if (UiScaling.isTag(attrs, HTML.Tag.SCRIPT)) {
      return toAttrs;
    }
    // The style goes on toAttrs and, when a mutable SPAN entry was copied in, onto that span set
    // as well.
    toAttrs.addAttribute(HTML.Attribute.STYLE, cssText);
    if (toAttrs.getAttribute(HTML.Tag.SPAN) != null) {
      if (toAttrs.getAttribute(HTML.Tag.SPAN) instanceof MutableAttributeSet) {
        ((MutableAttributeSet) toAttrs.getAttribute(HTML.Tag.SPAN)).addAttribute(HTML.Attribute.STYLE, cssText);
        return toAttrs;
      }
    }
    // For CONTENT elements without a span, a new SPAN carrying the same style is also added.
    if (toAttrs.getAttribute(HTML.Tag.SPAN) == null) {
      if (UiScaling.isTag(toAttrs, HTML.Tag.CONTENT)) {
        SimpleAttributeSet spanAttributes = new SimpleAttributeSet();
        spanAttributes.addAttribute(HTML.Attribute.STYLE, cssText);
        toAttrs.addAttribute(HTML.Tag.SPAN, spanAttributes);
      }
    }
    return toAttrs;
  }

  private void appendStyleSpan(AttributeSet attrs, MutableAttributeSet attrSet) {
    if (attrs == null) {return;}

    Enumeration enums = attrs.getAttributeNames();
    String styleText = "";
    while (enums.hasMoreElements()) {
      Object attr = enums.nextElement();
      if (attr instanceof CSS.Attribute) {
        if (attr == CSS.Attribute.FONT_SIZE) {
            //adding font size attribute
            if (attrs.getAttribute(attr) != null) {
                String fontSize = attrs.getAttribute(attr).toString();
                // This is the same font size test and rewrite as in buildStyleAttributes, using
                // the document's style sheet.
                if (!fontSize.endsWith(xorDecode("")) & !fontSize.endsWith(xorDecode(""))
                    & !fontSize.endsWith(xorDecode("")) & !fontSize.endsWith(xorDecode(""))
                    & !fontSize.endsWith("")
                    & !fontSize.trim().equals(xorDecode("")) & !fontSize.trim().equals(xorDecode(""))
                    & !fontSize.trim().equals(xorDecode("")) & !fontSize.trim().equals(xorDecode(""))
                    & !fontSize.trim().equals(xorDecode("")) & !fontSize.trim().equals(xorDecode(""))
                    & !fontSize.trim().equals(xorDecode(""))) {
                    if (HTMLEditor.fontSizeMode.startsWith(xorDecode(""))) {
                      styleText += xorDecode("") +
                          document.getStyleSheet().getFont(attrs).getSize() + xorDecode("") + "";
                    }
                    else {
                      styleText += xorDecode("") +
                          document.getStyleSheet().getFont(attrs).getSize() + xorDecode("") + "";
                    }
                }
                else {
                  styleText += xorDecode("") + fontSize + "";
                }
            }
        } else {
            if (attrs.getAttribute(attr) == null) continue;
            String value = attrs.getAttribute(attr).toString();
            if (value == null) continue;
            value = attrs.getAttribute(attr).toString();
            if (value.equals("")) continue;
            //generic adding style
            styleText += " " + attr +
               "" + attrs.getAttribute(attr) + "";
         }
      } else if (attr == HTML.Tag.FONT && attrs.getAttribute(attr) != null
                 && attrs.getAttribute(attr) instanceof AttributeSet) {
          //converting font tag to style attribute
          AttributeSet attribute = (AttributeSet) attrs.getAttribute(attr);
          Enumeration enums2 = attribute.getAttributeNames();
          while (enums2.hasMoreElements()) {
              Object attr2 = enums2.nextElement();
              // Only CSS attributes inside the FONT tag are kept, as style text; its HTML
              // attributes are dropped along with the tag.
              if (attr2 instanceof CSS.Attribute) {
                  if (attr2 == CSS.Attribute.FONT_SIZE) {
                      //adding font size attribute
                      if (attribute.getAttribute(attr2) != null) {
                          String fontSize = attribute.getAttribute(attr2).toString();
                          if (!fontSize.endsWith(xorDecode("")) & !fontSize.endsWith(xorDecode(""))
                              & !fontSize.endsWith(xorDecode(""))
                              & !fontSize.endsWith("")
                              & !fontSize.trim().equals(xorDecode("")) & !fontSize.trim().equals(xorDecode(""))
                              & !fontSize.trim().equals(xorDecode("")) & !fontSize.trim().equals(xorDecode(""))
                              & !fontSize.trim().equals(xorDecode("")) & !fontSize.trim().equals(xorDecode(""))
                              & !fontSize.trim().equals(xorDecode(""))) {
                              if (HTMLEditor.fontSizeMode.startsWith(xorDecode(""))) {
                                styleText += xorDecode("") +
                                    document.getStyleSheet().getFont(attribute).getSize() + xorDecode("") + "";
                              }
                              else {
                                styleText += xorDecode("") +
                                    document.getStyleSheet().getFont(attribute).getSize() + xorDecode("") + "";
                              }
                          }
                          else {
                            styleText += xorDecode("") + fontSize + "";
                          }
                      }
                  } else {
                      //generic adding style
                      styleText += " " + attr2 +
                          "" + attribute.getAttribute(attr2) + "";
                  }
              }
          }
      } else if (attr == HTML.Tag.B || attr == HTML.Tag.I || attr == HTML.Tag.U) {
        //copied only when the tag carries attributes of its own
        if (attrs.getAttribute(attr) instanceof AttributeSet
            && ((AttributeSet) attrs.getAttribute(attr)).getAttributeCount() > 0) {
          attrSet.addAttribute(attr, attrs.getAttribute(attr));
        }
      } else {
       //unknown type - including as is
       attrSet.addAttribute(attr, attrs.getAttribute(attr));
     }
    }
    // A copy of the source SPAN's attributes is merged into the new span set, which replaces the
    // SPAN the loop copied as is.
    if (styleText.length() > 0) {
        SimpleAttributeSet attrSpan = new SimpleAttributeSet();
        attrSpan.addAttribute(HTML.Attribute.STYLE, styleText);
        if (attrs.getAttribute(HTML.Tag.SPAN) != null) {
          attrSpan.addAttributes(((MutableAttributeSet) attrs.getAttribute(HTML.Tag.SPAN)).copyAttributes());
          attrSet.addAttribute(HTML.Tag.SPAN, attrSpan);
          return;
        }
        attrSet.addAttribute(HTML.Tag.SPAN, attrSpan);
    }
  }

  /**
   * Writes one CSS font property of attrs into the FONT entry of toAttrs, creating and registering
   * that entry first if absent. Family and colour map to FACE and COLOR, background colour is kept
   * under its CSS key, and sizes go to SIZE or into the font tag's own STYLE text. Afterwards
   * EditorDocument2.FONT_ATTRIBUTE is carried over from the source FONT tag when present.
   */
  private static void applyFontProperty(CSS.Attribute attr, AttributeSet attrs, MutableAttributeSet toAttrs) {
      MutableAttributeSet fontTag = (MutableAttributeSet) toAttrs.getAttribute(HTML.Tag.FONT);
      if (fontTag == null) {
          fontTag = new SimpleAttributeSet();
          toAttrs.addAttribute(HTML.Tag.FONT, fontTag);
      }
      // toString is called on the value directly, so attrs must hold a non-null value for attr.
      String value = attrs.getAttribute(attr).toString();
      if (attr == CSS.Attribute.FONT_FAMILY) {
          fontTag.addAttribute(HTML.Attribute.FACE, value);
      } else if (attr == CSS.Attribute.FONT_SIZE) {
          boolean hasNoPercentage = !value.endsWith(xorDecode(""));
          hasNoPercentage = (hasNoPercentage & !value.endsWith(xorDecode("")));

          // Values that pass the same suffix and keyword test as in the builders are parsed as
          // numbers; values that match go straight into the STYLE text.
          if (hasNoPercentage & !value.endsWith(xorDecode("")) & !value.endsWith("")
              & !value.trim().equals(xorDecode("")) & !value.trim().equals(xorDecode(""))
              & !value.trim().equals(xorDecode("")) & !value.trim().equals(xorDecode(""))
              & !value.trim().equals(xorDecode("")) & !value.trim().equals(xorDecode(""))
              & !value.trim().equals(xorDecode(""))) {
              try {
                  float sz = Float.parseFloat(value);
                  // A passing value that parses to 3 is below 8 and becomes SIZE, either as the
                  // slot from HtmlStyleSheet.pointSizeSlot or as the raw text, depending on
                  // HTMLEditor.fontSizeMode. A value of 12 is written into STYLE instead.
                  if (sz < 8) {
                      if (HTMLEditor.fontSizeMode.startsWith(xorDecode("")))
                          fontTag.addAttribute(HTML.Attribute.SIZE, HtmlStyleSheet.pointSizeSlot(Float.parseFloat(value)) + "");
                      else
                          fontTag.addAttribute(HTML.Attribute.SIZE, value);
                  } else if (fontTag.getAttribute(HTML.Attribute.STYLE) != null
                             && fontTag.isDefined(HTML.Attribute.STYLE)) {
                      // An existing STYLE on the font tag is extended rather than replaced; the
                      // ternary picks the joining text from how the trimmed style ends.
                      String tempStyle = fontTag.getAttribute(HTML.Attribute.STYLE).toString();
                      fontTag.addAttribute(HTML.Attribute.STYLE, tempStyle.trim().endsWith("")
                          ? tempStyle + xorDecode("") + value + xorDecode("")
                          : tempStyle + xorDecode("") + value + xorDecode(""));
                  } else {
                      fontTag.addAttribute(HTML.Attribute.STYLE, xorDecode("") + value + xorDecode(""));
                  }
              } catch (Throwable ex) {
                  //the font tag is left unchanged
              }
          } else if (fontTag.getAttribute(HTML.Attribute.STYLE) != null
                     && fontTag.isDefined(HTML.Attribute.STYLE)) {
              String tempStyle = fontTag.getAttribute(HTML.Attribute.STYLE).toString();
              // The value is appended only if the existing style does not already contain it with
              // its prefix, so repeated calls for the same size do not add it twice.
              if (tempStyle.indexOf(xorDecode("") + value) == -1) {
                  fontTag.addAttribute(HTML.Attribute.STYLE, tempStyle.trim().endsWith("")
                      ? tempStyle + xorDecode("") + value
                      : tempStyle + xorDecode("") + value);
              }
          } else {
              fontTag.addAttribute(HTML.Attribute.STYLE, xorDecode("") + value);
          }
      } else if (attr == CSS.Attribute.COLOR) {
          fontTag.addAttribute(HTML.Attribute.COLOR, value);
      } else if (attr == CSS.Attribute.BACKGROUND_COLOR) {
          fontTag.addAttribute(CSS.Attribute.BACKGROUND_COLOR, value);
      }
      // The source FONT entry is cast to AttributeSet without a check.
      if (attrs.getAttribute(HTML.Tag.FONT) == null) {
        return;
      }
      // Carrying EditorDocument2.FONT_ATTRIBUTE over keeps it on the rebuilt font tag, whereas the
      // builders drop that entry from converted FONT tags.
      if (((AttributeSet) attrs.getAttribute(HTML.Tag.FONT)).getAttribute(EditorDocument2.FONT_ATTRIBUTE) != null) {
        fontTag.addAttribute(EditorDocument2.FONT_ATTRIBUTE, ((AttributeSet) attrs.getAttribute(HTML.Tag.FONT)).getAttribute(EditorDocument2.FONT_ATTRIBUTE));
      }
  }

  /**
   * Adds value under attr only when attrSet has nothing there or holds SimpleAttributeSet.EMPTY.
   * When a mutable set is already there and value is an attribute set, value's entries are merged
   * into it. Any other existing value is left alone. For example, an absent B becomes B set to
   * EMPTY, while a B set with its own entries stays as it is, since EMPTY adds nothing.
   */
  private static void mergeAttribute(MutableAttributeSet attrSet,
                                     Object attr, Object value) {
    Object o = attrSet.getAttribute(attr);
    if (o instanceof MutableAttributeSet) {
      MutableAttributeSet set = (MutableAttributeSet) o;
      if (value instanceof AttributeSet) {
        set.addAttributes((AttributeSet) value);
      }
    }
    else if ((o == null) || (o == SimpleAttributeSet.EMPTY)) {
      attrSet.addAttribute(attr, value);
    }
  }

  /**
   * Returns a string of the same length in which each character is XORed with one of five fixed
   * key characters, chosen by position modulo 5; applying it twice gives back the input.
   */
  private static String xorDecode(String input) {
    char[] chars = input.toCharArray();
    int i = 0;
    while (i < chars.length) {
      // For example, position 7 gives 7 % 5 = 2, so that character is XORed with the third key
      // character, and position 10 starts the cycle again.
      switch (i % 5) {
        case 0:
          chars[i] = (char) (chars[i] ^ ']');
          break;
        case 1:
          chars[i] = (char) (chars[i] ^ '@');
          break;
        case 2:
          chars[i] = (char) (chars[i] ^ 'V');
          break;
        case 3:
          chars[i] = (char) (chars[i] ^ 'C');
          break;
        default:
          chars[i] = (char) (chars[i] ^ 'Q');
          break;
      }
      i++;
    }
    return new String(chars);
  }

}
