/*
 * Checks the kernel package that the factory built: its default settings, its task graph, its
 * dynamic settings, and its resource and patch listings. It also checks the dependencies for each
 * image format, the project with the properties it writes into the tree, and how config fragments
 * shipped with the plug-in merge with those in the kernel's resources/configs folder.
 */
package fr.ac6.platform.kernel.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.ac6.platform.core.buildsteps.tasks.ITask;
import fr.ac6.platform.core.dependencies.IPackageDependency;
import fr.ac6.platform.core.packages.PackageNature;
import fr.ac6.platform.core.settings.SettingStore;
import fr.ac6.platform.kernel.PlatformKernelPlugin;
import fr.ac6.platform.kernel.core.IKernelConfigFragment;
import fr.ac6.platform.kernel.core.KernelPlatformPackage;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.resources.IProject;
import org.junit.Test;

/**
 * Jobs 2 to 4: the kernel package, its project and its config fragments
 */
public class PackageTest extends KernelFixture {

	@Test
	public void packageHasItsSettingsSequencesAndFolders() throws Exception {
		String name = pkg.getName();
		SettingStore store = pkg.getSettingStore();
		assertEquals("Image", store.getValue("image_format"));
		// ARCH is stored unexpanded; the arm value from platform.properties appears only in the
		// written properties, as the ARCH check further down expects.
		assertEquals("${kernel_arch}", store.getValue("ARCH"));
		assertEquals("kernel", store.getValue("SECTION_" + name));
		// For a package named N, the split list is "N-dev N-modules N". The -dev package gets
		// /boot/vmlinux and N gets /boot.
		assertEquals(name + "-dev " + name + "-modules " + name, store.getValue("splitted_packages"));
		assertEquals("/boot/vmlinux", store.getValue("FILES_" + name + "-dev"));
		assertEquals("/boot", store.getValue("FILES_" + name));
		assertEquals("0", store.getValue("DEBUG_INFO"));

		// Class ids go into a set, so several tasks of one class count once. Eight distinct
		// classes are expected, with an edge from the config task to the image task.
		Set<String> taskIds = new TreeSet<>();
		for (ITask task : pkg.getBuildStepsGraph().vertexSet()) {
			taskIds.add(task.getClassId());
		}
		assertEquals(8, taskIds.size());
		assertTrue(pkg.getBuildStepsGraph().containsEdge(pkg.getBuildStepsGraph().getTask("fr.ac6.platform.kernel.task.makeConfigTask"),
				pkg.getBuildStepsGraph().getTask("fr.ac6.platform.kernel.task.makeImageTask")));

		SettingStore dynamic = pkg.getDynamicSettingStore();
		assertEquals(tree.getAbsolutePath() + File.separator + "_build", dynamic.getValue("deploy_loc"));
		assertEquals("export", dynamic.getSetting("STAGING_KERNEL_DIR").getType());

		new File(kernelFolder, "resources").mkdirs();
		new File(kernelFolder, "patches").mkdirs();
		Files.writeString(new File(kernelFolder, "resources/board.dts").toPath(), "/dts-v1/;");
		Files.writeString(new File(kernelFolder, "patches/0001-fix.patch").toPath(), "");
		// The resources and patches folders are created only after the package exists, so these
		// listings must read the disk when they are called.
		assertEquals("board.dts", pkg.getResources(platform)[0].getName());
		assertEquals("0001-fix.patch", pkg.getPatches(platform)[0].getName());
	}

	@Test
	public void dependenciesFollowTheImageFormat() {
		// Image needs no extra dependency. uImage yields only u-boot-tools-native, and zImage
		// yields only lzop-native, so each format replaces the previous set rather than adding to
		// it.
		assertEquals("[]", names(pkg.getBuiltInDependencies()).toString());
		pkg.getSettingStore().getSetting("image_format").setValue("uImage");
		assertEquals("[u-boot-tools-native]", names(pkg.getBuiltInDependencies()).toString());
		pkg.getSettingStore().getSetting("image_format").setValue("zImage");
		assertEquals("[lzop-native]", names(pkg.getBuiltInDependencies()).toString());
	}

	private List<String> names(Set<IPackageDependency> dependencies) {
		List<String> names = new ArrayList<>();
		for (IPackageDependency dependency : dependencies) {
			names.add(dependency.getName());
		}
		return names;
	}

	@Test
	public void projectIsCreatedThenImportedWithTheKernelProperties() throws Exception {
		IProject project = pkg.getIProject();
		assertTrue(project.exists());
		assertTrue(new File(tree, ".project").exists());
		Properties properties = kernelProperties();
		assertEquals("arm", properties.getProperty("ARCH"));
		assertEquals("multi_v7_defconfig", properties.getProperty("defconfig"));
		// The expected prefix joins the platform folder, the compiler_loc and the compiler_prefix
		// of platform.properties: <platformDir>/sysroots/native/gcc/usr/bin/arm-linux-gnueabihf-.
		assertEquals(platformDir + "/sysroots/native/gcc/usr/bin/arm-linux-gnueabihf-", properties.getProperty("CROSS_COMPILE"));

		// the tree holds a .project now: the factory imports it
		project.delete(false, true, monitor);
		// The image format is changed before the second createProject, so the zImage found in the
		// properties shows that importing writes them again.
		pkg.getSettingStore().getSetting("image_format").setValue("zImage");
		assertEquals(project, factory.createProject(pkg, tree, monitor));
		assertTrue(project.isOpen() && project.hasNature(PackageNature.NATURE_ID));
		assertEquals("zImage", kernelProperties().getProperty("image_format"));
	}

	private Properties kernelProperties() throws Exception {
		Properties properties = new Properties();
		properties.load(Files.newBufferedReader(new File(tree, ".settings/fr.ac6.linux.kernel.core.prefs").toPath()));
		return properties;
	}

	@Test
	public void localFragmentsWinOverShippedOnesAndHeaderlessFilesAreSkipped() throws Exception {
		// With no local files, only the shipped DEBUG_INFO fragment is listed, with its
		// description and lying outside the kernel's configs folder.
		assertEquals("[DEBUG_INFO: Compile the kernel with debug info in false]", fragments());
		File configs = kernelConfigs();
		configs.mkdirs();
		// The local DEBUG_INFO file replaces the shipped one, and notes.txt, having no header, is
		// skipped. The expected list is ordered by label, so A_USB comes first.
		Files.writeString(new File(configs, "debug.config").toPath(), "# DEBUG_INFO\n# Local debug info\nCONFIG_DEBUG_INFO=y\n");
		Files.writeString(new File(configs, "usb.config").toPath(), "# A_USB\n# USB support\nCONFIG_USB=y\n");
		Files.writeString(new File(configs, "notes.txt").toPath(), "no header\n");
		assertEquals("[A_USB: USB support in true, DEBUG_INFO: Local debug info in true]", fragments());
	}

	private String fragments() throws Exception {
		List<String> fragments = new ArrayList<>();
		for (IKernelConfigFragment fragment : PlatformKernelPlugin.getFragments(platform, pkg)) {
			fragments.add(fragment.getLabel() + ": " + fragment.getDescription() + " in " + fragment.getFile().getParentFile().equals(kernelConfigs()));
		}
		return fragments.toString();
	}

	private File kernelConfigs() {
		return new File(kernelFolder, "resources/configs");
	}

}
