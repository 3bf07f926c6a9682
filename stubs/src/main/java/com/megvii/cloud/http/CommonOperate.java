// Stand-in for the Face++ cloud client: a face token names the JPEG whose MD5 (hex, APPn metadata segments left out) it is; faces match when the pictures are the same.
package com.megvii.cloud.http;

import java.security.MessageDigest;

public class CommonOperate {
    public CommonOperate(String apiKey, String apiSecret, boolean international) {}

    /**
     * URL and Base64 images are ignored and nothing is sent here, unlike the Face++ client, which
     * posts them to its cloud compare service.
     */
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
        int i = 2;
        while (i + 4 <= image.length && (image[i] & 0xff) == 0xff && (image[i + 1] & 0xf0) == 0xe0) i += 2 + ((image[i + 2] & 0xff) << 8 | image[i + 3] & 0xff);
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(image, 0, 2);
        md.update(image, i, image.length - i);
        StringBuilder sb = new StringBuilder();
        for (byte b : md.digest()) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
