package unnamed;

import com.torrelin.protocol.data.send.entity.CountryFreqBand;
import kotlin.jvm.internal.Intrinsics;

/**
 * Fixed-layout packet of 28 bytes: 8 header bytes, four 4-byte SNR and gain groups, and four noise
 * bytes.
 */
public final class FpvRevFreqParams extends BasePacket {

   /**
    * Result
    */
   public int result;

   /** Current frequency. */
   public int curFreq;

   /**
    * Current frequency band MCS.
    */
   public int curMcs;

   /**
    * Current frequency band AP SNR, dB
    */
   public float curApSnr;

   /**
    * Current bandwidth.
    */
   public int curBandwidth;

   /**
    * Current available band.
    */
   public CountryFreqBand curAvailableBand;

   /**
    * 2.4G tx channel SNR, dB
    */
   public float tx2gChanSnr;

   /**
    * 2.4G tx A antenna gain
    */
   public int tx2gGainA;

   /**
    * 2.4G tx B antenna gain
    */
   public int tx2gGainB;

   /**
    * 5G tx channel SNR, dB
    */
   public float tx5gChanSnr;

   /**
    * 5G tx A antenna gain.
    */
   public int tx5gGainA;

   /**
    * 5G tx B antenna gain.
    */
   public int tx5gGainB;

   /**
    * 2.4G rx channel SNR, dB
    */
   public float rx2gChanSnr;

   /**
    * 2.4G rx A antenna gain.
    */
   public int rx2gGainA;

   /**
    * 2.4G rx B antenna gain.
    */
   public int rx2gGainB;

   /**
    * 5G rx channel SNR, dB
    */
   public float rx5gChanSnr;

   /**
    * 5G rx A antenna gain.
    */
   public int rx5gGainA;

   /**
    * 5G rx B antenna gain.
    */
   public int rx5gGainB;

   /**
    * rx 2g noise
    */
   public int rx2gNoise;

   /**
    * rx 5g noise
    */
   public int rx5gNoise;

   /**
    * 2g tx noise
    */
   public int tx2gNoise;

   /**
    * 5g tx noise
    */
   public int tx5gNoise;

   public final int getResult() {
      return result;
   }

   public final int getCurFreq() {
      return curFreq;
   }

   public final int getCurMcs() {
      return curMcs;
   }

   public final float getCurApSnr() {
      return curApSnr;
   }

   public final int getCurBandwidth() {
      return curBandwidth;
   }

   public final CountryFreqBand getCurAvailableBand() {
      return curAvailableBand;
   }


   public final int getTx2gGainA() {
      return tx2gGainA;
   }

   public final int getTx2gGainB() {
      return tx2gGainB;
   }

   public final float getTx5gChanSnr() {
      return tx5gChanSnr;
   }

   public final int getTx5gGainA() {
      return tx5gGainA;
   }

   public final int getTx5gGainB() {
      return tx5gGainB;
   }

   public final int getTx5gNoise() {
      return tx5gNoise;
   }

   public final float getRx2gChanSnr() {
      return rx2gChanSnr;
   }

   public final int getRx2gGainA() {
      return rx2gGainA;
   }

   public final int getRx2gGainB() {
      return rx2gGainB;
   }

   public final int getRx2gNoise() {
      return rx2gNoise;
   }

   public final float getRx5gChanSnr() {
      return rx5gChanSnr;
   }

   public final int getRx5gGainA() {
      return rx5gGainA;
   }

   public final int getRx5gGainB() {
      return rx5gGainB;
   }

   public final int getTx2gNoise() {
      return tx2gNoise;
   }

   public final float getTx2gChanSnrValue() {
      return tx2gChanSnr;
   }

   public final int getRx5gNoiseValue() {
      return rx5gNoise;
   }

   /**
    * Reads 28 bytes starting at offset and ignores length. A shorter array throws
    * ArrayIndexOutOfBoundsException.
    */
   @Override
   public void parse(byte[] data, int offset, int length) {
      Intrinsics.checkNotNullParameter(data, "data");
      int pos = offset;
      // Java bytes are signed, so raw 0x80 to 0xFF read as negative here and in every single-byte
      // field below.
      result = ((int) data[pos]);
      pos += 1;

      curFreq = ByteUtils.readShort(data, pos);
      pos += 2;

      // MCS arrives offset by 2, so raw 7 gives 5.
      curMcs = data[pos] - 2;
      pos += 1;

      curApSnr = convertApSnr(ByteUtils.readShort(data, pos));
      pos += 2;

      curBandwidth = (int) data[pos];
      pos += 1;

      curAvailableBand = CountryFreqBand.Companion.find((int) data[pos]);
      pos += 1;

      tx2gChanSnr = convertChanSnr(ByteUtils.readShort(data, pos));
      pos += 2;

      tx2gGainA = (int) data[pos];
      pos += 1;

      tx2gGainB = ((int) data[pos]);
      pos += 1;

      tx5gChanSnr = convertChanSnr(ByteUtils.readShort(data, pos));
      pos += 2;

      tx5gGainA = (int) data[pos];
      pos += 1;

      tx5gGainB = (int) data[pos];
      pos += 1;

      rx2gChanSnr = convertChanSnr(ByteUtils.readShort(data, pos));
      pos += 2;

      rx2gGainA = ((int) data[pos]);
      pos += 1;

      rx2gGainB = ((int) data[pos]);
      pos += 1;

      rx5gChanSnr = convertChanSnr(ByteUtils.readShort(data, pos));
      pos += 2;

      rx5gGainA = ((int) data[pos]);
      pos += 1;

      rx5gGainB = ((int) data[pos]);
      pos += 1;

      //rx 2.4g 的噪声
      rx2gNoise = (int) data[pos] * -1;
      pos += 1;

      //rx 5.8g 的噪声
      rx5gNoise = (int) data[pos] * -1;
      pos += 1;

      //tx 2.4g 的噪声
      tx2gNoise = (int) data[pos] * -1;
      pos += 1;

      //tx 5.8g 的噪声
      tx5gNoise = (int) data[pos] * -1;
   }

   /**
    * Linear ratio scaled by 36, converted to dB. Raw 360 gives 10 dB and raw 36 gives 0 dB. Raw 0
    * gives log10(0), which is negative infinity.
    */
   public final float convertApSnr(int raw) {
      float x = ((float) raw) / 36F;
      float dB = 10 * ((float) Math.log10(x));
      // rounds with the default number of digits
      return NumberUtils.round(dB, 1);
   }

   /**
    * Same conversion with a scale of 512. Raw 5120 gives 10 dB and raw 512 gives 0 dB.
    */
   public final float convertChanSnr(int raw) {
      float x = ((float) raw) / 512F;
      float dB = 10 * ((float) Math.log10(x));
      // rounds with the default number of digits
      return NumberUtils.round(dB, 1);
   }

   @Override
   public String toString() {
      return "FpvRevFreqParams(result=" + result + ", cur_freq=" + curFreq +
              ", cur_mcs=" + curMcs + ", " +
              "cur_ap_snr=" + curApSnr + ", cur_bandwidth=" + curBandwidth
              + ", cur_available_band=" + curAvailableBand + ", tx_2g_chan_snr=" + tx2gChanSnr
              + ", tx_2g_gain_a=" + tx2gGainA + ", " +
              "tx_2g_gain_b=" + tx2gGainB + ", tx_5g_chan_snr=" + tx5gChanSnr
              + ", tx_5g_gain_a=" + tx5gGainA + ", "
              + "tx_5g_gain_b=" + tx5gGainB + ", rx_2g_chan_snr=" + rx2gChanSnr + ", rx_2g_gain_a=" + rx2gGainA
              + ", rx_2g_gain_b=" + rx2gGainB + ", rx_5g_chan_snr=" + rx5gChanSnr + ", rx_5g_gain_a=" + rx5gGainA
              + ", rx_5g_gain_b=" + rx5gGainB + ", rx_2g_noise=" + rx2gNoise
              + ", rx_5g_noise=" + rx5gNoise + ", tx_2g_noise=" + tx2gNoise + ", tx_5g_noise=" + tx5gNoise + ")";

   }
}
