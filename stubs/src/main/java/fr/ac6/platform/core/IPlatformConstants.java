// Stand-in for the maker's IPlatformConstants, written from its callers (not the maker's code)
package fr.ac6.platform.core;

public interface IPlatformConstants {

	/**
	 * Folder of a platform that holds one folder per kernel package
	 */
	String KERNELS_METADATA_LOCATION = "kernels"; //$NON-NLS-1$

	/**
	 * File of a platform holding its target settings (kernel_arch, compiler_prefix, ...)
	 */
	String PLATFORM_PROPERTIES = "platform.properties"; //$NON-NLS-1$

	/**
	 * Configuration id of the platform's target settings
	 */
	String TARGET_SETTINGS_ID = "fr.ac6.platform.arch.target.settings"; //$NON-NLS-1$

	/**
	 * Type id of the kernel packages
	 */
	String KERNEL_TYPE_ID = "fr.ac6.platform.c.kernel"; //$NON-NLS-1$

}
