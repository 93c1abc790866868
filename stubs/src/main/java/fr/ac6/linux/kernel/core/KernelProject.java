// Stand-in for the maker's KernelProject, written from its callers (not the maker's code)
package fr.ac6.linux.kernel.core;

import java.util.Properties;

/**
 * The properties of a kernel project
 */
public class KernelProject {

	private final Properties properties = new Properties();

	Properties getProperties() {
		return properties;
	}

	public void setName(String name) {
		properties.setProperty("name", name); //$NON-NLS-1$
	}

	public void setArch(String arch) {
		properties.setProperty("ARCH", arch); //$NON-NLS-1$
	}

	public void setCrossCompile(String crossCompile) {
		properties.setProperty("CROSS_COMPILE", crossCompile); //$NON-NLS-1$
	}

	public void setDefConfig(String defConfig) {
		properties.setProperty("defconfig", defConfig); //$NON-NLS-1$
	}

	public void setImageFormat(String imageFormat) {
		properties.setProperty("image_format", imageFormat); //$NON-NLS-1$
	}

	public void setLoadAddr(String loadAddr) {
		properties.setProperty("LOADADDR", loadAddr); //$NON-NLS-1$
	}

}
