// Stand-in for the maker's Setting, written from its callers (not the maker's code)
package fr.ac6.platform.core.settings;

/**
 * A setting; its store keys it by its name
 */
public class Setting implements ISetting {

	private String value;
	private String type;

	public Setting(String name, String value, String type) {
		this.value = value;
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
