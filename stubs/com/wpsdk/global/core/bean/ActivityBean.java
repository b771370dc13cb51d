// Stand-in for the outside game SDK: an activity entry (no fields are used).
package com.wpsdk.global.core.bean;

public class ActivityBean {
}
