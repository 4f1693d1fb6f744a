// Stand-in for Tencent MTA (com.tencent.stat): the types of statistics events.
package com.tencent.stat.a;

public enum f {
    ERROR
}
