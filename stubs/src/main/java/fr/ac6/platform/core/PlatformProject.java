// Stand-in for the maker's PlatformProject, written from its callers (not the maker's code)
package fr.ac6.platform.core;

import fr.ac6.platform.PlatformPlugin;
import fr.ac6.platform.core.settings.ISetting;
import fr.ac6.platform.core.settings.Setting;
import fr.ac6.platform.definitions.IPlatformPackage;
import fr.ac6.platform.definitions.IPlatformProject;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.resources.IProject;

/**
 * A platform: a workspace project holding platform.properties (its target settings) and kernels/
 */
public class PlatformProject implements IPlatformProject {

	private final IProject project;
	private final Map<String, PlatformConfiguration> configurations = new HashMap<>();
	private final Map<String, IPlatformPackage> packages = new HashMap<>();
	private final Map<String, ISetting> internalEnvVars = new HashMap<>();
	private final Map<String, ISetting> envVars = new HashMap<>();

	public PlatformProject(IProject project) {
		this.project = project;
		internalEnvVars.put("WORKSPACE_LOC", new Setting("WORKSPACE_LOC", project.getWorkspace().getRoot().getLocation().toOSString(), "internal")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		internalEnvVars.put("NATIVE_SYSROOT_LOC", new Setting("NATIVE_SYSROOT_LOC", new File(getLocation(), "sysroots/native").getAbsolutePath(), "internal")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		Properties properties = new Properties();
		try (Reader reader = new FileReader(new File(getLocation(), IPlatformConstants.PLATFORM_PROPERTIES))) {
			properties.load(reader);
		} catch (IOException e) {
			PlatformPlugin.log(e);
		}
		for (String key : properties.stringPropertyNames()) {
			getConfiguration(IPlatformConstants.TARGET_SETTINGS_ID).getSettingStore().addNewSetting(key, key, properties.getProperty(key), "target"); //$NON-NLS-1$
		}
	}

	public File getLocation() {
		return project.getLocation().toFile();
	}

	/**
	 * @return the configuration of the given id, an empty one the first time
	 */
	public PlatformConfiguration getConfiguration(String id) {
		return configurations.computeIfAbsent(id, key -> new PlatformConfiguration());
	}

	/**
	 * @return the packages of this platform by id
	 */
	public Map<String, IPlatformPackage> getPackages() {
		return packages;
	}

	/**
	 * @return the variables that the tool sets for each platform
	 */
	public Map<String, ISetting> getInternalEnvVars() {
		return internalEnvVars;
	}

	/**
	 * @return the variables the user adds to the platform
	 */
	public Map<String, ISetting> getEnvVars() {
		return envVars;
	}

}
