/*
 * RPC exception for a request that got no response, naming its id.
 */
package com.ui.rpc;

public class MissingResponseException extends RpcException {
    public MissingResponseException(String requestId) {
        super("Response missing for request - " + requestId);
    }
}
