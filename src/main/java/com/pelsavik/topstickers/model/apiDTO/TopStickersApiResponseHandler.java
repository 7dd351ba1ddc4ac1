/*
 * Generic callback through which a request hands back a typed result together with an error
 * string.
 */
package com.pelsavik.topstickers.model.apiDTO;

public interface TopStickersApiResponseHandler<ResponseType> {
    void result(ResponseType presult, String error);
}
