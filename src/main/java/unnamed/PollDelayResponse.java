package unnamed;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

public abstract class PollDelayResponse {
  /**
   * Defines how many milliseconds to wait before retrieving the next message.
   *
   * @return milliseconds to wait
   */
  public abstract long getDelayMillis();

  /**
   * Construct a response where the delay until next poll is specified in milliseconds.
   *
   * @param millis number of milliseconds until next poll is performed
   * @return response
   */
  public static PollDelayResponse ofDelay(long millis) {
    return new AutoValue_PollDelayResponse(millis);
  }

  /**
   * Parse JSON content from response stream.
   *
   * @param responseReader reader facilitating access to the response content
   * @return poll-delay response
   * @throws IOException must be thrown in case of any error
   */
  public static PollDelayResponse parse(Reader responseReader) throws IOException {
    // Closing the JsonReader also closes the passed-in reader.
    try (JsonReader reader = new JsonReader(responseReader)) {
      reader.beginObject();
      while (reader.hasNext()) {
        String key = reader.nextName();
        if (key.equals("nextRequestWaitMillis")) {
          // Accepts the delay as a number or as a numeric string: 1500 and "1500" both give 1500
          // ms. A non-numeric string throws NumberFormatException.
          if (reader.peek() == JsonToken.STRING) {
            return ofDelay(Long.parseLong(reader.nextString()));
          } else {
            return ofDelay(reader.nextLong());
          }
        } else {
          reader.skipValue();
        }
      }
    }

    // Reached when the object ends without the key, including for an empty object.
    throw new IOException("Response is missing nextRequestWaitMillis field.");
  }
}
