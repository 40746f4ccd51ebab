/*
 * Tests CLauncherImpl through its full lifecycle, with a configuration that roots every test path
 * in a temporary folder and points the WAPT install path at a folder named stubs under the working
 * directory. It checks that initialize picks the executable from the WAPT Pro flag, or fails when
 * that flag is missing. It checks which files run() attaches after a passing and after a failing
 * testcase. It also checks that deleteFile removes a non-empty directory tree.
 */
package com.zenrano.xlauncher.wapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenrano.xagent.launcher.CExecutionStep;
import com.zenrano.xagent.launcher.CReturnStatus;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CLauncherImplTest
{
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Passing null leaves "WAPT.WAPT Pro" unset, which is how the missing-parameter case is
     * produced.
     */
    private CLauncherImpl launcher(String waptPro)
    {
        Properties configuration = new Properties();
        configuration.setProperty("General.Test root path", temp.getRoot().getPath());
        configuration.setProperty("WAPT.WAPT install path", new File("stubs").getAbsolutePath());
        if (waptPro != null)
            configuration.setProperty("WAPT.WAPT Pro", waptPro);
        CLauncherImpl launcher = new CLauncherImpl();
        launcher.setConfiguration(configuration);
        return launcher;
    }

    /**
     * Only the first step is checked, and only by prefix, so exception text after the prefix may
     * vary; the full message is shown if the check fails.
     */
    private static void assertStep(CReturnStatus status, int result, String message)
    {
        CExecutionStep step = status.getSteps().get(0);
        assertEquals(result, step.getResult());
        assertTrue(step.getMessage(), step.getMessage().startsWith(message));
    }

    @Test
    public void initializePicksTheExecutableOrReportsAMissingParameter()
    {
        CLauncherImpl launcher = launcher("false");
        assertEquals(1, launcher.initialize(1, "perf", "Perf").getResult());
        // waptExe is read directly, so this test must stay in the same package as CLauncherImpl.
        assertEquals("wapt", launcher.waptExe);
        launcher = launcher("true");
        assertEquals(1, launcher.initialize(1, "perf", "Perf").getResult());
        assertEquals("waptpro", launcher.waptExe);

        CReturnStatus status = launcher(null).initialize(1, "perf", "Perf");
        assertEquals(2, status.getResult());
        assertStep(status, 2, "Exception during initialize: ");
    }

    @Test
    public void runAttachesTheOutputOfSuccessAndFailure() throws Exception
    {
        // newFolder also creates perf, so this stale report lets the test check that run() empties
        // the reports folder.
        File stale = new File(temp.newFolder("perf", "reports"), "stale.html");
        assertTrue(stale.createNewFile());
        // The script file is named <test name>_<testcase name>.wps inside the test path.
        Files.write(new File(temp.getRoot(), "perf/Perf_login.wps").toPath(), Arrays.asList("GET /", "GET /login"));
        CLauncherImpl launcher = launcher("false");
        assertEquals(1, launcher.initialize(1, "perf", "Perf").getResult());
        assertEquals(1, launcher.preRun(1, "perf", "Perf", new Vector<>(), "").getResult());

        CReturnStatus status = launcher.run(1, "perf", "Perf", 1, 0, "login", new Vector<>(), "");
        // Both runs return 3; whether the script passed shows only in the step result, 1 for
        // success and 2 for failure.
        assertEquals(3, status.getResult());
        assertStep(status, 1, "script returned a success");
        assertFalse(stale.exists());
        String root = temp.getRoot().getPath() + "/perf/";
        // List equality also fixes the order of the attachments: report, wpr, csv, then log.
        assertEquals(Arrays.asList(new File(root + "reports/Perf_login.html"), new File(root + "results/wpr/Perf_login.wpr"),
            new File(root + "results/csv/Perf_login.csv"), new File(root + "logs/Perf_login.log")), launcher.getAttachments());

        // Clearing mirrors the agent between runs; without it, logout's attachments would follow
        // login's.
        launcher.getAttachments().clear();
        status = launcher.run(1, "perf", "Perf", 2, 1, "logout", new Vector<>(), "");
        assertEquals(3, status.getResult());
        assertStep(status, 2, "script returned a failure");
        // A failing run attaches only its log.
        assertEquals(Arrays.asList(new File(root + "logs/Perf_logout.log")), launcher.getAttachments());

        assertEquals(1, launcher.postRun(1, "perf", "Perf").getResult());
        assertEquals(1, launcher.terminate().getResult());
    }

    @Test
    public void deleteFileRemovesANestedTree() throws Exception
    {
        // newFolder returns c, so two getParentFile calls give a, the top of the tree.
        File top = temp.newFolder("a", "b", "c").getParentFile().getParentFile();
        assertTrue(new File(top, "b/c/file.txt").createNewFile());
        assertTrue(CLauncherImpl.deleteFile(top));
        assertFalse(top.exists());
    }
}
