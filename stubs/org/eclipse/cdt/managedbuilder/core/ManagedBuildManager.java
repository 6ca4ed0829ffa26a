// Stand-in for Eclipse CDT managed build (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.managedbuilder.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.internal.core.BuildDefinitions;
import org.eclipse.core.resources.IProject;

public class ManagedBuildManager {
	private static final Map<IProject, IManagedBuildInfo> buildInfos = new HashMap<>();

	/**
	 * The host's part: gives the project the configurations of plugin.xml's project type, and the
	 * CDT description that goes with them.
	 */
	public static IManagedProject createManagedProject(IProject project, String projectTypeId) {
		IManagedBuildInfo buildInfo = BuildDefinitions.createManagedProject(project, projectTypeId);
		buildInfos.put(project, buildInfo);
		return buildInfo.getManagedProject();
	}

	public static IManagedBuildInfo getBuildInfo(IProject project) {
		return buildInfos.get(project);
	}

	/** Sets the value, then calls the option's value handler with the apply event; null when the value cannot be set. */
	public static IOption setOption(IConfiguration config, IHoldsOptions holder, IOption option, String value) {
		try {
			option.setValue(value);
		} catch (BuildException e) {
			return null;
		}
		return applied(config, holder, option);
	}

	public static IOption setOption(IConfiguration config, IHoldsOptions holder, IOption option, boolean value) {
		try {
			option.setValue(value);
		} catch (BuildException e) {
			return null;
		}
		return applied(config, holder, option);
	}

	private static IOption applied(IConfiguration config, IHoldsOptions holder, IOption option) {
		if (option.getValueHandler() != null) {
			option.getValueHandler().handleValue(config, holder, option, null, ManagedOptionValueHandler.EVENT_APPLY);
		}
		return option;
	}

	/** The build info is kept in memory: saving only tells whether the project has one. */
	public static boolean saveBuildInfo(IProject project, boolean force) {
		return buildInfos.containsKey(project);
	}
}
