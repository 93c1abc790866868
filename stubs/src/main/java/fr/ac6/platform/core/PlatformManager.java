// Stand-in for the maker's PlatformManager, written from its callers (not the maker's code)
package fr.ac6.platform.core;

import fr.ac6.platform.PlatformPlugin;
import fr.ac6.platform.core.packages.AbstractPackageFactory;
import fr.ac6.platform.definitions.IPlatformPackage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * The platforms of the workspace, one object each
 */
public class PlatformManager {

	private static final PlatformManager manager = new PlatformManager();

	private final Map<IProject, PlatformProject> platforms = new HashMap<>();

	public static PlatformManager getDefault() {
		return manager;
	}

	public synchronized PlatformProject getPlatform(IProject project) {
		return platforms.computeIfAbsent(project, PlatformProject::new);
	}

	/**
	 * @return the folder of a kernel package: &lt;platform&gt;/kernels/&lt;id&gt;
	 */
	public static File getKernelFolder(PlatformProject platform, String id) {
		return new File(new File(platform.getLocation(), IPlatformConstants.KERNELS_METADATA_LOCATION), id);
	}

	/**
	 * @return the folder of the target compiler in the native sysroot (setting compiler_loc), or null
	 */
	public String getTargetCompilerLoc(PlatformProject platform, IPlatformPackage pkg) {
		return platform.getConfiguration(pkg.getArchSettingId()).getSettingStore().getValue("compiler_loc"); //$NON-NLS-1$
	}

	/**
	 * @return a new factory of the given package type, from the plug-in that registers it, for the platform
	 */
	public AbstractPackageFactory getPackageFactory(PlatformProject platform, String typeId) throws CoreException {
		AbstractPackageFactory factory = (AbstractPackageFactory) PlatformPlugin.createExtension("packageFactories", "typeId", typeId); //$NON-NLS-1$ //$NON-NLS-2$
		factory.setPlatform(platform);
		return factory;
	}

}
