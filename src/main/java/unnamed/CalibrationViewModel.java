/*
 * Holds the state of calibration screens as LiveData. stepState and state track a step-wise
 * calibration with horizontal and vertical steps, while the gimbal fields track that screen's
 * state, button, toasts and loading. startCalibration sends a gimbal calibration request only
 * after the flight and gimbal checks pass. getIntervalTime measures seconds between calls through
 * the shared lastTimestamp, and every roll and yaw tuning call is forwarded to one private
 * TuningViewModel.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torrelin.atom.R;

import com.zenlenix.bean.CommonLatLng;
import com.drasano.flight.calibration.MagCalibrationResult;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CalibrationViewModel extends ViewModel {
   /**
    * Starts at STEP_NOT_START; isInCalibrationStep reads it to tell whether the horizontal or
    * vertical step is running.
    */
   public final ProgressLiveData stepState;
   /**
    * Starts at STATE_NOT_START and is exposed through getState.
    */
   public final ProgressLiveData state;
   /**
    * Epoch milliseconds of the last interval mark. It stays 0 until setLastTimestamp or
    * getIntervalTime sets it, so set it before the first getIntervalTime call or that first
    * interval counts from the epoch.
    */
   public long lastTimestamp;
   public MagCalibrationResult magCalibrationResult;
   /**
    * Created with an interval of 200; stopTimer clears it.
    */
   public final LiveDataPoller<FlightRevCompassCal> timer;
   public static final CalibrationViewModel.Companion Companion = new CalibrationViewModel.Companion((DefaultConstructorMarker)null);

   public CalibrationViewModel() {
      this.stepState = new ProgressLiveData(CalibrationStep.STEP_NOT_START);
      this.state = new ProgressLiveData(CalibrationState.STATE_NOT_START);
      this.timer = new LiveDataPoller<>(200L);
   }

   /** Gimbal calibration: the screen's state, whether its start button shows, and the toast to show. */
   public final MutableLiveData<CalibrationState> calibrationState = new MutableLiveData<>();
   public final MutableLiveData<Boolean> buttonVisible = new MutableLiveData<>();
   public final MutableLiveData<Integer> toastCode = new MutableLiveData<>();
   /**
    * Starts at false, unlike the other gimbal fields, which hold no value until they are first
    * set.
    */
   public final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);

   public final void setCalibrationState(CalibrationState state, boolean showButton) {
      // Both values are written with setValue, so this must be called on the main thread, as must
      // every other setter here that posts to LiveData.
      this.calibrationState.setValue(state);
      this.buttonVisible.setValue(showButton);
   }

   public final void setLoading(boolean isLoading) {
      this.loading.setValue(isLoading);
   }

   /**
    * Asks the gimbal to calibrate by sending its current setting with gimbalCalibration set; the
    * drone reports the progress as the gimbal calibration result. Not while in flight, nor while
    * the gimbal's state or setting is unknown or it reports a fault.
    */
   public final void startCalibration(GimbalState gimbalState, DroneState flyState, FlightRevGimbalSetting setting) {
      if (flyState != null && flyState.isInFlight()) {
         this.toastCode.setValue(R.string.Toast_In_flight_this_operationis_not_supported);
         return;
      }
      // This check is reached only when the in-flight check passed; a null flyState counts as not
      // in flight.
      if (gimbalState == null || setting == null || !gimbalState.isValid() || gimbalState.getErrorType() != GimbalErrorType.NORMAL) {
         this.toastCode.setValue(R.string.Friendly_tips_The_gimbal_needs_to_be_calibrated);
         return;
      }
      // The calibration flag is set on the object that clone returns, not on setting itself.
      FlightRevGimbalSetting request = setting.clone();
      request.setGimbalCalibration(1);
      KeyCommandSender.getInstance().setValue(CommandCatalog.CMD_774, request);
   }

   public final ProgressLiveData getState() {
      return this.state;
   }

   public final ProgressLiveData getStepState() {
      return this.stepState;
   }

   public final LiveDataPoller<FlightRevCompassCal> getTimer() {
      return this.timer;
   }

   public final void stopTimer() {
      this.timer.clear();
   }

   public final float getIntervalTime() {
      // Elapsed seconds since lastTimestamp; for example, 1234 ms gives 1.234.
      float elapsed = (float)(System.currentTimeMillis() - this.lastTimestamp) / 1000.0F;

      // 保留三位小数
      try {
         // ".000" rounds to three decimals with the default half-even rule and drops the leading
         // zero, so 0.5 becomes ".500", which parseFloat reads back as 0.5.
         DecimalFormat format = new DecimalFormat(".000");
         String formatted = format.format(elapsed);
         Intrinsics.checkNotNull(formatted);
         elapsed = Float.parseFloat(formatted);
      } catch (Exception e) {
         // Reached when formatting or parsing fails, for instance in a locale that writes a comma
         // separator such as "1,235". Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so 1.2346
         // becomes 1.235 here.
         elapsed = (float) (new BigDecimal((double)elapsed)).setScale(3, 4).doubleValue();
      }

      // The mark is reset only after the elapsed value is taken, so each call measures from the
      // previous call.
      this.lastTimestamp = System.currentTimeMillis();
      return elapsed;
   }

   public final boolean isInCalibrationStep() {
      // A null value or any other step returns false.
      return this.stepState.getValue() == CalibrationStep.STEP_HORIZONTAL_CAL
            || this.stepState.getValue() == CalibrationStep.STEP_VERTICAL_CAL;
   }

   /**
    * Prefers a fresh, valid location from FeatureFlags. Otherwise it uses the battery state
    * position, where 0.0 in either coordinate counts as no fix. Returns null when neither is
    * usable.
    */
   public final CommonLatLng getCurrentLatLng(FlightRevGps batteryState) {
      // The FeatureFlags location wins only when it is not marked as the last-known location and
      // also reports itself valid.
      if (!FeatureFlags.INSTANCE.getLocation().isLastLocation() && FeatureFlags.INSTANCE.getLocation().isValid()) {
         return FeatureFlags.INSTANCE.getLocation().toCommonLatLng();
      } else {
         // For example, lat 0.0 with lng 113.9 is treated as no fix and falls through to null.
         if (batteryState != null && batteryState.getLat() != 0.0 && batteryState.getLng() != 0.0) {
            return new CommonLatLng(batteryState.getLat(), batteryState.getLng());
         }

         return null;
      }
   }

   public final MagCalibrationResult getMagCalibrationResult() {
      return this.magCalibrationResult;
   }

   public final void setMagCalibrationResult(MagCalibrationResult result) {
      this.magCalibrationResult = result;
   }

   public final void setLastTimestamp(long timestamp) {
      this.lastTimestamp = timestamp;
   }

   // Read by SecondPageNavigator.
   /** True while the gimbal calibration runs. */
   public final boolean isCalibrating() {
      return this.calibrationState.getValue() == CalibrationState.CALIBRATION_START;
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }

   // Called by DebugCamParseFragment: gimbal roll/yaw fine tuning, done as TuningViewModel does it
   // (its refusals are posted to invalidValueMessage).
   private final TuningViewModel tuning = new TuningViewModel();

   public final MutableLiveData<Integer> getInvalidValueMessage() {
      return tuning.toastCodeLive();
   }

   /**
    * Each roll and yaw method from here on only forwards its arguments to tuning; the checks and
    * limits are applied there.
    */
   public final void setRoll(GimbalState state, FlightRevGimbalSetting setting, float value, boolean isReset) {
      tuning.setLevelValue(state, setting, value, isReset);
   }

   public final void setYaw(GimbalState state, FlightRevGimbalSetting setting, float value, boolean isReset) {
      tuning.setYawValue(state, setting, value, isReset);
   }

   public final void rollIncrease(GimbalState state, FlightRevGimbalSetting setting) {
      tuning.increaseLevel(state, setting);
   }

   public final void rollDecrease(GimbalState state, FlightRevGimbalSetting setting) {
      tuning.reduceLevel(state, setting);
   }

   public final void resetRoll(GimbalState state, FlightRevGimbalSetting setting) {
      tuning.resetLevel(state, setting);
   }

   public final void yawIncrease(GimbalState state, FlightRevGimbalSetting setting) {
      tuning.increaseYaw(state, setting);
   }

   public final void yawDecrease(GimbalState state, FlightRevGimbalSetting setting) {
      tuning.reduceYaw(state, setting);
   }

   public final void resetYaw(GimbalState state, FlightRevGimbalSetting setting) {
      tuning.resetYaw(state, setting);
   }
}
