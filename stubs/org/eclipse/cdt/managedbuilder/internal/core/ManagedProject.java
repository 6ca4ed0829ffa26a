// Stand-in for Eclipse CDT managed build (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;

/** A project's managed build and its build info in one: the first configuration is the default. */
public class ManagedProject implements IManagedProject, IManagedBuildInfo {
	final List<IConfiguration> configurations = new ArrayList<>();

	@Override
	public IConfiguration[] getConfigurations() {
		return configurations.toArray(new IConfiguration[0]);
	}

	@Override
	public IConfiguration getConfiguration(String id) {
		for (IConfiguration configuration : configurations) {
			if (configuration.getId().equals(id)) {
				return configuration;
			}
		}
		return null;
	}

	@Override
	public IManagedProject getManagedProject() {
		return this;
	}

	@Override
	public IConfiguration getDefaultConfiguration() {
		return configurations.get(0);
	}
}
