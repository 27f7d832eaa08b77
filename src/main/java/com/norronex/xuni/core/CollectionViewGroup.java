/*
 * Holds one node of the group tree that CollectionView builds: a name, a level, child groups and
 * items, along with a cache of aggregates over the items. Bottom-level groups receive items
 * directly, and upper-level groups get their descendants' items appended when CollectionView
 * flattens the tree.
 */
package com.norronex.xuni.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 --------------------------------------------------------------------------
 A group object which holds grouped items.
 ---------------------------------------------------------------------------
 */
public class CollectionViewGroup<T> {

	// ** fields

	private GroupDescription groupDescription = null;
	private String name = "";
	private int level = 0;
	private boolean isBottomLevel = false;

	/**
	 * Child groups one level down; this list stays empty for bottom-level groups.
	 */
	private ArrayList<CollectionViewGroup<T>> groups = null;
	/**
	 * Items of this group; for upper-level groups, the items of all descendants.
	 */
	private ArrayList<T> items = null;
	/**
	 * Aggregate results keyed by method name followed by the binding string.
	 */
	private Map<String, Number> agg = new HashMap<String, Number>();

	// ** ctor

	public CollectionViewGroup(GroupDescription groupDescription, String name, int level, boolean isBottomLevel) {
		this.groupDescription = groupDescription;
		this.name = name;
		this.level = level;
		this.isBottomLevel = isBottomLevel;
		this.groups = new ArrayList<CollectionViewGroup<T>>();
		this.items = new ArrayList<T>();
	}

	// ** public Object model

	public Number getAggregate(Aggregate method, String binding) {

		String key = method.name() + binding;
		// Computed once per key and then served from the cache; a failed computation is stored as
		// null and returned as null afterward.
		if (!this.agg.containsKey(key)) {
			Number a = null;
			try {
				a = Aggregate.getAggregate(method, this.items, binding);
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.agg.put(key, a);
			return a;
		} else {
			return this.agg.get(key);
		}
	}

	// ** public customized Object model

	public GroupDescription getGroupDescription() {
		return groupDescription;
	}
	
	public String getName() {
		return name;
	}

	public int getLevel() {
		return level;
	}

	public boolean isBottomLevel() {
		return isBottomLevel;
	}

	public ArrayList<CollectionViewGroup<T>> getGroups() {
		return groups;
	}

	public List<T> getItems() {
		return items;
	}

	/*
	 * if you want to store some other collection 
	 */
	public void setItems(ArrayList<T> items) {
		this.items = items;
	}

}
