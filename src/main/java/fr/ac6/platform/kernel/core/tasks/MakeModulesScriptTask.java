/*
 * Defines the step that compiles kernel modules by running make_modules.sh, with tag files under
 * the project's _build folder. The class sets the task's name, description and script name, and
 * resolves the folder and the bundled script for the inherited shell task.
 */
package fr.ac6.platform.kernel.core.tasks;

import fr.ac6.platform.PlatformPlugin;
import fr.ac6.platform.core.buildsteps.tasks.AbstractShellTask;
import fr.ac6.platform.definitions.IPlatformPackage;
import fr.ac6.platform.kernel.PlatformKernelPlugin;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

/**
 * MakeModulesScriptTask standard implementation
 */
public class MakeModulesScriptTask extends AbstractShellTask {

	public static final String SUPER_ID = "fr.ac6.platform.kernel.task.makeModulesTask"; //$NON-NLS-1$

	public static final String TASK_NAME = "Compile modules"; //$NON-NLS-1$
	public static final String TASK_DESCRIPTION = "Launch make modules"; //$NON-NLS-1$

	public static final String MAKE_DEFAULT_SCRIPTNAME = "make_modules.sh"; //$NON-NLS-1$

	public static final int MAKE_SUCCESS = 0;
	
	public MakeModulesScriptTask() {
		super();
		this.setName(TASK_NAME);
		this.setDescription(TASK_DESCRIPTION);
		this.setScriptName(MAKE_DEFAULT_SCRIPTNAME);
	}

	public MakeModulesScriptTask(IPlatformPackage source) {
		super(TASK_NAME, source);
		this.setDescription(TASK_DESCRIPTION);
		this.setScriptName(MAKE_DEFAULT_SCRIPTNAME);
	}

	/**
	 * A custom name is passed up, while the script name is always set to make_modules.sh here.
	 */
	public MakeModulesScriptTask(String name, IPlatformPackage source) {
		super(name, source);
		this.setDescription(TASK_DESCRIPTION);
		this.setScriptName(MAKE_DEFAULT_SCRIPTNAME);
	}

	public String getClassId() {
		return SUPER_ID;
	}

	public File getTagParentFolder() {
		
		// When the project does not exist, the workspace root location is joined with the folder's
		// workspace-relative path; otherwise _build is appended to the project's local location.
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

	public File getInternalScriptFile(String scriptName) {
	
		try {
			
			// Looks up the script among the plugin's bundled ones; a path that does not exist
			// yields null.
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
