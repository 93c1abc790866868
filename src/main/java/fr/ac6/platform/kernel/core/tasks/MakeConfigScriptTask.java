/*
 * Defines the configure step, which runs make_config.sh with tag files under the project's _build
 * folder. Besides the same folder and script lookups as the other kernel tasks, it extends the
 * inherited dynamic setting store with two internal settings: the folder holding the bundled
 * script, and a colon-separated list of enabled kernel config fragment files.
 */
package fr.ac6.platform.kernel.core.tasks;

import fr.ac6.platform.PlatformPlugin;
import fr.ac6.platform.core.buildsteps.tasks.AbstractShellTask;
import fr.ac6.platform.core.buildsteps.tasks.IConfigureTask;
import fr.ac6.platform.core.settings.ISetting;
import fr.ac6.platform.core.settings.SettingStore;
import fr.ac6.platform.definitions.IPlatformPackage;
import fr.ac6.platform.kernel.PlatformKernelPlugin;
import fr.ac6.platform.kernel.core.IKernelConfigFragment;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Iterator;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

/**
 * MakeConfigScriptTask standard implementation
 */
public class MakeConfigScriptTask extends AbstractShellTask implements IConfigureTask {
	
	public static final String SUPER_ID = "fr.ac6.platform.kernel.task.makeConfigTask"; //$NON-NLS-1$

	public static final String TASK_NAME = "Configure"; //$NON-NLS-1$
	public static final String TASK_DESCRIPTION = "Set the target kernel configuration"; //$NON-NLS-1$
	
	/**
	 * Keys of the internal settings added in getDynamicSettingStore; each is passed twice to
	 * addNewSetting, with the category "internal".
	 */
	public static final String TASK_INTERNAL_SCRIPT_RESOUCES_FOLDER_VAR = "SCRIPT_RESOUCES_FOLDER"; //$NON-NLS-1$
	public static final String TASK_INTERNAL_KERNEL_CONFIGS_VAR = "KERNEL_CONFIGS"; //$NON-NLS-1$

	public static final String MAKE_DEFAULT_SCRIPTNAME = "make_config.sh"; //$NON-NLS-1$

	public static final int MAKE_SUCCESS = 0;
	
	public MakeConfigScriptTask() {
		super();
		this.setName(TASK_NAME);
		this.setDescription(TASK_DESCRIPTION);
		this.setScriptName(MAKE_DEFAULT_SCRIPTNAME);
	}

	public MakeConfigScriptTask(IPlatformPackage source) {
		super(TASK_NAME, source);
		this.setDescription(TASK_DESCRIPTION);
		this.setScriptName(MAKE_DEFAULT_SCRIPTNAME);
	}

	public MakeConfigScriptTask(String name, IPlatformPackage source) {
		super(name, source);
		this.setDescription(TASK_DESCRIPTION);
		this.setScriptName(MAKE_DEFAULT_SCRIPTNAME);
	}

	public String getClassId() {
		return SUPER_ID;
	}

	public File getTagParentFolder() {
		
		// When the project does not exist, the path is derived from the workspace root and the
		// folder's workspace path; otherwise _build is appended to the project location.
		if (getSource().getIProject() == null || !getSource().getIProject().exists()) {
			
		    IProject proj = getSource().getIProject();
		    
			IFolder folder = proj.getFolder("_build"); //$NON-NLS-1$
			IPath path = folder.getFullPath();
			String loc = path.toOSString();
			File workspaceFolder = new File(proj.getWorkspace().getRoot().getLocationURI());
			return new File(workspaceFolder, loc);
			
		} else {
			return new File(getSource().getIProject().getLocation().toOSString(), "_build"); //$NON-NLS-1$
		}
	}

	/**
	 * Null means the bundled script is absent or its location failed to resolve;
	 * getDynamicSettingStore then adds no resources folder setting.
	 */
	public File getInternalScriptFile(String scriptName) {
	
		try {

			File scriptFile = PlatformKernelPlugin.getInternalScriptFile(scriptName);
			
			if(!scriptFile.exists())
				return null;
			
			return scriptFile;
			
		} catch (URISyntaxException e) {
			PlatformPlugin.log(e);
		} catch (IOException e) {
			PlatformPlugin.log(e);
		}
		
		return null;
	}
	
	@Override
	public SettingStore getDynamicSettingStore() {
		
		// Starts from the inherited settings and adds to that same store.
		SettingStore store = super.getDynamicSettingStore();
		
		/**
		 * adding resources folder as internal dynamic setting
		 */
		if(getInternalScriptFile(getScriptName()) != null) {
			
			// The script is looked up again to take its parent directory, e.g.
			// /plugin/scripts/make_config.sh gives /plugin/scripts.
			File internalFolder = getInternalScriptFile(getScriptName()).getParentFile();
			store.addNewSetting(TASK_INTERNAL_SCRIPT_RESOUCES_FOLDER_VAR, TASK_INTERNAL_SCRIPT_RESOUCES_FOLDER_VAR, internalFolder.getAbsolutePath(), "internal"); //$NON-NLS-1$
		}
		
		/**
		 * adding list of KERNEL FRAGMENT files as internal setting  
		 */
		try {
			
			// Only fragments whose package setting, found by the fragment's label, equals
			// IKernelConfigFragment.TRUE are joined; with none enabled the value is an empty
			// string.
			Iterator<IKernelConfigFragment> it = PlatformKernelPlugin.getFragments(getPlatform(), getPackage()).iterator();
			String configFrags = ""; //$NON-NLS-1$
			
			while(it.hasNext()) {
								
				IKernelConfigFragment frag = it.next();
				ISetting setting = getPackage().getSettingStore().getSetting(frag.getLabel());
				
				if(setting.getValue() != null && setting.getValue().equals(IKernelConfigFragment.TRUE)) {
					
					// A colon goes before every path but the first, so enabled fragments a.cfg and
					// b.cfg give /dir/a.cfg:/dir/b.cfg.
					if(!configFrags.isEmpty())
						configFrags += ":"; //$NON-NLS-1$
					configFrags += frag.getFile().getAbsolutePath();
				}
			}
			
			store.addNewSetting(TASK_INTERNAL_KERNEL_CONFIGS_VAR, TASK_INTERNAL_KERNEL_CONFIGS_VAR, configFrags, "internal"); //$NON-NLS-1$
			
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return store;
	}
	
}
