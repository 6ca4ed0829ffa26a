/*
 * Holds a dependency group's build variable name and whether that group is included conditionally,
 * both as public mutable fields.
 */
package fr.ac6.ide.wise.managedbuild.makefile;

public class GnuDependencyGroupInfo {
	public String groupBuildVar;
	public boolean conditionallyInclude;

	public GnuDependencyGroupInfo(String groupBuildVar, boolean conditionallyInclude) {
		this.groupBuildVar = groupBuildVar;
		this.conditionallyInclude = conditionallyInclude;
	}

}
