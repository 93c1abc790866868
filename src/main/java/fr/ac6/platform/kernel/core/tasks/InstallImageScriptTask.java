/*
 * Defines the build step that runs the install_image.sh script for a platform package and places
 * its tag files under the project's _install folder. Script execution comes from
 * AbstractShellTask, while this class supplies the name, description, script name, tag folder and
 * bundled script file.
 */
package fr.ac6.platform.kernel.core.tasks;

import fr.ac6.platform.PlatformPlugin;
import fr.ac6.platform.core.buildsteps.tasks.AbstractShellTask;
import fr.ac6.platform.core.buildsteps.tasks.IInstallTask;
import fr.ac6.platform.definitions.IPlatformPackage;
import fr.ac6.platform.kernel.PlatformKernelPlugin;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

/**
 * InstallImageScriptTask standard implementation
 */
public class InstallImageScriptTask extends AbstractShellTask implements IInstallTask {

	public static final String SUPER_ID = "fr.ac6.platform.kernel.task.installImageTask"; //$NON-NLS-1$

	public static final String TASK_NAME = "Install Image"; //$NON-NLS-1$
	public static final String TASK_DESCRIPTION = "Install images from _build to _install"; //$NON-NLS-1$

	public static final String MAKE_DEFAULT_SCRIPTNAME = "install_image.sh"; //$NON-NLS-1$

	public static final int MAKE_SUCCESS = 0;
	
	/**
	 * With no source package the name is set here; the other constructors hand it to the
	 * superclass.
	 */
	public InstallImageScriptTask() {
		super();
		this.setName(TASK_NAME);
		this.setDescription(TASK_DESCRIPTION);
		this.setScriptName(MAKE_DEFAULT_SCRIPTNAME);
	}

	public InstallImageScriptTask(IPlatformPackage source) {
		super(TASK_NAME, source);
		this.setDescription(TASK_DESCRIPTION);
		this.setScriptName(MAKE_DEFAULT_SCRIPTNAME);
	}

	public InstallImageScriptTask(String name, IPlatformPackage source) {
		super(name, source);
		this.setDescription(TASK_DESCRIPTION);
		this.setScriptName(MAKE_DEFAULT_SCRIPTNAME);
	}

	public String getClassId() {
		return SUPER_ID;
	}

	public File getTagParentFolder() {
	
	    IProject proj = getSource().getIProject();
	    
	    // A project that does not exist has no local location, so the path joins the workspace
	    // root with the folder's workspace path, e.g. /ws plus /proj/_install gives
	    // /ws/proj/_install.
	    if(!proj.exists()) {

			IFolder folder = proj.getFolder("_install"); //$NON-NLS-1$
			IPath path = folder.getFullPath();
			String loc = path.toOSString();
			File workspaceFolder = new File(proj.getWorkspace().getRoot().getLocationURI());
			
			return new File(workspaceFolder, loc);
	    }
	    
	    return new File(proj.getLocation().toOSString(), "_install"); //$NON-NLS-1$
	}

	/**
	 * Returns the bundled script, or null when the file is absent or its location cannot be
	 * resolved; errors are logged, not thrown.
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
