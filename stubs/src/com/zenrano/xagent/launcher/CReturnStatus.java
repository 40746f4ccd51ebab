// Stands in for the agent's launcher API: the result of a launcher call, with its steps.
package com.zenrano.xagent.launcher;

import java.util.Vector;

public class CReturnStatus
{
    private final short result;
    private final Vector<CExecutionStep> steps;

    public CReturnStatus(short result)
    {
        this(result, new Vector<CExecutionStep>());
    }

    public CReturnStatus(short result, Vector<CExecutionStep> steps)
    {
        this.result = result;
        this.steps = steps;
    }

    public short getResult()
    {
        return result;
    }

    public Vector<CExecutionStep> getSteps()
    {
        return steps;
    }
}
