package fr.ac6.ide.wise.core.target;

public interface ISoc {
	String getName();

	/** The core name, such as "ARM Cortex-M4". */
	String getCore();

	/** The id of the FPU option value of the SoC's FPU, or null when it has none. */
	String getFpu();
}
