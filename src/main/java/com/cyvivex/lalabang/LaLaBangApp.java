/*
 * Declares the app's Application subclass, which adds no behaviour of its own.
 */
package com.cyvivex.lalabang;

import android.app.Application;

public class LaLaBangApp extends Application{
}
