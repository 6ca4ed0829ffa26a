package fr.ac6.ide.wise.managedbuild;

import fr.ac6.ide.wise.managedbuild.core.ToolchainManager;

import java.io.File;
import java.lang.reflect.Proxy;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.Tool;
import org.eclipse.cdt.managedbuilder.internal.core.WorkspaceProject;
import org.eclipse.core.resources.IProject;

/** Projects made as the host makes them: a workspace project given plugin.xml's managed build. */
final class Projects {

	static IProject create(File folder, boolean cpp) {
		IProject project = cpp
				? WorkspaceProject.create("demo", folder, ToolchainManager.CDT_C_NATURE, ToolchainManager.CDT_CPP_NATURE)
				: WorkspaceProject.create("demo", folder, ToolchainManager.CDT_C_NATURE);
		ManagedBuildManager.createManagedProject(project, "fr.ac6.ide.wise.managedbuild.projectType.exe");
		return project;
	}

	static IConfiguration config(IProject project) {
		return ManagedBuildManager.getBuildInfo(project).getDefaultConfiguration();
	}

	static Tool tool(IProject project, String superClassId) {
		return (Tool) config(project).getToolChain().getToolsBySuperClassId(superClassId)[0];
	}

	/** Sets a toolchain option of the default configuration, as the host does. */
	static void set(IProject project, String optionId, Object value) {
		IConfiguration config = config(project);
		IOption option = config.getToolChain().getOptionBySuperClassId(optionId);
		if (value instanceof Boolean) {
			ManagedBuildManager.setOption(config, config.getToolChain(), option, (Boolean) value);
		} else {
			ManagedBuildManager.setOption(config, config.getToolChain(), option, (String) value);
		}
	}

	/** The target, but answering the method of that name, or a call with that argument, with the answer. */
	static <T> T answering(Class<T> type, T target, String key, Object answer) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> (method.getName().equals(key) || (args != null && key.equals(args[0])))
						? answer : method.invoke(target, args)));
	}
}
