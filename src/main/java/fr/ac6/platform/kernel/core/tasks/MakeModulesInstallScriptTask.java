/*
 * Defines the step that runs make_modules_install.sh for a platform package. Unlike the other
 * kernel tasks here it does not override getTagParentFolder, so that behaviour is inherited from
 * AbstractShellTask. It only sets the name, description and script name and resolves the bundled
 * script.
 */
package fr.ac6.platform.kernel.core.tasks;

import fr.ac6.platform.PlatformPlugin;
import fr.ac6.platform.core.buildsteps.tasks.AbstractShellTask;
import fr.ac6.platform.definitions.IPlatformPackage;
import fr.ac6.platform.kernel.PlatformKernelPlugin;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

/**
 * MakeModulesInstallScriptTask standard implementation
 */
public class MakeModulesInstallScriptTask extends AbstractShellTask {

	public static final String SUPER_ID = "fr.ac6.platform.kernel.task.makeModulesInstallTask"; //$NON-NLS-1$

	public static final String TASK_NAME = "Install modules"; //$NON-NLS-1$
	public static final String TASK_DESCRIPTION = "Install modules"; //$NON-NLS-1$

	public static final String MAKE_DEFAULT_SCRIPTNAME = "make_modules_install.sh"; //$NON-NLS-1$

	public static final int MAKE_SUCCESS = 0;
	
	public MakeModulesInstallScriptTask() {
		super();
		this.setName(TASK_NAME);
		this.setDescription(TASK_DESCRIPTION);
		this.setScriptName(MAKE_DEFAULT_SCRIPTNAME);
	}

	public MakeModulesInstallScriptTask(IPlatformPackage source) {
		super(TASK_NAME, source);
		this.setDescription(TASK_DESCRIPTION);
		this.setScriptName(MAKE_DEFAULT_SCRIPTNAME);
	}

	/**
	 * Lets a caller give the task a name other than TASK_NAME; the description and script stay
	 * fixed.
	 */
	public MakeModulesInstallScriptTask(String name, IPlatformPackage source) {
		super(name, source);
		this.setDescription(TASK_DESCRIPTION);
		this.setScriptName(MAKE_DEFAULT_SCRIPTNAME);
	}

	public String getClassId() {
		return SUPER_ID;
	}
	
	/**
	 * Returns the bundled script file, or null if it is absent; URISyntaxException and IOException
	 * are logged and also give null.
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

}
