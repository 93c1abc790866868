/*
 * Holds a kernel configuration fragment's label, description and file, each set through its
 * setter; compareTo orders fragments by label.
 */
package fr.ac6.platform.kernel.core;

import java.io.File;

/**
 * Kernel configuration fragment, ordered by its label
 */
public class KernelConfigFragment implements IKernelConfigFragment {

	private String label;

	private String description;

	private File file;

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	/**
	 * Uses String.compareTo, so ordering is case-sensitive, and both labels must be set.
	 */
	public int compareTo(IKernelConfigFragment fragment) {
		return getLabel().compareTo(fragment.getLabel());
	}

}
