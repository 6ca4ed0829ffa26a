// Stand-in for Eclipse CDT managed build (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.core.runtime.IPath;

public interface IManagedOutputNameProvider {
	IPath[] getOutputNames(ITool tool, IPath[] primaryInputNames);
}
