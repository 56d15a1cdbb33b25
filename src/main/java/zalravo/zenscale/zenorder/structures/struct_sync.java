/*
 * Holds a module name and a nullable boxed Long last-sync time; only the time has accessors.
 */
package zalravo.zenscale.zenorder.structures;

public class struct_sync {

    private String module;
    private Long last_sync;

    public Long getLast_sync() {
        return last_sync;
    }

    public void setLast_sync(Long last_sync) {
        this.last_sync = last_sync;
    }
}
