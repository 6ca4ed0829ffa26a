// Stand-in for Eclipse CDT managed build (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.IToolChain;

/** A configuration's root folder: it uses the configuration's toolchain. */
public class FolderInfo extends BuildObject implements IFolderInfo {
	private final IConfiguration configuration;

	public FolderInfo(IConfiguration configuration) {
		super(configuration.getId() + "/", configuration.getName());
		this.configuration = configuration;
	}

	@Override
	public IToolChain getToolChain() {
		return configuration.getToolChain();
	}
}
