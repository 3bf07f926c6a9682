/*
 * Converts between a combined beacon serial-number string and its major, minor and proximity-UUID
 * parts, and extracts a numeric device id from the major part. The string format is a 36-character
 * major, a colon, the minor, another colon, and then the proximityUuid. toBeaconSerialNumberString
 * builds that same layout.
 */
package com.jallerex.attendance.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class BeaconSerialNumberUtils {

    /**
     * The major must be exactly the first 36 characters, and character 36 is taken to be the
     * separator. For example, a 36-character major followed by ":12:34" yields minor "12" and
     * proximityUuid "34".
     */
    public static BeaconSerialNumber toBeaconSerialNumber(String uuid) {
        BeaconSerialNumber snDto = new BeaconSerialNumber();
        snDto.setMajor(uuid.substring(0, 36));
        snDto.setMinor(uuid.substring(37, uuid.indexOf(':', 37)));
        snDto.setProximityUuid(uuid.substring(uuid.indexOf(':', 37) + 1));
        return snDto;
    }

    public static class BeaconSerialNumber {
        private String major;
        private String minor;
        private String proximityUuid;

        public String getMajor() {
            return major;
        }

        public void setMajor(String major) {
            this.major = major;
        }

        public String getMinor() {
            return minor;
        }

        public void setMinor(String minor) {
            this.minor = minor;
        }

        public String getProximityUuid() {
            return proximityUuid;
        }

        public void setProximityUuid(String proximityUuid) {
            this.proximityUuid = proximityUuid;
        }
    }

    /**
     * A null or blank major gives null instead of a string like "null:1:2".
     */
    public static String toBeaconSerialNumberString(String major, int minor, int proximityUuid) {
        if (major == null || StringUtils.isBlank(major)) {
            return null;
        }
        return major + ":" + minor + ":" + proximityUuid;
    }

    /**
     * The id is taken from characters 24 to 35 of the major, which is its last 12 characters. It
     * gives null if any letter appears there; for example, a major ending in "000000001234" gives
     * 1234.
     */
    public static Long getDeviceCid(String major) {
        String cid = StringUtils.substring(major, 24, 36);
        if (judgeContainsStr(cid)) {
            return null;
        }
        return Long.parseLong(cid);
    }

    private static boolean judgeContainsStr(String str) {
        String regex = ".*[a-zA-Z]+.*";
        Matcher matcher = Pattern.compile(regex).matcher(str);
        return matcher.matches();
    }
}
