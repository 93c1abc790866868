/*
 * Tree content provider that lists platform projects as roots and the kernel packages parsed from
 * each project as their children. It remembers which project each package came from, so the tree
 * can walk back up.
 */
package fr.ac6.platform.kernel.ui.viewer;

import fr.ac6.platform.definitions.IPlatformPackage;
import fr.ac6.platform.definitions.IPlatformProject;
import fr.ac6.platform.parsers.PackageDefinitionParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ITreeContentProvider;

public class KernelContentProvider implements ITreeContentProvider {
	
	/**
	 * Filled only by getChildren, so getParent answers only for packages whose project has already
	 * been expanded; entries are kept for the provider's lifetime.
	 */
	private Map<IPlatformPackage, IProject> parentProjectMap = new HashMap<IPlatformPackage, IProject>();


	@Override
	public Object[] getChildren(Object element) {
		if (element instanceof IProject) {
			ArrayList<IPlatformPackage> kernelsList = PackageDefinitionParser.parseKernels((IProject)element);
			
			// remember each kernel's project so getParent can answer
			for (IPlatformPackage kernel : kernelsList) {
				parentProjectMap.put(kernel, (IProject)element);
			}
			
			return kernelsList.toArray();
		} else
			return null;
		
	}

	@Override
	public Object[] getElements(Object element) {
		if (element instanceof IProject[]) {
			// An IProject array input is itself returned as the root elements; any other input
			// gives null.
			return (IProject[]) element;
		} else
			return null;
	}

	@Override
	public Object getParent(Object element) {
		if (element instanceof IPlatformPackage) {
			return parentProjectMap.get(element);
		} 
			return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		if (element instanceof IProject) {
			// Reported as true without parsing, so a project with no kernels still shows as
			// expandable until getChildren returns an empty array.
			return true;
		} else if (element instanceof IPlatformProject) {
			return true;
		}
		else
			return false;
	}

}
