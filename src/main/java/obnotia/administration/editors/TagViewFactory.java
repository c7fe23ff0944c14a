/*
 * Picks a Swing text View for each element of an HTML document, acting as the factory an
 * HTMLEditorKit asks while it builds the view tree. create reads the element's HTML tag and runs
 * an ordered chain of checks. Forms, objects and images come first. Then one of two tag-to-view
 * sets applies, chosen by a pair of system properties and the HTMLEditor.useCustomBlockViews flag.
 * Shared cases follow for tables, hidden tags, spans, unknown tags looked up in
 * CustomXMLTagsGrammarSpecification, and form controls, and anything unmatched goes to the
 * HTMLFactory default. Every property name, attribute name and compared value passes through
 * decode before use.
 */
package obnotia.administration.editors;

import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.InlineView;

/**
 * Extends HTMLEditorKit.HTMLFactory so that any element this class does not claim still gets the
 * standard Swing view from super.create.
 */
public class TagViewFactory extends HTMLEditorKit.HTMLFactory
{   
   /**
    * Table view that appendBlock adds a TableBorderView to; appendBlock does nothing while this is
    * null.
    */
   View tableView;
   
   boolean pending = false;
   
   Vector items = new Vector();

   /**
    * While true, isSkipped returns false for every element without consulting UiScaling.
    */
   boolean skipCheck = true;
   
   boolean debug = false;
   
   /**
    * Determines whether the element should be parsed as usual or should be skipped.
    * 
    * @param element element
    * @return <code>true</code> if the element should be skipped,
    * <code>false</code> otherwise
    * 
    */
   boolean isSkipped(Element element)
   {
      if(skipCheck)
         return false;
      
      // Reached only when skipCheck is false; the decision then rests wholly on UiScaling.
      return UiScaling.isSkippedElement(element);
   }
   
   /**
    * Appends a border view to the table view.
    */
   private void appendBlock()
   {
      if(tableView == null)
         return;
      
      View parent = tableView.getParent();     
      // The border view takes the table's element and the table view itself, and is appended as
      // the table's last child.
      View view = new TableBorderView(tableView.getElement(), tableView, true);
     
      tableView.append(view);
   }
   
   /**
    * Returns the view from the first branch that matches, so order decides the result: a tag such
    * as FORM, OL or CONTENT appears in several branches, and the earliest reachable one wins.
    */
   public View create(Element element)
   {        
      // For ordinary elements NameAttribute holds an HTML.Tag; for any other value all tag checks
      // are bypassed and the default factory decides.
      Object attribute = element.getAttributes().getAttribute(StyleConstants.NameAttribute);
      
      // The two system properties select which set of custom views is used
      String firstProperty = null; 
      String secondProperty = null;
      
      // Both lookups run on every call. A Throwable, such as a SecurityException under a security
      // manager, leaves a property null, and a null property turns off both mode-specific view
      // sets below.
      try 
      {
         firstProperty = System.getProperty(decode(""));
         secondProperty = System.getProperty(decode(""));
      } 
      catch(Throwable thr) 
      {}
      
      if(attribute instanceof HTML.Tag)
      {         
         HTML.Tag tag = (HTML.Tag)attribute;
         
         // Skipped elements get an EmptyView before any tag rule is tried.
         if(isSkipped(element))
         {
            return new EmptyView(element);
         }
         
         // Checked before the mode split, so forms get ExpandableBaseView in every mode.
         if(tag == HTML.Tag.FORM)
         {
            return new ExpandableBaseView(element, 1);
         }
         
         if(tag == HTML.Tag.OBJECT || tag == HTML.Tag.APPLET)
         {        
            // A missing attribute, or any value not matching the decoded one (case ignored), gives
            // an EmbeddedObjectImageView; only a match gives HiddenTagView.
            attribute = element.getAttributes().getAttribute(decode(""));
            
            if(attribute == null || !attribute.toString().equalsIgnoreCase(decode("")))
            {
               return new EmbeddedObjectImageView(element);
            }
           
            return new HiddenTagView(element);
         }
         
         if(tag == HTML.Tag.IMG)
         {
            return new ComponentView2(element);
         }
         
         // Needs both properties set, the first not starting with the decoded prefix, and
         // useCustomBlockViews true. Tags this set does not match fall through to the shared
         // checks further down.
         if(firstProperty != null && secondProperty != null && (!firstProperty.startsWith(decode("")) && HTMLEditor.useCustomBlockViews))
         {
            if(tag == HTML.Tag.IMPLIED)
            {
               String whiteSpace = (String)element.getAttributes().getAttribute(CSS.Attribute.WHITE_SPACE);
               
               // A null white-space value gives BoxContainer; only an exact match on the decoded
               // value gives TabStopView.
               if(whiteSpace != null && whiteSpace.equals(decode("")))
                  return new TabStopView(element);
               
               return new BoxContainer(element);
            }
            else if(tag == HTML.Tag.P || tag == HTML.Tag.H1 || 
                    tag == HTML.Tag.H2 || tag == HTML.Tag.H3 || 
                    tag == HTML.Tag.H4 || tag == HTML.Tag.H5 ||
                    tag == HTML.Tag.H6 || tag == HTML.Tag.DT)                  
            {
               return new BoxContainer(element);
            }
            else if(tag == HTML.Tag.HR)
            {
               return new HorizontalRuleView(element);
            }
            else if(tag.toString().equalsIgnoreCase(decode("")))
            {
               return new HtmlBodyView(element);
            }
            else if(tag == HTML.Tag.BODY)
            {  
               return new BodyContainerView(this, element, 1);
            }
            else if(tag == HTML.Tag.CONTENT)
            {
               return new ContentTagView(element);
            }
            else if(tag == HTML.Tag.BR)
            {               
               return new LineBreakView(element);
            }
            if(tag == HTML.Tag.HTML)
            {
               return new ExpandableBaseView(element, 1);                              
            }
            else if(tag == HTML.Tag.OL || tag == HTML.Tag.UL)
            {
               return new ListItemView2(element);
            }
            else if(element.getName().equalsIgnoreCase(decode("")) || element.getName().equalsIgnoreCase(decode("")) || 
                    element.getName().equalsIgnoreCase(decode("")) || element.getName().equalsIgnoreCase(decode("")) || 
                    element.getName().equalsIgnoreCase(decode("")) || element.getName().equalsIgnoreCase(decode("")))
            {
               return new ExpandableBaseView(element, 1);
            }
            else if(tag == HTML.Tag.LI || tag == HTML.Tag.CENTER || tag == HTML.Tag.DL ||
                    tag == HTML.Tag.DD || tag == HTML.Tag.DIV || tag == HTML.Tag.BLOCKQUOTE ||
                    tag == HTML.Tag.PRE || tag == HTML.Tag.CAPTION || 
                    tag == HTML.Tag.FORM || tag.toString().equalsIgnoreCase(decode("")))
            {
               AttributeSet attributes = element.getAttributes();
               
               // CollapsibleView needs the attribute to be non-null, defined directly in this
               // element's set rather than only through a resolving parent, and equal to the
               // decoded value; otherwise ExpandableBaseView.
               if(attributes.getAttribute(decode("")) != null && attributes.isDefined(decode("")) && element.getAttributes().getAttribute(decode("")).equals(decode("")))
                  return new CollapsibleView(element, 1);   
               
               return new ExpandableBaseView(element, 1);
            }           
         }
         else
         {
            // Entered when both properties are set and the first does start with the prefix. With
            // no prefix and useCustomBlockViews false, neither set applies and only the shared
            // checks run.
            if(firstProperty != null && secondProperty != null && firstProperty.startsWith(decode("")))
            {
               if(tag == HTML.Tag.IMPLIED)
               {
                  String whiteSpace = (String)element.getAttributes().getAttribute(CSS.Attribute.WHITE_SPACE);
                  
                  // The test is the reverse of the custom set: null or non-matching white-space
                  // gives MarginParagraphView, and only a match gets the default factory's view.
                  if(whiteSpace == null || !whiteSpace.equals(decode("")))
                     return new MarginParagraphView(element);
                  
                  return super.create(element);
               }
               else if(tag == HTML.Tag.P || tag == HTML.Tag.H1 || 
                       tag == HTML.Tag.H2 || tag == HTML.Tag.H3 || 
                       tag == HTML.Tag.H4 || tag == HTML.Tag.H5 ||
                       tag == HTML.Tag.H6 || tag == HTML.Tag.DT)                  
               {
                  return new MarginParagraphView(element);
               }
               else if(tag == HTML.Tag.FORM)
               {
                  return new ExpandableBaseView(element, 1);
               }
               else if(tag == HTML.Tag.OL || tag == HTML.Tag.UL)
               {
                  return new ListItemView2(element);
               }              
            }
         }
        
         // Shared checks, reached by every tag not returned above, in either mode.
         if(tag == HTML.Tag.TR || tag == HTML.Tag.TD || tag == HTML.Tag.TH)
         {           
            return new ExpandableBaseView(element, 1);
         }    
         else if(tag == HTML.Tag.TABLE)
         {
            ListView view = new ListView(element); 
            
            if(view != null)               
            {
               return view;
            }  
            
            tableView = view;
            
            return view;
         }
         else if(tag == HTML.Tag.TITLE || tag == HTML.Tag.META ||
                 tag == HTML.Tag.LINK || tag == HTML.Tag.STYLE ||
                 tag == HTML.Tag.SCRIPT || tag == HTML.Tag.AREA || 
                 tag == HTML.Tag.MAP || tag == HTML.Tag.PARAM || 
                 tag == HTML.Tag.APPLET)
         {            
            return new HiddenTagView(element);
         }
         else if(tag == HTML.Tag.SPAN)
         {
            return new InlineView(element);
         }
         else if(tag == HTML.Tag.CONTENT)
         {            
            return new ContentTagView(element);
         }
         else if(tag == HTML.Tag.COMMENT)
         {            
            return new HiddenTagView(element);
         }        
         else if(tag instanceof HTML.UnknownTag)
         {       
            // The grammar map yields one Boolean per tag name. A tag that is not listed (null) is
            // hidden, true gives CustomXmlTagView, and false goes on to the rendering mode.
            Boolean value = (Boolean)CustomXMLTagsGrammarSpecification.getGrammarSpecification().get(tag.toString());
            
            if(value == null)                  
               return new HiddenTagView(element);     
            
            if(value)                  
            {
               return new CustomXmlTagView(element);            
            }            
            
            String tagName = tag.toString();
            
            String renderingMode = (String)CustomXMLTagsGrammarSpecification.getRenderingModesSpecification().get(tagName);
            
            View view;
            
            // The global block setting overrides any per-tag rendering mode.
            if(CustomXMLTagsGrammarSpecification.isTreatAllBlockTagsAsBlocks())
            {
               view = new CustomXmlBlockView(element, 1);
               
               return view;
            }            
         
            // A tag with no rendering mode gets the default custom view.
            if(renderingMode == null)
            {
               view = new CustomXmlDefaultView(element, 1);
               
               return view;
            }
               
            // Apart from a missing mode, only the second decoded value selects
            // CustomXmlDefaultView; the first value and any unknown string both give
            // CustomXmlBlockView.
            if(renderingMode.equals(decode("")))
            {               
               view = new CustomXmlBlockView(element, 1);
            }
            else if(renderingMode.equals(decode("")))
            {
               view = new CustomXmlDefaultView(element, 1);
            }
            else
            {
               view = new CustomXmlBlockView(element, 1);
            }
            
            return view;
         }
         else if(tag == HTML.Tag.INPUT || tag == HTML.Tag.SELECT || tag == HTML.Tag.TEXTAREA)
         {
            return new FormControlView(element);
         }
      }     
         
      try
      {
         // Everything unmatched, including elements whose name attribute is not an HTML.Tag, lands
         // here. A Throwable from the default factory is caught, so the element gets an EmptyView
         // instead of the error leaving create.
         return super.create(element);
      }
      catch(Throwable thr)
      {
         return new EmptyView(element);
      }      
   }    
   
   /**
    * XORs each char with a key picked by its index modulo 5 and returns a new String. For example,
    * the char at index 7 uses 7 % 5 = 2, key 0x4c, and the char at index 9 uses the default key.
    * Applying decode twice restores the input, since XOR with the same key cancels. toCharArray
    * works on a copy, so the argument is left unchanged.
    */
   private static String decode(String en)
   {
      int lg = 5;
      
      char ca[] = en.toCharArray();
      
      for(int i = 0 ; i < ca.length; i++)
      {
         int key = 0;
         
         switch(i % lg)
         {
         case 0: key = 0x55;break;
         case 1: key = 0x59;break;
         case 2: key = 0x4c;break;
         case 3: key = 0x74;break;
         default: key = 0xf;
         }
         
         // Compound assignment casts the int result back to char. Every key fits in one byte, so
         // only the low 8 bits of each char change.
         ca[i] ^= key;
      }
      
      return new String(ca);
   }    
}
