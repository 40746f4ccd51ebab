// Stands in for the agent's launcher API: a configuration parameter is missing or can't be parsed.
package com.zenrano.xcommon.type;

public class CParamParsingException extends Exception
{
    public CParamParsingException(String message)
    {
        super(message);
    }
}
