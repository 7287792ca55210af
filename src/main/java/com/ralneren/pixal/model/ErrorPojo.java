/*
 * Carries an error code and message as two strings, readable only through getters.
 */
package com.ralneren.pixal.model;

public class ErrorPojo {

    public String getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    private String error_code;
    private String error_msg;
}
