package com.elveza.android.network.resp;

/**
 * 包 4113 (全球指数列表的旧协议); 现由 5502 取代, 只保留类型
 */
public class Package4113 {
}
