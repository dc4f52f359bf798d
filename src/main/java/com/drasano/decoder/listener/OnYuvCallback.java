/*
 * Receives each decoded YuvData frame through a single callback method.
 */
package com.drasano.decoder.listener;

import com.drasano.data.YuvData;

public interface OnYuvCallback {
    void callback(YuvData yuvData);
}
