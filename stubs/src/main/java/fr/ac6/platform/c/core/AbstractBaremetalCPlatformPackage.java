// Stand-in for the maker's AbstractBaremetalCPlatformPackage, written from its callers (not the maker's code)
package fr.ac6.platform.c.core;

import fr.ac6.platform.PlatformPlugin;
import fr.ac6.platform.core.IPlatformConstants;
import fr.ac6.platform.core.PlatformProject;
import fr.ac6.platform.core.buildsteps.BuildStepsGraph;
import fr.ac6.platform.core.buildsteps.tasks.ITask;
import fr.ac6.platform.core.dependencies.IPackageDependency;
import fr.ac6.platform.core.settings.SettingStore;
import fr.ac6.platform.definitions.IPlatformPackage;
import fr.ac6.platform.definitions.PackageType;
import fr.ac6.platform.utils.ResourcesUtils;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.PlatformObject;

/**
 * A package built from C sources, with its settings and the graph of its build tasks
 */
public abstract class AbstractBaremetalCPlatformPackage extends PlatformObject implements IPlatformPackage {

	/**
	 * Id of the platform configuration holding the C language settings
	 */
	public static final String LANG_SETTINGS_ID = "fr.ac6.platform.lang.c.settings"; //$NON-NLS-1$

	private final String name;
	private final String version;
	private String typeId;
	private String alias;
	private PlatformProject platform;
	private final SettingStore settingStore = new SettingStore();
	private final BuildStepsGraph buildStepsGraph = new BuildStepsGraph();

	public AbstractBaremetalCPlatformPackage(String name) {
		this(name, null, null);
	}

	/**
	 * @param rev not used by this stand-in
	 */
	public AbstractBaremetalCPlatformPackage(String name, String version, String rev) {
		this.name = name;
		this.version = version;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the name, followed by "-version" when the package has a version
	 */
	public String getId() {
		return version == null ? name : name + "-" + version; //$NON-NLS-1$
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public PlatformProject getPlatform() {
		return platform;
	}

	public void setPlatform(PlatformProject platform) {
		this.platform = platform;
	}

	public IProject getIProject() {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(getId());
	}

	/**
	 * @return the folder of the package's project (its default one while the project does not exist)
	 */
	public String getProjectLoc() {
		return ResourcesUtils.getDefaultLocation(getIProject()).getAbsolutePath();
	}

	public SettingStore getSettingStore() {
		return settingStore;
	}

	public SettingStore getDynamicSettingStore() {
		return new SettingStore();
	}

	public PackageType getType() {
		return new PackageType(LANG_SETTINGS_ID);
	}

	public String getArchSettingId() {
		return IPlatformConstants.TARGET_SETTINGS_ID;
	}

	/**
	 * @return a new set, to which a package adds what it needs
	 */
	public Set<IPackageDependency> getBuiltInDependencies() {
		return new HashSet<>();
	}

	public BuildStepsGraph getBuildStepsGraph() {
		return buildStepsGraph;
	}

	/**
	 * Adds the tasks of a sequence to the graph, each task once, created from the plug-in that registers its id, with
	 * an edge from the previous task of the sequence. Ids that no plug-in registers are the host's own tasks: they are
	 * left out.
	 */
	protected void generateTaskSequence(String[] taskIds) {
		ITask previous = null;
		for (String taskId : taskIds) {
			ITask task = buildStepsGraph.getTask(taskId);
			try {
				if (task == null && (task = (ITask) PlatformPlugin.createExtension("tasks", "id", taskId)) != null) { //$NON-NLS-1$ //$NON-NLS-2$
					task.setSource(this);
					buildStepsGraph.addVertex(task);
				}
			} catch (CoreException e) {
				PlatformPlugin.log(e);
			}
			if (task != null) {
				if (previous != null) {
					buildStepsGraph.addEdge(previous, task);
				}
				previous = task;
			}
		}
	}

}
