// Stand-in for the audit log library's Action.
package com.tmed.log.base;

public class Action
{
	private String name;

	public Action(String name)
	{
		this.name = name;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
