// Stand-in for the maker's KernelFactory, written from its callers (not the maker's code)
package fr.ac6.linux.kernel.core;

import fr.ac6.platform.utils.ResourcesUtils;

import java.net.URI;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class KernelFactory {

	/**
	 * @return the new open project of the given name at the given location
	 */
	public static IProject createProject(String name, URI location, IProgressMonitor monitor) throws CoreException {
		return ResourcesUtils.createProject(ResourcesPlugin.getWorkspace().newProjectDescription(name), location, monitor);
	}

	public static KernelProject createKernel() {
		return new KernelProject();
	}

	/**
	 * Plain stand-in: the make targets are CDT's, which is not installed here; none is created
	 */
	public static void createDefaultMakeTargets(IProject project) {
	}

}
