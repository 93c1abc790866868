/*
 * Creates kernel platform packages and turns an installed kernel into a workspace project whose
 * kernel settings come from platform and package environment values. Both newProject and
 * importAsExistingProject end in setKernelProperties. That method merges getPlatformEnvp with
 * getPackageEnvp, adds the compiler location and evaluates the variables. It then copies ARCH,
 * CROSS_COMPILE, defconfig, image_format and LOADADDR into the KernelProject before the project is
 * saved. In each environment map a later put overwrites an earlier one, so the order of the loops
 * sets precedence.
 */
package fr.ac6.platform.kernel.factory;

import fr.ac6.linux.kernel.core.KernelFactory;
import fr.ac6.linux.kernel.core.KernelManager;
import fr.ac6.linux.kernel.core.KernelProject;
import fr.ac6.platform.core.PlatformManager;
import fr.ac6.platform.core.packages.AbstractPackageFactory;
import fr.ac6.platform.core.packages.PackageNature;
import fr.ac6.platform.core.settings.ISetting;
import fr.ac6.platform.core.settings.SettingStore;
import fr.ac6.platform.definitions.IPlatformPackage;
import fr.ac6.platform.kernel.core.KernelPlatformPackage;
import fr.ac6.utils.VariablesHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubMonitor;

public class KernelPackageFactory extends AbstractPackageFactory {
	
	/**
	 * Key under which the target compiler location is put into the merged settings before
	 * evalMapEnvp evaluates them.
	 */
	private static final String COMPILER_LOC_VAR = "compiler_loc"; //$NON-NLS-1$

	public KernelPackageFactory() {
		
	}

	public IPlatformPackage createNewPackage(String name, String version, String rev) {
		return new KernelPlatformPackage(name, version, rev);
	}

	protected IProject newProject(IPlatformPackage pkg, File installLocation, IProgressMonitor monitor) throws OperationCanceledException {
		try {
			// A missing install directory returns null without touching the workspace. An existing
			// project is returned as it is, and its kernel settings are not rewritten.
			if (! installLocation.exists()) return null;
			
			IProject project = pkg.getIProject();
			if (project.exists()) return project;
			
			monitor.beginTask("Create Kernel project into workspace (please wait...)", IProgressMonitor.UNKNOWN); //$NON-NLS-1$

			// Create project
			project = KernelFactory.createProject(project.getName(), project.getLocationURI(), monitor);
			// The project must be open while the index is disabled and the settings and nature are
			// written. It is closed again before it is returned.
			project.open(SubMonitor.convert(monitor, 1));
			
			// disable index
			KernelManager.disableIndex(project);

			// Create kernel project
			KernelProject kernel = KernelFactory.createKernel();
			
			// Properties are set before the make targets are created and the kernel is saved, so
			// the saved settings hold the evaluated values.
			setKernelProperties(kernel, pkg, project.getName());
			
			// Create make targets
			KernelFactory.createDefaultMakeTargets(project);
			
			// save kernel setting		
			KernelManager.saveKernelProject(kernel, project);
			
			// Set the nature platform
			PackageNature.addNature(project, monitor);

			// refresh resources
			project.refreshLocal(IResource.DEPTH_ZERO, SubMonitor.convert(monitor, IProgressMonitor.UNKNOWN));
			
			project.close(SubMonitor.convert(monitor, 1));
			
			monitor.done();

			return project;

		} catch (CoreException e) {
			// After the stack trace is printed, execution falls through to the final return null.
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Precedence runs from lowest to highest: platform language settings, package settings,
	 * dynamic package settings, then architecture settings. Example: if ARCH is in both the
	 * language store and the arch store, the arch value wins. Package and dynamic settings are
	 * read only when the language store exists.
	 */
	public Map<String, String> getPackageEnvp(IPlatformPackage pkg) {
		SettingStore pkgStore = pkg.getSettingStore();
		SettingStore pkgDynStore = pkg.getDynamicSettingStore();
		SettingStore platformLangStore = getPlatform().getConfiguration(pkg.getType().getLang()).getSettingStore(); 
		SettingStore platformArchStore = getPlatform().getConfiguration(pkg.getArchSettingId()).getSettingStore();
		Map<String, String> map = new HashMap<>();
		if (platformLangStore != null) {
			for (String key : platformLangStore.getMapSettings().keySet()) {
				map.put(key, platformLangStore.getValue(key));
			}
			
			if (pkgStore != null) {
				// This changes the package's own store object, so its parent link stays in place
				// after this call returns.
				pkgStore.setParentSettingStore(platformLangStore);
				for (String key : pkgStore.getMapSettings().keySet()) {
					map.put(key, pkgStore.getValue(key));
				}
			}
			if (pkgDynStore != null) {
				for (String key : pkgDynStore.getMapSettings().keySet()) {
					map.put(key, pkgDynStore.getValue(key));
				}
			}
		}
		if (platformArchStore != null) {
			for (String key : platformArchStore.getMapSettings().keySet()) {
				map.put(key, platformArchStore.getValue(key));
			}
		}
		
		return map;
	}

	/**
	 * Internal environment variables are collected first, then the platform's environment
	 * variables, then the target architecture configuration. A key present in several of them
	 * keeps the value from the last source.
	 */
	public Map<String, String> getPlatformEnvp() {
		Map<String, String> map = new HashMap<>();
		
		Map<String, ISetting> mapInternalSettings = getPlatform().getInternalEnvVars();
		for (String key : mapInternalSettings.keySet()) {
			map.put(key, mapInternalSettings.get(key).getValue());
		}
		
		Map<String, ISetting> mapSettings = getPlatform().getEnvVars();
		for (String key : mapSettings.keySet()) {
			map.put(key, mapSettings.get(key).getValue());
		}
		
		Map<String, ISetting> mapConfigSettings = getPlatform().getConfiguration("fr.ac6.platform.arch.target.settings").getSettingStore().getMapSettings(); //$NON-NLS-1$
		for (String key : mapConfigSettings.keySet()) {
			map.put(key, mapConfigSettings.get(key).getValue());
		}
		
		return map;
	}
	
	/**
	 * Runs after the base import. If the project holds a kernel descriptor, that descriptor is
	 * refreshed with the current platform and package settings and saved. Otherwise the project,
	 * or null, is returned unchanged.
	 */
	@Override
	protected IProject importAsExistingProject(IPlatformPackage pkg, File installLocation, IProgressMonitor monitor) {
		// Import project into workspace
		IProject project = super.importAsExistingProject(pkg, installLocation, monitor);
		
		// Update settings
		if (project != null) {
			KernelProject kernel = KernelManager.getKernelProject(project);
			if (kernel != null) {
				setKernelProperties(kernel, pkg, project.getName());
				KernelManager.saveKernelProject(kernel, project);
			}
		}
		
		return project;
	}
	
	/**
	 * Platform and package environments are unified first. compiler_loc is added only when a
	 * compiler path is known, and the whole map is then evaluated. Any key that is absent from the
	 * result leaves its kernel property null, because Map.get returns null.
	 */
	protected void setKernelProperties(KernelProject kernel, IPlatformPackage pkg, String projName) {

		Map<String, String> mapSettings = VariablesHelper.evalUnifiedMapVariables(getPlatformEnvp(), getPackageEnvp(pkg));
		String compilerRelativePath = PlatformManager.getDefault().getTargetCompilerLoc(getPlatform(), pkg);
		if (compilerRelativePath != null) {
			mapSettings.put(COMPILER_LOC_VAR, compilerRelativePath);
		}
		mapSettings = VariablesHelper.evalMapEnvp(mapSettings);
		
		String arch = mapSettings.get("ARCH"); //$NON-NLS-1$
		String crossCompile = mapSettings.get("CROSS_COMPILE"); //$NON-NLS-1$
		String defConfig = mapSettings.get("defconfig"); //$NON-NLS-1$
		String imageFormat = mapSettings.get("image_format"); //$NON-NLS-1$
		String loadAddr= mapSettings.get("LOADADDR"); //$NON-NLS-1$

		// The kernel takes the workspace project name, not the package name.
		kernel.setName(projName);
		kernel.setArch(arch);
		kernel.setCrossCompile(crossCompile);
		kernel.setDefConfig(defConfig);
		kernel.setImageFormat(imageFormat);
		kernel.setLoadAddr(loadAddr);

	}

}
