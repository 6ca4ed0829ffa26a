// Stand-in for the Eclipse workspace (it cannot run here): a project with a name, a folder on disk and natures.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;

public final class WorkspaceProject {

	private WorkspaceProject() {
	}

	/** A C++ project carries both the C and the C++ nature, as in CDT. */
	public static IProject create(String name, File folder, String... natureIds) {
		return (IProject) Proxy.newProxyInstance(IProject.class.getClassLoader(), new Class<?>[] { IProject.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getName":
						return name;
					case "getLocation":
						return Path.fromOSString(folder.getAbsolutePath());
					case "hasNature":
						return Arrays.asList(natureIds).contains(args[0]);
					case "equals":
						return proxy == args[0];
					case "hashCode":
						return System.identityHashCode(proxy);
					case "toString":
						return "P/" + name;
					default:
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}
}
