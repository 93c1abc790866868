/*
 * Runs the package's build, device-tree, modules and clean sequences on the small kernel tree,
 * then checks the files the scripts leave under _build and _install. A return of 0 from run counts
 * as success. The tests also check that settings changed between runs reach the outputs, and that
 * cleaning leaves the configure task outdated.
 */
package fr.ac6.platform.kernel.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.ac6.platform.core.buildsteps.tasks.IConfigureTask;
import fr.ac6.platform.core.buildsteps.tasks.ITask;
import fr.ac6.platform.kernel.core.KernelPlatformPackage;

import java.io.File;

import org.junit.Test;

/**
 * Jobs 5 to 8: the package's task sequences run the shipped scripts on a kernel tree
 */
public class BuildTest extends KernelFixture {

	@Test
	public void buildConfiguresWithTheEnabledFragmentsOnlyCompilesAndInstalls() throws Exception {
		assertEquals(0, run(KernelPlatformPackage.DEFAULT_BUILD_SEQUENCE));
		assertEquals("# multi_v7_defconfig\n", read("_build/.config"));
		assertEquals("Image \n", read("_install/boot/Image"));
		assertTrue(new File(tree, "_install/boot/vmlinux").exists());

		// The configure task is invalidated after the settings change so that the second run
		// configures again; .config then ends with DEBUG_INFO enabled, and the uImage file holds
		// both the format and the LOADADDR value.
		pkg.getSettingStore().getSetting("DEBUG_INFO").setValue("1");
		pkg.getSettingStore().getSetting("image_format").setValue("uImage");
		pkg.getSettingStore().getSetting("LOADADDR").setValue("0x80008000");
		pkg.getBuildStepsGraph().getTaskFromClass(IConfigureTask.class).invalidate();
		assertEquals(0, run(KernelPlatformPackage.DEFAULT_BUILD_SEQUENCE));
		assertTrue(read("_build/.config").endsWith("CONFIG_DEBUG_INFO=y\n"));
		assertEquals("uImage 0x80008000\n", read("_install/boot/uImage"));
	}

	@Test
	public void dtsBuildsTheDeviceTree() throws Exception {
		assertEquals(0, run(KernelPlatformPackage.DEFAULT_BUILD_DTS_SEQUENCE));
		assertTrue(new File(tree, "_build/arch/arm/boot/dts/am335x-boneblack.dtb").exists());
	}

	@Test
	public void modulesAreBuiltAndInstalled() throws Exception {
		assertEquals(0, run(KernelPlatformPackage.DEFAULT_BUILD_MODULES_SEQUENCE));
		assertTrue(new File(tree, "_install/lib/modules/hello.ko").exists());
	}

	@Test
	public void cleanMakesTheNextBuildConfigureAgain() throws Exception {
		// The task is fetched once, before any run, so that the outdated state of the same object
		// can be checked after the build, after the clean and again.
		ITask configure = pkg.getBuildStepsGraph().getTaskFromClass(IConfigureTask.class);
		assertEquals(0, run(KernelPlatformPackage.DEFAULT_BUILD_SEQUENCE));
		assertFalse(configure.isOutdated(pkg.getBuildStepsGraph()));

		assertEquals(0, run(KernelPlatformPackage.DEFAULT_CLEAN_SEQUENCE));
		assertFalse(new File(tree, "_build/.config").exists());
		assertTrue(configure.isOutdated(pkg.getBuildStepsGraph()));

		assertEquals(0, run(KernelPlatformPackage.DEFAULT_BUILD_SEQUENCE));
		assertTrue(new File(tree, "_build/.config").exists());
	}

}
