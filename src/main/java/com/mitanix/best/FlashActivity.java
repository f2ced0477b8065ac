/*
 * Shows a plain button as a splash view. After 2000 ms it starts the activity whose class name
 * comes from the SDK's APP_GAME_ACTIVITY metadata, then finishes itself.
 */
package com.mitanix.best;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import com.mitanix.sdk.XLSDK;

public class FlashActivity extends Activity {

	private void startGameActivity() {
		try {
			System.out.println("startGameActivity");
			String app_game_activity = XLSDK.getInstance().getMetaData().getString("APP_GAME_ACTIVITY");
			System.out.println("app_game_activity="+app_game_activity);
			// Any failure, such as a missing metadata entry or unknown class, is only printed, and
			// this activity stays open.
			Class<?> cls = Class.forName(app_game_activity);
			Intent intent = new Intent(this, cls);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Button button = new Button(this);
		button.setWidth(20);
		button.setHeight(50);
		button.setText("my button");
		setContentView(button);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				startGameActivity();
			}
		}, 2000);
		
    }
}
