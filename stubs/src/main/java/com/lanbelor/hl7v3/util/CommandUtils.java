// Stand-in for the host's CommandUtils.
package com.lanbelor.hl7v3.util;

import java.util.Date;

public class CommandUtils {
	public static String currentTime() {
		return new Date().toString();
	}
}
