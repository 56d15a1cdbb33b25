// Replacement for MaterialShowcaseView's tour sequence: shows its items one after another, once per
// id: how far the tour got is kept in SharedPreferences ("material_showcase", key = id, -1 = done).
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    final Activity activity;
    final String id;
    final List<MaterialShowcaseView> items = new ArrayList<>();
    ShowcaseConfig config = new ShowcaseConfig();
    OnSequenceItemShownListener shown;
    OnSequenceItemDismissedListener dismissed;

    public MaterialShowcaseSequence(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("material_showcase", Context.MODE_PRIVATE);
    }

    public void setConfig(ShowcaseConfig config) { this.config = config; }
    public void setOnItemShownListener(OnSequenceItemShownListener l) { shown = l; }
    public void setOnItemDismissedListener(OnSequenceItemDismissedListener l) { dismissed = l; }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView item) {
        items.add(item);
        return this;
    }

    public void start() {
        show(prefs(activity).getInt(id, 0));
    }

    void show(final int pos) {
        if (pos < 0 || pos >= items.size() || activity.isFinishing()) return;
        final MaterialShowcaseView item = items.get(pos);
        item.on_dismiss = new Runnable() {
            public void run() {
                // The listener runs before the progress is saved, so a tour it starts under the
                // same id still shows.
                if (dismissed != null) dismissed.onDismiss(item, pos);
                prefs(activity).edit().putInt(id, pos + 1 < items.size() ? pos + 1 : -1).commit();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() { show(pos + 1); }
                }, config.delay);
            }
        };
        item.show();
        if (shown != null) shown.onShow(item, pos);
    }

    public interface OnSequenceItemShownListener {
        void onShow(MaterialShowcaseView itemView, int position);
    }

    public interface OnSequenceItemDismissedListener {
        void onDismiss(MaterialShowcaseView itemView, int position);
    }
}
