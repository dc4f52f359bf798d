/*
 * Mutable holder for four integer tuning values. Each SpeedLevel maps to a preset: matchesPreset
 * compares the fields against it, and applyPreset writes the same numbers. The setters change
 * single fields, and equals and hashCode cover all four fields. Because the fields are mutable, an
 * instance's hash changes after any setter.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RockerSpeedSens {

    public static final Companion INSTANCE = new Companion(null);
    public int moveSens;
    public int turnSens;
    public int turnSpeed;
    public int upSens;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public RockerSpeedSens(int upSens, int turnSens, int moveSens, int turnSpeed) {
        this.upSens = upSens;
        this.turnSens = turnSens;
        this.moveSens = moveSens;
        this.turnSpeed = turnSpeed;
    }

    // Each set bit in the mask replaces the matching argument with its default of 0.
    public RockerSpeedSens(int upSens, int turnSens, int moveSens, int turnSpeed, int mask, DefaultConstructorMarker marker) {
        // Each bit zeroes one argument. For example, mask 5 sets bits 1 and 4, so upSens and
        // moveSens become 0 while turnSens and turnSpeed keep the passed values.
        this((mask & 1) != 0 ? 0 : upSens, (mask & 2) != 0 ? 0 : turnSens, (mask & 4) != 0 ? 0 : moveSens, (mask & 8) != 0 ? 0 : turnSpeed);
    }

    public final int getMoveSens() {
        return this.moveSens;
    }

    public final int getTurnSens() {
        return this.turnSens;
    }

    public final int getTurnSpeed() {
        return this.turnSpeed;
    }

    public final int getUpSens() {
        return this.upSens;
    }

    /**
     * The presets as upSens/turnSens/moveSens/turnSpeed are: SPEED_NORMAL 30/20/25/40, SPEED_HIGH
     * 40/30/40/60, and any other level 30/20/25/30. These numbers must stay in step with
     * applyPreset.
     */
    public final boolean matchesPreset(SpeedLevel speed) {
        Intrinsics.checkNotNullParameter(speed, "speed");
        if (speed == SpeedLevel.SPEED_NORMAL) {
            return this.upSens == 10 * 3 && this.turnSens == 2 * 10 && this.moveSens == 25 && this.turnSpeed == 40;
        }
        if (speed == SpeedLevel.SPEED_HIGH) {
            return this.upSens == 10 * 4 && this.turnSens == 3 * 10 && this.moveSens == 10 * 4 && this.turnSpeed == 60;
        }
        // This fallback covers every SpeedLevel other than NORMAL and HIGH. It differs from NORMAL
        // only in turnSpeed, 30 against 40.
        return this.upSens == 10 * 3 && this.turnSens == 2 * 10 && this.moveSens == 25 && this.turnSpeed == 30;
    }

    /**
     * Writes exactly the values matchesPreset checks, so matchesPreset(x) is true right after
     * applyPreset(x) for any level x.
     */
    public final void applyPreset(SpeedLevel speed) {
        Intrinsics.checkNotNullParameter(speed, "speed");
        if (speed == SpeedLevel.SPEED_NORMAL) {
            this.upSens = 10 * 3;
            this.turnSens = 2 * 10;
            this.moveSens = 25;
            this.turnSpeed = 40;
            return;
        }
        if (speed == SpeedLevel.SPEED_HIGH) {
            this.upSens = 10 * 4;
            this.turnSens = 3 * 10;
            this.moveSens = 10 * 4;
            this.turnSpeed = 60;
            return;
        }
        this.upSens = 10 * 3;
        this.turnSens = 2 * 10;
        this.moveSens = 25;
        this.turnSpeed = 30;
    }

    public final void setMoveSens(int i) {
        this.moveSens = i;
    }

    public final void setTurnSens(int i) {
        this.turnSens = i;
    }

    public final void setTurnSpeed(int i) {
        this.turnSpeed = i;
    }

    public final void setUpSens(int i) {
        this.upSens = i;
    }

    public String toString() {
        return "RockerSpeedSens(upSens=" + this.upSens + ", turnSens=" + this.turnSens + ", moveSens=" + this.moveSens + ", turnSpeed=" + this.turnSpeed + ')';
    }

    /**
     * Two instances are equal when all four values match, whatever preset they came from.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RockerSpeedSens)) {
            return false;
        }
        RockerSpeedSens rockerSpeedSens = (RockerSpeedSens) other;
        if (this.upSens == rockerSpeedSens.upSens && this.turnSens == rockerSpeedSens.turnSens && this.moveSens == rockerSpeedSens.moveSens && this.turnSpeed == rockerSpeedSens.turnSpeed) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Folds the four values with multiplier 31. For the NORMAL preset:
        // ((30*31+20)*31+25)*31+40 = 913765.
        return (((((Integer.hashCode(this.upSens) * 31) + Integer.hashCode(this.turnSens)) * 31) + Integer.hashCode(this.moveSens)) * 31) + Integer.hashCode(this.turnSpeed);
    }

    // Called by SettingRockerSensFragment under its own names: the preset check and reset, and the
    // four bars (up/down, turn and move sensitivity, maximum turn speed).
    public final boolean isDefault(SpeedLevel speed) {
        return matchesPreset(speed);
    }

    /**
     * Only delegates to applyPreset and holds no state of its own. setUpDown, setTurn, setMove and
     * setSpeed below alias the plain setters in the same way.
     */
    public final void reset(SpeedLevel speed) {
        applyPreset(speed);
    }

    public final void setUpDown(int i) {
        this.upSens = i;
    }

    public final void setTurn(int i) {
        this.turnSens = i;
    }

    public final void setMove(int i) {
        this.moveSens = i;
    }

    public final void setSpeed(int i) {
        this.turnSpeed = i;
    }
}
