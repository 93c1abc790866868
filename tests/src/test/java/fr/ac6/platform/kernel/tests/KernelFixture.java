/*
 * Before each test, builds a new platform project with target settings in platform.properties and
 * one kernel folder. It then gets the kernel package as the host does, and has the kernel factory
 * create that package's project over a tree that holds the bundled Makefile. After each test both
 * projects are deleted. Subclasses share the fields, use run to execute task sequences with the
 * factory's environment, and use read to load files of the tree.
 */
package fr.ac6.platform.kernel.tests;

import fr.ac6.platform.core.PlatformManager;
import fr.ac6.platform.core.PlatformNature;
import fr.ac6.platform.core.PlatformProject;
import fr.ac6.platform.core.packages.AbstractPackageFactory;
import fr.ac6.platform.kernel.core.KernelPlatformPackage;
import fr.ac6.platform.parsers.PackageDefinitionParser;
import fr.ac6.platform.utils.ResourcesUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.junit.After;
import org.junit.Before;

/**
 * A platform project of the workspace with one kernel package, got as the host gets it, and the kernel's project
 * made by the registered factory from a tiny kernel tree (data/Makefile)
 */
public abstract class KernelFixture {

	protected final NullProgressMonitor monitor = new NullProgressMonitor();
	protected IProject platformProject;
	protected PlatformProject platform;
	protected KernelPlatformPackage pkg;
	protected AbstractPackageFactory factory;
	protected File platformDir;
	protected File kernelFolder;
	protected File tree;

	@Before
	public void createPlatform() throws Exception {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		// The nanoTime suffix gives each test fresh project and kernel folder names, so files left
		// by an earlier test cannot collide with them.
		String name = "platform" + System.nanoTime(); //$NON-NLS-1$
		platformDir = root.getLocation().append(name).toFile();
		kernelFolder = new File(platformDir, "kernels/linux" + System.nanoTime()); //$NON-NLS-1$
		// The folder must exist before parseKernels, which makes one package per folder it lists;
		// with this single folder, get(0) is this kernel.
		kernelFolder.mkdirs();
		Files.writeString(new File(platformDir, "platform.properties").toPath(), //$NON-NLS-1$
				"kernel_arch=arm\nkernel_defconfig=multi_v7_defconfig\ndevicetree=am335x-boneblack\ncompiler_prefix=arm-linux-gnueabihf\ncompiler_loc=gcc\n"); //$NON-NLS-1$
		platformProject = ResourcesUtils.createProject(ResourcesPlugin.getWorkspace().newProjectDescription(name), null, monitor);
		PlatformNature.addNature(platformProject, monitor);
		platform = PlatformManager.getDefault().getPlatform(platformProject);
		pkg = (KernelPlatformPackage) PackageDefinitionParser.parseKernels(platformProject).get(0);
		factory = PlatformManager.getDefault().getPackageFactory(platform, KernelPlatformPackage.TYPE_ID);
		tree = new File(root.getLocation().toFile(), pkg.getId());
		tree.mkdirs();
		Files.copy(Paths.get(FileLocator.toFileURL(Platform.getBundle("fr.ac6.platform.kernel.tests").getEntry("data/Makefile")).toURI()), //$NON-NLS-1$ //$NON-NLS-2$
				new File(tree, "Makefile").toPath()); //$NON-NLS-1$
		// This call comes after the Makefile copy. PackageTest expects it to have written .project
		// and the kernel properties into the tree.
		factory.createProject(pkg, tree, monitor);
	}

	@After
	public void deleteProjects() throws Exception {
		pkg.getIProject().delete(true, true, monitor);
		platformProject.delete(true, true, monitor);
	}

	/**
	 * Runs a task sequence of the package as the host does
	 */
	protected int run(String[] sequence) {
		// Returns the result code of the sequence, with the environment taken from the factory as
		// when the host runs tasks.
		return pkg.getBuildStepsGraph().runSequence(sequence, factory.getTaskEnvp(pkg), monitor);
	}

	protected String read(String path) throws Exception {
		return Files.readString(new File(tree, path).toPath());
	}

}
