package obnotia.administration.editors.archive;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/** Lets the parser's errors reach the caller as exceptions; warnings are ignored. */
public class XmlErrorHandler implements ErrorHandler
{
    public void warning( SAXParseException exception )
    {
    }

    public void error( SAXParseException exception ) throws SAXParseException
    {
        throw exception;
    }

    public void fatalError( SAXParseException exception ) throws SAXParseException
    {
        throw exception;
    }
}
