package com.norronex.xuni.core;

/*
 --------------------------------------------------------------------------
 A description for grouping.
 ---------------------------------------------------------------------------
 */
public class GroupDescription {
	
	// ** Object model.

	/*
	 * Determines whether a group item name found is the same as the group dictionary name.
	 */
	public boolean namesMatch(Object groupName, Object groupNameFromItem) {
		// groupName must not be null.
		return groupName.equals(groupNameFromItem);
	}

	/*
	 * Returns the group name for an item.
	 */
	public String groupNameFromItem(Object item, int level) {
		// The base puts every item under the empty name, so each level forms a single group;
		// subclasses supply real names.
		return "";
	}
}
