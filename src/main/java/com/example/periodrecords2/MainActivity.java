/*
 * Launch screen that asks for consent once, then starts the ad library and shows a splash ad in a
 * container. The consent flag is kept in private shared preferences. With the flag set, onCreate
 * initialises the library and loads the splash a second later; without it, onCreate shows a dialog
 * whose button stores the flag and then runs the same two steps. period(View) opens
 * PeriodActivity.
 */
package com.example.periodrecords2;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.periodrecords2.tb.DialogUtils;
import com.tb.mob.TbManager;
import com.tb.mob.config.TbInitConfig;
import com.tb.mob.config.TbSplashConfig;
import com.tb.mob.utils.AppUtils;

public class MainActivity extends AppCompatActivity {

    private FrameLayout mSplashContainer;
    /**
     * Kept as a field because the click listener, created before show returns, has to dismiss it.
     */
    private Dialog dialog;
    private boolean isConsentGiven(Context context) {
        // A null context counts as consent given, so the ad path runs.
        if (context == null) {
            return true;
        }

        SharedPreferences preferences = context.getSharedPreferences("klc_Init", Context.MODE_PRIVATE);
        return preferences.getBoolean("isDialog", false);
    }
    private void setConsentGiven(Context context, boolean enable) {
        if (context == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences("klc_Init", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isDialog", enable);
        // commit writes synchronously, so the flag is stored before the ad library starts.
        editor.commit();
    }

    private void initTb() {
        // Both init callbacks are empty, so the splash load is ordered only by the one-second
        // delay in onCreate, never by the result of init.
        TbManager.init(MainActivity.this, new TbInitConfig.Builder().appId("YOUR_TB_APP_ID")
                .build(), new TbManager.IsInitListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    private void loadSplash() {
        TbManager.loadSplash(new TbSplashConfig.Builder()
                        .codeId("YOUR_TB_SPLASH_CODE_ID")
                        .container(mSplashContainer)
                        .build(),
                MainActivity.this, new TbManager.SplashLoadListener() {
                    @Override
                    public void onFail(String msg) {
                        // Clearing the container on failure or dismissal removes whatever the
                        // splash added to it.
                        mSplashContainer.removeAllViews();

                    }

                    @Override
                    public void onDismiss() {
                        mSplashContainer.removeAllViews();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mSplashContainer = findViewById(R.id.splash_container);
        //首次打开先弹出对话框，确认后再初始化广告
        if(isConsentGiven(getApplicationContext())){
            initTb();
            // Handler() binds to the looper of the thread running onCreate, so loadSplash runs on
            // that thread after 1000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadSplash();
                }
            }, 1000);

        }else {
            dialog = DialogUtils.show(this, AppUtils.getAppName(this), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //执行广告 首次打开显示
                    setConsentGiven(getApplicationContext(), true);
                    // The flag is stored before the dialog is dismissed and ads start, so the
                    // dialog does not appear on the next launch.
                    dialog.dismiss();
                    initTb();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadSplash();
                        }
                    }, 1000);
                }
            });
        }

    }

    /**
     * Takes a View, the form a click handler needs, and passes this activity to
     * PeriodActivity.openActivity.
     */
    public void period(View view){
        PeriodActivity.openActivity(MainActivity.this);
    }

}
