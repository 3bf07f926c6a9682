// Stand-in for the Face++ cloud client: a face token names the image whose MD5 (hex) it is; faces match when the images are the same bytes.
package com.megvii.cloud.http;

import java.security.MessageDigest;

public class CommonOperate {
    public CommonOperate(String apiKey, String apiSecret, boolean international) {}

    public Response compare(String faceToken1, String imageUrl1, byte[] imageFile1, String imageBase64_1,
                            String faceToken2, String imageUrl2, byte[] imageFile2, String imageBase64_2) throws Exception {
        long start = System.currentTimeMillis();
        String face1 = faceToken1 != null ? faceToken1 : token(imageFile1), face2 = faceToken2 != null ? faceToken2 : token(imageFile2);
        if (face1 == null || face2 == null) return new Response(400, "{\"error_message\":\"MISSING_ARGUMENTS\"}");
        float confidence = face1.equalsIgnoreCase(face2) ? 100f : 0f;
        return new Response(200, "{\"time_used\":" + (System.currentTimeMillis() - start) + ",\"confidence\":" + confidence + ",\"thresholds\":{\"1e-5\":80.0}}");
    }

    private static String token(byte[] image) throws Exception {
        if (image == null) return null;
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(image)) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
