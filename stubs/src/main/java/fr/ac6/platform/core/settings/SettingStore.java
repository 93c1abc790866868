// Stand-in for the maker's SettingStore, written from its callers (not the maker's code)
package fr.ac6.platform.core.settings;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings by name: the internal ones (the defaults a package gives itself) and the others
 */
public class SettingStore {

	private static final String INTERNAL_TYPE = "internal"; //$NON-NLS-1$

	private final Map<String, ISetting> mapSettings = new LinkedHashMap<>();
	private final Map<String, ISetting> mapInternalSettings = new LinkedHashMap<>();
	private SettingStore parentStore;

	public void addNewSetting(String name, String description, String value, String type) {
		addSetting(name, new Setting(name, value, type));
	}

	public void addSetting(String name, ISetting setting) {
		(INTERNAL_TYPE.equals(setting.getType()) ? mapInternalSettings : mapSettings).put(name, setting);
	}

	/**
	 * @return the setting of this store, else of its parent store, else null
	 */
	public ISetting getSetting(String name) {
		ISetting setting = mapSettings.containsKey(name) ? mapSettings.get(name) : mapInternalSettings.get(name);
		if (setting == null && parentStore != null) {
			return parentStore.getSetting(name);
		}
		return setting;
	}

	public String getValue(String name) {
		ISetting setting = getSetting(name);
		return setting == null ? null : setting.getValue();
	}

	/**
	 * @return all the settings of this store, the internal ones included
	 */
	public Map<String, ISetting> getMapSettings() {
		Map<String, ISetting> map = new LinkedHashMap<>(mapInternalSettings);
		map.putAll(mapSettings);
		return map;
	}

	public Map<String, ISetting> getMapInternalSettings() {
		return mapInternalSettings;
	}

	public void setParentSettingStore(SettingStore parentStore) {
		this.parentStore = parentStore;
	}

}
