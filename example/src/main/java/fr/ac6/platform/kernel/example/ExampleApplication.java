/*
 * Runs one kernel package of a platform from the command line, inside a short-lived workbench.
 * start drops leading options from the application arguments and requires a platform directory and
 * a kernel name. It then starts a workbench whose postStartup queues run on the display thread and
 * then closes the workbench. run opens the platform folder as a workspace project, finds the named
 * kernel package and has its factory create the package's project, then prints its fragments,
 * resources and patches. It then performs each further argument in order, either the property
 * dialog or a task sequence from SEQUENCES, and finally saves the workspace.
 */
package fr.ac6.platform.kernel.example;

import fr.ac6.platform.PlatformPlugin;
import fr.ac6.platform.core.IPlatformConstants;
import fr.ac6.platform.core.PlatformManager;
import fr.ac6.platform.core.PlatformNature;
import fr.ac6.platform.core.PlatformProject;
import fr.ac6.platform.core.buildsteps.tasks.ITask;
import fr.ac6.platform.core.packages.AbstractPackageFactory;
import fr.ac6.platform.definitions.IPlatformPackage;
import fr.ac6.platform.kernel.PlatformKernelPlugin;
import fr.ac6.platform.kernel.core.IKernelConfigFragment;
import fr.ac6.platform.kernel.core.KernelPlatformPackage;
import fr.ac6.platform.parsers.PackageDefinitionParser;
import fr.ac6.platform.utils.ResourcesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Example start, doing the host's part for one kernel package:
 * &lt;platform-dir&gt; &lt;kernel-name&gt; [properties | build | dts | compile | modules | package | split | editconfig | clean]...
 */
public class ExampleApplication implements IApplication {

	/**
	 * Maps each action word to the task sequence it runs; insertion order is kept so the usage
	 * message lists them as "build | dts | ... | clean".
	 */
	private static final Map<String, String[]> SEQUENCES = new LinkedHashMap<>();

	static {
		SEQUENCES.put("build", KernelPlatformPackage.DEFAULT_BUILD_SEQUENCE); //$NON-NLS-1$
		SEQUENCES.put("dts", KernelPlatformPackage.DEFAULT_BUILD_DTS_SEQUENCE); //$NON-NLS-1$
		SEQUENCES.put("compile", KernelPlatformPackage.DEFAULT_COMPILE_IMAGE_SEQUENCE); //$NON-NLS-1$
		SEQUENCES.put("modules", KernelPlatformPackage.DEFAULT_BUILD_MODULES_SEQUENCE); //$NON-NLS-1$
		SEQUENCES.put("package", KernelPlatformPackage.DEFAULT_PACKAGE_SEQUENCE); //$NON-NLS-1$
		SEQUENCES.put("split", KernelPlatformPackage.DEFAULT_SPLIT_MODULE_SEQUENCE); //$NON-NLS-1$
		SEQUENCES.put("editconfig", KernelPlatformPackage.DEFAULT_EDIT_CONFIG_SEQUENCE); //$NON-NLS-1$
		SEQUENCES.put("clean", KernelPlatformPackage.DEFAULT_CLEAN_SEQUENCE); //$NON-NLS-1$
	}

	public Object start(IApplicationContext context) throws Exception {
		// the arguments after the options that Eclipse passes on (such as -application <id>)
		List<String> arguments = new ArrayList<>(Arrays.asList((String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS)));
		// A leading argument starting with "-" is removed together with the one after it, as an
		// option with a value: ["-x", "v", "plat", "k"] becomes ["plat", "k"].
		while (!arguments.isEmpty() && arguments.get(0).startsWith("-")) { //$NON-NLS-1$
			// Math.min stops a lone trailing option from reaching past the end of the list.
			arguments.subList(0, Math.min(2, arguments.size())).clear();
		}
		String[] args = arguments.toArray(new String[0]);
		// With fewer than two positional arguments, the usage is printed and exit code 1 returned
		// before any display is created.
		if (args.length < 2) {
			System.out.println("Arguments: <platform-dir> <kernel-name> [properties | " + String.join(" | ", SEQUENCES.keySet()) + "]..."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return Integer.valueOf(1);
		}
		Display display = PlatformUI.createDisplay();
		try {
			// the property dialog needs a running workbench: the actions run in it, then it closes
			PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
				public String getInitialWindowPerspectiveId() {
					return null;
				}

				public void postStartup() {
					// Posted asynchronously so run starts once startup has finished, on the UI
					// thread that the property dialog needs; an exception is only printed, and the
					// workbench is closed either way.
					display.asyncExec(() -> {
						try {
							run(args);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// after the workbench's own startup messages
						display.asyncExec(() -> PlatformUI.getWorkbench().close());
					});
				}
			});
		} finally {
			// Reached even when the workbench fails to start.
			display.dispose();
		}
		// Returned whatever run did; its failures show only as printed stack traces.
		return EXIT_OK;
	}

	private void run(String[] args) throws Exception {
		File platformDir = new File(args[0]).getAbsoluteFile();
		String kernelName = args[1];
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		NullProgressMonitor monitor = new NullProgressMonitor();

		// the platform folder, as a platform project, with the kernel package's folder
		IProject platformProject = workspace.getRoot().getProject(platformDir.getName());
		if (!platformProject.exists()) {
			ResourcesUtils.createProject(workspace.newProjectDescription(platformDir.getName()), platformDir.toURI(), monitor);
			PlatformNature.addNature(platformProject, monitor);
		}
		platformProject.open(monitor);
		// Creates the kernel's metadata folder before the refresh, so the workspace sees it.
		new File(platformDir, IPlatformConstants.KERNELS_METADATA_LOCATION + File.separator + kernelName).mkdirs();
		platformProject.refreshLocal(IResource.DEPTH_INFINITE, monitor);

		// the package, created by the registered factory, and its project from the kernel source tree
		PlatformProject platform = PlatformManager.getDefault().getPlatform(platformProject);
		KernelPlatformPackage pkg = null;
		// Keeps the last parsed kernel whose id equals the given name.
		for (IPlatformPackage kernel : PackageDefinitionParser.parseKernels(platformProject)) {
			if (kernel.getId().equals(kernelName)) {
				pkg = (KernelPlatformPackage) kernel;
			}
		}
		AbstractPackageFactory factory = PlatformManager.getDefault().getPackageFactory(platform, pkg.getTypeId());
		// The source tree is looked for in a folder named after the kernel under the workspace
		// root; createProject may return null, reported below as no source tree.
		File sourceTree = new File(workspace.getRoot().getLocation().toFile(), kernelName);
		IProject project = factory.createProject(pkg, sourceTree, monitor);
		System.out.println("Kernel project: " + (project == null ? "none, no kernel source tree at " + sourceTree : project.getLocation())); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("Config fragments:"); //$NON-NLS-1$
		for (IKernelConfigFragment fragment : PlatformKernelPlugin.getFragments(platform, pkg)) {
			System.out.println("  " + fragment.getLabel() + ": " + fragment.getDescription() + " (" + fragment.getFile() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		System.out.println("Resources: " + Arrays.toString(pkg.getResources(platform))); //$NON-NLS-1$
		System.out.println("Patches: " + Arrays.toString(pkg.getPatches(platform))); //$NON-NLS-1$

		// Actions after the first two arguments run in the given order, and the same one may
		// appear several times.
		for (String action : Arrays.copyOfRange(args, 2, args.length)) {
			if (action.equals("properties")) { //$NON-NLS-1$
				// Only OK invalidates the tasks; a cancelled dialog leaves every task's state as
				// it was.
				if (PreferencesUtil.createPropertyDialogOn(PlatformPlugin.getActiveWorkbenchShell(), pkg, null, null, null).open() == Window.OK) {
					// the settings changed: every task builds again
					for (ITask task : pkg.getBuildStepsGraph().vertexSet()) {
						task.invalidate();
					}
				}
			} else if (SEQUENCES.containsKey(action)) {
				System.out.println("== " + action + ", dependencies: " + pkg.getBuiltInDependencies()); //$NON-NLS-1$ //$NON-NLS-2$
				// Runs the mapped sequence through the package's build-steps graph, with the
				// environment the factory gives for this package.
				pkg.getBuildStepsGraph().runSequence(SEQUENCES.get(action), factory.getTaskEnvp(pkg), monitor);
			} else {
				System.out.println("Unknown action: " + action); //$NON-NLS-1$
			}
		}
		// Saving keeps the created project and its nature for the next run.
		workspace.save(true, monitor);
	}

	public void stop() {
	}

}
