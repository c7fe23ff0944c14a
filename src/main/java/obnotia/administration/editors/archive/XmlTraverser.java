package obnotia.administration.editors.archive;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/** Walks a parsed document depth first and reports each node's start and end to its reader. */
public class XmlTraverser
{
    DocumentVisitor reader;

    /** Nothing keeps the document: traverse is handed the node to start from. */
    public XmlTraverser( Document document )
    {
    }

    public void setReader( DocumentVisitor reader )
    {
        this.reader = reader;
    }

    public void traverse( Node node )
    {
        reader.startElement( node );
        for( Node child = node.getFirstChild(); child != null; child = child.getNextSibling() )
        {
            traverse( child );
        }
        reader.endElement( node );
    }
}
