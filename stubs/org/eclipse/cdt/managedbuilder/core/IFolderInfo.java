// Stand-in for Eclipse CDT managed build (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.managedbuilder.core;

public interface IFolderInfo extends IBuildObject {
	IToolChain getToolChain();
}
