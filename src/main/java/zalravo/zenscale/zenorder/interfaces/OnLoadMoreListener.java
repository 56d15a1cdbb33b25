/*
 * Callback with a single no-argument, void method; the caller decides when to invoke it.
 */
package zalravo.zenscale.zenorder.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
