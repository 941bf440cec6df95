package com.soltator;

/** The Application that the manifest names; the code reaches it as CoreApplication and MainApplication too. */
public class MyApplication extends MainApplication {
}
