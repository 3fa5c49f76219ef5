package com.cyvavik.umovandroid.model.executionsondashboard;

/**
 * The properties of a view of the management panel: the structural function it shows.
 */
public class Props {

	private String structuralFunction;

	public void setStructuralFunction(String structuralFunction) {
		this.structuralFunction = structuralFunction;
	}
}
