/*
 * Wraps the Locus that comes back from an upload.
 */
package com.jallerex.attendance.bean.locus;

public class LocusUploadResult {
    private Locus locus;

    public Locus getLocus() {
        return locus;
    }
}
