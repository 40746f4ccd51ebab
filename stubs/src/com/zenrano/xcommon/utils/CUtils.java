// Stands in for the agent's launcher API: platform and user interface helpers.
package com.zenrano.xcommon.utils;

public class CUtils
{
    /**
     * Adds ".exe" to the name on Windows only.
     */
    public static String getExecutableName(String name)
    {
        return System.getProperty("os.name").startsWith("Windows") ? name + ".exe" : name;
    }

    /**
     * The agent has no window here, so the message goes to standard error.
     */
    public static void showErrorMessage(Object parent, String title, String message, String hint, int type)
    {
        System.err.println(title + "\n" + message + "\n" + hint);
    }
}
