// Stand-in for the maker's IConfigureTask, written from its callers (not the maker's code)
package fr.ac6.platform.core.buildsteps.tasks;

/**
 * A task that configures a package
 */
public interface IConfigureTask extends ITask {

}
