// Stand-in for the maker's AbstractShellTask, written from its callers (not the maker's code)
package fr.ac6.platform.core.buildsteps.tasks;

import fr.ac6.platform.PlatformPlugin;
import fr.ac6.platform.core.PlatformProject;
import fr.ac6.platform.core.settings.ISetting;
import fr.ac6.platform.core.settings.SettingStore;
import fr.ac6.platform.definitions.IPlatformPackage;
import fr.ac6.platform.utils.ResourcesUtils;
import fr.ac6.utils.VariablesHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.jgrapht.experimental.dag.DirectedAcyclicGraph;
import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.traverse.DepthFirstIterator;

/**
 * A task that runs a shell script in its package's source tree, and leaves a tag when it succeeds
 */
public abstract class AbstractShellTask implements ITask {

	private String name;
	private String description;
	private String scriptName;
	private IPlatformPackage source;

	public AbstractShellTask() {
	}

	public AbstractShellTask(String name, IPlatformPackage source) {
		this.name = name;
		this.source = source;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getScriptName() {
		return scriptName;
	}

	public void setScriptName(String scriptName) {
		this.scriptName = scriptName;
	}

	public IPlatformPackage getSource() {
		return source;
	}

	public void setSource(IPlatformPackage source) {
		this.source = source;
	}

	public IPlatformPackage getPackage() {
		return source;
	}

	public PlatformProject getPlatform() {
		return source.getPlatform();
	}

	/**
	 * @return a new store of the settings the task adds to its environment
	 */
	public SettingStore getDynamicSettingStore() {
		return new SettingStore();
	}

	/**
	 * @return the script file of the given name, or null
	 */
	public abstract File getInternalScriptFile(String scriptName);

	/**
	 * @return the folder of the task's tag: the package's project folder
	 */
	public File getTagParentFolder() {
		return ResourcesUtils.getDefaultLocation(source.getIProject());
	}

	private File getTag() {
		return new File(getTagParentFolder(), "." + getClassId() + ".done"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Runs the script with /bin/sh in the package's project folder, with envp ("NAME=value") and the task's dynamic
	 * settings added to the environment; on success, tags the task and makes the tasks after it outdated
	 */
	public int execute(String[] envp, IProgressMonitor monitor) {
		Map<String, String> env = new HashMap<>();
		for (String variable : envp) {
			env.put(variable.substring(0, variable.indexOf('=')), variable.substring(variable.indexOf('=') + 1));
		}
		Map<String, String> taskEnv = new HashMap<>();
		for (Map.Entry<String, ISetting> setting : getDynamicSettingStore().getMapSettings().entrySet()) {
			taskEnv.put(setting.getKey(), setting.getValue().getValue());
		}
		ProcessBuilder builder = new ProcessBuilder("/bin/sh", getInternalScriptFile(getScriptName()).getAbsolutePath()); //$NON-NLS-1$
		builder.directory(ResourcesUtils.getDefaultLocation(source.getIProject())).inheritIO();
		builder.environment().putAll(VariablesHelper.evalUnifiedMapVariables(env, taskEnv));
		try {
			int result = builder.start().waitFor();
			if (result == 0) {
				getTagParentFolder().mkdirs();
				Files.write(getTag().toPath(), new byte[0]);
				// the tasks reachable from this one, after it
				DepthFirstIterator<ITask, DefaultEdge> after = new DepthFirstIterator<>(source.getBuildStepsGraph(), this);
				after.next();
				after.forEachRemaining(ITask::invalidate);
			}
			return result;
		} catch (IOException | InterruptedException e) {
			PlatformPlugin.log(e);
			return -1;
		}
	}

	/**
	 * @return true while the task has no tag
	 */
	public boolean isOutdated(DirectedAcyclicGraph<ITask, DefaultEdge> graph) {
		return !getTag().exists();
	}

	public void invalidate() {
		getTag().delete();
	}

}
