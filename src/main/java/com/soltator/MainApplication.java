package com.soltator;

/** The app's Application under another name the code uses; every member lives in CoreApplication. */
public class MainApplication extends CoreApplication {
}
