// Stand-in for the maker's KernelManager, written from its callers (not the maker's code)
package fr.ac6.linux.kernel.core;

import fr.ac6.platform.PlatformPlugin;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import org.eclipse.core.resources.IProject;

/**
 * Keeps the properties of a kernel project in its .settings/fr.ac6.linux.kernel.core.prefs
 */
public class KernelManager {

	private static File getKernelFile(IProject project) {
		return new File(project.getLocation().toFile(), ".settings/fr.ac6.linux.kernel.core.prefs"); //$NON-NLS-1$
	}

	public static void saveKernelProject(KernelProject kernel, IProject project) {
		File file = getKernelFile(project);
		file.getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file)) {
			kernel.getProperties().store(writer, null);
		} catch (IOException e) {
			PlatformPlugin.log(e);
		}
	}

	/**
	 * @return the kernel project saved in the project, or null if none is
	 */
	public static KernelProject getKernelProject(IProject project) {
		File file = getKernelFile(project);
		if (!file.exists()) {
			return null;
		}
		KernelProject kernel = new KernelProject();
		try (Reader reader = new FileReader(file)) {
			kernel.getProperties().load(reader);
		} catch (IOException e) {
			PlatformPlugin.log(e);
			return null;
		}
		return kernel;
	}

	/**
	 * Plain stand-in: the index is CDT's, which is not installed here; nothing to disable
	 */
	public static void disableIndex(IProject project) {
	}

}
