/*
 * Null-safe equality and 37-multiplier hash folding.
 */
package util;

public abstract class HashUtils {

	public static boolean equalsNullable(Object a, Object b) {
		return (a == null) ? (b == null) : a.equals(b);
	}
	
	public static boolean arrayEquals(Object[] a1, Object[] a2) {
		 if (a1 == null) {
			 return (a2 == null);
		 }
		 else if ((a2 == null) || (a1.length != a2.length)) {
			 return false;
		 }
		 else {
			 for (int i = 0; i < a1.length; i++) {
				 // Elements must match pairwise; two nulls count as equal.
				 if (!equalsNullable(a1[i], a2[i])) {
					 return false;
				 }
			 }
			 return true;
		 }
	}
	
	
	public static int combineHash(int acc, int v) {
		// E.g. combineHash(17, 5) = 17*37+5 = 634; int overflow wraps silently.
		return acc * 37 + v;
	}
	
	public static int combineHashObject(int acc, Object v) {
		// Null contributes 0.
		return combineHash(acc, (v != null) ? v.hashCode() : 0);
	}
	
	public static int combineHashBoolean(int acc, boolean v) {
		return combineHash(acc, v ? 1 : 0);
	}
}
