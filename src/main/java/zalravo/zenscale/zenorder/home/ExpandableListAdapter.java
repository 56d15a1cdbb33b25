/*
 * Drives the navigation drawer's two-level menu. Header rows come from a list of ExpandedMenuModel
 * items, and child rows come from a map that links each header to a list of label strings.
 * getGroupView and getChildView bind recycled rows and attach click listeners that route by the
 * row's visible text: each compares the text against constants and then starts an activity, shows
 * a confirmation dialog or swaps a fragment into R.id.content_frame. Taps on a child label go
 * through the static selectChildMenu, while the create icon beside a child runs its own chain,
 * which mostly passes true to the fragment factories where label taps pass false. The host must be
 * a FragmentActivity, because the fragment branches cast the context to reach the support fragment
 * manager.
 */
package zalravo.zenscale.zenorder.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.ResetPassword;
import zalravo.zenscale.zenorder.Signin.Implementation_Assistance;
import zalravo.zenscale.zenorder.Signin.signin;
import zalravo.zenscale.zenorder.Signin.signin_initial;
import zalravo.zenscale.zenorder.barcode.barcode;
import zalravo.zenscale.zenorder.billing.billing;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.booking_list;
import zalravo.zenscale.zenorder.booking.convert_to_invoice;
import zalravo.zenscale.zenorder.booking.convert_to_sales_order;
import zalravo.zenscale.zenorder.category.frag_category;
import zalravo.zenscale.zenorder.control_panel.control_panel_menu;
import zalravo.zenscale.zenorder.customer.customer_add_new;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.dashboard.frag_dashboard;
import zalravo.zenscale.zenorder.database.db_startup;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.excel_generation.excel_generation;
import zalravo.zenscale.zenorder.help_feedback.help_feedback;
import zalravo.zenscale.zenorder.hsn_code.frag_hsn_code;
import zalravo.zenscale.zenorder.material.frag_material;
import zalravo.zenscale.zenorder.pricing.frag_pricing_cp_slab;
import zalravo.zenscale.zenorder.pricing.frag_pricing_sc_mrp;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.reports.booking.date_report.frag_date_report;
import zalravo.zenscale.zenorder.reports.booking.deleted_docs.frag_deleted_docs;
import zalravo.zenscale.zenorder.reports.booking.stage_wise.booking_status_list;
import zalravo.zenscale.zenorder.reports.frag_cat_report;
import zalravo.zenscale.zenorder.reports.frag_customer_report;
import zalravo.zenscale.zenorder.reports.frag_hsn_report;
import zalravo.zenscale.zenorder.reports.frag_material_report;
import zalravo.zenscale.zenorder.reports.frag_tax_report;
import zalravo.zenscale.zenorder.reports.frag_unit_report;
import zalravo.zenscale.zenorder.reports.frag_vendor_report;
import zalravo.zenscale.zenorder.reports.inventory.date_report.frag_inventory_report;
import zalravo.zenscale.zenorder.reports.purchase.date_report.frag_date_report_purchase;
import zalravo.zenscale.zenorder.reports.reportlist;
import zalravo.zenscale.zenorder.setting.setting;
import zalravo.zenscale.zenorder.stats.userdetails;
import zalravo.zenscale.zenorder.tax_code.frag_tax_code;
import zalravo.zenscale.zenorder.team.team;
import zalravo.zenscale.zenorder.unit.unit_fragment;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;
import zalravo.zenscale.zenorder.vendor.frag_vendor;

/**
 * Adapter backed by two caller-owned collections. The header list fixes group order and positions.
 * The map is looked up with the very header objects from that list, so a header counts as having
 * children only if the map holds a key that matches it under ExpandedMenuModel's equality.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Kept as an Activity rather than a plain Context so the click handlers can call finish() on
     * it after starting another screen; several branches also cast it to FragmentActivity.
     */
    private Activity mContext;
    private List<ExpandedMenuModel> mListDataHeader;
    /**
     * Child labels per header model. A header with no entry here is treated as having no children,
     * because getChildrenCount checks for null before reading the list size.
     */
    private HashMap<ExpandedMenuModel, List<String>> mListDataChild;
    /**
     * Used only by expand_default_list, which expands groups by fixed index.
     */
    ExpandableListView expandList;
    /**
     * Opened or closed by the click handlers. Branches that start another activity usually open it
     * first, so the drawer is showing when the user returns.
     */
    DrawerLayout mDrawerLayout;

    Set<String> set = new HashSet<>();
    /**
     * Default shared preferences, used for the pricing-type lookup and cleared entirely by the
     * sync-now branch.
     */
    SharedPreferences sp;
    /**
     * Snapshot of the pricing mode taken once at construction. A change made later in settings
     * only affects this adapter's rows after a new adapter is built, whereas selectChildMenu reads
     * the preference afresh on each call.
     */
    String sales_pricing_type;

    public ExpandableListAdapter(Activity mContext, List<ExpandedMenuModel> mListDataHeader,
                                 HashMap<ExpandedMenuModel, List<String>> mListDataChild, ExpandableListView expandList, DrawerLayout mDrawerLayout) {
        this.mContext = mContext;
        this.mListDataHeader = mListDataHeader;
        this.mListDataChild = mListDataChild;
        this.expandList = expandList;
        this.mDrawerLayout = mDrawerLayout;

        // Same default preference file that selectChildMenu opens, so both read the same pricing
        // key.
        sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Falls back to the manual pricing constant when the key has never been written. In that
        // case getChildView hides the pricing row, and the create icon on the pricing row replaces
        // no fragment.
        sales_pricing_type = sp.getString(mContext.getResources().getString(R.string.key_sales_pricing_type),constants.const_pricing_app_manual);
    }

    @Override
    public int getGroupCount() {
        // Logs the header count on every call; the list view queries this often, so this produces
        // one log line per layout pass or more.
        Log.d("GROUPCOUNT",String.valueOf(this.mListDataHeader.size()));
        return this.mListDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only the group at index 1 can report children. For every other index, and for index 1
        // when the map has no list for that header, the count is zero, so those groups never show
        // child rows even if expanded.
        if (groupPosition == 1 && mListDataChild.get(this.mListDataHeader.get(groupPosition)) != null) {
            return this.mListDataChild.get(this.mListDataHeader.get(groupPosition)).size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the ExpandedMenuModel itself; getGroupView casts it back to read the label and
        // icon.
        return this.mListDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // getChildrenCount returns zero whenever the map has no list for the header, so the list
        // view only asks for child positions below the list size and this lookup finds a list.
        Log.d("CHILD",this.mListDataChild.get(this.mListDataHeader.get(groupPosition)).get(childPosition).toString());
        return this.mListDataChild.get(this.mListDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change if the header list is reordered; hasStableIds
        // returning false tells the list view not to rely on them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups (the first child of every group is 0); this is acceptable
        // only because ids are declared unstable.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // With unstable ids the list view rebinds rows by position after a data change instead of
        // matching them by id.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Cast is safe as long as the header list holds only ExpandedMenuModel items, as its
        // declared type requires.
        final ExpandedMenuModel headerTitle = (ExpandedMenuModel) getGroup(groupPosition);

        // Rows are recycled: a non-null convertView still carries the text, icon and listener of
        // whatever header it last showed, so every field set below must be reset on each bind.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(this.mContext.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so any layout parameters declared on the root of
            // listheader are not applied.
            convertView = infalInflater.inflate(R.layout.listheader, null);
        }

        ImageView divider = (ImageView) convertView.findViewById(R.id.menu_line);
        // The divider line in the shared header layout is hidden on every header row this adapter
        // binds.
        divider.setVisibility(View.GONE);

        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.submenu_layout);
        final ImageView iconImage = (ImageView) convertView.findViewById(R.id.iconimage);

        final TextView lblListHeader = (TextView) convertView.findViewById(R.id.submenu);

        // The label set here is also the routing key: the click handler below compares this exact
        // text, trimmed, against the menu constants.
        lblListHeader.setText(headerTitle.getIconName());
        // TextView.setTextSize(float) takes scaled pixels, so headers follow the user's font-size
        // setting.
        lblListHeader.setTextSize(17);
        lblListHeader.setTextColor(Color.parseColor("#000000"));
        iconImage.setImageResource(headerTitle.getIconImg());

        // A fresh listener replaces the old one on every bind. It reads the label at click time
        // rather than capturing headerTitle, so a recycled row always routes by the header it
        // currently shows.
        lblListHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Help and feedback starts on top of the current screen without finishing it, so
                // back returns here.
                if (lblListHeader.getText().toString().trim().equals(constants.const_menu_help_feedback)) {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                    Intent intent = new Intent(mContext, help_feedback.class);
                    mContext.startActivity(intent);
                } else if (lblListHeader.getText().toString().trim().equals(constants.const_menu_settings)) {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                    Intent intent = new Intent(mContext, setting.class);
                    mContext.startActivity(intent);
                    // Settings finishes the current activity after starting, so back from settings
                    // does not return to this screen.
                    mContext.finish();
                } else if (lblListHeader.getText().toString().trim().equals("list")) {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                    Intent intent = new Intent(mContext, booking_status_list.class);
                    mContext.startActivity(intent);
                } else if (lblListHeader.getText().toString().trim().equals(constants.const_menu_home)) {
                    // Home closes the drawer, then restarts Dashboard and finishes the current
                    // activity, so a fresh dashboard replaces this one instead of stacking on it.
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                    Intent intent = new Intent(mContext, Dashboard.class);
                    mContext.startActivity(intent);
                    mContext.finish();
                } else if (lblListHeader.getText().toString().trim().equals(constants.const_menu_contact_us)) {
                    // Contact details are shown in a title-less dialog; its OK button only
                    // dismisses it, and nothing else changes.
                    final Dialog dialog = new Dialog(mContext);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.contactus);
                    Button okButton = dialog.findViewById(R.id.ok);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }else if(lblListHeader.getText().toString().trim().equals(constants.const_menu_user_details)) {
                    // User details is started without finishing the current screen; the drawer is
                    // closed first.
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                    Intent intent = new Intent(mContext, userdetails.class);
                    mContext.startActivity(intent);
                }else if(lblListHeader.getText().toString().trim().equals(constants.const_menu_assistance)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                    Intent intent = new Intent(mContext, Implementation_Assistance.class);
                    // Passes the string "true" (not a boolean) so Implementation_Assistance can
                    // tell it was opened from the drawer.
                    intent.putExtra("fromnav","true");
                    mContext.startActivity(intent);
                } else if (lblListHeader.getText().toString().trim().equals("Sign Out")) {
                    final Dialog dialoginfo1 = new Dialog(mContext);
                    dialoginfo1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialoginfo1.setContentView(R.layout.infodlg);
                    TextView infomsg1 = dialoginfo1.findViewById(R.id.infomsg);
                    infomsg1.setText("Do you want to Sign Out ?");
                    TextView dismisstext1 = dialoginfo1.findViewById(R.id.info_ok);
                    dismisstext1.setText("Yes");
                    dialoginfo1.show();
                    dismisstext1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Firebase sign-out runs before the sign-in screen starts, so that
                            // screen finds no current user; the current activity is then finished.
                            FirebaseAuth.getInstance().signOut();
                            Intent intent = new Intent(mContext, signin.class);
                            mContext.startActivity(intent);
                            mContext.finish();
                        }
                    });

                    TextView dismisstext3 = dialoginfo1.findViewById(R.id.info_cancel);
                    dismisstext3.setText("No");
                    dialoginfo1.show();
                    dismisstext3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialoginfo1.dismiss();
                        }
                    });
                } else if (lblListHeader.getText().toString().trim().equals(constants.const_menu_update)) {
                    // Control panel is started on top, leaving the drawer open underneath.
                    mDrawerLayout.openDrawer(GravityCompat.START);
                    Intent intent = new Intent(mContext, control_panel_menu.class);
                    mContext.startActivity(intent);
                } else if (lblListHeader.getText().toString().trim().equals(constants.const_reset_password)) {
                    // Reset password is started on top of the current screen, which stays in the
                    // back stack.
                    mDrawerLayout.openDrawer(GravityCompat.START);
                    Intent intent = new Intent(mContext, ResetPassword.class);
                    mContext.startActivity(intent);
                } else if (lblListHeader.getText().toString().trim().equals(constants.const_logout)) {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                    mDrawerLayout.openDrawer(GravityCompat.START);
                    // Logout confirmation; it differs from the Sign Out branch in what the Yes
                    // handler clears and which screen it opens.
                    final Dialog dialoginfo2 = new Dialog(mContext);
                    dialoginfo2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialoginfo2.setContentView(R.layout.infodlg);
                    TextView infomsg = dialoginfo2.findViewById(R.id.infomsg);
                    infomsg.setText("Do you want to Sign Out ?");
                    TextView dismisstext = dialoginfo2.findViewById(R.id.info_ok);
                    dismisstext.setText("Yes");
                    dialoginfo2.show();
                    dismisstext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FirebaseAuth.getInstance().signOut();
                            // Clears the saved printer choice so the next user of the device
                            // starts with no printer selected.
                            new utils().setString(constants.const_printer_selected,"");
                            Intent intent = new Intent(mContext, signin_initial.class);
                            intent.putExtra("fromdash",false);
                            // NEW_TASK together with CLEAR_TASK drops every activity in the
                            // current task before signin_initial starts, so back cannot return
                            // into the signed-out session.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            mContext.startActivity(intent);
                            // The cast to FragmentActivity throws if the host is a plain Activity;
                            // the catch only prints the trace, and the new task flags have already
                            // cleared the stack.
                            try {
                                ((FragmentActivity) mContext).finish();
                            }catch (Exception e){e.printStackTrace();}

                        }
                    });

                    TextView dismisstext2 = dialoginfo2.findViewById(R.id.info_cancel);
                    dismisstext2.setText("No");
                    dialoginfo2.show();
                    dismisstext2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialoginfo2.dismiss();
                        }
                    });

                } else if(lblListHeader.getText().toString().trim().equals(constants.const_menu_sync_now)) {
                    // Sync now wipes local state and sends the user back through sign-in in sync
                    // mode to reload it.
                    mDrawerLayout.closeDrawer(GravityCompat.START);

                    fire_home home_fire = new fire_home();
                    // Calls clear_uid on a fire_home instance first, before any local data is
                    // removed.
                    home_fire.clear_uid();

                    dbhelper obj_dbhelper= new dbhelper(mContext);
                    db_startup startup=new db_startup(obj_dbhelper);

                    SharedPreferences.Editor editor = sp.edit();
                    // clear() removes every key in the default preferences, including the sales
                    // pricing type, so the pricing default applies until the value is written
                    // again.
                    editor.clear();
                    editor.apply();

                    // The startup tables are trashed through db_startup and then dbhelper's own
                    // data, both using the same helper instance.
                    startup.trash_startup();
                    obj_dbhelper.trash_data();

                    // Written only after the preference wipe above, so this flag is not undone by
                    // the clear() in this branch.
                    new utils().setBoolean("intro_executed",true);

                    Intent intent = new Intent(mContext, signin.class);
                    // The sync mode extra tells signin that this launch follows a local wipe; the
                    // current activity is not finished here.
                    intent.putExtra("mode",constants.const_sync);
                    mContext.startActivity(intent);

                } else if(lblListHeader.getText().toString().trim().equals(constants.const_menu_masters)
                        ||lblListHeader.getText().toString().trim().equals(constants.const_menu_sales)
                        ||lblListHeader.getText().toString().trim().equals(constants.const_menu_purchase)
                        ||lblListHeader.getText().toString().trim().equals(constants.const_menu_functions)
                        ||lblListHeader.getText().toString().trim().equals(constants.const_menu_mis)
                        ||lblListHeader.getText().toString().trim().equals(constants.const_menu_more)
                        ||lblListHeader.getText().toString().trim().equals(constants.const_menu_reports)
                        ||lblListHeader.getText().toString().trim().equals(constants.const_menu_account)
                ){
                    // Category headers such as masters, sales, purchase, reports and account land
                    // in this branch. Both inner checks have empty bodies, so tapping one of these
                    // labels starts nothing from this listener.
                    if(lblListHeader.getText().toString().trim().equals(constants.const_menu_masters)
                            ||lblListHeader.getText().toString().trim().equals(constants.const_menu_transaction)
                            ||lblListHeader.getText().toString().trim().equals(constants.const_menu_mis)){
                    }else if(lblListHeader.getText().toString().trim().equals(constants.const_menu_account)){
                    }
                }

            }
        });

        // Returns the same view that was passed in when one was supplied, now rebound to this
        // header.
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Cast to String because the map's values are lists of strings; the same text is used as
        // the routing key for both click listeners.
        final String childText = (String) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(this.mContext.LAYOUT_INFLATER_SERVICE);
            // Same null-parent inflation as headers; a recycled child row keeps the visibility
            // states left by its previous label.
            convertView = infalInflater.inflate(R.layout.list_submenu, null);
        }
        // The outer layout is the only thing the pricing check below hides, so hiding it removes
        // the whole row content.
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout);
        final TextView txtListChild = (TextView) convertView.findViewById(R.id.submenu);
        // Create icon, shown only for the entries the chain below does not list. Its click runs
        // the add-style chain in the listener further down.
        ImageView createIcon = (ImageView) convertView.findViewById(R.id.create);
        // Coming-soon badge. In this chain only the forecasting entry turns it on.
        Button comingSoon = (Button) convertView.findViewById(R.id.coming);
        txtListChild.setText(childText);

        // In the manual, scale_sc and scale_sc_mu_v modes the pricing row is hidden and every
        // other row is made visible. In any other mode, for example cp_slab, the layout visibility
        // is left as the recycled view had it.
        if(sales_pricing_type.equals(constants.const_pricing_app_manual)||sales_pricing_type.equals(constants.const_pricing_scale_sc)||sales_pricing_type.equals(constants.const_pricing_scale_sc_mu_v)){
            if(childText.equals(constants.const_menu_pricing)){
                layout.setVisibility(View.GONE);
            }else {
                layout.setVisibility(View.VISIBLE);
            }
        }

        // Each listed entry hides the create icon, so only labels not named in this chain get one;
        // for example, a label for a new master item falls to the final else and shows the icon.
        if (txtListChild.getText().toString().trim().equals(constants.const_menu_billing)) {
            createIcon.setVisibility(View.GONE);
            comingSoon.setVisibility(View.GONE);
        } else if (txtListChild.getText().toString().trim().equals(constants.const_menu_listing)) {
            createIcon.setVisibility(View.GONE);
            comingSoon.setVisibility(View.GONE);
        }else if (txtListChild.getText().toString().trim().equals(constants.const_convert_sales_order)) {
            createIcon.setVisibility(View.GONE);
            comingSoon.setVisibility(View.GONE);
        }else if (txtListChild.getText().toString().trim().equals(constants.const_convert_invoice)) {
            createIcon.setVisibility(View.GONE);
            comingSoon.setVisibility(View.GONE);
        }
        else if (txtListChild.getText().toString().trim().equals(constants.const_menu_home)) {
            createIcon.setVisibility(View.GONE);
            comingSoon.setVisibility(View.GONE);
        }
         else if (txtListChild.getText().toString().trim().equals("Profile")) {
            createIcon.setVisibility(View.GONE);
            comingSoon.setVisibility(View.GONE);
         } else if (txtListChild.getText().toString().trim().equals(constants.const_menu_forecasting)) {
            // Forecasting shows the coming-soon badge instead of the create icon.
            createIcon.setVisibility(View.GONE);
            comingSoon.setVisibility(View.VISIBLE);
        } else if (txtListChild.getText().toString().trim().equals(constants.const_menu_booking_list)) {
            createIcon.setVisibility(View.GONE);
            comingSoon.setVisibility(View.GONE);
        } else if (txtListChild.getText().toString().trim().equals(constants.const_menu_deleted_bookings)) {
            createIcon.setVisibility(View.GONE);
            comingSoon.setVisibility(View.GONE);
        } else if (txtListChild.getText().toString().trim().equals(constants.const_menu_salesorder_list)) {
            createIcon.setVisibility(View.GONE);
            comingSoon.setVisibility(View.GONE);
        } else if (txtListChild.getText().toString().trim().equals(constants.const_menu_deleted_salesorder)) {
            // visibility of the icons is left unchanged for this entry
        }else if (txtListChild.getText().toString().trim().equals(constants.const_menu_unit_list)) {
            createIcon.setVisibility(View.GONE);
            comingSoon.setVisibility(View.GONE);
        }else if (txtListChild.getText().toString().trim().equals(constants.const_menu_category_list)) {
            createIcon.setVisibility(View.GONE);
            comingSoon.setVisibility(View.GONE);
        }else if (txtListChild.getText().toString().trim().equals(constants.const_menu_tax_list)) {
            createIcon.setVisibility(View.GONE);
            comingSoon.setVisibility(View.GONE);
        }else if (txtListChild.getText().toString().trim().equals(constants.const_menu_vendor_list)) {
            createIcon.setVisibility(View.GONE);
            comingSoon.setVisibility(View.GONE);
        }else if (txtListChild.getText().toString().trim().equals(constants.const_menu_hsn_list)) {
            createIcon.setVisibility(View.GONE);
            comingSoon.setVisibility(View.GONE);
        }
        else if (txtListChild.getText().toString().trim().equals(constants.const_menu_invoice_list)) {
            createIcon.setVisibility(View.GONE);
            comingSoon.setVisibility(View.GONE);
        } else if (txtListChild.getText().toString().trim().equals(constants.const_menu_inventory_list)) {
            createIcon.setVisibility(View.GONE);
            comingSoon.setVisibility(View.GONE);
        } else if (txtListChild.getText().toString().trim().equals(constants.const_menu_deleted_invoice)) {
            createIcon.setVisibility(View.GONE);
            comingSoon.setVisibility(View.GONE);
        } else if (txtListChild.getText().toString().trim().equals(constants.const_menu_bar_code)) {
            createIcon.setVisibility(View.GONE);
            comingSoon.setVisibility(View.GONE);
        }else if (txtListChild.getText().toString().trim().equals(constants.const_menu_excel)) {
            createIcon.setVisibility(View.GONE);
            comingSoon.setVisibility(View.GONE);
        }else if (txtListChild.getText().toString().trim().equals(constants.const_menu_material_list)) {
            createIcon.setVisibility(View.GONE);
            comingSoon.setVisibility(View.GONE);
        }
        else if (txtListChild.getText().toString().trim().equals(constants.const_menu_customer_list)) {
            // Customer list hides only the create icon; the coming-soon badge keeps whatever state
            // the recycled view last had.
            createIcon.setVisibility(View.GONE);
        }
        else if (txtListChild.getText().toString().trim().equals(constants.const_menu_purchase_list)) {
        createIcon.setVisibility(View.GONE);
        comingSoon.setVisibility(View.GONE);
          }
        else {
            // Default for unlisted labels: the create icon is shown and the badge is hidden, which
            // also resets a row recycled from forecasting.
            createIcon.setVisibility(View.VISIBLE);
            comingSoon.setVisibility(View.GONE);
        }

        // Label taps are routed through the static selectChildMenu so the same label-to-screen
        // mapping can be used without an adapter instance.
        txtListChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the untrimmed text; selectChildMenu trims before every comparison.
                selectChildMenu(mContext,txtListChild.getText().toString(),mDrawerLayout);
            }
        });

        // The create icon has its own chain, separate from selectChildMenu; for several entries it
        // passes true to newInstance where a label tap passes false.
        createIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is closed and a transaction started before matching, so branches that
                // only start an activity still commit an empty transaction at the end.
                mDrawerLayout.closeDrawer(GravityCompat.START);
                // Throws ClassCastException if the host activity is not a FragmentActivity.
                FragmentManager fragmentManager = ((FragmentActivity)mContext).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (txtListChild.getText().toString().trim().equals(constants.const_menu_material)) {
                    fragmentTransaction.replace(R.id.content_frame, frag_material.newInstance(true));
                } else if (txtListChild.getText().toString().trim().equals(constants.const_menu_customer)) {
                    fragmentTransaction.replace(R.id.content_frame, customer_add_new.newInstance(true));
                } else if (txtListChild.getText().toString().trim().equals(constants.const_menu_vendor)) {
                    fragmentTransaction.replace(R.id.content_frame, frag_vendor.newInstance(true));
                }else if (txtListChild.getText().toString().trim().equals("Product Category")) {
                    fragmentTransaction.replace(R.id.content_frame, frag_category.newInstance(true));
                }else if (txtListChild.getText().toString().trim().equals("Unit")) {
                    fragmentTransaction.replace(R.id.content_frame, unit_fragment.newInstance(true));
                } else if (txtListChild.getText().toString().trim().equals(constants.const_menu_create_booking)) {
                    // Before a new booking is started, the shared material list and last chosen
                    // customer on Dashboard are reset so the form opens empty; mode 1 selects
                    // booking, while 2 and 3 below select sales order and invoice.
                    Dashboard.materiallist.clear();
                    Dashboard.last_customer_selected = "";
                    mDrawerLayout.openDrawer(GravityCompat.START);
                    Intent intent = new Intent(mContext, booking.class);
                    intent.putExtra(constants.const_mode_active,1);
                    mContext.startActivity(intent);
                } else if (txtListChild.getText().toString().trim().equals(constants.const_menu_purchase_invoice)) {
                    // The purchase form resets the last vendor instead of the last customer before
                    // it opens.
                    Dashboard.materiallist.clear();
                    Dashboard.last_vendor_selected = "";
                    mDrawerLayout.openDrawer(GravityCompat.START);
                    Intent intent = new Intent(mContext, purchase.class);
                    mContext.startActivity(intent);
                } else if (txtListChild.getText().toString().trim().equals(constants.const_menu_create_sales_order)) {
                    Dashboard.materiallist.clear();
                    Dashboard.last_customer_selected = "";
                    mDrawerLayout.openDrawer(GravityCompat.START);
                    Intent intent = new Intent(mContext, booking.class);
                    intent.putExtra(constants.const_mode_active,2);
                    mContext.startActivity(intent);
                } else if (txtListChild.getText().toString().trim().equals(constants.const_menu_create_invoice)) {
                    Dashboard.materiallist.clear();
                    Dashboard.last_customer_selected = "";
                    mDrawerLayout.openDrawer(GravityCompat.START);
                    Intent intent = new Intent(mContext, booking.class);
                    intent.putExtra(constants.const_mode_active,3);
                    mContext.startActivity(intent);
                }
                else if (txtListChild.getText().toString().trim().equals(constants.const_menu_set_booking_status)) {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                    Intent intent = new Intent(mContext, booking_list.class);
                    mContext.startActivity(intent);
                }
                else if (txtListChild.getText().toString().trim().equals(constants.const_menu_users)) {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                    Intent intent = new Intent(mContext, team.class);
                    mContext.startActivity(intent);
                }else if (txtListChild.getText().toString().trim().equals(constants.const_menu_pricing)) {
                    // The pricing fragment depends on the pricing mode read at construction:
                    // cp_slab and sc_mrp each get their own fragment, and any other mode replaces
                    // nothing, leaving an empty commit.
                    if(sales_pricing_type.equals(constants.const_pricing_app_cp_slab)) {
                        fragmentTransaction.replace(R.id.content_frame, frag_pricing_cp_slab.newInstance(true));
                    }else if (sales_pricing_type.equals(constants.const_pricing_app_sc_mrp)) {
                        fragmentTransaction.replace(R.id.content_frame, frag_pricing_sc_mrp.newInstance(true));
                    }
                }
                // Commits even when no replace was added, since the activity-launching branches
                // share this transaction.
                fragmentTransaction.commit();
            }
        });
        return convertView;
    }

    /**
     * Maps a child label to its screen and can be called with any FragmentActivity context and
     * drawer. The context must be a FragmentActivity, or the cast below throws. Unknown text
     * closes the drawer and commits an empty transaction.
     */
    public static void selectChildMenu(Context context,String text, DrawerLayout mDrawerLayout){
        FragmentTransaction fragmentTransaction=null;
        // Reads the pricing mode fresh on each call, unlike the adapter's constructor snapshot, so
        // a change in settings takes effect here immediately.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            String sales_pricing_type = sp.getString(context.getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_manual);

        // The drawer is closed first; activity-launching branches below reopen it so it is showing
        // when the user returns.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
        // This outer transaction holds the replace for the master and list screens and is
        // committed once at the end; branches that build their own transaction leave it empty.
        fragmentTransaction = fragmentManager.beginTransaction();

        // Master screens are opened with false, whereas the create icon in getChildView opens the
        // same fragments with true.
        if (text.trim().equals(constants.const_menu_material)) {
            fragmentTransaction.replace(R.id.content_frame, frag_material.newInstance(false));
        } else if (text.trim().equals(constants.const_menu_tax_code)) {
            fragmentTransaction.replace(R.id.content_frame, frag_tax_code.newInstance(false));
        } else if (text.trim().equals(constants.const_menu_hsn_code)) {
            fragmentTransaction.replace(R.id.content_frame, frag_hsn_code.newInstance(false));
        } else if (text.trim().equals(constants.const_menu_pricing)) {
            // Pricing opens with true here as well as from the create icon; a mode other than
            // cp_slab or sc_mrp adds no replace.
            if(sales_pricing_type.equals(constants.const_pricing_app_cp_slab)) {
                fragmentTransaction.replace(R.id.content_frame, frag_pricing_cp_slab.newInstance(true));
            }else if (sales_pricing_type.equals(constants.const_pricing_app_sc_mrp)) {
                fragmentTransaction.replace(R.id.content_frame, frag_pricing_sc_mrp.newInstance(true));
            }
        } else if (text.trim().equals(constants.const_menu_customer)) {
            fragmentTransaction.replace(R.id.content_frame, customer_add_new.newInstance(false));
        } else   if (text.trim().equals(constants.const_menu_vendor)) {
            fragmentTransaction.replace(R.id.content_frame, frag_vendor.newInstance(false));
        }else  if (text.trim().equals(constants.const_menu_customer_list)) {
            fragmentTransaction.replace(R.id.content_frame, frag_customer_report.newInstance(false));
        } else  if (text.trim().equals(constants.const_menu_material_list)) {
            fragmentTransaction.replace(R.id.content_frame, frag_material_report.newInstance(false));
        }else if (text.trim().equals(constants.const_menu_unit_list)) {
            fragmentTransaction.replace(R.id.content_frame, frag_unit_report.newInstance(false));
        }
        else if (text.trim().equals(constants.const_menu_category_list)) {
            fragmentTransaction.replace(R.id.content_frame, frag_cat_report.newInstance(false));
        }else if (text.trim().equals(constants.const_menu_tax_list)) {
            fragmentTransaction.replace(R.id.content_frame, frag_tax_report.newInstance(false));
        }else if (text.trim().equals(constants.const_menu_hsn_list)) {
            fragmentTransaction.replace(R.id.content_frame, frag_hsn_report.newInstance(false));
        } else if (text.trim().equals(constants.const_menu_create_booking)) {
            // Same reset as the create icon path: the shared material list and last customer are
            // cleared, then booking starts in mode 1.
            Dashboard.materiallist.clear();
            Dashboard.last_customer_selected = "";
            mDrawerLayout.openDrawer(GravityCompat.START);
            Intent intent = new Intent(context, booking.class);
            intent.putExtra(constants.const_mode_active,1);
            context.startActivity(intent);
        } else  if (text.trim().equals(constants.const_menu_purchase_invoice)) {
            // Only the material list is cleared on this path; last_vendor_selected keeps its
            // value, whereas the create-icon path resets it.
            Dashboard.materiallist.clear();
            mDrawerLayout.openDrawer(GravityCompat.START);
            Intent intent = new Intent(context, purchase.class);
            context.startActivity(intent);
        }else if (text.trim().equals(constants.const_menu_create_sales_order)) {
            Dashboard.materiallist.clear();
            Dashboard.last_customer_selected = "";
            mDrawerLayout.openDrawer(GravityCompat.START);
            Intent intent = new Intent(context, booking.class);
            intent.putExtra(constants.const_mode_active,2);
            context.startActivity(intent);
        } else if (text.trim().equals(constants.const_menu_create_invoice)) {
            Dashboard.materiallist.clear();
            Dashboard.last_customer_selected = "";
            mDrawerLayout.openDrawer(GravityCompat.START);
            Intent intent = new Intent(context, booking.class);
            intent.putExtra(constants.const_mode_active,3);
            context.startActivity(intent);
        }
        else if (text.trim().equals(constants.const_menu_set_booking_status)) {
            // Booking status opens as a separate activity, not a fragment.
            mDrawerLayout.openDrawer(GravityCompat.START);
            Intent intent = new Intent(context, booking_list.class);
            context.startActivity(intent);
        }else if (text.trim().equals(constants.const_menu_listing)) {
            mDrawerLayout.openDrawer(GravityCompat.START);
            // Listing opens the report list activity on top of the current screen.
            Intent intent = new Intent(context, reportlist.class);
            context.startActivity(intent);
        }else if (text.trim().equals(constants.const_menu_booking_list)) {
            // The date-report branches use a second transaction committed on the spot; the outer
            // one is then committed empty at the end.
            FragmentManager fragmentManager1 = ((FragmentActivity)context).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
            // The argument follows the create modes: 1 for the booking list, 2 for the sales order
            // list and 3 for the invoice list, and frag_deleted_docs uses the same numbers for
            // deleted documents.
            fragmentTransaction1.replace(R.id.content_frame, frag_date_report.newInstance(1));
            fragmentTransaction1.commit();
        }else if (text.trim().equals(constants.const_menu_purchase_list)) {
      FragmentManager fragmentManager1 = ((FragmentActivity)context).getSupportFragmentManager();
      FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
      // The purchase date report takes the number 6 as its argument.
      fragmentTransaction1.replace(R.id.content_frame, frag_date_report_purchase.newInstance(6));
      fragmentTransaction1.commit();
     }
        else if (text.trim().equals(constants.const_menu_deleted_bookings)) {
            FragmentManager fragmentManager1 = ((FragmentActivity)context).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
            fragmentTransaction1.replace(R.id.content_frame, frag_deleted_docs.newInstance(1));
            fragmentTransaction1.commit();
        } else if (text.trim().equals(constants.const_menu_salesorder_list)) {
            FragmentManager fragmentManager1 = ((FragmentActivity)context).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
            fragmentTransaction1.replace(R.id.content_frame, frag_date_report.newInstance(2));
            fragmentTransaction1.commit();
        } else if (text.trim().equals(constants.const_menu_deleted_salesorder)) {
            FragmentManager fragmentManager1 = ((FragmentActivity)context).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
            fragmentTransaction1.replace(R.id.content_frame, frag_deleted_docs.newInstance(2));
            fragmentTransaction1.commit();
        } else if (text.trim().equals(constants.const_menu_invoice_list)) {
            FragmentManager fragmentManager1 = ((FragmentActivity)context).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
            fragmentTransaction1.replace(R.id.content_frame, frag_date_report.newInstance(3));
            fragmentTransaction1.commit();
        } else if (text.trim().equals(constants.const_menu_inventory_list)) {
            FragmentManager fragmentManager1 = ((FragmentActivity)context).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
            // The inventory report is constructed directly with no arguments, unlike the other
            // reports, which use newInstance.
            fragmentTransaction1.replace(R.id.content_frame, new frag_inventory_report());
            fragmentTransaction1.commit();
        } else if (text.trim().equals(constants.const_menu_vendor_list)) {
            // Vendor list uses the outer transaction, so it is applied by the final commit rather
            // than committed here.
            fragmentTransaction.replace(R.id.content_frame, frag_vendor_report.newInstance(false));
        }
        else if (text.trim().equals(constants.const_menu_deleted_invoice)) {
            FragmentManager fragmentManager1 = ((FragmentActivity)context).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
            fragmentTransaction1.replace(R.id.content_frame, frag_deleted_docs.newInstance(3));
            fragmentTransaction1.commit();
        }else if (text.trim().equals(constants.const_menu_bar_code)) {
            mDrawerLayout.openDrawer(GravityCompat.START);
            Intent intent = new Intent(context, barcode.class);
            context.startActivity(intent);
        }else if (text.trim().equals(constants.const_menu_excel)) {
            mDrawerLayout.openDrawer(GravityCompat.START);
            Intent intent = new Intent(context, excel_generation.class);
            context.startActivity(intent);
        }else if (text.trim().equals(constants.const_menu_home)) {
            Fragment fragment = new Fragment();
            // The plain Fragment created on the line above is discarded at once; the dashboard
            // fragment is what replaces the content frame.
            fragment = new frag_dashboard();
            FragmentManager fragmentManager1 = ((FragmentActivity)context).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
            fragmentTransaction1.replace(R.id.content_frame, fragment);
            fragmentTransaction1.commit();
        }else if (text.trim().equals(constants.const_menu_billing)) {
            mDrawerLayout.openDrawer(GravityCompat.START);
            Intent intent = new Intent(context, billing.class);
            // Opens billing with is_billing set to false.
            intent.putExtra("is_billing",false);
            context.startActivity(intent);
        }else if (text.trim().equals(constants.const_menu_users)) {
            mDrawerLayout.openDrawer(GravityCompat.START);
            Intent intent = new Intent(context, team.class);
            context.startActivity(intent);
        }else if (text.trim().equals(constants.const_convert_sales_order)) {
            mDrawerLayout.openDrawer(GravityCompat.START);
            Intent intent = new Intent(context, convert_to_sales_order.class);
            context.startActivity(intent);
        }else if (text.trim().equals(constants.const_convert_invoice)) {
            mDrawerLayout.openDrawer(GravityCompat.START);
            Intent intent = new Intent(context, convert_to_invoice.class);
            context.startActivity(intent);
        }
        // Runs for every label, including those that started an activity or committed their own
        // transaction, in which case the transaction carries no operations.
        fragmentTransaction.commit();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so the list view also reports child clicks to any
        // child-click listener registered on it.
        return true;
    }

    /**
     * Expands groups 0 and 1; because getChildrenCount gives children only to index 1, only that
     * group shows rows. Both indices must exist in the header list, and the list view must already
     * be using this adapter.
     */
    public void expand_default_list(){
        expandList.expandGroup(0);
        expandList.expandGroup(1);
    }
}
