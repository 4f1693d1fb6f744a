// Stand-in for Meizu push (com.meizu.cloud.pushsdk): the result of a tag subscription.
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
    private final boolean subscribed;
    private final String pushId;
    private final String tags;

    public SubTagsStatus(boolean subscribed, String pushId, String tags) {
        this.subscribed = subscribed;
        this.pushId = pushId;
        this.tags = tags;
    }

    @Override
    public String toString() {
        return "SubTagsStatus{subscribed=" + subscribed + ", pushId=" + pushId + ", tags=" + tags + "}";
    }
}
