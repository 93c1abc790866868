// Stand-in for the maker's PlatformNature, written from its callers (not the maker's code)
package fr.ac6.platform.core;

import fr.ac6.platform.utils.ResourcesUtils;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Nature of the platform projects
 */
public class PlatformNature implements IProjectNature {

	public static final String NATURE_ID = "fr.ac6.platform.platformNature"; //$NON-NLS-1$

	private IProject project;

	public static boolean hasNature(IProject project) {
		try {
			return project.hasNature(NATURE_ID);
		} catch (CoreException e) {
			return false;
		}
	}

	public static void addNature(IProject project, IProgressMonitor monitor) throws CoreException {
		ResourcesUtils.addNature(project, NATURE_ID, monitor);
	}

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}

}
