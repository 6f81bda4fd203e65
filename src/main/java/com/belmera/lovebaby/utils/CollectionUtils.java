package com.belmera.lovebaby.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {

	/**
	 * null counts as empty.
	 */
	public static boolean isNotEmpty(Collection<?> collection) {
		return collection != null && !collection.isEmpty();
	}

	/**
	 * null counts as empty.
	 */
	public static boolean isNotEmpty(Object[] array) {
		return array != null && array.length > 0;
	}

	/**
	 * Copies the elements, in the collection's iteration order, into a new list.
	 */
	public static <T> List<T> set2List(Collection<T> collection) {
		return new ArrayList<T>(collection);
	}
}
