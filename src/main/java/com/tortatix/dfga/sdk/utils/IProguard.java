package com.tortatix.dfga.sdk.utils;

/**
 * Marks classes whose names must survive shrinking.
 */
public interface IProguard {
}
