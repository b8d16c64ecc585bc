/*
 * Mutable result filled through setters as a call proceeds and read afterwards; every field starts
 * as null or 0 until set, and isSuccess combines the status and exception into one check.
 */
package com.zendeto.androidlelibrary.model;

/**
 * The result of one HTTP call: its URL, status code, body text (or raw bytes) and the exception
 * that ended it, if any.
 */
public class HttpModel {
    private String url;
    private int statusCode;
    private String response;
    /**
     * Raw bytes kept beside the text response; the getter returns the stored array itself.
     */
    private byte[] postBinary;
    private Exception exception;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public byte[] getPostBinary() {
        return postBinary;
    }

    public void setPostBinary(byte[] postBinary) {
        this.postBinary = postBinary;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    /**
     * A 2xx reply with no exception.
     */
    public boolean isSuccess() {
        // For example, 204 with no exception is success; 200 with a stored exception is not, and a
        // status never set stays 0 and fails.
        return exception == null && statusCode >= 200 && statusCode < 300;
    }
}
