// Stand-in for the maker's PackageDefinitionParser, written from its callers (not the maker's code)
package fr.ac6.platform.parsers;

import fr.ac6.platform.PlatformPlugin;
import fr.ac6.platform.core.IPlatformConstants;
import fr.ac6.platform.core.PlatformManager;
import fr.ac6.platform.core.PlatformProject;
import fr.ac6.platform.definitions.IPlatformPackage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class PackageDefinitionParser {

	/**
	 * @return the kernel packages of a platform project, one per folder of its kernels/ folder, created by the factory
	 *         registered for the kernel type the first time, the same objects after
	 */
	public static ArrayList<IPlatformPackage> parseKernels(IProject project) {
		PlatformProject platform = PlatformManager.getDefault().getPlatform(project);
		ArrayList<IPlatformPackage> kernels = new ArrayList<>();
		File[] folders = new File(platform.getLocation(), IPlatformConstants.KERNELS_METADATA_LOCATION).listFiles(File::isDirectory);
		if (folders == null) {
			return kernels;
		}
		Arrays.sort(folders);
		for (File folder : folders) {
			IPlatformPackage pkg = platform.getPackages().get(folder.getName());
			if (pkg == null) {
				try {
					pkg = PlatformManager.getDefault().getPackageFactory(platform, IPlatformConstants.KERNEL_TYPE_ID).createNewPackage(folder.getName(), null, null);
				} catch (CoreException e) {
					PlatformPlugin.log(e);
					return kernels;
				}
				pkg.setPlatform(platform);
				platform.getPackages().put(folder.getName(), pkg);
			}
			kernels.add(pkg);
		}
		return kernels;
	}

}
