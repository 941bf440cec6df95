package com.soltator.retrofit;

/** How much of a vintage's top lists its details carry. */
public enum TopListInclude {
    reference, none
}
