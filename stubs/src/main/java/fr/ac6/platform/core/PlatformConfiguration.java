// Stand-in for a configuration of the maker's platforms, written from its callers (not the maker's code)
package fr.ac6.platform.core;

import fr.ac6.platform.core.settings.SettingStore;

public class PlatformConfiguration {

	private final SettingStore settingStore = new SettingStore();

	public SettingStore getSettingStore() {
		return settingStore;
	}

}
