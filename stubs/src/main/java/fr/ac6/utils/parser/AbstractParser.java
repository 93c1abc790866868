// Stand-in for the maker's AbstractParser, written from its callers (not the maker's code)
package fr.ac6.utils.parser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

public abstract class AbstractParser {

	public static List<String> getContentLines(File file) throws IOException {
		return Files.readAllLines(file.toPath());
	}

}
