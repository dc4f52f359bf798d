/*
 * Declares two separate checks, accepts and rejects, each judging one PushHandler.
 */
package com.qiyukf.nimlib.biz.response;

import com.qiyukf.nimlib.biz.response2.PushHandler;

public interface PacketFilter {

    boolean accepts(PushHandler handler);


    boolean rejects(PushHandler handler);

}
