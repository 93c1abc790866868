/*
 * Checks a dialog selection and accepts it only when exactly one kernel package is chosen.
 */
package fr.ac6.platform.kernel.ui.viewer;

import fr.ac6.platform.definitions.IPlatformPackage;
import fr.ac6.platform.kernel.PlatformKernelPlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

public class KernelSelectionValidator implements ISelectionStatusValidator {

	@Override
	public IStatus validate(Object[] selections) {
		
		// One selected package gives OK with an empty message, one other object gives ERROR, two
		// or more objects give ERROR, and an empty selection falls through to an INFO prompt.
		if (selections.length == 1) {
			if (selections[0] instanceof IPlatformPackage)
				return new Status(IStatus.OK, PlatformKernelPlugin.getUniqueIdentifier(), "");
			else
				return new Status(IStatus.ERROR,PlatformKernelPlugin.getUniqueIdentifier(), "Please select a kernel");
				
		} else if (selections.length > 1)
			return new Status(IStatus.ERROR, PlatformKernelPlugin.getUniqueIdentifier(), "Please select one kernel only");
		return new Status(IStatus.INFO, PlatformKernelPlugin.getUniqueIdentifier(), "Please select a kernel");
	}

}
