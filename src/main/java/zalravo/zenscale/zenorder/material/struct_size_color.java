/*
 * Groups one colour of an article with a list of size names and a list of struct_size_qty rows.
 * The class does not keep the two lists in step.
 */
package zalravo.zenscale.zenorder.material;

import java.util.ArrayList;

/**
 * An article in one colour with its sizes and their quantities.
 */
public class struct_size_color {
    private String color, article;
    /**
     * Both lists start null and are stored and returned as the same reference, so a caller's later
     * changes show up here.
     */
    private ArrayList<String> sizes;
    private ArrayList<struct_size_qty> size_arr;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public ArrayList<String> getSizes() {
        return sizes;
    }

    public void setSizes(ArrayList<String> sizes) {
        this.sizes = sizes;
    }

    public ArrayList<struct_size_qty> getSize_arr() {
        return size_arr;
    }

    public void setSize_arr(ArrayList<struct_size_qty> size_arr) {
        this.size_arr = size_arr;
    }
}
