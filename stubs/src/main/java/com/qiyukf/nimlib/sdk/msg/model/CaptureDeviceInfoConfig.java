// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.sdk.msg.model;

/** Which device facts the SDK may read. */
public class CaptureDeviceInfoConfig {
    private boolean captureBrand = true;
    private boolean captureModel = true;
    private boolean captureManufacturer = true;

    public boolean isCaptureBrand() {
        return captureBrand;
    }

    public void setCaptureBrand(boolean captureBrand) {
        this.captureBrand = captureBrand;
    }

    public boolean isCaptureModel() {
        return captureModel;
    }

    public void setCaptureModel(boolean captureModel) {
        this.captureModel = captureModel;
    }

    public boolean isCaptureManufacturer() {
        return captureManufacturer;
    }

    public void setCaptureManufacturer(boolean captureManufacturer) {
        this.captureManufacturer = captureManufacturer;
    }
}
