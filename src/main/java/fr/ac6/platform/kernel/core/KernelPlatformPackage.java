package fr.ac6.platform.kernel.core;

import fr.ac6.platform.c.core.AbstractBaremetalCPlatformPackage;
import fr.ac6.platform.core.PlatformManager;
import fr.ac6.platform.core.PlatformProject;
import fr.ac6.platform.core.dependencies.IPackageDependency;
import fr.ac6.platform.core.dependencies.PackageDependency;
import fr.ac6.platform.core.settings.ISetting;
import fr.ac6.platform.core.settings.Setting;
import fr.ac6.platform.core.settings.SettingHelper;
import fr.ac6.platform.core.settings.SettingStore;
import fr.ac6.platform.utils.ResourcesUtils;
import fr.ac6.platform.utils.SplitUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Kernel platform package
 */
public class KernelPlatformPackage extends AbstractBaremetalCPlatformPackage {

	/**
	 * Type id of this package
	 */
	public static final String TYPE_ID = "fr.ac6.platform.c.kernel";

	/**
	 * Kernel alias
	 */
	public static final String KERNEL_ALIAS = "kernel";

	/**
	 * Default build sequence
	 */
	public static final String[] DEFAULT_BUILD_SEQUENCE = { "fr.ac6.platform.default.task.fetchTask", "fr.ac6.platform.default.task.importTask",
			"fr.ac6.platform.default.task.resourcesTask", "fr.ac6.platform.default.task.patchTask", "fr.ac6.platform.kernel.task.makeConfigTask",
			"fr.ac6.platform.kernel.task.makeImageTask", "fr.ac6.platform.kernel.task.installImageTask", "fr.ac6.platform.default.task.populateSysrootTask",
			"fr.ac6.platform.label.task.buildTask" };

	/**
	 * Default build sequence to build dts
	 */
	public static final String[] DEFAULT_BUILD_DTS_SEQUENCE = { "fr.ac6.platform.kernel.task.makeImageTask", "fr.ac6.platform.kernel.task.makeDtsTask",
			"fr.ac6.platform.kernel.task.installImageTask" };

	/**
	 * Default build sequence to build compile image
	 */
	public static final String[] DEFAULT_COMPILE_IMAGE_SEQUENCE = { "fr.ac6.platform.kernel.task.makeConfigTask", "fr.ac6.platform.kernel.task.makeImageTask",
			"fr.ac6.platform.kernel.task.installImageTask", "fr.ac6.platform.default.task.populateSysrootTask" };

	/**
	 * Default build sequence to build modules
	 */
	public static final String[] DEFAULT_BUILD_MODULES_SEQUENCE = { "fr.ac6.platform.kernel.task.makeImageTask", "fr.ac6.platform.kernel.task.makeModulesTask",
			"fr.ac6.platform.kernel.task.makeModulesInstallTask", "fr.ac6.platform.default.task.populateSysrootTask" };

	/**
	 * Default package sequence
	 */
	public static final String[] DEFAULT_PACKAGE_SEQUENCE = { "fr.ac6.platform.kernel.task.installImageTask", "fr.ac6.platform.default.task.splitTask",
			"fr.ac6.platform.default.task.packageTask", "fr.ac6.platform.label.task.buildTask" };

	/**
	 * Default split modules sequence
	 */
	public static final String[] DEFAULT_SPLIT_MODULE_SEQUENCE = { "fr.ac6.platform.kernel.task.makeModulesInstallTask", "fr.ac6.platform.default.task.splitTask" };

	/**
	 * Default edit config sequence
	 */
	public static final String[] DEFAULT_EDIT_CONFIG_SEQUENCE = { "fr.ac6.platform.kernel.task.makeConfigTask", "fr.ac6.platform.default.task.editConfigTask" };

	/**
	 * Default clean sequence
	 */
	public static final String[] DEFAULT_CLEAN_SEQUENCE = { "fr.ac6.platform.kernel.task.makeDistCleanTask", "fr.ac6.platform.kernel.task.makeMrProperTask",
			"fr.ac6.platform.label.task.cleanTask" };

	/**
	 * Map of default kernel settings
	 */
	public static final Map<String, String> mapDefaultKernelSettings = new HashMap<String, String>();

	/**
	 * Default set of dependencies for an uImage
	 */
	public static final Set<IPackageDependency> defaultUImageDependenciesSet;

	/**
	 * Default set of dependencies for a zImage
	 */
	public static final Set<IPackageDependency> defaultZImageDependenciesSet;

	static {
		// Every instance reads this one static map when it is built, so an entry added or changed
		// here applies to all kernel packages created afterwards.
		mapDefaultKernelSettings.put(IKernelSetting.IMAGE_FORMAT_ARG, "Image");
		mapDefaultKernelSettings.put(IKernelSetting.ARCH_FLAG, "${kernel_arch}");
		mapDefaultKernelSettings.put(IKernelSetting.DEFCONFIG_ARG, "${kernel_defconfig}");
		mapDefaultKernelSettings.put(IKernelSetting.DEVICETREE_ARG, "${devicetree}");
		mapDefaultKernelSettings.put(IKernelSetting.CROSS_COMPILE_FLAG, "${NATIVE_SYSROOT_LOC}/${compiler_loc}/usr/bin/${compiler_prefix}-");
		// The load address defaults to an empty value.
		mapDefaultKernelSettings.put(IKernelSetting.LOADADDR_FLAG, "");
		// Uses the "0"/"1" boolean encoding from IKernelConfigFragment, so debug info is off by
		// default.
		mapDefaultKernelSettings.put(IKernelSetting.DEBUG_INFO_ARG, IKernelConfigFragment.FALSE);
		// Shared static sets. getBuiltInDependencies adds their elements into the returned set and
		// does not hand out these sets.
		defaultUImageDependenciesSet = new HashSet<IPackageDependency>();
		defaultUImageDependenciesSet.add(new PackageDependency("buildtime", IKernelSetting.UBOOT_TOOLS_NATIVE_PACKAGE_NAME, "none", null));
		defaultZImageDependenciesSet = new HashSet<IPackageDependency>();
		defaultZImageDependenciesSet.add(new PackageDependency("buildtime", IKernelSetting.LZOP_NATIVE_PACKAGE_NAME, "none", null));
	}

	/**
	 * Constructor
	 * 
	 * @param pkgName The package name
	 */
	public KernelPlatformPackage(String pkgName) {
		super(pkgName);
		setTypeId(TYPE_ID);
		generateTaskSequence(DEFAULT_BUILD_SEQUENCE);
		generateTaskSequence(DEFAULT_BUILD_DTS_SEQUENCE);
		generateTaskSequence(DEFAULT_BUILD_MODULES_SEQUENCE);
		generateTaskSequence(DEFAULT_EDIT_CONFIG_SEQUENCE);
		generateTaskSequence(DEFAULT_SPLIT_MODULE_SEQUENCE);
		generateTaskSequence(DEFAULT_PACKAGE_SEQUENCE);
		generateTaskSequence(DEFAULT_CLEAN_SEQUENCE);
		// Runs after super(), because setDefaultSetting builds setting names from getName().
		setDefaultSetting(mapDefaultKernelSettings);
		setAlias(KERNEL_ALIAS);
	}

	/**
	 * Constructor with name, version and revision
	 * 
	 * @param pkgName    The package name
	 * @param pkgVersion The package version
	 * @param pkgRev     The package revision
	 */
	public KernelPlatformPackage(String pkgName, String pkgVersion, String pkgRev) {
		// Repeats the set-up of the one-argument constructor. Both must register the same
		// sequences, settings and alias.
		super(pkgName, pkgVersion, pkgRev);
		setTypeId(TYPE_ID);
		generateTaskSequence(DEFAULT_BUILD_SEQUENCE);
		generateTaskSequence(DEFAULT_BUILD_DTS_SEQUENCE);
		generateTaskSequence(DEFAULT_BUILD_MODULES_SEQUENCE);
		generateTaskSequence(DEFAULT_EDIT_CONFIG_SEQUENCE);
		generateTaskSequence(DEFAULT_SPLIT_MODULE_SEQUENCE);
		generateTaskSequence(DEFAULT_PACKAGE_SEQUENCE);
		generateTaskSequence(DEFAULT_CLEAN_SEQUENCE);
		setDefaultSetting(mapDefaultKernelSettings);
		setAlias(KERNEL_ALIAS);
	}

	public void refresh(IProgressMonitor monitor) {

	}

	/**
	 * Set default kernel settings from a given map
	 * 
	 * @param mapDefault A map containing the new kernel settings
	 */
	protected void setDefaultSetting(Map<String, String> mapDefault) {
		// Add each kernel default setting
		for (String key : mapDefault.keySet()) {
			// Each default is stored with its key also used as its label, in the "internal" group.
			getSettingStore().addNewSetting(key, key, mapDefault.get(key), "internal");
		}
		// Add the package section
		String sectionVar = SettingHelper.replacePackageName("SECTION_@", getName());
		getSettingStore().addNewSetting(sectionVar, sectionVar, "kernel", "internal");

		// Add the default splitted packages
		getSettingStore().addNewSetting("splitted_packages", "splitted_packages",
				SplitUtils.getSplittedPackages(IKernelSetting.DEFAULT_SPLIT_SPLITTED_PACKAGES, getName()), "internal");

		Map<String, String> defaultSplitMap = SplitUtils.getDefaultSplitMap(getName(), SplitUtils.getSplittedPackages(IKernelSetting.DEFAULT_SPLIT_SPLITTED_PACKAGES, getName()));
		// These puts come after the default map is built, so they replace whatever patterns it
		// gave. The dev package gets /boot/vmlinux and the base package gets /boot.
		defaultSplitMap.put(getName() + "-dev", IKernelSetting.DEFAULT_SPLIT_DEV);
		defaultSplitMap.put(getName(), IKernelSetting.DEFAULT_SPLIT_BASE);

		// For each splitted package, add a setting
		for (String key : defaultSplitMap.keySet()) {
			// Each split package gets its own pattern variable, whose value is the path pattern
			// from the split map.
			String patternVarname = SplitUtils.getPatternVarname(key);
			String patternVarvalue = defaultSplitMap.get(key);
			getSettingStore().addNewSetting(patternVarname, patternVarname, patternVarvalue, "internal");
		}
	}

	/**
	 * Get resources of this platform kernel package. This method returns a list of files located in the resources directory.
	 * 
	 * @param platform The current {@link PlatformProject}
	 * @return An array of {@link File}, which is the list of resources related to this package
	 */
	public File[] getResources(PlatformProject platform) {
		File kernelFolder = PlatformManager.getKernelFolder(platform, getId());
		File resourcesFolder = ResourcesUtils.getResourcesFolder(kernelFolder);
		return ResourcesUtils.getListResources(resourcesFolder);
	}

	/**
	 * Get patches of this platform kernel package. This method returns a list of files located in the patches directory.
	 * 
	 * @param platform The current {@link PlatformProject}
	 * @return An array of {@link File}, which is the list of patches related to this package
	 */
	public File[] getPatches(PlatformProject platform) {
		File kernelFolder = PlatformManager.getKernelFolder(platform, getId());
		File patchesFolder = ResourcesUtils.getPatchesFolder(kernelFolder);
		return ResourcesUtils.getListPatches(patchesFolder);
	}

	@Override
	public SettingStore getDynamicSettingStore() {
		SettingStore store = super.getDynamicSettingStore();

		// Add the deploy_loc variable to the setting store
		store.addNewSetting("deploy_loc", "deploy_loc", getInternalDeployLoc(), "internal");

		// Save the kernel folder in workspace
		ISetting setting = new Setting(IKernelSetting.STAGING_KERNEL_DIR_VAR, "${WORKSPACE_LOC}/" + getId(), "internal");
		// Unlike the other settings here, this one has type "export". It points at this package's
		// folder under the workspace, named by its id.
		setting.setType("export");
		store.addSetting(IKernelSetting.STAGING_KERNEL_DIR_VAR, setting);

		return store;
	}

	/**
	 * Return internal deploy directory of this package, located in the _build/ in the project directory
	 * 
	 * @return The internal deploy directory
	 */
	public String getInternalDeployLoc() {
		// For a project location of /home/u/proj this gives /home/u/proj/_build on a system using
		// '/' as separator.
		return getProjectLoc() + File.separatorChar + "_build";
	}
	
	/**
	 * get default dependencies corresponding to the built image format
	 */
	@Override
	public Set<IPackageDependency> getBuiltInDependencies() {	
		Set<IPackageDependency> deps = super.getBuiltInDependencies();
		// The comparison is exact and case-sensitive. The default "Image" and any other format add
		// no extra dependency, and at most one of the two sets is added.
		if (getSettingStore().getSetting(IKernelSetting.IMAGE_FORMAT_ARG).getValue().equals("uImage")) {
			deps.addAll(defaultUImageDependenciesSet);
		}
		if (getSettingStore().getSetting(IKernelSetting.IMAGE_FORMAT_ARG).getValue().equals("zImage")) {
			deps.addAll(defaultZImageDependenciesSet);
		}
		return deps;
	}

}
