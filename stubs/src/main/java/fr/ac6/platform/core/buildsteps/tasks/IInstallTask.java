// Stand-in for the maker's IInstallTask, written from its callers (not the maker's code)
package fr.ac6.platform.core.buildsteps.tasks;

/**
 * A task that installs a package
 */
public interface IInstallTask extends ITask {

}
