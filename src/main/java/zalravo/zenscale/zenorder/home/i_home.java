/*
 * Callbacks Home receives from database helpers after fetches and checks complete.
 */
package zalravo.zenscale.zenorder.home;

public interface i_home {
    void sales_pricing_fetched(String sales_type);
    void industry_fetched();
    void check_industry_type(boolean state);
    void material_pushed_from_scale();
}
