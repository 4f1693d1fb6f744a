// Stand-in for Tencent MTA (com.tencent.stat): the base of a statistics event, which builds the event's JSON.
package com.tencent.stat.a;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class e {
    /** When the event happened, in milliseconds. */
    protected long c;

    public e(Context context, int type) {
        this.c = System.currentTimeMillis();
    }

    /** The event type. */
    public abstract f a();

    /** Puts the event's own fields into json; false when the event has nothing to report. */
    public abstract boolean a(JSONObject json) throws JSONException;
}
