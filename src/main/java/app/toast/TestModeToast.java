/*
 * Puts a fixed text banner on screen as a custom-view Toast near the top and repeats it without
 * end. showTestBanner posts a Runnable to a main-looper Handler. Each run builds a fresh dark
 * rounded layout holding one white label, shows it, then reposts itself for 7000 ms later. Nothing
 * here removes the callback, so each call to showTestBanner starts another independent loop.
 */
package app.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class TestModeToast {
    public static void showTestBanner(final Context context) {
        // Because the Handler runs on the main looper, callers on any thread can start the banner,
        // and the views and Toasts are still built on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        Context app = context.getApplicationContext();

                        LinearLayout layout = createBannerLayout(app);
                        layout.addView(createBannerText(app));

                        Toast toast = new Toast(app);
                        toast.setView(layout);
                        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 70);
                        toast.show();
                        // Shows the banner again every 7 seconds.
                        handler.postDelayed(this, 7000);
                    }

                    private TextView createBannerText(Context app) {
                        TextView text = new TextView(app);
                        text.setTextSize(14);
                        text.setTextColor(Color.WHITE);
                        text.setText("DoveRunner Security - Test Mode");
                        text.setGravity(Gravity.CENTER);
                        text.setLayoutParams(
                                new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT));
                        return text;
                    }

                    private LinearLayout createBannerLayout(Context app) {
                        LinearLayout layout = new LinearLayout(app);
                        layout.setOrientation(LinearLayout.VERTICAL);

                        GradientDrawable bg = new GradientDrawable();
                        bg.setColor(0xDD000000);
                        // The corner radius is in pixels, unlike the padding, so the corners look
                        // smaller on dense screens.
                        bg.setCornerRadius(16);
                        layout.setBackground(bg);

                        // Converts 16 dp to pixels; for example, density 2.75 gives 44 px, and the
                        // cast drops any fraction.
                        int pad = (int) (app.getResources().getDisplayMetrics().density * 16);
                        layout.setPadding(pad, pad, pad, pad);
                        return layout;
                    }
                });
    }
}
