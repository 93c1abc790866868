// Stand-in for the maker's PackageNature, written from its callers (not the maker's code)
package fr.ac6.platform.core.packages;

import fr.ac6.platform.core.PlatformNature;
import fr.ac6.platform.utils.ResourcesUtils;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Nature of the package projects (it shares the project nature's plumbing of PlatformNature)
 */
public class PackageNature extends PlatformNature {

	public static final String NATURE_ID = "fr.ac6.platform.packageNature"; //$NON-NLS-1$

	public static void addNature(IProject project, IProgressMonitor monitor) throws CoreException {
		ResourcesUtils.addNature(project, NATURE_ID, monitor);
	}

}
