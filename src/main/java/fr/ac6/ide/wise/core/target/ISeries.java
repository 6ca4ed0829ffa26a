/*
 * Gives a series' name, the top level of TargetManager's target tree.
 */
package fr.ac6.ide.wise.core.target;

public interface ISeries {
	String getName();
}
