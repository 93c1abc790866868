// Stand-in for the maker's ICompileTask, written from its callers (not the maker's code)
package fr.ac6.platform.core.buildsteps.tasks;

/**
 * A task that compiles a package
 */
public interface ICompileTask extends ITask {

}
