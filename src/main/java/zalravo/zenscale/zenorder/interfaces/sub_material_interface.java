/*
 * Single callback that passes a struct_booking_i together with an int position.
 */
package zalravo.zenscale.zenorder.interfaces;

import zalravo.zenscale.zenorder.booking.struct_booking_i;

public interface sub_material_interface {
    void sub_material_selected(struct_booking_i sp, int  position);

}
