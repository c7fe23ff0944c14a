package obnotia.administration.editors.archive;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

class DocumentZipStream extends ZipInputStream {

	private final ZipDocumentLoader owner;

	DocumentZipStream(ZipDocumentLoader owner, InputStream in) throws IOException {
		super(in);
		this.owner = owner;
	}

	// Keeps the stream open so the parser does not close it between entries.
	public void close() throws IOException {
		if (!Settings.abortFlag && !owner.loaded)
			return;
		super.close();
	}
}
