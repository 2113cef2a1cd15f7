/*
 * Column configuration that holds a column index, a column count and a list of column-id groups.
 * The static factory supplies a default list of groups.
 */
package unnamed;

import java.util.ArrayList;

public class QiQuanColumnConfig {

	public int count = 0;
	public int index = 0;

	private ArrayList<ArrayList<Integer>> groups;

	/**
	 * The list is stored as given and not copied, so later changes made by the caller show through
	 * getGroups.
	 */
	public QiQuanColumnConfig(int columnIndex, int columnCount, ArrayList<ArrayList<Integer>> list) {
		count = columnCount;
		index = columnIndex;
		groups = list;
	}

	public ArrayList<ArrayList<Integer>> getGroups() {
		return groups;
	}

	/**
	 * Builds the default groups of column ids.
	 */
	public static final ArrayList<ArrayList<Integer>> createDefaultGroups() {
		// Returns six groups in a fixed order: the first two hold two ids each and the last four
		// hold one id each. A new list is built on every call, so callers may change it freely.
		ArrayList<ArrayList<Integer>> result = new ArrayList<ArrayList<Integer>>();
		ArrayList<Integer> item = new ArrayList<Integer>();

		item.add(24);
		item.add(25);
		result.add(item);

		item = new ArrayList<Integer>();
		item.add(30);
		item.add(31);
		result.add(item);

		item = new ArrayList<Integer>();
		item.add(8);
		result.add(item);

		item = new ArrayList<Integer>();
		item.add(9);
		result.add(item);

		item = new ArrayList<Integer>();
		item.add(34821);
		result.add(item);

		item = new ArrayList<Integer>();
		item.add(36008);
		result.add(item);

		return result;
	}

}
