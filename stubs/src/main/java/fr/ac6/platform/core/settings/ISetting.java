// Stand-in for the maker's ISetting, written from its callers (not the maker's code)
package fr.ac6.platform.core.settings;

/**
 * A named value of a setting store, with its type ("internal", "export", ...)
 */
public interface ISetting {

	String getValue();

	void setValue(String value);

	String getType();

	void setType(String type);

}
