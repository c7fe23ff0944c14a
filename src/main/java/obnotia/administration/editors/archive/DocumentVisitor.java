package obnotia.administration.editors.archive;

import org.w3c.dom.Node;

/** What XmlTraverser calls for each node of the document it walks. */
public interface DocumentVisitor
{
    void startElement( Node node );

    void endElement( Node node );
}
