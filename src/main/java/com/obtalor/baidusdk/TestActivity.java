/*
 * Test screen that starts the SDK off the main thread, then adds two buttons: one opens the pay
 * center for a fixed test item, and the other calls the SDK exit.
 */
package com.obtalor.baidusdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.obtalor.baidusdk.api.BaiDuSDKAPI;

public class TestActivity extends Activity {

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Init runs on a worker thread so onCreate returns without waiting, which means the
		// buttons can be clicked before init finishes.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
			BaiDuSDKAPI.init(TestActivity.this, true);	
			}
		}).start();
		
		initView();
		
	}

	private void initView() {
		LinearLayout layout = new LinearLayout(this);
		// The empty layout is set as content first, and the buttons added at the end appear in the
		// order they are added.
		setContentView(layout);
		
		Button payButton = new Button(this);
		payButton.setText("暂停");
		payButton.setOnClickListener(new View.OnClickListener() {
			
			@Override public void onClick(View v) {
				GamePropsInfo propsInfo = new GamePropsInfo("001", "2", "测试计费", "012014501");
				// Only the item, the callback and the final string are passed, and the callback
				// ignores the result it receives.
				DKPlatform.getInstance().invokePayCenterActivity(TestActivity.this, propsInfo, null, null,
				        null, null, null, new IDKSDKCallBack() {

					        @Override
					        public void onResponse(String result) {
						        
					        }
				        }, "phone_sms");
				
				
				
			}
		});
		
		Button exitButton = new Button(this);
		exitButton.setText("退出");
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaiDuSDKAPI.exit();
				
			}
		});
		
		layout.addView(payButton);
		layout.addView(exitButton);
		
		
	}

}
