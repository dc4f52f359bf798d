/*
 * Decides whether to render in software: the answer is fixed for HARDWARE and SOFTWARE and is
 * worked out from device state for AUTOMATIC.
 */
package unnamed;

public enum RenderMode {
    AUTOMATIC,
    HARDWARE,
    SOFTWARE;

    public static RenderMode[] all(){
        return new RenderMode[]{AUTOMATIC, HARDWARE, SOFTWARE};
    }

    public boolean useSoftwareRendering(int SDK_INT, boolean powerSaverModeEnabled, int batteryLevel){
        switch (this){
            case HARDWARE:
                return false;
            case SOFTWARE:
                return true;
            default:
                // Any one of the three conditions is enough. With SDK 30, power saver off and
                // batteryLevel 3 the result is false, while batteryLevel 5 gives true.
                if (powerSaverModeEnabled && SDK_INT < 28){
                    return true;
                }
                if (batteryLevel > 4){
                    return true;
                }
                if (SDK_INT <= 25){
                    return true;
                }
                return false;
        }
    }
}
