package app.constant;

/**
 * Story tag ids the screens single out.
 */
public final class StoryTags {

    /**
     * The first-level tag of 文化微课 (culture lessons). No file or reply of this checkout names its
     * id, so it is unset and the story list goes by the title alone.
     */
    public static final String WEMORE_TAG_ID = null;

    private StoryTags() {
    }
}
