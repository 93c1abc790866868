// Stand-in for the maker's package type, written from its callers (not the maker's code)
package fr.ac6.platform.definitions;

/**
 * Type of a package: the id of the platform configuration holding its language settings
 */
public class PackageType {

	private final String lang;

	public PackageType(String lang) {
		this.lang = lang;
	}

	public String getLang() {
		return lang;
	}

}
