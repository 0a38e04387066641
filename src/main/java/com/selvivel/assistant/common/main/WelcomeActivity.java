/*
 * Shows a splash image, then opens WebViewActivity and closes itself. The image comes first from a
 * WelcomeImage entry in the disc cache, then from a network request whose handler is given that
 * same disc cacher and key. A 2500 ms countdown, started in onResume and cancelled in onPause,
 * moves on to the web view; a tap on the image moves on at once.
 */
package com.selvivel.assistant.common.main;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import co.zhiliao.anynet.NetHandler;
import co.zhiliao.anynet.NetResult;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvivel.assistant.R;
import com.selvivel.assistant.common.Const;
import com.selvivel.assistant.common.base.BaseActivity;
import com.selvivel.assistant.common.entity.WelcomeImage;
import com.selvivel.assistant.common.net.NetService;
import com.selvivel.assistant.common.webview.WebViewActivity;

public class WelcomeActivity extends BaseActivity {
    private ImageView backgroundIV;
    private Handler handler;
    private Runnable run;

    /**
     * Used as the background and as the loading, failure and empty-URI image; it is 0 here and
     * protected so a subclass can supply a real drawable.
     */
    protected int getDefaultWelcomeRes() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        backgroundIV = findViewById(R.id.iv_welcome_background);
        backgroundIV.setBackgroundResource(getDefaultWelcomeRes());
        // Shows the last cached splash URL before the network answers; an empty cache, or a bean
        // without shanpingUrl, leaves the default drawable.
        String cache = NetService.getDiscCacher().get(Const.NetCacheKey.WELCOME_IMAGE);
        if (!TextUtils.isEmpty(cache)) {
            WelcomeImage bean = JSON.parseObject(cache, WelcomeImage.class);
            if (bean != null && !TextUtils.isEmpty(bean.shanpingUrl)) {
                setWelcomeImage(bean.shanpingUrl);
            }
        }

        // A successful reply without a URL falls back to the default drawable, while a failure
        // deletes the cached entry so the next launch starts from the default as well.
        NetService.getWelcomeImage(this, new NetHandler<WelcomeImage>() {
            @Override
            public void onSuccess(NetResult result, WelcomeImage bean, Object tag) {
                if (bean != null && !TextUtils.isEmpty(bean.shanpingUrl)) {
                    setWelcomeImage(bean.shanpingUrl);
                } else {
                    setWelcomeImage(null);
                }
            }

            @Override
            public void onCacheHited(WelcomeImage bean, Object tag) {
                super.onCacheHited(bean, tag);
                if (bean != null) {
                    setWelcomeImage(bean.shanpingUrl);
                }
            }

            @Override
            public void onFailure(NetResult result, Object tag) {
                NetService.getDiscCacher().remove(Const.NetCacheKey.WELCOME_IMAGE);
            }

            @Override
            public void onFinish(Object tag) {
                super.onFinish(tag);
            }
        });
    }

    @Override
    protected void onResume() {
        // A new Handler and Runnable are made on every resume, so each return to the screen
        // restarts the full 2500 ms wait.
        handler = new Handler();
        run = new Runnable() {
            @Override
            public void run() {
                enterMain();
            }
        };
        handler.postDelayed(run, 2500);
        backgroundIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handler.removeCallbacks(run);
                enterMain();
            }
        });
        super.onResume();

    }

    @Override
    protected void onPause() {
        // onPause always follows onResume, so handler and run are set here; cancelling keeps a
        // paused screen from opening the web view later.
        handler.removeCallbacks(run);
        super.onPause();
    }

    private void enterMain() {
        WebViewActivity.start(this);
        // finish drops the splash from the back stack, so Back from the web view does not return
        // here.
        finish();
    }

    private void setWelcomeImage(String image) {
        // With a URL, ImageLoader loads it into the view with memory and disc caching and the
        // default drawable as placeholder; with a null or empty URL, the default drawable is set
        // directly.
        if (!TextUtils.isEmpty(image)) {
            ImageLoader.getInstance().displayImage(image, backgroundIV,
                    new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                            .showImageOnLoading(getDefaultWelcomeRes()).showImageOnFail(getDefaultWelcomeRes())
                            .showImageForEmptyUri(getDefaultWelcomeRes()).resetViewBeforeLoading(false).build());
        } else {
            backgroundIV.setImageResource(getDefaultWelcomeRes());
        }
    }
}
