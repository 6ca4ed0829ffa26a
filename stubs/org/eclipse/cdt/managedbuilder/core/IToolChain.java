// Stand-in for Eclipse CDT managed build (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.managedbuilder.core;

public interface IToolChain extends IHoldsOptions {
	IConfiguration getParent();

	IOption getOptionToSet(IOption option, boolean adjustExtension) throws BuildException;

	ITool[] getToolsBySuperClassId(String id);
}
