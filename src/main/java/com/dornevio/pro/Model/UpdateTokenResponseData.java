package com.dornevio.pro.Model;

/**
 * Response of registering the device token.
 */
public class UpdateTokenResponseData {
    String token_id = "";

    public String getToken_id() {
        return token_id;
    }
}
