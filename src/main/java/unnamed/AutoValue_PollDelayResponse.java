package unnamed;

/** The value class that AutoValue generates for PollDelayResponse (its one property, equality by it). */
final class AutoValue_PollDelayResponse extends PollDelayResponse {
  private final long delayMillis;

  AutoValue_PollDelayResponse(long delayMillis) {
    this.delayMillis = delayMillis;
  }

  @Override
  public long getDelayMillis() {
    return delayMillis;
  }

  @Override
  public String toString() {
    return "PollDelayResponse{delayMillis=" + delayMillis + "}";
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PollDelayResponse && ((PollDelayResponse) o).getDelayMillis() == delayMillis;
  }

  @Override
  public int hashCode() {
    return 1000003 ^ (int) ((delayMillis >>> 32) ^ delayMillis);
  }
}
