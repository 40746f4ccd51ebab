// Stands in for the agent's launcher API: file helpers.
package com.zenrano.xcommon.utils;

public class CFileUtils
{
    /**
     * Quotes a path so that a command line keeps it whole, spaces included.
     */
    public static String quoteFilePath(String path)
    {
        return "\"" + path + "\"";
    }
}
