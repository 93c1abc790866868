/*
 * Builds a kernel config fragment from a file whose first two lines hold a label and a
 * description. It returns null when the file is empty or its first line does not start with '#'.
 */
package fr.ac6.platform.kernel.parser;

import fr.ac6.platform.kernel.core.IKernelConfigFragment;
import fr.ac6.platform.kernel.core.KernelConfigFragment;
import fr.ac6.utils.parser.AbstractParser;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class KernelConfigFragmentParser extends AbstractParser {

	public static IKernelConfigFragment parseConfigFragment (File file) throws IOException {
		List<String> contents = getContentLines(file);
		
		if (!contents.isEmpty() && contents.get(0).startsWith("#")) { //$NON-NLS-1$

			String label = contents.get(0).substring(1).trim();
			// substring(1) drops the first character of each line. Example: "# Enable USB" gives
			// the label "Enable USB".
			String desc = contents.get(1).substring(1).trim();
			
			IKernelConfigFragment configFrag = new KernelConfigFragment();
			configFrag.setLabel(label);
			configFrag.setDescription(desc);
			configFrag.setFile(file);
			
			return configFrag;
		} else {
			return null;
		}

	}

}
