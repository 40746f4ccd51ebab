// Stands in for the agent's launcher API: an execution attribute handed to preRun().
package com.zenrano.xcommon;

public class CAttribute
{
}
