package zalravo.zenscale.zenorder.help_feedback;

/** How often a help article was opened: help/ranking/<key>. */
public class struct_ranking {
    /**
     * How many times the article was opened; 0 until set.
     */
    private long hits;

    public long getHits() {
        return hits;
    }

    public void setHits(long hits) {
        this.hits = hits;
    }
}
