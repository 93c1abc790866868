// Stand-in for the maker's AbstractPackageFactory, written from its callers (not the maker's code)
package fr.ac6.platform.core.packages;

import fr.ac6.platform.PlatformPlugin;
import fr.ac6.platform.core.PlatformProject;
import fr.ac6.platform.definitions.IPlatformPackage;
import fr.ac6.platform.utils.ResourcesUtils;
import fr.ac6.utils.VariablesHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;

/**
 * Creates the packages of a type, and their projects, for a platform
 */
public abstract class AbstractPackageFactory {

	private PlatformProject platform;

	public PlatformProject getPlatform() {
		return platform;
	}

	public void setPlatform(PlatformProject platform) {
		this.platform = platform;
	}

	public abstract IPlatformPackage createNewPackage(String name, String version, String rev);

	/**
	 * @return the new project of the package, from its source tree at installLocation
	 */
	protected abstract IProject newProject(IPlatformPackage pkg, File installLocation, IProgressMonitor monitor) throws OperationCanceledException;

	public abstract Map<String, String> getPlatformEnvp();

	public abstract Map<String, String> getPackageEnvp(IPlatformPackage pkg);

	/**
	 * The host's entry: imports the package's project when its source tree holds a .project, else creates it
	 */
	public IProject createProject(IPlatformPackage pkg, File installLocation, IProgressMonitor monitor) {
		if (new File(installLocation, IProjectDescription.DESCRIPTION_FILE_NAME).exists()) {
			return importAsExistingProject(pkg, installLocation, monitor);
		}
		return newProject(pkg, installLocation, monitor);
	}

	/**
	 * @return the package's project, from the .project of its source tree unless it is in the workspace already, open
	 *         and with the package nature
	 */
	protected IProject importAsExistingProject(IPlatformPackage pkg, File installLocation, IProgressMonitor monitor) {
		try {
			IProject project = pkg.getIProject();
			if (!project.exists()) {
				IProjectDescription description = ResourcesPlugin.getWorkspace()
						.loadProjectDescription(new Path(installLocation.getAbsolutePath()).append(IProjectDescription.DESCRIPTION_FILE_NAME));
				description.setName(project.getName());
				ResourcesUtils.createProject(description, installLocation.toURI(), monitor);
			}
			project.open(monitor);
			PackageNature.addNature(project, monitor);
			return project;
		} catch (CoreException e) {
			PlatformPlugin.log(e);
			return null;
		}
	}

	/**
	 * @return the environment ("NAME=value") of the package's tasks: the platform's and the package's settings, their
	 *         variables expanded
	 */
	public String[] getTaskEnvp(IPlatformPackage pkg) {
		List<String> envp = new ArrayList<>();
		for (Map.Entry<String, String> variable : VariablesHelper.evalUnifiedMapVariables(getPlatformEnvp(), getPackageEnvp(pkg)).entrySet()) {
			envp.add(variable.getKey() + "=" + variable.getValue()); //$NON-NLS-1$
		}
		return envp.toArray(new String[0]);
	}

}
