// Stand-in for the maker's build steps graph, written from its callers (not the maker's code)
package fr.ac6.platform.core.buildsteps;

import fr.ac6.platform.core.buildsteps.tasks.ITask;

import org.eclipse.core.runtime.IProgressMonitor;
import org.jgrapht.experimental.dag.DirectedAcyclicGraph;
import org.jgrapht.graph.DefaultEdge;

/**
 * The tasks of a package, each once, with an edge from each task to the next one of its sequences
 */
public class BuildStepsGraph extends DirectedAcyclicGraph<ITask, DefaultEdge> {

	private static final long serialVersionUID = 1L;

	public BuildStepsGraph() {
		super(DefaultEdge.class);
	}

	public ITask getTaskFromClass(Class<?> taskClass) throws TaskNotFoundException {
		for (ITask task : vertexSet()) {
			if (taskClass.isInstance(task)) {
				return task;
			}
		}
		throw new TaskNotFoundException(taskClass.getName());
	}

	/**
	 * @return the task of the given class id, or null
	 */
	public ITask getTask(String classId) {
		for (ITask task : vertexSet()) {
			if (task.getClassId().equals(classId)) {
				return task;
			}
		}
		return null;
	}

	/**
	 * Runs a sequence of task ids in order, printing a line per task: the outdated ones are run, until one fails; an
	 * id that no plug-in registers is the host's own task, not run here
	 * 
	 * @return the exit code of the task that failed, else 0
	 */
	public int runSequence(String[] taskIds, String[] envp, IProgressMonitor monitor) {
		for (String taskId : taskIds) {
			ITask task = getTask(taskId);
			if (task == null) {
				System.out.println(taskId + ": the host's own task, not run here"); //$NON-NLS-1$
			} else if (!task.isOutdated(this)) {
				System.out.println(task.getName() + ": up to date"); //$NON-NLS-1$
			} else {
				int result = task.execute(envp, monitor);
				System.out.println(task.getName() + ": exit code " + result); //$NON-NLS-1$
				if (result != 0) {
					return result;
				}
			}
		}
		return 0;
	}

}
