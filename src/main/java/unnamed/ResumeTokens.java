package unnamed;

/**
 * Holds the shared resume token marker.
 */
public abstract class ResumeTokens {
    /**
     * One shared instance, so every caller gets the same marker object.
     */
    public static final BracketedString resumeToken = new BracketedString("RESUME_TOKEN");
}
