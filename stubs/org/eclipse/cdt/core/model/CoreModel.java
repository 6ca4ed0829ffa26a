// Stand-in for Eclipse CDT core (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.core.model;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

/** Keeps one CDT description per project. */
public class CoreModel {
	private static final CoreModel DEFAULT = new CoreModel();
	private final Map<IProject, ICProjectDescription> descriptions = new HashMap<>();

	public static CoreModel getDefault() {
		return DEFAULT;
	}

	public ICProjectDescription getProjectDescription(IProject project) {
		return descriptions.get(project);
	}

	public ICProjectDescription getProjectDescription(IProject project, boolean write) {
		return descriptions.get(project);
	}

	public void setProjectDescription(IProject project, ICProjectDescription description) {
		descriptions.put(project, description);
	}

	public void setProjectDescription(IProject project, ICProjectDescription description, boolean force, IProgressMonitor monitor) {
		descriptions.put(project, description);
	}
}
