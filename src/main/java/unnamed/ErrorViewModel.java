/*
 * Picks the single drone error to display by checking three sources in a fixed priority: drone
 * state first, then the gimbal error type, then the camera's power self-test result. Each mapper
 * returns null when its source shows no mapped error. getCurrentError consults the next source
 * only while the result is still null, so an earlier source masks any later one. A missing state
 * object from ParamHolder or DeviceManager is skipped rather than treated as an error.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

import com.torrelin.protocol.data.send.entity.CameraPowerSelfResult;

public class ErrorViewModel extends ViewModel {
   public final DroneError getCurrentError() {
      DroneError result = null;
      ParamHolder paramHolder = ParamHolder.INSTANCE;
      DroneState droneState = paramHolder.getDroneState();
      if (droneState != null) {
         result = this.mapStatusError(droneState);
      }

      if (result == null) {
         GimbalState gimbalState = paramHolder.getGimbalState();
         if (gimbalState != null) {
            result = this.mapSensorError(gimbalState.getErrorType());
         }
      }

      if (result == null) {
         CameraSelfStatus cameraStatus = DeviceManager.INSTANCE.getCameraSelfStatus();
         if (cameraStatus != null) {
            result = this.mapSelfResultError(cameraStatus.getPowerSelfResult());
         }
      }

      return result;
   }

   /**
    * Flags are tested in a fixed order and the first match wins. For example, a battery
    * high-temperature fault hides an MPU error. A GPS link error counts only when cell 1 is not
    * also faulted; otherwise evaluation falls through to the later checks.
    */
   public final DroneError mapStatusError(DroneState status) {
      if (status.isGpsLinkError() && !status.isCell1Fault()) {
         return DroneError.GPS_LINK_ERROR;
      } else if (status.isBatteryHighTempFault()) {
         return DroneError.ERROR_91201;
      } else if (status.isMpuError()) {
         return DroneError.MPU_ERROR;
      } else if (status.isAttitudeMode()) {
         return DroneError.ERROR_91401;
      } else if (status.isPowerError()) {
         return DroneError.ERROR_91501;
      } else if (!status.isMotorError()
         && !status.isLinkError()
         && !status.isSensorError()
         && !status.isOverheat()) {
         // Reached only when none of the motor, link, sensor or overheat faults is set; any of
         // those yields ERROR_92101 instead. The remaining states are tested in order: AI return,
         // then return mode, then forced landing. A valid GPS position then maps to ERROR_92204,
         // and anything else means no error.
         if (status.isAiReturning()) {
            return DroneError.ERROR_92201;
         } else if (status.isReturnMode()) {
            return DroneError.ERROR_92202;
         } else if (status.isForceLandTriggered()) {
            return DroneError.ERROR_92203;
         } else {
            return status.isGpsPosValid() ? DroneError.ERROR_92204 : null;
         }
      } else {
         return DroneError.ERROR_92101;
      }
   }

   public final DroneError mapSensorError(GimbalErrorType errorType) {
      // Only these five gimbal error types map to an error, and any other value returns null so
      // the caller moves on to the camera. A null errorType makes the enum switch throw
      // NullPointerException.
      switch(errorType) {
         case IMU_ERROR:
            return DroneError.ERROR_97101;
         case HALL_ERROR:
            return DroneError.ERROR_97102;
         case NEED_CALIBRATION:
            return DroneError.ERROR_97103;
         case IMU_DATA_ERROR:
            return DroneError.ERROR_97104;
         case ATTITUDE_ERROR:
            return DroneError.ERROR_97105;
         default:
            return null;
      }
   }

   /**
    * A camera error takes precedence over an optical-flow camera error. The method returns null
    * when neither flag is set.
    */
   public final DroneError mapSelfResultError(CameraPowerSelfResult selfResult) {
      if (selfResult.getCameraError()) {
         return DroneError.ERROR_94101;
      } else {
         return selfResult.getOpticalFlowCameraError() ? DroneError.ERROR_94201 : null;
      }
   }
}
