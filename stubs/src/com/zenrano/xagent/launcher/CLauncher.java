// Stands in for the agent's launcher API: the base class of every launcher, holding the
// configuration that the agent hands in and the attachments that it reads after each run.
package com.zenrano.xagent.launcher;

import com.zenrano.xcommon.CAttribute;
import com.zenrano.xcommon.type.CParam;
import com.zenrano.xcommon.type.CParamParsingException;

import java.io.File;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

public abstract class CLauncher
{
    private final String traceHeader;
    private Properties configuration = new Properties();
    private final Vector<File> attachments = new Vector<File>();
    private int testId;
    private String testPath;
    private String testName;

    public CLauncher(String traceHeader)
    {
        this.traceHeader = traceHeader;
    }

    /**
     * Called by the agent: parameters are kept under "Category.Name" keys.
     */
    public void setConfiguration(Properties configuration)
    {
        this.configuration = configuration;
    }

    /**
     * Read (and cleared) by the agent after each run.
     */
    public Vector<File> getAttachments()
    {
        return attachments;
    }

    protected void setSutDetails(int testId, String testPath, String testName)
    {
        this.testId = testId;
        this.testPath = testPath;
        this.testName = testName;
    }

    protected void printConfiguration()
    {
        traceln((short) 3, "test " + testId + " " + testPath + ":" + testName);
        for (String key : new TreeSet<String>(configuration.stringPropertyNames()))
            traceln((short) 3, key + " = " + configuration.getProperty(key));
    }

    protected String getStringParamValue(String category, String name) throws CParamParsingException
    {
        String value = configuration.getProperty(category + "." + name);
        if (value == null)
            throw new CParamParsingException("missing parameter \"" + category + "." + name + "\"");
        return value;
    }

    protected boolean getBooleanParamValue(String category, String name) throws CParamParsingException
    {
        String value = getStringParamValue(category, name);
        if (!value.equals("true") && !value.equals("false"))
            throw new CParamParsingException("parameter \"" + category + "." + name + "\" is not true or false: " + value);
        return value.equals("true");
    }

    public void traceln(short level, String text)
    {
        System.out.println(traceHeader + text);
    }

    protected void addAttachment(File file)
    {
        attachments.add(file);
    }

    public abstract CReturnStatus initialize(int testId, String testPath, String testName);

    public abstract CReturnStatus preRun(int testId, String testPath, String testName, Vector<CAttribute> executionAttributes, String fullTestOptions);

    public abstract CReturnStatus run(int testId, String testPath, String testName, int testcaseId,
        int testcaseIndex, String testcaseName, Vector<CParam> executionParams, String fullTestOptions);

    public abstract CReturnStatus postRun(int testId, String testPath, String testName);

    public abstract CReturnStatus terminate();
}
