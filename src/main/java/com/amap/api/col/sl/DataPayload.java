package com.amap.api.col.sl;

/**
 * Data of a cache entry pair.
 */
final class DataPayload {
}
