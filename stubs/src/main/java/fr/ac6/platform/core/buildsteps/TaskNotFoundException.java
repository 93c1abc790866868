// Stand-in for the maker's TaskNotFoundException, written from its callers (not the maker's code)
package fr.ac6.platform.core.buildsteps;

public class TaskNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public TaskNotFoundException(String message) {
		super(message);
	}

}
