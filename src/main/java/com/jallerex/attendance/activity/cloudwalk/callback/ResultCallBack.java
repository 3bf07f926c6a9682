/*
 * Declares the callback through which a live check hands back its outcome and images.
 */
package com.jallerex.attendance.activity.cloudwalk.callback;

import java.util.HashMap;

/**
 * Result of a live check: whether it passed, the best face JPEG and the JPEG of each step.
 */
public interface ResultCallBack {
    /**
     * From LiveActivity, hashMap holds one JPEG per step, keyed from 1.
     */
    void result(boolean successed, boolean needDelayClose, String faceId, double similarityDegree, int score, byte[] res, HashMap<Integer, byte[]> hashMap);
}
