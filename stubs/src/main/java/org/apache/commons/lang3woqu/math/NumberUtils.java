// Stand-in for the renamed commons-lang3 NumberUtils: hands on to org.apache.commons.lang3.
package org.apache.commons.lang3woqu.math;

public class NumberUtils {
    public static int toInt(String s, int dflt) { return org.apache.commons.lang3.math.NumberUtils.toInt(s, dflt); }
}
