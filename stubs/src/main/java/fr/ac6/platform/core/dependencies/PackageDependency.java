// Stand-in for the maker's PackageDependency, written from its callers (not the maker's code)
package fr.ac6.platform.core.dependencies;

public class PackageDependency implements IPackageDependency {

	private final String scope;
	private final String name;
	private final String version;

	/**
	 * @param scope     when it is needed ("buildtime", ...)
	 * @param name      the package needed
	 * @param version   its version, "none" for any
	 * @param condition not used by this stand-in
	 */
	public PackageDependency(String scope, String name, String version, String condition) {
		this.scope = scope;
		this.name = name;
		this.version = version;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name + " (" + scope + ", version " + version + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

}
