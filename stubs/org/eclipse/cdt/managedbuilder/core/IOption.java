// Stand-in for Eclipse CDT managed build (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.managedbuilder.core;

/**
 * A string, enumerated or boolean option. The value of an enumerated option is the id of its
 * selected enumeration.
 */
public interface IOption {
	Object getValue();

	/** Throws on an option that is not string or enumerated. */
	String getStringValue() throws BuildException;

	String getSelectedEnum() throws BuildException;

	/** The command of the enumeration with that id, "" when none has it. */
	String getEnumCommand(String id) throws BuildException;

	/** Throws on an option that is not boolean. */
	boolean getBooleanValue() throws BuildException;

	String getCommand();

	void setValue(String value) throws BuildException;

	void setValue(boolean value) throws BuildException;

	ManagedOptionValueHandler getValueHandler();
}
