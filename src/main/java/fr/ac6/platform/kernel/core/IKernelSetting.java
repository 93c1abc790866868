package fr.ac6.platform.kernel.core;

/**
 * Interface representing a kernel package setting
 */
public interface IKernelSetting {

	/**
	 * Image format argument
	 */
	String IMAGE_FORMAT_ARG = "image_format";

	/**
	 * Flag used to store the loadaddr flag
	 */
	String LOADADDR_FLAG = "LOADADDR";

	/**
	 * Flag used to store the arch flag
	 */
	String ARCH_FLAG = "ARCH";

	/**
	 * Flag used to store the cross compile flag
	 */
	String CROSS_COMPILE_FLAG = "CROSS_COMPILE";

	/**
	 * defconfig argument
	 */
	String DEFCONFIG_ARG = "defconfig";

	/**
	 * Device tree argument
	 */
	String DEVICETREE_ARG = "device_name";

	/**
	 * Default value for the splitted package
	 */
	String DEFAULT_SPLIT_SPLITTED_PACKAGES = "@-dev @-modules @";

	/**
	 * Default value for dev split pattern
	 */
	String DEFAULT_SPLIT_DEV = "/boot/vmlinux";

	/**
	 * Default value for base split pattern
	 */
	String DEFAULT_SPLIT_BASE = "/boot";

	/**
	 * Debug info option
	 */
	String DEBUG_INFO_ARG = "DEBUG_INFO";

	/**
	 * Variable used to get the kernel source directory
	 */
	String STAGING_KERNEL_DIR_VAR = "STAGING_KERNEL_DIR";

	/**
	 * Native build-time packages added as dependencies when image_format is "uImage" or "zImage"
	 * respectively.
	 */
	String UBOOT_TOOLS_NATIVE_PACKAGE_NAME = "u-boot-tools-native";
	String LZOP_NATIVE_PACKAGE_NAME       = "lzop-native";

}
