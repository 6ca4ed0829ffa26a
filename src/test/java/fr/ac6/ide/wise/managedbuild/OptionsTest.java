/*
 * Checks the option value handlers and output naming of the managed build. These are the float ABI
 * handler that resets the FPU and the FPU handler that limits the offered FPU values to the target
 * SoC's. They also include the objcopy output-name provider that picks a file extension from the
 * format option. Each test starts from a fresh C project with no target and works on its default
 * configuration's toolchain.
 */
package fr.ac6.ide.wise.managedbuild;

import static fr.ac6.ide.wise.managedbuild.core.ToolchainManager.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.ac6.ide.wise.managedbuild.core.ToolchainManager;
import fr.ac6.ide.wise.managedbuild.makefile.providers.ObjcopyOutputNameProvider;
import fr.ac6.ide.wise.managedbuild.options.FloatAbiValueHandler;
import fr.ac6.ide.wise.managedbuild.options.FpuValueHandler;

import java.io.File;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.core.ManagedOptionValueHandler;
import org.eclipse.cdt.managedbuilder.internal.core.Option;
import org.eclipse.cdt.managedbuilder.internal.core.Tool;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OptionsTest {

	@TempDir
	File folder;

	private IProject project;
	private IConfiguration config;
	private IToolChain toolchain;
	/**
	 * Cast to the internal Option class because getApplicableValues is only there.
	 */
	private Option fpu;

	@BeforeEach
	void createProject() {
		project = Projects.create(folder, false);
		config = Projects.config(project);
		toolchain = config.getToolChain();
		fpu = (Option) toolchain.getOptionBySuperClassId(TARGET_OPTION_FPU_ID);
	}

	@Test
	void floatAbiSoftSetsTheFpuToNo() throws Exception {
		Projects.set(project, TARGET_OPTION_FPU_ID, TARGET_OPTION_FPU_VALUE_FPV4_SP_D16);
		Projects.set(project, TARGET_OPTION_FLOATABI_ID, TARGET_OPTION_FLOATABI_VALUE_HARD);
		assertEquals(TARGET_OPTION_FPU_VALUE_FPV4_SP_D16, fpu.getSelectedEnum());
		Projects.set(project, TARGET_OPTION_FLOATABI_ID, TARGET_OPTION_FLOATABI_VALUE_SOFT);
		// Switching to soft float resets the FPU to "no", while switching to hard kept the chosen
		// value.
		assertEquals(TARGET_OPTION_FPU_VALUE_NO, fpu.getSelectedEnum());
	}

	@Test
	void floatAbiHandlerLeavesTheFpuWhenTheOptionCannotBeRead() throws Exception {
		Projects.set(project, TARGET_OPTION_FPU_ID, TARGET_OPTION_FPU_VALUE_FPV4_SP_D16);
		IOption notEnumerated = toolchain.getOptionBySuperClassId(WARNINGS_OPTION_ALLWARN_ID);
		// Handed an option that is not an enumeration, the handler still answers true and leaves
		// the FPU value as it was.
		assertTrue(new FloatAbiValueHandler().handleValue(config, toolchain, notEnumerated, null, ManagedOptionValueHandler.EVENT_APPLY));
		assertEquals(TARGET_OPTION_FPU_VALUE_FPV4_SP_D16, fpu.getSelectedEnum());
	}

	@Test
	void fpuValuesOfferedAreTheSocsOwnAndNo() throws Exception {
		ToolchainManager.setTarget(project, "nucleo_f401re");
		// For a SoC with an FPU only "no" and that FPU are offered, through both the configuration
		// and its root folder info.
		assertEquals(List.of(TARGET_OPTION_FPU_VALUE_NO, TARGET_OPTION_FPU_VALUE_FPV4_SP_D16), fpu.getApplicableValues(config));
		assertEquals(List.of(TARGET_OPTION_FPU_VALUE_NO, TARGET_OPTION_FPU_VALUE_FPV4_SP_D16),
				fpu.getApplicableValues(config.getRootFolderInfo()));
	}

	@Test
	void everyFpuValueIsOfferedWithoutASocFpu() throws Exception {
		// The full list of 18 values is offered both without a target and for a SoC whose FPU
		// field is empty.
		assertEquals(18, fpu.getApplicableValues(config).size());
		ToolchainManager.setTarget(project, "nucleo_f030r8");
		assertEquals(18, fpu.getApplicableValues(config).size());
	}

	@Test
	void noFpuValueIsOfferedWhenTheSocCannotBeRead() throws Exception {
		ToolchainManager.setTarget(project, "nucleo_f401re");
		// The proxied toolchain answers the SoC name lookup with a boolean option, and the proxied
		// configuration hands out that toolchain, so the SoC name cannot be read.
		IToolChain unreadableSoc = Projects.answering(IToolChain.class, toolchain, TARGET_OPTION_SOC_NAME,
				toolchain.getOptionBySuperClassId(WARNINGS_OPTION_ALLWARN_ID));
		// With an unreadable SoC not even "no" is judged appropriate.
		assertFalse(new FpuValueHandler().isEnumValueAppropriate(
				Projects.answering(IConfiguration.class, config, "getToolChain", unreadableSoc), toolchain, fpu, null,
				TARGET_OPTION_FPU_VALUE_NO));
	}

	@Test
	void objcopyOutputNameFollowsTheFormat() {
		Tool objcopy = Projects.tool(project, TOOL_OBJCOPY_ID);
		IOption format = objcopy.getOptionBySuperClassId(TOOL_OBJCOPY_OPTION_FORMAT_ID);
		// Hex is the default format, and names use the build variable for the artifact base name,
		// not the input file name.
		assertEquals("${BuildArtifactFileBaseName}.hex", objcopy.getOutputNames(new Path("demo.elf"))[0].toString());
		ManagedBuildManager.setOption(config, objcopy, format, TOOL_OBJCOPY_OPTION_FORMAT_VALUE_BIN);
		assertEquals("${BuildArtifactFileBaseName}.bin", objcopy.getOutputNames(new Path("demo.elf"))[0].toString());
		// A format value with the srec suffix gives the .obj extension.
		ManagedBuildManager.setOption(config, objcopy, format, TOOL_OBJCOPY_OPTION_FORMAT_ID + ".srec");
		assertEquals("${BuildArtifactFileBaseName}.obj", objcopy.getOutputNames(new Path("demo.elf"))[0].toString());
		// A tool without a format option, here the compiler, also gets .obj.
		assertEquals("${BuildArtifactFileBaseName}.obj", new ObjcopyOutputNameProvider()
				.getOutputNames(Projects.tool(project, TOOL_C_COMPILER_ID), new Path[0])[0].toString());
	}
}
