// Stand-in for the maker's ITask, written from its callers (not the maker's code)
package fr.ac6.platform.core.buildsteps.tasks;

import fr.ac6.platform.definitions.IPlatformPackage;

import org.eclipse.core.runtime.IProgressMonitor;
import org.jgrapht.experimental.dag.DirectedAcyclicGraph;
import org.jgrapht.graph.DefaultEdge;

/**
 * A build step of a package
 */
public interface ITask {

	String getName();

	/**
	 * @return the id under which the task is registered
	 */
	String getClassId();

	void setSource(IPlatformPackage source);

	/**
	 * @return the exit code of the task
	 */
	int execute(String[] envp, IProgressMonitor monitor);

	boolean isOutdated(DirectedAcyclicGraph<ITask, DefaultEdge> graph);

	/**
	 * Makes the task outdated
	 */
	void invalidate();

}
