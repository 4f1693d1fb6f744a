/*
 * Builds an error event that carries an error text and a code. The text comes either from a
 * Throwable's printed stack trace or from a given string cut to a maximum length. a(JSONObject)
 * writes the text and code into JSON under the keys er and ea.
 */
package com.tencent.stat.a;

import android.content.Context;

import com.tencent.stat.StatConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class StatErrorEvent extends e {
    private int maxStackTraceLength = 100;
    private String errorInfo;
    private int errorCode;

    public StatErrorEvent(Context context, int type, int errorCode, Throwable error) {
        super(context, type);
        // With a null error, errorInfo stays null and errorCode stays 0.
        if (error != null) {
            // The copy's own frames are those captured here; printing it also writes the original
            // error as its cause.
            Throwable wrapped = new Throwable(error);

            // Keep only the first maxStackTraceLength frames of the stack trace
            try {
                StackTraceElement[] stackTrace = wrapped.getStackTrace();
                // A trace of 150 frames is cut to its first 100; shorter traces are left as they
                // are.
                if (stackTrace != null && stackTrace.length > this.maxStackTraceLength) {
                    StackTraceElement[] truncated = new StackTraceElement[this.maxStackTraceLength];

                    for(int i = 0; i < this.maxStackTraceLength; ++i) {
                        truncated[i] = stackTrace[i];
                    }

                    wrapped.setStackTrace(truncated);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            wrapped.printStackTrace(printWriter);
            this.errorInfo = stringWriter.toString();
            this.errorCode = errorCode;
            printWriter.close();
        }

    }

    public StatErrorEvent(Context context, int type, String errorInfo, int errorCode, int maxLength) {
        super(context, type);
        if (errorInfo != null) {
            // A maxLength of zero or less falls back to the configured report limit. With
            // maxLength 10, a 25-character text keeps only its first 10 characters.
            if (maxLength <= 0) {
                maxLength = StatConfig.getMaxReportEventLength();
            }

            if (errorInfo.length() <= maxLength) {
                this.errorInfo = errorInfo;
            } else {
                this.errorInfo = errorInfo.substring(0, maxLength);
            }
        }

        this.errorCode = errorCode;
    }

    public f a() {
        return f.ERROR;
    }

    public void setTimestamp(long timestamp) {
        this.c = timestamp;
    }

    public boolean a(JSONObject json) throws JSONException {
        com.tencent.stat.common.k.a(json, "er", errorInfo);
        json.put("ea", errorCode);
        return true;
    }
}
