/*
 * Pairs a ConfigRecord header with a DataPayload body in one package-private holder.
 */
package com.amap.api.col.sl;

final class CacheEntryPair {
  ConfigRecord header;  ///头信息
  DataPayload body;    ///数据
}
