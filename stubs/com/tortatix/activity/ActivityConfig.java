package com.tortatix.activity;

// Stand-in for an outside survey SDK's configuration, which cannot be had here. It holds nothing.

public class ActivityConfig {
    private ActivityConfig() {
    }

    public static class Builder {
        public ActivityConfig build() {
            return new ActivityConfig();
        }
    }
}
