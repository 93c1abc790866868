/*
 * Eclipse plug-in activator for the kernel plug-in. It keeps a static reference to the running
 * instance and builds file paths under the bundle's "resources" entry for scripts and config
 * folders. getFragments merges kernel config fragments parsed from a package's local "configs"
 * folder with those shipped inside the bundle, and returns them in a sorted set.
 */
package fr.ac6.platform.kernel;

import fr.ac6.platform.core.PlatformProject;
import fr.ac6.platform.definitions.IPlatformPackage;
import fr.ac6.platform.kernel.core.IKernelConfigFragment;
import fr.ac6.platform.kernel.parser.KernelConfigFragmentParser;
import fr.ac6.platform.utils.ResourcesUtils;
import fr.ac6.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Plug-in kernel
 */
public class PlatformKernelPlugin extends AbstractUIPlugin {

	// Identifiant du plugin
	public static final String PLUGIN_ID = "fr.ac6.platform.kernel";

	// Identifiant de la bundle de traduction
	public static final String RESOURCE_ID = "fr.ac6.platform.kernel.resource";

	static {
		// Charge la bundle de traduction si elle existe
		try {
			// The returned bundle is discarded, and a missing translation bundle is ignored so
			// that loading this class does not fail.
			ResourceBundle.getBundle(RESOURCE_ID);
		} catch (MissingResourceException e) {
		}
	}

	/**
	 * Construit une instance de la classe PlatformKernelPlugin
	 */
	public PlatformKernelPlugin() {
		super();
		plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// The reference is cleared before the superclass stops. From then on getDefault returns
		// null, and getUniqueIdentifier falls back to PLUGIN_ID.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Instance du plugin
	 */
	private static PlatformKernelPlugin plugin;

	/**
	 * @return l'instance du plugin
	 */
	public static PlatformKernelPlugin getDefault() {
		return plugin;
	}

	/**
	 * @return l'identifiant du plugin
	 */
	public static String getUniqueIdentifier() {
		// Before the plug-in starts, or after it stops, there is no bundle to ask, so the constant
		// id is used instead.
		if (getDefault() == null) {
			return PLUGIN_ID;
		}
		return getDefault().getBundle().getSymbolicName();
	}

	/**
	 * Renvoie le dossier ou sont situes les ressources
	 * 
	 * @throws IOException
	 * @throws URISyntaxException
	 */
	public static String getResourceLocation() throws URISyntaxException, IOException {
		Bundle bundle = Platform.getBundle(getUniqueIdentifier());
		URL fileURL = bundle.getEntry("resources");
		// FileLocator.resolve turns the bundle-relative entry into a resolved URL, which is then
		// converted to an absolute filesystem path.
		return new File(FileUtils.fixFileURL(FileLocator.resolve(fileURL))).getAbsolutePath();
	}

	public static File getInternalScriptFile(String scriptName) throws URISyntaxException, IOException {
		return new File(getResourceLocation() + File.separatorChar + "scripts" + File.separatorChar + scriptName);
	}

	public static File getInternalConfigsFolder() throws URISyntaxException, IOException {
		return new File(getResourceLocation() + File.separatorChar + "configs");
	}

	public static Set<IKernelConfigFragment> getFragments(PlatformProject platform, IPlatformPackage kernelPkg) throws URISyntaxException, IOException {
		// The TreeSet orders fragments by their compareTo. A fragment that compares equal to one
		// already present is dropped, so local fragments, added first, take precedence over
		// internal ones.
		Set<IKernelConfigFragment> setFragments = new TreeSet<IKernelConfigFragment>();
		File localConfigDir = new File(ResourcesUtils.getPackageResourcesFolder(platform, kernelPkg), "configs");
		// The package's local configs folder is optional and is skipped when it does not exist.
		if (localConfigDir != null && localConfigDir.exists()) {
			for (File file : localConfigDir.listFiles()) {
				IKernelConfigFragment frag = KernelConfigFragmentParser.parseConfigFragment(file);
				// Files that the parser rejects yield null and are left out of the result.
				if (frag != null) {
					setFragments.add(frag);
				}
			}
		}
		for (File file : getInternalConfigsFolder().listFiles()) {
			IKernelConfigFragment frag = KernelConfigFragmentParser.parseConfigFragment(file);
			if (frag != null) {
				setFragments.add(frag);
			}
		}
		return setFragments;
	}

}
