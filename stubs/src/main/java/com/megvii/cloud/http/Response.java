// Stand-in for the Face++ cloud client's HTTP answer.
package com.megvii.cloud.http;

public class Response {
    private final int status;
    private final byte[] content;

    Response(int status, String content) {
        this.status = status;
        this.content = content.getBytes();
    }

    public int getStatus() { return status; }

    public byte[] getContent() { return content; }
}
