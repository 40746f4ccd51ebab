// Stands in for the agent's launcher API: the result constants (none is used by the launcher).
package com.zenrano.xcommon;

public interface IConstantsResults
{
}
