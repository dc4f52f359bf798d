/*
 * Holds the drone's live status for observers: each field is a LiveData holder that producers
 * write and screens observe, plus a plain page index. Several accessors with different names
 * return the same holder, so a write through one is seen by every reader of the others; for
 * example, getCameraState, getPointScale and getPhoneAngleState all return cameraState. isConnect,
 * getPendingCount and isDynamicHomeState read a holder's current value and map a missing value to
 * false or zero. buildErrorList turns one DroneState into an ordered list of DroneError entries by
 * checking its flags one after another.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torrelin.atom.flyreplay.bean.LowFrequencyData;

import com.zenlenix.bean.CommonLatLng;

import java.util.ArrayList;
import java.util.List;

public final class DroneStateViewModel extends ViewModel {
   /**
    * Compared by identity in isConnect, where only ConnectState.FLIGHT_CONNECT counts as
    * connected.
    */
   public final DistinctLiveData<ConnectState> connectState = new DistinctLiveData<>();
   public final MutableLiveData<CommonLatLng> takeoffState = new MutableLiveData<>();
   public final MutableLiveData<FlightRevGps> takeoffStateLive = new MutableLiveData<>();
   public final MutableLiveData<DroneState> batteryState = new MutableLiveData<>();
   /**
    * Unlike most holders here, which start with no value, this one starts holding the
    * ConnectState2 built in the constructor; getLimitState returns this same holder.
    */
   public MutableLiveData<ConnectState2> homeState;
   public final MutableLiveData<LowFrequencyData> lowFrequencyData = new MutableLiveData<>();
   public MutableLiveData<Boolean> gpsState;
   public DistinctLiveData dataState = new DistinctLiveData();
   public MutableLiveData dataFlag = new MutableLiveData<>();
   /**
    * A plain field, not observed, so changing it notifies no one.
    */
   public int selectedPage;
   public final MutableLiveData alarmState;
   public final MutableLiveData linkState;

   public final MutableLiveData<CommonLatLng> modeState;
   public DistinctLiveData<Float> cameraState;
   public final DistinctLiveData<MapStyle> uiState;
   public final MutableLiveData<List<CommonLatLng>> warningState;
   public final MutableLiveData<List<CommonLatLng>> sensorState;
   public final ErrorTracker errorTracker;
   public final DistinctLiveData pendingCount;

   public final MutableLiveData<List<CommonLatLng>> getSensorState() {
      return this.sensorState;
   }

   public final DistinctLiveData<ConnectState> getConnectState() {
      return this.connectState;
   }

   /**
    * A holder with no value yet yields null, which fails the comparison, so the result is false
    * until the first connection state arrives.
    */
   public final boolean isConnect() {
      return this.connectState.getValue() == ConnectState.FLIGHT_CONNECT;
   }

   public final DistinctLiveData getPendingCountState() {
      return this.pendingCount;
   }

   public final int getPendingCount() {
      // The raw holder's value is cast to Integer; an empty holder gives null, which is mapped to
      // 0 below.
      Integer value = (Integer)this.pendingCount.getValue();
      return value != null ? value : 0;
   }

   public final MutableLiveData<CommonLatLng> getTakeoffState() {
      return this.takeoffState;
   }

   public final MutableLiveData getWarningState() {
      return this.warningState;
   }

   public final MutableLiveData<FlightRevGps> getTakeoffStateLive() {
      return this.takeoffStateLive;
   }

   public final MutableLiveData getBatteryState() {
      return this.batteryState;
   }

   public final MutableLiveData<ConnectState2> getHomeState() {
      return this.homeState;
   }

   public final DistinctLiveData getDataState() {
      return this.dataState;
   }

   public final MutableLiveData getDataFlag() {
      return this.dataFlag;
   }

   public final int getSelectedPage() {
      return this.selectedPage;
   }

   public final void setSelectedPage(int selectedPage) {
      this.selectedPage = selectedPage;
   }

   public final MutableLiveData<LowFrequencyData> getLowFrequencyData() {
      return this.lowFrequencyData;
   }

   /**
    * Both holders are set to null rather than left as they were, so their observers receive a null
    * update and must handle it; MutableLiveData.setValue must be called on the main thread.
    */
   public final void resetData() {
      this.dataState.setValue(null);
      this.dataFlag.setValue(null);
   }

   public final DistinctLiveData<MapStyle> getUiState() {
      return this.uiState;
   }

   public final DistinctLiveData<Float> getCameraState() {
      return this.cameraState;
   }

   // The bearing the remote controller marker is turned to.
   public final DistinctLiveData<Float> getPointScale() {
      // Returns cameraState, the same holder that getCameraState and getPhoneAngleState return.
      return this.cameraState;
   }

   // Where the replay map's camera goes: the remote controller position.
   public final MutableLiveData<CommonLatLng> getCameraTarget() {
      // Returns modeState, the holder also reached through getModeState and getPhonePointState.
      return this.modeState;
   }

   public final MutableLiveData<CommonLatLng> getModeState() {
      return modeState;
   }

   // The names the replay screen writes under; the map, status bar and info panels read the
   // holders they return.
   public final MutableLiveData<Boolean> returnHomeState = new MutableLiveData<>();
   public final MutableLiveData<Object> returnHomeStageState = new MutableLiveData<>();
   public final MutableLiveData<CommonLatLng> homePointState = new MutableLiveData<>();
   public final MutableLiveData<Boolean> customHomePointState = new MutableLiveData<>();
   public final ErrorTracker<Object> replayLoadedEvent = new ErrorTracker<>();

   public final MutableLiveData<LowFrequencyData> getLowFrequencyState() {
      return this.lowFrequencyData;
   }

   public final MutableLiveData<CommonLatLng> getTakeoffPointState() {
      return this.takeoffState;
   }

   public final MutableLiveData<CommonLatLng> getPhonePointState() {
      return this.modeState;
   }

   public final DistinctLiveData<Float> getPhoneAngleState() {
      return this.cameraState;
   }

   /**
    * Returns warningState, the holder also handed out by getWarningState.
    */
   public final MutableLiveData<List<CommonLatLng>> getCurrentTrackState() {
      return this.warningState;
   }

   /**
    * Returns sensorState, the holder also handed out by getSensorState.
    */
   public final MutableLiveData<List<CommonLatLng>> getFullTrackState() {
      return this.sensorState;
   }

   /**
    * Returns homeState, so readers of limit state and home state observe the same ConnectState2
    * value.
    */
   public final MutableLiveData<ConnectState2> getLimitState() {
      return this.homeState;
   }

   // The radius of the flight limit circle drawn around the takeoff point.
   public final void setLimitedFlyDistance(int distance) {
      // Stored in selectedPage, the field that getSelectedPage returns, so a later setSelectedPage
      // call replaces the distance, and this call replaces the selected page.
      this.selectedPage = distance;
   }

   public final List<DroneError> getStateErrors(DroneState state) {
      // Delegates without caching, so each call builds a new list from the given state.
      return buildErrorList(state);
   }

   public final ErrorTracker getErrorTracker() {
      return this.errorTracker;
   }

   public final MutableLiveData getLinkState() {
      return this.linkState;
   }

   public final boolean isDynamicHomeState() {
      LowFrequencyData data = this.lowFrequencyData.getValue();
      boolean dynamic;
      // Only a non-null snapshot whose dynamic home value is exactly 1 counts; a value of 0 or 2,
      // or no snapshot at all, gives false.
      if (data != null && data.getDynamicHomeState() == 1) {
         dynamic = true;
      } else {
         dynamic = false;
      }

      return dynamic;
   }

   public final MutableLiveData<Boolean> getGpsState() {
      return this.gpsState;
   }

   public final MutableLiveData getAlarmState() {
      return this.alarmState;
   }

   public DroneStateViewModel() {
      ConnectStatus status = ConnectStatus.NOTH;
      // Both statuses start as NOTH, so the first reader of homeState gets a value instead of
      // null.
      this.homeState = new MutableLiveData<>(new ConnectState2(status, status));
      this.gpsState = new MutableLiveData<>();
      this.alarmState = new MutableLiveData<>();
      this.linkState = new MutableLiveData<>();
      this.modeState = new MutableLiveData<>();
      this.cameraState = new DistinctLiveData<>();
      this.uiState = new DistinctLiveData<>();
      this.warningState = new MutableLiveData<>();
      this.sensorState = new MutableLiveData<>();
      this.errorTracker = new ErrorTracker();
      this.pendingCount = new DistinctLiveData();
   }

   // Collects the errors and warnings that apply to the given drone state.
   public final List<DroneError> buildErrorList(DroneState state) {
      // A fresh list is made on each call, and the checks append to it in a fixed order, so the
      // list follows the order of the checks below. A state with no flags set returns an empty
      // list, and a null state throws NullPointerException at the first call.
      List<DroneError> list = new ArrayList<>();
      if (state.isGpsLinkError()) {
         if (state.isSafeState()) {
            FlightMode mode = state.getFlightMode();
            // Switching on a null flight mode throws NullPointerException. Only attitude and
            // optical-flow modes get specific entries; any other mode, and a GPS link error
            // outside the safe state, adds UNKNOWN_ERROR.
            switch (mode) {
               case MODE_ATTITUDE:
                  list.add(DroneError.FLY_GPS_ERROR);
                  break;
               case MODE_OPTICAL_FLOW:
                  list.add(DroneError.GPS_ERROR_FLIGHT_ALTITUDE_RESTRICTED);
                  break;
               default:
                  list.add(DroneError.UNKNOWN_ERROR);
                  break;
            }
         } else {
            list.add(DroneError.UNKNOWN_ERROR);
         }
      }

      if (state.isAiReturning()) {
         list.add(DroneError.ERROR_92201);
      }

      if (state.isReturnMode()) {
         list.add(DroneError.ERROR_92202);
      }

      if (state.isForceLandTriggered()) {
         list.add(DroneError.ERROR_92203);
      }

      if (state.isGpsPosValid()) {
         list.add(DroneError.ERROR_92204);
      }

      // Four separate motor and ESC flags collapse into one entry, so a state with two of them set
      // still adds ERROR_92101 only once.
      if (state.isEscFault() || state.isEscError() || state.isMotorError() || state.isMotorBlocked()) {
         list.add(DroneError.ERROR_92101);
      }

      if (state.isAttitudeMode()) {
         list.add(DroneError.ERROR_91401);
      }

      if (state.isPropellerFault()) {
         list.add(DroneError.ERROR_91201);
      }

      if (state.isMpuError()) {
         list.add(DroneError.MPU_ERROR);
      }

      if (state.isCompassFault()) {
         list.add(DroneError.ERROR_91501);
      }

      if (state.isBatteryVoltageDiff()) {
         list.add(DroneError.ERROR_93103);
      }

      if (state.isBatteryCapacityJump()) {
         list.add(DroneError.ERROR_93102);
      }

      if (state.isRemoteSignalLost()) {
         list.add(DroneError.ERROR_53201);
      }

      if (state.isBatteryLow7()) {
         list.add(DroneError.ERROR_93104);
      }

      if (state.isBatteryCapacityFault()) {
         list.add(DroneError.ERROR_93105);
      }

      if (state.isVisionFault()) {
         list.add(DroneError.ERROR_93106);
      }

      if (state.isCell1Fault()) {
         list.add(DroneError.ERROR_93108);
      }

      if (state.isCell2Fault()) {
         list.add(DroneError.ERROR_93109);
      }

      if (state.isBeeping()) {
         list.add(DroneError.WARN_DRONE_BEEPING);
      }

      // Each battery temperature check picks between two entries by isSafeState; if both the low
      // and high flags are set, one entry from each is added.
      if (state.isBatteryLowTemp()) {
         if (state.isSafeState()) {
            list.add(DroneError.BATTERY_TEMPERATURE_TOO_LOW);
         } else {
            list.add(DroneError.ERROR_BATTERY_TEMPERATURE_LOW);
         }
      }

      if (state.isBatteryHighTemp()) {
         if (state.isSafeState()) {
            list.add(DroneError.BATTERY_TEMPERATURE_TOO_HIGH);
         } else {
            list.add(DroneError.ERROR_BATTERY_TEMPERATURE_HIGH);
         }
      }

      if (state.isMotorStuck()) {
         list.add(DroneError.ERROR__MOTOR_STUCK_CLEAN_FOREIGN_MATTER);
      }

      if (state.isMotorFullPower()) {
         list.add(DroneError.ERROR_MOTOR_FULL_POWER);
      }

      if (state.isGyroFault()) {
         list.add(DroneError.ERROR_92301);
      }

      if (state.isAccelFault()) {
         list.add(DroneError.ERROR_92302);
      }

      if (state.isBarometerFault()) {
         list.add(DroneError.ERROR_92303);
      }

      if (state.isMagnetFault()) {
         list.add(DroneError.ERROR_92304);
      }

      // This check must stay above the IMU check, which skips ERROR_IMU_PREPARE when this entry is
      // already in the list.
      if (state.isAirMoving() && !state.isSafeState()) {
         list.add(DroneError.ERROR_AIR_MOVE);
      }

      if (state.isPoorLighting()) {
         // Example: in attitude mode, outside preflight, with the camera ready, the no-takeoff
         // entry is added; in GPS mode, during preflight, or with the camera not ready, the
         // environment entry is added instead.
         if (state.getFlightMode() != FlightMode.MODE_GPS && !state.isPreflight() && state.isCameraReady()) {
            list.add(DroneError.ERROR_POOR_LIGHTING_NO_TAKEOFF);
         } else {
            list.add(DroneError.ERROR_POOR_LIGHTING_ENVIRONMENT);
         }
      }

      // This check is independent of the GPS link check above, so a safe state in attitude mode
      // with a GPS link error adds both FLY_GPS_ERROR and ATTITUDE_MODE_CONTROL_AIRCRAFT_MANUALLY.
      if (state.getFlightMode() == FlightMode.MODE_ATTITUDE) {
         if (state.isSafeState()) {
            list.add(DroneError.ATTITUDE_MODE_CONTROL_AIRCRAFT_MANUALLY);
         } else {
            list.add(DroneError.ERROR_NO_GPS_NO_TAKEOFF);
         }
      }

      if (state.getBatteryMode() == BatteryMode.MODE_TWO_LOW_POWER) {
         list.add(DroneError.ERROR_BATTERY_EXTREMELY_LOW_TIMELY_MANNER);
      }

      if (state.isEscTempHigh()) {
         list.add(DroneError.ESC_TEMPERATURE_HIGH);
      }

      // Because it uses list.contains, this depends on the air-movement check having run earlier;
      // when the drone is moving outside the safe state, the air-move entry takes the place of
      // this one.
      if ((state.isImuPreparing() || state.isGimbalNotReady()) && !state.isPreflight() && !list.contains(DroneError.ERROR_AIR_MOVE)) {
         list.add(DroneError.ERROR_IMU_PREPARE);
      }

      // Novice mode chooses which of the two limit entries is added, and the tilt check below
      // follows the same pattern.
      if (state.isInNoFlyZone()) {
         if (state.isNoviceMode()) {
            list.add(DroneError.MAXIMUM_HEIGHT_LIMIT_NOVICE_MODE_BEEN_REACHED);
         } else {
            list.add(DroneError.AIR_REACHED_MAXIMUM_FLIGHT_LIMIT_HEIGHT);
         }
      }

      if (state.isTiltOver35()) {
         if (state.isNoviceMode()) {
            list.add(DroneError.MAXIMUM_DISTANCE_LIMIT_NOVICE_MODE_BEEN_REACHED);
         } else {
            list.add(DroneError.AIR_REACHED_MAXIMUM_FLIGHT_LIMIT_DISTANCE);
         }
      }

      // Suppressed during preflight, like the IMU entry above.
      if (state.is4gTakeoffBlocked() && !state.isPreflight()) {
         list.add(DroneError.REMOTE_NO_SIGNAL_UNABLE_TAKEOFF);
      }

      if (state.isBatteryInstallFault()) {
         list.add(DroneError.BATTERY_INSTALLATION_ABNORMAL);
      }

      return list;
   }
}
