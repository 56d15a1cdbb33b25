/*
 * Groups booking heads (struct_booking_h) under one stage name for the stage-wise booking report.
 * Both fields stay null until their setters run. getSbh_list hands back the stored list itself, so
 * callers edit this object's list.
 */
package zalravo.zenscale.zenorder.reports.booking.stage_wise;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.booking.struct_booking_h;

/**
 * The documents of one stage.
 */
public class struct_stage_h_list {
    private String stage;
    private ArrayList<struct_booking_h> sbh_list;

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public ArrayList<struct_booking_h> getSbh_list() {
        return sbh_list;
    }

    public void setSbh_list(ArrayList<struct_booking_h> sbh_list) {
        this.sbh_list = sbh_list;
    }
}
