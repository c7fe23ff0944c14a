package obnotia.administration.editors.archive;

import java.util.zip.ZipOutputStream;

public class ZipExporter {

	// The archive output stream.
	ZipOutputStream zipStream;

	// Initialised from an empty string passed through decodeString.
	String title = decodeString("");

}
