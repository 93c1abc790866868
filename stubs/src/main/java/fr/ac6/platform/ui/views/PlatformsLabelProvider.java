// Stand-in for the maker's PlatformsLabelProvider, written from its callers (not the maker's code)
package fr.ac6.platform.ui.views;

import fr.ac6.platform.definitions.IPlatformPackage;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.LabelProvider;

/**
 * Names of the platform projects and of their packages
 */
public class PlatformsLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		if (element instanceof IProject) {
			return ((IProject) element).getName();
		}
		if (element instanceof IPlatformPackage) {
			return ((IPlatformPackage) element).getId();
		}
		return super.getText(element);
	}

}
