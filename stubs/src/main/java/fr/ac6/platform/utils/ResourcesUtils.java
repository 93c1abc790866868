// Stand-in for the maker's ResourcesUtils, written from its callers (not the maker's code)
package fr.ac6.platform.utils;

import fr.ac6.platform.core.PlatformManager;
import fr.ac6.platform.core.PlatformProject;
import fr.ac6.platform.definitions.IPlatformPackage;

import java.io.File;
import java.net.URI;
import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class ResourcesUtils {

	public static final String RESOURCE_COPY_ERROR_TITLE = "Resource copy error"; //$NON-NLS-1$

	/**
	 * @return the resources/ folder of a kernel package of the platform
	 */
	public static File getPackageResourcesFolder(PlatformProject platform, IPlatformPackage pkg) {
		return getResourcesFolder(PlatformManager.getKernelFolder(platform, pkg.getId()));
	}

	public static File getResourcesFolder(File pkgFolder) {
		return new File(pkgFolder, "resources"); //$NON-NLS-1$
	}

	public static File getPatchesFolder(File pkgFolder) {
		return new File(pkgFolder, "patches"); //$NON-NLS-1$
	}

	public static File[] getListResources(File resourcesFolder) {
		return listFiles(resourcesFolder);
	}

	public static File[] getListPatches(File patchesFolder) {
		return listFiles(patchesFolder);
	}

	/**
	 * @return the files of the folder by name, none if it does not exist
	 */
	private static File[] listFiles(File folder) {
		File[] files = folder.listFiles(File::isFile);
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files);
		return files;
	}

	/**
	 * @return the new open project, at its default place in the workspace when location is that place
	 */
	public static IProject createProject(IProjectDescription description, URI location, IProgressMonitor monitor) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(description.getName());
		boolean defaultLocation = location == null || new File(location).equals(getDefaultLocation(project));
		description.setLocationURI(defaultLocation ? null : location);
		project.create(description, monitor);
		project.open(monitor);
		return project;
	}

	/**
	 * @return the folder of the project, its default one in the workspace while it does not exist
	 */
	public static File getDefaultLocation(IProject project) {
		return project.exists() ? project.getLocation().toFile() : project.getWorkspace().getRoot().getLocation().append(project.getName()).toFile();
	}

	public static void addNature(IProject project, String natureId, IProgressMonitor monitor) throws CoreException {
		if (!project.hasNature(natureId)) {
			IProjectDescription description = project.getDescription();
			String[] natures = Arrays.copyOf(description.getNatureIds(), description.getNatureIds().length + 1);
			natures[natures.length - 1] = natureId;
			description.setNatureIds(natures);
			project.setDescription(description, monitor);
		}
	}

}
