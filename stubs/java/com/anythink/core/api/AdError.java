// A stand-in for the AnyThink/Taku SDK's AdError (an ad service that is not served from any
// registry). Here it carries the code and description of a placeholder load failure.
package com.anythink.core.api;

public class AdError {

    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** Code and description in one line, e.g. "code[2001], desc[placement id is empty]". */
    public String getFullErrorInfo() {
        return "code[" + code + "], desc[" + desc + "]";
    }

    @Override
    public String toString() {
        return getFullErrorInfo();
    }
}
