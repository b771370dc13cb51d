/*
 * Extends GlobalApplication and installs MultiDex right after attaching the base context, so
 * classes in secondary dex files can load.
 */
package com.tortatix.pwim;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.wpsdk.global.core.application.GlobalApplication;

public class UnityPlayerApplication extends GlobalApplication {

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    MultiDex.install(this);
  }
}
