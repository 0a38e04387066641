package com.selvivel.assistant.common.share;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.selvivel.assistant.R;
import com.selvivel.assistant.common.Core;
import com.selvivel.assistant.common.Stat;
import com.selvivel.assistant.common.share.copy.CopySharer;
import com.selvivel.assistant.common.share.core.IShareable;
import com.selvivel.assistant.common.share.core.ShareResult;
import com.selvivel.assistant.common.share.core.Sharer;
import com.selvivel.assistant.common.share.qqconnect.QQSharer;
import com.selvivel.assistant.common.share.qqconnect.QZoneSharer;
import com.selvivel.assistant.common.share.sms.SmsSharer;
import com.selvivel.assistant.common.share.weixin.TimelineSharer;
import com.selvivel.assistant.common.share.weixin.WeixinSharer;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享对话框
 */
public class ShareDialog extends Dialog implements AdapterView.OnItemClickListener {

    private IShareable shareable;
    private GridViewShareAdapter adapter;
    
    public static ShareDialog INSTANCE = null;
	/**
	 * Wraps the share data in a CommonShareable whose callbacks toast the result, then builds the
	 * dialog, stores it in INSTANCE and returns it without showing it, so the caller must call
	 * show.
	 */
	public static Dialog setContent(final Context context, ShareData shareData) {
		
		final SharedPreferences preferences = Core.getSharePreferences();
		// With an http image path this starts the download now, so a share picked before it
		// finishes goes out without the image.
		CommonShareable shareable = new CommonShareable(shareData.content, shareData.path) {
			
			@Override
			public void onShareFailure(Sharer sharer, ShareResult result) {
				super.onShareFailure(sharer, result);
				Toast.makeText(context, "分享失败,请稍后再试", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onShareSuccess(Sharer sharer) {
				super.onShareSuccess(sharer);
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
				
				// The flag defaults to true and is set false after the first event, so the success
				// statistic is sent once for as long as the preference is kept.
				boolean firstShareSuccess = preferences.getBoolean("shareSucess", true);
				if (firstShareSuccess) {
					StatService.onEvent(context, Stat.ShareSucessId, Stat.ShareSucessName);
					preferences.edit().putBoolean("shareSucess", false).apply();
				}
			}
		};
		shareable.setLink(shareData.link);
		// Each call replaces the static reference, which always points at the most recently built
		// dialog.
		INSTANCE = new ShareDialog(context, shareable);
		
		// Same one-time pattern as the success flag: only the first opening is reported to
		// statistics.
		boolean firstShareClick = preferences.getBoolean("shareClick", true);
		if (firstShareClick) {
			StatService.onEvent(context, Stat.ShareClickId, Stat.ShareClickName);
			
			preferences.edit().putBoolean("shareClick", false).apply();
		}
		
        return INSTANCE;
	}
	
    private ShareDialog(Context context, IShareable shareable) {
    	
        super(context, R.style.default_dialog);
        // The back key and a tap outside the dialog both dismiss it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        this.shareable = shareable;

        getWindow().setGravity(Gravity.CENTER);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_share, null);
        setContentView(view);

        GridView gridView = view.findViewById(R.id.share_dialog_gridview);

        // Grid order follows insertion order: QZone, WeChat, QQ, then timeline, each added only if
        // isValid is true; if none is valid the grid is empty.
        List<Sharer> sharers = new ArrayList<Sharer>();
        Sharer qZongSharer = new QZoneSharer(context);
        
        if(qZongSharer.isValid()) {
        	sharers.add(qZongSharer);
        }
        
        Sharer weixinSharer = new WeixinSharer(context);
        
        if(weixinSharer.isValid()) {
        	sharers.add(weixinSharer);
        }
        
        Sharer qqSharer = new QQSharer(context);
        
        if(qqSharer.isValid()) {
        	sharers.add(qqSharer);
        }
        
        Sharer weixinTimelineSharer = new TimelineSharer(context);
        
        if(weixinTimelineSharer.isValid()) {
        	sharers.add(weixinTimelineSharer);
        }
        
        adapter = new GridViewShareAdapter(context, sharers);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Sharer sharer = adapter.getItem(position);
        // Shows the progress toast for every sharer except the copy and SMS ones.
        if (!(sharer instanceof CopySharer) && !(sharer instanceof SmsSharer))
        	Toast.makeText(getContext(), "正在分享...", Toast.LENGTH_SHORT).show();
        sharer.share(shareable);
        // The dialog closes right after share is called; the outcome reaches the shareable's
        // callbacks, which toast with the context captured in setContent.
        dismiss();
    }

}
