// Stand-in for the maker's IPlatformProject, written from its callers (not the maker's code)
package fr.ac6.platform.definitions;

/**
 * A platform
 */
public interface IPlatformProject {

}
