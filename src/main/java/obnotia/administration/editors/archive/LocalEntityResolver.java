package obnotia.administration.editors.archive;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/** Resolves every external entity to an empty one, so that parsing never reaches the network. */
public class LocalEntityResolver implements EntityResolver
{
    public InputSource resolveEntity( String publicId, String systemId )
    {
        return new InputSource( new StringReader( "" ) );
    }
}
