// Stand-in for the maker's IPlatformPackage, written from its callers (not the maker's code)
package fr.ac6.platform.definitions;

import fr.ac6.platform.core.PlatformProject;
import fr.ac6.platform.core.buildsteps.BuildStepsGraph;
import fr.ac6.platform.core.settings.SettingStore;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;

/**
 * A package of a platform
 */
public interface IPlatformPackage extends IAdaptable {

	String getId();

	/**
	 * @return the workspace project of this package (named by its id)
	 */
	IProject getIProject();

	SettingStore getSettingStore();

	/**
	 * @return a new store of the settings computed at each call
	 */
	SettingStore getDynamicSettingStore();

	PackageType getType();

	/**
	 * @return the id of the platform configuration holding the target settings
	 */
	String getArchSettingId();

	BuildStepsGraph getBuildStepsGraph();

	PlatformProject getPlatform();

	void setPlatform(PlatformProject platform);

}
