/*
 * Gives a board's name; TargetManager.getParent of a board gives its SoC.
 */
package fr.ac6.ide.wise.core.target;

public interface IBoard {
	String getName();
}
