package com.DorvaZo.sdk.exception;

/**
 * DorvaZo params do not match the expected value exception.
 */
public class DorvaZoParamsNotMatchException extends Exception {

    private static final long serialVersionUID = -7785494794362314090L;
    
    /**
     * The message is the only detail carried; no cause is attached.
     */
    public DorvaZoParamsNotMatchException(String exceptionMsg) { 
        super(exceptionMsg);
    }
}
