// Stand-in for Eclipse CDT managed build (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.managedbuilder.core;

public class BuildException extends Exception {
	private static final long serialVersionUID = 1L;

	public BuildException(String message) {
		super(message);
	}
}
