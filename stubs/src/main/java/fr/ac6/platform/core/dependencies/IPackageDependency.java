// Stand-in for the maker's IPackageDependency, written from its callers (not the maker's code)
package fr.ac6.platform.core.dependencies;

/**
 * A package that a package needs
 */
public interface IPackageDependency {

	String getName();

}
