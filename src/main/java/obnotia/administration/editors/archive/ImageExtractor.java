package obnotia.administration.editors.archive;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Writes an embedded object read from a zipped document to the file of the given name. */
class ImageExtractor
{
    static void extract( InputStream in, String fileName ) throws IOException
    {
        FileOutputStream out = new FileOutputStream( fileName );
        try
        {
            out.write( FontResources.readStream( in ) );
        }
        finally
        {
            out.close();
        }
    }
}
