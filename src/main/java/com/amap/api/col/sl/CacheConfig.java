/*
 * Holds the settings an upload run reads: cache directory and limits, encoder, merge strategy,
 * traffic limiter, key name and expiry.
 */
package com.amap.api.col.sl;

/**
 * 日志上传配置类
 */
public final class CacheConfig {

  public ByteAccumulator cacheStrategy;//文件合并策略
  public TrafficQuota limiter;//流量控制
  public String keyName;    //eKey

  public String cacheDir;
  public String encryptKey;
  public int maxFileCount;
  public int expireTime;
  public Encryptor encoder;

  public long maxSize;
}
