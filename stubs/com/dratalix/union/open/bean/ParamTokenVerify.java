/* Stand-in for the aggregator SDK's token-verify request (outside code): the channel's token and an
 * extension (the channel uid). */
package com.dratalix.union.open.bean;

public class ParamTokenVerify {
    private final String token;
    private String extension;

    public ParamTokenVerify(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
