/*
 * Null-tolerant helpers over Android's SparseArray that treat a null or empty array as containing
 * nothing.
 */
package com.belbeno.utils.nads.util;

import android.util.SparseArray;

public class SparseArrayUtils {
		/**
		 * 判断key是否存在
		 *
		 * @param sparse, key
		 * @return true为存在,false为不存在
		 */
		public static boolean containsKey(SparseArray sparse, int key) {
		    if(isEmpty(sparse)) return false;
		    // indexOfKey returns a negative value when the key is absent, so any index of zero or
		    // more means present.
		    return sparse.indexOfKey(key) > -1 ? true : false ;
		}

		/**
		 * 判断value是否存在
		 *
		 * @param sparse, value
		 * @return true为存在,false为不存在
		 */
		public static boolean containsValue(SparseArray sparse, Object value) {
		    if(isEmpty(sparse)) return false;
		    // indexOfValue compares by reference, not equals, so an equal but distinct object is
		    // reported absent.
		    return sparse.indexOfValue(value) > -1 ? true : false ;
		}

		/**
		 * 判断是否为空
		 */
		public static boolean isEmpty(SparseArray sparse) {
		    return (sparse == null || sparse.size() == 0) ? true : false ;
		}
	
}
