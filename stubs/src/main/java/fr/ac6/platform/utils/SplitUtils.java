// Stand-in for the maker's SplitUtils, written from its callers (not the maker's code)
package fr.ac6.platform.utils;

import fr.ac6.platform.core.settings.SettingHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Splitting of a package's installed files into several packages, by path patterns
 */
public class SplitUtils {

	/**
	 * @return the space separated list of split packages, each '@' replaced by the package name
	 */
	public static String getSplittedPackages(String splittedPackages, String pkgName) {
		return SettingHelper.replacePackageName(splittedPackages, pkgName);
	}

	/**
	 * @return the default pattern of each split package: the base package gets all the files ("/"), the others none
	 */
	public static Map<String, String> getDefaultSplitMap(String pkgName, String splittedPackages) {
		Map<String, String> map = new LinkedHashMap<>();
		for (String splitPkg : splittedPackages.trim().split("\\s+")) { //$NON-NLS-1$
			map.put(splitPkg, splitPkg.equals(pkgName) ? "/" : ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return map;
	}

	/**
	 * @return the name of the setting holding the pattern of a split package
	 */
	public static String getPatternVarname(String splitPkg) {
		return "FILES_" + splitPkg; //$NON-NLS-1$
	}

}
