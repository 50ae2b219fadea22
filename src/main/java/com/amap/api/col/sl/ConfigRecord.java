package com.amap.api.col.sl;

/**
 * Header record of a cache entry pair.
 */
final class ConfigRecord {
}
