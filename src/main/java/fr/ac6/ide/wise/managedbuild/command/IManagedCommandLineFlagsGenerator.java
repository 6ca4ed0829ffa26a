package fr.ac6.ide.wise.managedbuild.command;

import java.util.ArrayList;

import org.eclipse.cdt.managedbuilder.core.ITool;

/**
 * Interface to get additionnal flags/parameters for a managed build command
 */
public interface IManagedCommandLineFlagsGenerator {
	
	/**
	 * Get the additionnals build flags that have to be passed to a tool.
	 * @return list of flags.
	 */
	public ArrayList<String> getAdditionnalFlags(ITool tool);

}
