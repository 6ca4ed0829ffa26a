/*
 * Checks the exact command lines the managed build produces for compiler, assembler and linker,
 * and the linker script command generator. Each test builds a project through Projects, optionally
 * sets a target board, changes options on the default configuration and compares whole strings, so
 * spacing and flag order matter. Target flags always come first and are derived from the SoC that
 * setTarget stored.
 */
package fr.ac6.ide.wise.managedbuild;

import static fr.ac6.ide.wise.managedbuild.core.ToolchainManager.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import fr.ac6.ide.wise.managedbuild.command.LdCommandLineGenerator;
import fr.ac6.ide.wise.managedbuild.core.ToolchainManager;
import fr.ac6.ide.wise.managedbuild.options.LinkerScriptCommandGenerator;

import java.io.File;

import org.eclipse.cdt.core.cdtvariables.CdtVariableException;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedCommandLineGenerator;
import org.eclipse.cdt.managedbuilder.internal.core.ResourceConfiguration;
import org.eclipse.cdt.managedbuilder.internal.core.Tool;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandLineTest {

	@TempDir
	File folder;

	/**
	 * setTarget writes the board's names into every configuration, which is where the -mcpu flag
	 * is derived from.
	 */
	private IProject project(boolean cpp, String boardId) throws CoreException {
		IProject project = Projects.create(folder, cpp);
		ToolchainManager.setTarget(project, boardId);
		return project;
	}

	/**
	 * Sets the boolean libmath option of the given linker on the default configuration.
	 */
	private static void setLibMath(IProject project, Tool linker, String optionId) {
		ManagedBuildManager.setOption(Projects.config(project), linker, linker.getOptionBySuperClassId(optionId), true);
	}

	@Test
	void compilerLineHasTargetThenOptimizationDebuggingAndWarningFlags() throws Exception {
		IProject project = project(false, "nucleo_f401re");
		Projects.set(project, TARGET_OPTION_FPU_ID, TARGET_OPTION_FPU_VALUE_FPV4_SP_D16);
		Projects.set(project, TARGET_OPTION_FLOATABI_ID, TARGET_OPTION_FLOATABI_VALUE_HARD);
		// The surrounding spaces are trimmed: the expected line has single spaces around
		// -ffunction-sections.
		Projects.set(project, OPTIMIZATION_OPTION_OTHER_ID, " -ffunction-sections ");
		Projects.set(project, DEBUGGING_OPTION_GPROF_ID, true);
		Projects.set(project, DEBUGGING_OPTION_OTHER_ID, "-gdwarf-4");
		Projects.set(project, WARNINGS_OPTION_EXTRAWARN_ID, true);
		Projects.set(project, WARNINGS_OPTION_OTHER_ID, "-Wshadow");

		// Expected order: target flags, optimization level and extra, debugging level, gprof and
		// extra, then warnings, then -c and the output. The C and C++ compilers share it; only the
		// program name differs.
		String flags = " -mcpu=cortex-m4 -mthumb -mfpu=fpv4-sp-d16 -mfloat-abi=hard -O0 -ffunction-sections -g3 -pg -gdwarf-4"
				+ " -Wall -Wextra -Wshadow -c -o main.o ";
		assertEquals("arm-none-eabi-gcc" + flags + "main.c", Projects.tool(project, TOOL_C_COMPILER_ID).getCommandLine("main.o", "main.c"));
		assertEquals("arm-none-eabi-g++" + flags + "main.cpp",
				Projects.tool(project, TOOL_CPP_COMPILER_ID).getCommandLine("main.o", "main.cpp"));
	}

	@Test
	void assemblerLineHasOnlyTheTargetFlags() throws Exception {
		IProject project = project(false, "nucleo_l053r8");
		// No -mfpu flag appears because the float ABI defaults to soft.
		assertEquals("arm-none-eabi-as -mcpu=cortex-m0plus -mthumb -mfloat-abi=soft -o startup.o startup.s",
				Projects.tool(project, TOOL_ASSEMBLER_ID).getCommandLine("startup.o", "startup.s"));
	}

	@Test
	void noKnownSocGivesNoCpuFlagButTheOtherTargetFlags() {
		IProject project = Projects.create(folder, false);
		Tool assembler = Projects.tool(project, TOOL_ASSEMBLER_ID);
		// Without a known SoC the -mcpu flag is dropped but -mthumb and the float ABI stay,
		// whether no SoC name is set or an unknown one is.
		String line = "arm-none-eabi-as -mthumb -mfloat-abi=soft -o s.o s.s";
		assertEquals(line, assembler.getCommandLine("s.o", "s.s"));
		Projects.set(project, TARGET_OPTION_SOC_NAME, "STM32X999");
		assertEquals(line, assembler.getCommandLine("s.o", "s.s"));
	}

	@Test
	void fileLevelToolReadsTheConfigurationToolchain() throws Exception {
		IProject project = project(false, "nucleo_f401re");
		Tool compiler = Projects.tool(project, TOOL_C_COMPILER_ID);
		// A tool made for one file, from a resource configuration on the same toolchain, must
		// produce the same line, so option values are read from the configuration's toolchain.
		ITool fileTool = new ResourceConfiguration("main.c", Projects.config(project).getToolChain()).createTool(compiler);
		assertEquals(compiler.getCommandLine("main.o", "main.c"), ((Tool) fileTool).getCommandLine("main.o", "main.c"));
	}

	@Test
	void cLinkerGroupsInputsWithLibcAndLibmathWhenItIsOn() throws Exception {
		IProject project = project(false, "nucleo_f030r8");
		Tool linker = Projects.tool(project, TOOL_C_LINKER_ID);
		// The double spaces before -Wl,--start-group and after -lc are part of the expected
		// output.
		String target = "arm-none-eabi-gcc -mcpu=cortex-m0 -mthumb -mfloat-abi=soft -o demo.elf  -Wl,--start-group main.o startup.o ";
		assertEquals(target + "-lc  -Wl,--end-group", linker.getCommandLine("demo.elf", "main.o", "startup.o"));
		setLibMath(project, linker, TOOL_C_LINKER_OPTION_LIBMATH_ID);
		assertEquals(target + "-lm -lc  -Wl,--end-group", linker.getCommandLine("demo.elf", "main.o", "startup.o"));
	}

	@Test
	void unreadableLibmathOptionStillLinksLibc() throws Exception {
		IProject project = project(false, "nucleo_f030r8");
		Tool linker = Projects.tool(project, TOOL_C_LINKER_ID);
		// The proxied linker answers the lookup of the libmath option with the script option, a
		// string option. The libmath value then cannot be read as a boolean, and only -lc is
		// expected.
		ITool odd = Projects.answering(ITool.class, linker, TOOL_C_LINKER_OPTION_LIBMATH_ID,
				linker.getOptionBySuperClassId(TOOL_C_LINKER_OPTION_SCRIPT));
		assertEquals("arm-none-eabi-gcc -mcpu=cortex-m0 -mthumb -mfloat-abi=soft -o demo.elf  -Wl,--start-group main.o -lc  -Wl,--end-group",
				new LdCommandLineGenerator().generateCommandLineInfo(odd, "gcc", new String[0], "-o", "", "demo.elf",
						new String[] { "main.o" }, ManagedCommandLineGenerator.DEFAULT_PATTERN).getCommandLine());
	}

	@Test
	void linkerScriptGoesToTheLinkerOfTheProjectsLanguage() throws Exception {
		IProject project = project(true, "nucleo_f401re");
		ToolchainManager.setLinkerScript(project, "ld/app.ld", null);
		Tool linker = Projects.tool(project, TOOL_CPP_LINKER_ID);
		setLibMath(project, linker, TOOL_CPP_LINKER_OPTION_LIBMATH_ID);
		// The -T argument holds the script path joined to the project folder, quoted, and comes
		// after the target flags and before -o.
		assertEquals("arm-none-eabi-g++ -mcpu=cortex-m4 -mthumb -mfloat-abi=soft -T\"" + folder.getAbsolutePath()
				+ "/ld/app.ld\" -o demo.elf  -Wl,--start-group main.o -lm -lc  -Wl,--end-group", linker.getCommandLine("demo.elf", "main.o"));

		File cFolder = new File(folder, "c");
		IProject cProject = Projects.create(cFolder, false);
		ToolchainManager.setLinkerScript(cProject, "app.ld", null);
		// A C project with no target still gets its script, just without the -mcpu flag.
		assertEquals("arm-none-eabi-gcc -mthumb -mfloat-abi=soft -T\"" + cFolder.getAbsolutePath()
				+ "/app.ld\" -o demo.elf  -Wl,--start-group main.o -lc  -Wl,--end-group",
				Projects.tool(cProject, TOOL_C_LINKER_ID).getCommandLine("demo.elf", "main.o"));
	}

	@Test
	void linkerScriptCommandIsNullWhenTheScriptCannotBeReadOrResolved() {
		IProject project = Projects.create(folder, false);
		Tool linker = Projects.tool(project, TOOL_C_LINKER_ID);
		IOption script = linker.getOptionBySuperClassId(TOOL_C_LINKER_OPTION_SCRIPT);
		LinkerScriptCommandGenerator generator = new LinkerScriptCommandGenerator();
		// An option other than the script option gives a null command.
		assertNull(generator.generateCommand(linker.getOptionBySuperClassId(TOOL_C_LINKER_OPTION_LIBMATH_ID), name -> name));
		ManagedBuildManager.setOption(Projects.config(project), linker, script, "${unknown}/app.ld");
		// A resolver that throws for the variable also makes the command null instead of
		// propagating the exception.
		assertNull(generator.generateCommand(script, name -> {
			throw new CdtVariableException(name);
		}));
	}
}
