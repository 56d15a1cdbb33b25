/*
 * A data holder for one product record, used with the Firebase Realtime Database. Accessors marked
 * @Exclude are skipped when the object is written to or read from the database, so only the
 * unmarked pairs become stored properties. The excluded fields hold working state: selection and
 * edit flags, image URIs and bitmap, opening-stock figures, and linked category, unit, HSN and
 * inventory objects. Identity rests only on key: equals and hashCode compare it and nothing else,
 * so lists and hash-based collections treat two instances with the same key as the same product.
 */
package zalravo.zenscale.zenorder.structures;

import android.graphics.Bitmap;
import android.net.Uri;

import com.google.firebase.database.Exclude;

import java.io.Serializable;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.material.struct_opening_stock;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.unit.unit_struct;

public class struct_product implements Serializable {

    /**
     * Stored as a long through unmarked accessors, so it is mapped; it stays 0 until set.
     */
    private long creon_dateinms;
    /**
     * key, sizeid, article, color, saved_key, cat_value, unit_value and image_name have only
     * excluded accessors, so the database mapping never fills them and callers must set them.
     */
    private String key,category,sizeid,source,value,color,article,size,cat_key,cat_value,saved_key,unit_value,image_name;
    private struct_hsn_code hsn_struct;
    private String attr1,attr2,attr3,ptype,tax_code,hsn_code,batch,bunit,isdeleted;
    /**
     * Every float starts at 0; of these only variance, map and the two total_opening fields have
     * mapped accessors.
     */
    private float qty,variance,map,opening_qty, opening_val,old_opening_qty, old_opening_val,total_opening_qty,total_opening_value,cp,closing_qty;
    /**
     * A boxed Boolean, so it can be null as well as true or false; callers that unbox it must
     * handle null.
     */
    private Boolean image;
    /**
     * Every flag here defaults to false, and each has excluded accessors, so none of them is
     * stored.
     */
    private boolean is_selected,data_edit,image_edit,creation,fetch_thumb,fetch_main,main_list,used_list;
    private int image_counter,edit_position,fb_image_pending;
    private Uri imageuri,thumb_uri;
    private struct_inventory_listing sil_struct;
    private cat_struct cat_struct;
    private unit_struct unit_struct;
    private float sp,mrp,wsp;
    /**
     * Null until setSos_arr is called, and never stored, because its accessors are excluded.
     */
    private ArrayList<struct_opening_stock> sos_arr;

    public String getUnit_key() {
        return unit_key;
    }

    public void setUnit_key(String unit_key) {
        this.unit_key = unit_key;
    }

    private String unit_key;
    private Bitmap image_bitmap;
    private ArrayList<struct_product>sp_list;


    /**
     * The annotation is on both the getter and the setter, so bunit is neither written nor read
     * back.
     */
    @Exclude
    public String getBunit() {
        return bunit;
    }
    @Exclude
    public void setBunit(String bunit) {
        this.bunit = bunit;
    }
    public String getCategory() {
        return category;
    }
    public void setCategory(String category) {
        this.category = category;
    }
    @Exclude
    public String getSizeid() {
        return sizeid;
    }
    @Exclude
    public void setSizeid(String sizeid) {
        this.sizeid = sizeid;
    }
    public String getSource() {
        return source;
    }
    public void setSource(String source) {
        this.source = source;
    }
    public String getSize() {
        return size;
    }
    public void setSize(String size) {
        this.size = size;
    }
    @Exclude
    public String getArticle() {
        return article;
    }
    @Exclude
    public void setArticle(String article) {
        this.article = article;
    }
    @Exclude
    public String getColor() {
        return color;
    }
    @Exclude
    public void setColor(String color) {
        this.color = color;
    }
    /**
     * key is the only field equals and hashCode use, yet it is excluded from storage, so it must
     * be assigned after an object is read back or equality will not match.
     */
    @Exclude
    public String getKey() {
        return key;
    }
    @Exclude
    public void setKey(String key) {
        this.key = key;
    }
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
    @Exclude
    public boolean isIs_selected() {
        return is_selected;
    }
    @Exclude
    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    @Exclude
    public float getQty() {
        return qty;
    }
    @Exclude
    public void setQty(float qty) {
        this.qty = qty;
    }
    @Exclude
    public boolean isCreation() {
        return creation;
    }
    @Exclude

    public void setCreation(boolean creation) {
        this.creation = creation;
    }
    /**
     * May return null when the image flag was never set or was absent in stored data.
     */
    public Boolean getImage() {
        return image;
    }
    public void setImage(Boolean image) {
        this.image = image;
    }
    @Exclude
    public Uri getImageuri() {
        return imageuri;
    }
    @Exclude
    public void setImageuri(Uri imageuri) {
        this.imageuri = imageuri;
    }
    public int getImage_counter() {
        return image_counter;
    }
    public void setImage_counter(int image_counter) {
        this.image_counter = image_counter;
    }



    public String getCat_key() {
        return cat_key;
    }
    public void setCat_key(String cat_key) {
        this.cat_key = cat_key;
    }
    /**
     * cat_value is excluded while cat_key above is mapped, so only the key half of the category
     * pair is stored.
     */
    @Exclude
    public String getCat_value() {
        return cat_value;
    }
    @Exclude
    public void setCat_value(String cat_value) {
        this.cat_value = cat_value;
    }
    @Exclude
    public boolean isData_edit() {
        return data_edit;
    }
    @Exclude
    public void setData_edit(boolean data_edit) {
        this.data_edit = data_edit;
    }
    @Exclude
    public boolean isImage_edit() {
        return image_edit;
    }
    @Exclude
    public void setImage_edit(boolean image_edit) {
        this.image_edit = image_edit;
    }
    @Exclude
    public String getSaved_key() {
        return saved_key;
    }
    @Exclude
    public void setSaved_key(String saved_key) {
        this.saved_key = saved_key;
    }


    @Exclude
    public String getUnit_value() {
        return unit_value;
    }
    @Exclude
    public void setUnit_value(String unit_value) {
        this.unit_value = unit_value;
    }


    @Exclude
    public String getImage_name() {
        return image_name;
    }
    @Exclude
    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public float getMrp() {
        return mrp;
    }
    public void setMrp(float mrp) {
        this.mrp = mrp;
    }

    public String getAttr1() {
        return attr1;
    }

    public void setAttr1(String attr1) {
        this.attr1 = attr1;
    }

    public String getAttr2() {
        return attr2;
    }

    public void setAttr2(String attr2) {
        this.attr2 = attr2;
    }

    public String getAttr3() {
        return attr3;
    }

    public void setAttr3(String attr3) {
        this.attr3 = attr3;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public float getVariance() {
        return variance;
    }

    public void setVariance(float variance) {
        this.variance = variance;
    }

    public float getWsp() {
        return wsp;
    }

    public void setWsp(float wsp) {
        this.wsp = wsp;
    }
    /**
     * Same reference gives true; null or another runtime class gives false; otherwise the keys are
     * compared.
     */
    @Override
    public boolean equals(Object other){
        boolean result = false;
        if ((other == this)){
            result = true;
        }else if((other == null )|| (other.getClass() != this.getClass())){
            result = false;
        }else {
            struct_product struct_product = (struct_product) other;
            // A null key on this object always yields false, so two distinct instances with null
            // keys are never equal, although hashCode gives them the same value.
            result = (this.key != null && this.key.equals(struct_product.getKey()));

        }
        return result;
    }
    /**
     * Uses only key, which keeps it consistent with equals: instances with equal keys always get
     * equal hash codes.
     */
    @Override
    public int hashCode() {
        int hashCode = 1;
        hashCode = hashCode * 31 + (this.key == null ? 0 : this.key.hashCode());
        // A null key gives 1*31+0 = 31, then 31*31 = 961; a key whose hash is h gives (31+h)*31,
        // wrapping on int overflow.
        hashCode = hashCode * 31;
        return hashCode;
    }

    public int getEdit_position() {
        return edit_position;
    }

    public void setEdit_position(int edit_position) {
        this.edit_position = edit_position;
    }

    public String getTax_code() {
        return tax_code;
    }

    public void setTax_code(String tax_code) {
        this.tax_code = tax_code;
    }

    public String getHsn_code() {
        return hsn_code;
    }

    public void setHsn_code(String hsn_code) {
        this.hsn_code = hsn_code;
    }

    @Exclude
    public struct_hsn_code getHsn_struct() {
        return hsn_struct;
    }
    @Exclude
    public void setHsn_struct(struct_hsn_code hsn_struct) {
        this.hsn_struct = hsn_struct;
    }

    public float getMap() {
        return map;
    }

    public void setMap(float map) {
        this.map = map;
    }
    @Exclude
    public String getBatch() {
        return batch;
    }
    @Exclude
    public void setBatch(String batch) {
        this.batch = batch;
    }
    /**
     * opening_qty and opening_val are excluded, while total_opening_qty and total_opening_value
     * further down are mapped.
     */
    @Exclude
    public float getOpening_qty() {
        return opening_qty;
    }
    @Exclude
    public void setOpening_qty(float opening_qty) {
        this.opening_qty = opening_qty;
    }
    @Exclude
    public float getOpening_val() {
        return opening_val;
    }
    @Exclude
    public void setOpening_val(float opening_val) {
        this.opening_val = opening_val;
    }

    public long getCreon_dateinms() {
        return creon_dateinms;
    }

    public void setCreon_dateinms(long creon_dateinms) {
        this.creon_dateinms = creon_dateinms;
    }
    @Exclude
    public float getOld_opening_qty() {
        return old_opening_qty;
    }
    @Exclude
    public void setOld_opening_qty(float old_opening_qty) {
        this.old_opening_qty = old_opening_qty;
    }
    @Exclude
    public float getOld_opening_val() {
        return old_opening_val;
    }
    @Exclude
    public void setOld_opening_val(float old_opening_val) {
        this.old_opening_val = old_opening_val;
    }
    @Exclude
    public float getCp() {
        return cp;
    }
    @Exclude
    public void setCp(float cp) {
        this.cp = cp;
    }

    public float getSp() {
        return sp;
    }

    public void setSp(float sp) {
        this.sp = sp;
    }
    /**
     * Returns the held list itself, so changes made through it also change this product.
     */
    @Exclude
    public ArrayList<struct_opening_stock> getSos_arr() {
        return sos_arr;
    }
    @Exclude
    public void setSos_arr(ArrayList<struct_opening_stock> sos_arr) {
        this.sos_arr = sos_arr;
    }
    /**
     * Holds nested products of the same class; excluded, so the nesting is never stored.
     */
    @Exclude
    public ArrayList<struct_product> getSp_list() {
        return sp_list;
    }
    @Exclude
    public void setSp_list(ArrayList<struct_product> sp_list) {
        this.sp_list = sp_list;
    }

    @Exclude
    public cat_struct getCat_struct() {
        return cat_struct;
    }
    @Exclude
    public void setCat_struct(cat_struct cat_struct) {
        this.cat_struct = cat_struct;
    }
    @Exclude
    public unit_struct getUnit_struct() {
        return unit_struct;
    }
    @Exclude
    public void setUnit_struct(unit_struct unit_struct) {
        this.unit_struct = unit_struct;
    }

    @Exclude
    public Uri getThumb_uri() {
        return thumb_uri;
    }
    @Exclude
    public void setThumb_uri(Uri thumb_uri) {
        this.thumb_uri = thumb_uri;
    }

    @Exclude
    public boolean isFetch_thumb() {
        return fetch_thumb;
    }
    @Exclude
    public void setFetch_thumb(boolean fetch_thumb) {
        this.fetch_thumb = fetch_thumb;
    }
    @Exclude
    public boolean isFetch_main() {
        return fetch_main;
    }
    @Exclude
    public void setFetch_main(boolean fetch_main) {
        this.fetch_main = fetch_main;
    }
    /**
     * An int counter kept in memory only, since both accessors are excluded.
     */
    @Exclude
    public int getFb_image_pending() {
        return fb_image_pending;
    }
    @Exclude
    public void setFb_image_pending(int fb_image_pending) {
        this.fb_image_pending = fb_image_pending;
    }
    public float getTotal_opening_qty(){
        return total_opening_qty;
    }
    public void setTotal_opening_qty(float total_opening_qty) {
        this.total_opening_qty = total_opening_qty;
    }

    public float getTotal_opening_value() {
        return total_opening_value;
    }

    public void setTotal_opening_value(float total_opening_value) {
        this.total_opening_value = total_opening_value;
    }
    @Exclude
    public float getClosing_qty() {
        return closing_qty;
    }
    @Exclude
    public void setClosing_qty(float closing_qty) {
        this.closing_qty = closing_qty;
    }

    @Exclude
    public struct_inventory_listing getSil_struct() {
        return sil_struct;
    }
    @Exclude
    public void setSil_struct(struct_inventory_listing sil_struct) {
        this.sil_struct = sil_struct;
    }
    /**
     * The decoded image stays in memory only; its excluded accessors keep it out of the database.
     */
    @Exclude
    public Bitmap getImage_bitmap() {
        return image_bitmap;
    }
    @Exclude
    public void setImage_bitmap(Bitmap image_bitmap) {
        this.image_bitmap = image_bitmap;
    }
    @Exclude
    public boolean isMain_list() {
        return main_list;
    }
    @Exclude
    public void setMain_list(boolean main_list) {
        this.main_list = main_list;
    }
    @Exclude
    public boolean isUsed_list() {
        return used_list;
    }
    @Exclude
    public void setUsed_list(boolean used_list) {
        this.used_list = used_list;
    }

    /**
     * Holds a String rather than a boolean, and it is a mapped property.
     */
    public String getIsdeleted() {
        return isdeleted;
    }
    public void setIsdeleted(String isdeleted) {
        this.isdeleted = isdeleted;
    }
}
