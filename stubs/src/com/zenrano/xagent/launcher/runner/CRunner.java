// Stands in for the agent's launcher API: runs a command line in a working directory and waits
// for it. Its one action, (0, -2), is run and wait without a time limit.
package com.zenrano.xagent.launcher.runner;

import java.io.File;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CRunner
{
    private final String name;
    private final String cmdLine;
    private final File workingDir;

    public CRunner(String name, String cmdLine, File workingDir)
    {
        this.name = name;
        this.cmdLine = cmdLine;
        this.workingDir = workingDir;
    }

    /**
     * Returns 1 when the command ends with exit code 0, else 2 (also when it can't start).
     */
    public int requestAction(short action, short timeout)
    {
        // A double-quoted argument is kept whole, without its quotes.
        Vector<String> args = new Vector<String>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(cmdLine);
        while (m.find())
            args.add(m.group(1) != null ? m.group(1) : m.group(2));
        try {
            Process process = new ProcessBuilder(args).directory(workingDir).inheritIO().start();
            return process.waitFor() == 0 ? 1 : 2;
        } catch (Exception e) {
            System.out.println(name + ": could not run " + cmdLine + ": " + e);
            return 2;
        }
    }
}
