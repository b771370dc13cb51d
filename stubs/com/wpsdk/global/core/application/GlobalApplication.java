// Stand-in for the outside game SDK: the application class the game's application extends.
package com.wpsdk.global.core.application;

import android.app.Application;

public class GlobalApplication extends Application {
}
