package com.zenrano.xlauncher.wapt;

import com.zenrano.xagent.launcher.CExecutionStep;
import com.zenrano.xagent.launcher.CLauncher;
import com.zenrano.xagent.launcher.CReturnStatus;
import com.zenrano.xagent.launcher.runner.CRunner;
import com.zenrano.xcommon.CAttribute;
import com.zenrano.xcommon.IConstantsResults;
import com.zenrano.xcommon.type.CParam;
import com.zenrano.xcommon.type.CParamParsingException;
import com.zenrano.xcommon.utils.CFileUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Class CLauncherImpl - implements a launcher related to processes using the WAPT engine.
 */
public class CLauncherImpl extends CLauncher implements IConstantsResults
{
    static final String TRACE_HEADER = "{wapt          }  ";

    /**
     * Set by initialize() from this instance's Pro flag. run() builds its command line from it, so
     * initialize() must have succeeded first.
     */
    String waptExe;


    // Launcher specific parameters
    private String testRootPath;
    private String waptInstallPath;
    private boolean waptPro;

    // Work setup
    private File workingDir;
    private File reportHtmlFolder;
    private File resultWprFolder;
    private File resultCsvFolder;
    private File logFolder;

    /**
     * Constructor
     */
    public CLauncherImpl()
    {
        super(TRACE_HEADER);
    }

    /**
     * Override of CLauncher.initialize() to perform additional initialisations specific to this launcher.
     */
    public CReturnStatus initialize(int testId, String testPath, String testName)
    {
        setSutDetails(testId, testPath, testName    );
        printConfiguration();

        Vector<CExecutionStep> steps = new Vector<CExecutionStep>();

        // All three parameters must parse. Any failure returns early and leaves waptExe and
        // workingDir as they were.
        try {
            testRootPath = getStringParamValue("General", "Test root path");
            waptInstallPath = getStringParamValue("WAPT", "WAPT install path");
            waptPro = getBooleanParamValue("WAPT", "WAPT Pro");
            // WAPT is started from its install folder, which run() passes to CRunner as the
            // working directory.
            workingDir = new File(waptInstallPath);

        } catch (CParamParsingException e) {
            traceln((short) 1, "parsing error during initialization");
            steps.add(new CExecutionStep((short) 2, "Exception during initialize: " + e.getMessage()));
            CUtils.showErrorMessage(
                null,
                "Error: Outdated configuration",
                "At least one launcher is requiring some missing configuration parameters.<br/>" +
                    "This may happen when a launcher is updated and needs new or modified parameters.",
                "Please go to the <b>Configuration</b> tab and create a new configuration for the indicated category<br/>" +
                     "(and of course select this new configuration)",
                0);
            return new CReturnStatus((short) 2, steps);
        }

        // The Pro flag only changes the executable base name given to CUtils.getExecutableName.
        if (waptPro)
            waptExe = CUtils.getExecutableName("waptpro");
        else
            waptExe = CUtils.getExecutableName("wapt");

        return new CReturnStatus((short) 1, steps);
    }

    /**
     * Override of CLauncher.preRun() to perform additional pre-execution operations after the
     * test is setup and just before the test is executed.
     */
    public CReturnStatus preRun(int testId, String testPath, String testName, Vector<CAttribute> executionAttributes, String fullTestOptions)
    {
        traceln((short) 3, "preRun testId=" + testId + " testPath=" + testPath + " [" + testName + "]...");

        return new CReturnStatus((short) 1);
    }

    /**
     * Override of CLauncher.run(), running the WAPT script of the testcase and attaching
     * the produced reports, results and logs.
     */
    public CReturnStatus run(int testId, String testPath, String testName, int testcaseId,
         int testcaseIndex, String testcaseName, Vector<CParam> executionParams, String fullTestOptions)
    {
         traceln((short) 3, "run testId=" + testId + " testPath=" + testRootPath + "/"+ testPath + "/" + testName + " testcaseIndex=" + testcaseIndex + "...");

        String cmdLine;

        Vector<CExecutionStep> executionSteps = new Vector<CExecutionStep>();

        // The four output folders sit under the test folder and are emptied before each run, so
        // the attachments only hold files from this testcase run.
        reportHtmlFolder = new File(testRootPath+"/"+testPath+"/"+"reports");
        resultWprFolder = new File(testRootPath+"/"+testPath+"/"+"results/wpr");
        resultCsvFolder = new File(testRootPath+"/"+testPath+"/"+"results/csv");
        logFolder = new File(testRootPath+"/"+testPath+"/"+"logs");
        deleteAndCreateFolder(reportHtmlFolder);
        deleteAndCreateFolder(resultWprFolder);
        deleteAndCreateFolder(resultCsvFolder);
        deleteAndCreateFolder(logFolder);

        // The script is expected at <root>/<path>/<testName>_<testcaseName>.wps. For example, test
        // "Perf" with testcase "login" runs Perf_login.wps. Every path is quoted so that spaces
        // survive.
        cmdLine = CFileUtils.quoteFilePath(waptInstallPath + "/"+ waptExe) + " -run " + CFileUtils.quoteFilePath(testRootPath + "/" + testPath+ "/"+
            testName +"_"+ testcaseName + ".wps")+" " +
            "-hr "+CFileUtils.quoteFilePath(reportHtmlFolder.getAbsolutePath())+" " +
            "-sr "+CFileUtils.quoteFilePath(resultWprFolder.getAbsolutePath())+" " +
            "-csv "+CFileUtils.quoteFilePath(resultCsvFolder.getAbsolutePath())+" " +
            "-log "+CFileUtils.quoteFilePath(logFolder.getAbsolutePath());


        final CRunner cr = new CRunner("[" + testId + "] " + testPath + ":" + testName + "." + testcaseName,
            cmdLine, this.workingDir);

        // Only a result of 1 counts as success, and any other value is recorded as a failure.
        if (cr.requestAction((short) 0, (short) -2) == 1)
        {
            executionSteps.add(new CExecutionStep((short) 1, "script returned a success"));
        }
        else
            executionSteps.add(new CExecutionStep((short) 2, "script returned a failure"));

        // Attachments are collected after the runner returns, whatever the outcome, so failed runs
        // still carry their reports and logs.
        addAttachmentFolder(reportHtmlFolder);
        addAttachmentFolder(resultWprFolder);
        addAttachmentFolder(resultCsvFolder);
        addAttachmentFolder(logFolder);

        return new CReturnStatus((short) 3, executionSteps);
    }

    /**
     * Override of CLauncher.postRun() to perform additional post-execution operations after the
     * test was executed, either successfully, or in error.
     */
    public CReturnStatus postRun(int testId, String testPath, String testName)
    {
        traceln((short) 3, "postRun testId=" + testId + " testPath=" + testPath + ":" +testName + "...");

        return new CReturnStatus((short) 1);
    }

    /**
     * Override of CLauncher.terminate(); nothing to do for this launcher.
     */
    public CReturnStatus terminate()
    {
        return new CReturnStatus((short) 1);
    }

    /**
     * Recursively add all files in the supplied folder (and its subfolders, if any)
     * to the list of attachments (as available in the testcase output).
     */
    private void addAttachmentFolder(File folder)
    {
        // The recursion adds files only. Directories are never attached themselves, and an empty
        // or missing folder adds nothing.
        if (folder.isDirectory())
        {
            String list[] = folder.list();
            for (int i=0; i < list.length; i++)
            {
                addAttachmentFolder(new File(folder, list[i]));
            }
        }
        else if (folder.exists())
        {
            traceln((short) 1, "Adding attachment \"" + folder + "\"...");
            addAttachment(folder);
        }
    }
     
    public static boolean deleteFile(File dir)
    {
        // Children are deleted first because File.delete() fails on a non-empty directory. The
        // first child that cannot be deleted stops the walk and returns false.
        if (dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i=0; i<children.length; i++)
            {
                File item = new File(dir, children[i]);
                if (!deleteFile(item))
                    return false;
            }
        }
        return dir.delete();
    }

    private void deleteAndCreateFile(File file)
    {
        if (file.exists()) deleteFile(file);
        try {file.createNewFile();} catch(IOException ioe) {
            traceln((short) 1, "Could not create file \"" + file + "\"...");
        }
    }

    private void deleteAndCreateFolder(File folder)
    {
        // mkdirs() also creates missing parents, such as "results" for the wpr and csv folders.
        if (folder.exists()) deleteFile(folder);
        try {if (!folder.mkdirs()) throw new IOException();} catch(Exception e) {
            traceln((short) 1, "Could not create folder \"" + folder + "\"...");
        }
    }
}
