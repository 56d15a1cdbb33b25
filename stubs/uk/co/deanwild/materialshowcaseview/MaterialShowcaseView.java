// Replacement for MaterialShowcaseView's tour item: a dimmed overlay over the activity showing the
// item's title text and a dismiss button (a touch anywhere dismisses too when asked).
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {
    final Activity activity;
    final TextView title;
    final Button dismiss;
    boolean dismiss_on_touch;
    Runnable on_dismiss;

    MaterialShowcaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(0xCC000000);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        title = new TextView(activity);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        dismiss = new Button(activity);
        box.addView(title);
        box.addView(dismiss);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dismiss.setOnClickListener(new OnClickListener() {
            public void onClick(View v) { hide(); }
        });
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) { if (dismiss_on_touch) hide(); }
        });
    }

    void show() {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    void hide() {
        if (getParent() == null) return;
        ((ViewGroup) getParent()).removeView(this);
        if (on_dismiss != null) on_dismiss.run();
    }

    /** Forgets how far the tour with this id got, so it shows again from its first item. */
    public static void resetSingleUse(Context context, String id) {
        MaterialShowcaseSequence.prefs(context).edit().remove(id).commit();
    }

    public static class Builder {
        final MaterialShowcaseView view;

        public Builder(Activity activity) { view = new MaterialShowcaseView(activity); }

        public Builder setTarget(View target) { return this; }
        public Builder setTitleText(CharSequence text) { view.title.setText(text); return this; }
        public Builder setDismissText(CharSequence text) { view.dismiss.setText(text); return this; }
        public Builder setDismissOnTouch(boolean on) { view.dismiss_on_touch = on; return this; }
        public MaterialShowcaseView build() { return view; }
    }
}
