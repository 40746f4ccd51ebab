// Stands in for the agent's launcher API: an execution parameter handed to run().
package com.zenrano.xcommon.type;

public class CParam
{
}
