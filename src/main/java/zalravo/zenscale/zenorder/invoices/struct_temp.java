/*
 * Groups one article's id and name with its list of size quantities; setSizes keeps the given list
 * reference, and the list stays null until it is called.
 */
package zalravo.zenscale.zenorder.invoices;

import java.util.ArrayList;

/**
 * A row of the size-wise template: an article with its size quantities.
 */
public class struct_temp {
    private String id, name;
    private ArrayList<struct_size_qty> sizes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<struct_size_qty> getSizes() {
        return sizes;
    }

    public void setSizes(ArrayList<struct_size_qty> sizes) {
        this.sizes = sizes;
    }
}
