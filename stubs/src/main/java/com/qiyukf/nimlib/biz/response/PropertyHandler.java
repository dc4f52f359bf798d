// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.biz.response;

import com.qiyukf.nimlib.biz.response2.PropertyListResponse;
import com.qiyukf.nimlib.biz.response2.PropertyResponse;
import com.qiyukf.nimlib.biz.response2.PushHandler;

/** Completes the waiting request with the decoded property (or property list) of the response. */
public class PropertyHandler extends ResponseDispatcher {
    @Override
    public void processResponse(PushHandler response) {
        Object result = null;
        if (response.hasOkStatus()) {
            if (response instanceof PropertyResponse) {
                result = ((PropertyResponse) response).getReader();
            } else if (response instanceof PropertyListResponse) {
                result = ((PropertyListResponse) response).getReaders();
            }
        }
        dispatch(response, result);
    }
}
