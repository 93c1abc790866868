// Stand-in for the maker's FileUtils, written from its callers (not the maker's code)
package fr.ac6.utils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class FileUtils {

	/**
	 * @return the path of a file URL, whose path may hold characters that a URI would encode (spaces, ...)
	 */
	public static String fixFileURL(URL fileURL) throws URISyntaxException {
		return new File(new URI(fileURL.getProtocol(), fileURL.getPath(), null)).getAbsolutePath();
	}

}
