/* Stand-in for the channel SDK's application base class (outside code); the channel needs
 * nothing from the application here. */
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
