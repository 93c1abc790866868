// Stand-in for the maker's PlatformPlugin, written from its callers (not the maker's code)
package fr.ac6.platform;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class PlatformPlugin {

	public static final String PLUGIN_ID = "fr.ac6.platform"; //$NON-NLS-1$

	public static void log(Throwable e) {
		Platform.getLog(PlatformPlugin.class).log(new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(e.getMessage()), e));
	}

	public static void errorDialog(String title, String message, String reason, Throwable e) {
		ErrorDialog.openError(getActiveWorkbenchShell(), title, message, new Status(IStatus.ERROR, PLUGIN_ID, reason, e));
	}

	public static Shell getActiveWorkbenchShell() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return window == null ? null : window.getShell();
	}

	/**
	 * @return a new instance of the class of the extension of the given point (of this plug-in) whose attribute has
	 *         the given value, or null if no plug-in registers one
	 */
	public static Object createExtension(String point, String attribute, String value) throws CoreException {
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(PLUGIN_ID, point)) {
			if (value.equals(element.getAttribute(attribute))) {
				return element.createExecutableExtension("class"); //$NON-NLS-1$
			}
		}
		return null;
	}

}
