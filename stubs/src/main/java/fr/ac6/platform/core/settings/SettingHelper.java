// Stand-in for the maker's SettingHelper, written from its callers (not the maker's code)
package fr.ac6.platform.core.settings;

public class SettingHelper {

	/**
	 * @return the given text with each '@' replaced by the package name
	 */
	public static String replacePackageName(String text, String pkgName) {
		return text.replace("@", pkgName); //$NON-NLS-1$
	}

}
