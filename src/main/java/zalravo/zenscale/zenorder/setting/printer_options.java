package zalravo.zenscale.zenorder.setting;

/** dlg_printer_name_help keeps one; the printer choices themselves are in dlg_pick_printer. */
public class printer_options {
}
