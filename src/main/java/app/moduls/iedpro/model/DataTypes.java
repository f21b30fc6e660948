/*
 * Maps data-type codes to type names through one fixed, read-only list, so a code is a list index.
 */
package app.moduls.iedpro.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The data types of the model. A data-type code is the index into getAllTypes: 0 is the digital
 * type, 6 the analog type that In, Out and Constant start with.
 */
public final class DataTypes {

	/**
	 * Unmodifiable, so callers of getAllTypes cannot change the codes.
	 */
	private static final List<String> TYPES = Collections.unmodifiableList(Arrays.asList(
			"BOOL", "INT8", "UINT8", "INT16", "UINT16", "UINT32", "INT32"));

	private DataTypes() {
	}

	public static List<String> getAllTypes() {
		return TYPES;
	}

	/**
	 * @return the name of the data type with the given code
	 */
	public static String getType(int type) {
		// getType(3) returns "INT16"; a code outside 0 to 6 makes get throw
		// IndexOutOfBoundsException.
		return TYPES.get(type);
	}
}
