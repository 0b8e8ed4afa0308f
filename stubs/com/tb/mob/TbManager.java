package com.tb.mob;

import android.app.Activity;
import android.content.Context;

import com.tb.mob.config.TbInitConfig;
import com.tb.mob.config.TbInteractionConfig;
import com.tb.mob.config.TbSplashConfig;

/**
 * Stand-in for the com.tb.mob ad SDK, which no registry serves. It serves no ads: init succeeds,
 * and every ad request answers as a network with no ad to fill.
 */
public class TbManager {

    public interface IsInitListener {
        void onSuccess();

        void onFail(String msg);
    }

    public interface SplashLoadListener {
        void onFail(String msg);

        void onDismiss();
    }

    public interface InteractionLoadListener {
        void onFail(String s);

        void onVideoReady();

        void onVideoComplete();

        void onDismiss();
    }

    public static void init(Context context, TbInitConfig config, IsInitListener listener) {
        listener.onSuccess();
    }

    public static void loadSplash(TbSplashConfig config, Activity activity, SplashLoadListener listener) {
        listener.onFail(noFill(config.getCodeId()));
    }

    public static void loadInteraction(TbInteractionConfig config, Activity activity, InteractionLoadListener listener) {
        listener.onFail(noFill(config.getCodeId()));
    }

    private static String noFill(String codeId) {
        return "no ad to fill for " + codeId;
    }
}
