/*
 * Copies the file selected in the workbench, a device tree source, into the resources folder of a
 * kernel package that the user picks. execute takes the first selected element and clears the
 * kernel field, then lets chooseKernel fill kernelSelection and parentPlatform from a tree dialog
 * over the open platform projects. The two fields are shared state between chooseKernel and
 * execute and must be set before the copy. The destination is the resources subfolder under the
 * kernels metadata folder and the package id, created if absent. The user is asked before an
 * existing file is replaced.
 */
package fr.ac6.platform.kernel.handlers;

import fr.ac6.platform.PlatformPlugin;
import fr.ac6.platform.core.IPlatformConstants;
import fr.ac6.platform.core.PlatformNature;
import fr.ac6.platform.definitions.IPlatformPackage;
import fr.ac6.platform.kernel.ui.viewer.KernelContentProvider;
import fr.ac6.platform.kernel.ui.viewer.KernelSelectionValidator;
import fr.ac6.platform.kernel.ui.viewer.KernelTreeSelectionDialog;
import fr.ac6.platform.ui.views.PlatformsLabelProvider;
import fr.ac6.platform.utils.ResourcesUtils;

import java.util.ArrayList;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class ExportDtsHandler extends AbstractHandler {
	
	/**
	 * Set only by a confirmed dialog in chooseKernel; null means no kernel was chosen.
	 */
	private IPlatformPackage kernelSelection;
	/**
	 * Platform project owning the chosen kernel, taken from the content provider's parent of that
	 * kernel.
	 */
	private IProject parentPlatform;
	

	public ExportDtsHandler() {
		
	}

	public IPlatformPackage getKernel() {
		return kernelSelection;
	}

	public void setKernel(IPlatformPackage kernel) {
		this.kernelSelection =kernel;
	}
	
	public IProject getPlatformIProject() {
		return parentPlatform;
	}

	public void setPlatformIProject(IProject project) {
		this.parentPlatform = project;
	}
	
	
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

		if (window != null) {
			// The selection is cast to a structured selection. Any first element that is not a
			// file makes the command do nothing.
			IStructuredSelection selection = (IStructuredSelection) window.getSelectionService().getSelection();
			Object firstElement = selection.getFirstElement();

			if (firstElement instanceof IFile) {
				IFile dtsFile = (IFile) firstElement;
				
				// Choose kernel selection
				setKernel(null);
				chooseKernel();
				// Dialog cancelled: nothing to export
				if (getKernel() == null) return null;
				
				try {
					// Copy the dts into the kernel resources folder
					IFile dest = getKernelResourceIFolder(getPlatformIProject(), getKernel().getId(), new NullProgressMonitor()).
							getFile(dtsFile.getName());
					// An existing file is replaced only after confirmation, and declining returns
					// without copying. The old file is deleted first because IResource.copy fails
					// when the destination already exists.
					if (dest.exists()) {
						boolean confirm = MessageDialog.openConfirm(PlatformPlugin.getActiveWorkbenchShell(), "Warning", //$NON-NLS-1$
								dest.getName()+" already exists. Do you want to replace it ?"); //$NON-NLS-1$
						if (!confirm) return null;
						dest.delete(true, new NullProgressMonitor());
					}
					dtsFile.copy(dest.getFullPath(), true, new NullProgressMonitor());
				} catch (CoreException e) {
					// Errors from the delete or the copy are shown in a dialog and printed, and
					// the command still returns null.
					PlatformPlugin.errorDialog(ResourcesUtils.RESOURCE_COPY_ERROR_TITLE, 
							"Cannot copy \"" +dtsFile.getName()+ "\" into platform kernel", "File access error", e); //$NON-NLS-1$  //$NON-NLS-2$
					e.printStackTrace();
				}

				
			}
		}
		return null;
	}

	/**
	 * Both fields change only when the dialog closes with OK. Cancelling leaves them as they were,
	 * which for the kernel is null after execute has reset it.
	 */
	protected void chooseKernel() {
		//Provide the dialog with a label provider for Platform objects
		IProject[] projects = getPlatformProjects();
		ILabelProvider labelProvider = new PlatformsLabelProvider();
		ITreeContentProvider contentProvider = new KernelContentProvider();

		KernelTreeSelectionDialog dialog = new KernelTreeSelectionDialog(PlatformPlugin.getActiveWorkbenchShell(), labelProvider, contentProvider);
		dialog.setTitle("Select Kernel");
		dialog.setMessage("Export the DTS into:");
		dialog.setValidator(new KernelSelectionValidator());
		// The input is the array of platform projects, and the content provider supplies their
		// children. Its getParent result for the chosen kernel is cast to IProject below.
		dialog.setInput(projects);
		if (dialog.open() == Dialog.OK) {
			setKernel((IPlatformPackage) dialog.getFirstResult());
			setPlatformIProject((IProject) contentProvider.getParent(getKernel()));
		}

	}
	
    /**
     * Returns the list of Embedded platform projects contained in the current workspace.
     *
     * @return the list of Embedded platform projects contained in the current workspace
     */
    private IProject[] getPlatformProjects() {

        ArrayList<IProject> listProject = new ArrayList<>();

        // Collect the Embedded platform projects
        for (IProject project: ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            // Closed projects and projects without the platform nature are skipped, so the dialog
            // only offers open platforms.
            if (project.isAccessible() &&  PlatformNature.hasNature(project)) {
            	listProject.add(project);
            }
        }

        // Create the result object
        return listProject.toArray(new IProject[listProject.size()]);
    }
    
    /**
     * Returns null for a null or empty package id, or when the kernels metadata folder or the
     * per-kernel folder does not exist. Only the resources subfolder is created on demand, with
     * force set and not local.
     */
    private IFolder getKernelResourceIFolder (IProject project, String pkgid, IProgressMonitor monitor) throws CoreException{
        if (pkgid == null || pkgid.isEmpty()) return null;
        // the kernels metadata folder must exist in the platform project
        IFolder pkgsFolder = project.getFolder(IPlatformConstants.KERNELS_METADATA_LOCATION);
        if (pkgsFolder.exists()) {
            IFolder kernelFolder = pkgsFolder.getFolder(pkgid);
            if (kernelFolder.exists()) {
            	// if it does not exist, we create it
            	IFolder resourceFolder = kernelFolder.getFolder("resources"); //$NON-NLS-1$
                if (! resourceFolder.exists()) {
                	resourceFolder.create(true, false, monitor);
                }
                return resourceFolder;
            }
        }
        return null;
    }

}
