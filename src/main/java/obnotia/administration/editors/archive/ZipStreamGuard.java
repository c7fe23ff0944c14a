package obnotia.administration.editors.archive;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

class ZipStreamGuard extends ZipInputStream {

	private final ZipDocumentLoader session;

	ZipStreamGuard(ZipDocumentLoader session, InputStream in) throws IOException {
		super(in);
		this.session = session;
	}

	// Keeps the underlying stream open until the session allows closing it.
	public void close() throws IOException {
		if (!Settings.abortFlag && !session.loaded)
			return;
		super.close();
	}
}
