// Stands in for the agent's launcher API: one result step of a launcher call.
package com.zenrano.xagent.launcher;

public class CExecutionStep
{
    private final short result;
    private final String message;

    public CExecutionStep(short result, String message)
    {
        this.result = result;
        this.message = message;
    }

    public short getResult()
    {
        return result;
    }

    public String getMessage()
    {
        return message;
    }
}
