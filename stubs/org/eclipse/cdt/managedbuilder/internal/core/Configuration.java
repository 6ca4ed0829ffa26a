// Stand-in for Eclipse CDT managed build (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.core.cdtvariables.CdtVariableException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.utils.cdtvariables.IVariableSubstitutor;
import org.eclipse.core.resources.IProject;

public class Configuration extends BuildObject implements IConfiguration {
	private final IProject project;
	private final IFolderInfo rootFolderInfo = new FolderInfo(this);
	ToolChain toolChain;

	Configuration(String id, String name, IProject project) {
		super(id, name);
		this.project = project;
	}

	@Override
	public ToolChain getToolChain() {
		return toolChain;
	}

	@Override
	public IFolderInfo getRootFolderInfo() {
		return rootFolderInfo;
	}

	/** Resolves ${ProjName} and ${workspace_loc:/<project>[/path]} for this configuration's project. */
	IVariableSubstitutor getSubstitutor() {
		return macro -> {
			String projectLocation = "workspace_loc:/" + project.getName();
			if (macro.equals("ProjName")) {
				return project.getName();
			}
			if (macro.equals(projectLocation) || macro.startsWith(projectLocation + "/")) {
				return project.getLocation() + macro.substring(projectLocation.length());
			}
			throw new CdtVariableException(macro + " cannot be resolved");
		};
	}
}
