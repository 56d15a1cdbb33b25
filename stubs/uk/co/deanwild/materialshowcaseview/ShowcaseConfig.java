// Replacement for MaterialShowcaseView's ShowcaseConfig: the pause between a sequence's items.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    long delay;

    public void setDelay(long delay) { this.delay = delay; }
}
